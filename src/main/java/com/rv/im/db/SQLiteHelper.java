/*
 * Opens the per-user ORMLite database and creates its three tables. getInstance() caches one
 * helper, named from the user id at the first call. closeDb() must therefore run before another
 * user logs in, or the old file stays in use.
 */
package com.rv.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.rv.im.ImSetting;
import com.rv.im.db.table.ChatMessage;
import com.rv.im.db.table.Customer;
import com.rv.im.db.table.DownBean;

import java.sql.SQLException;

/**
 * The IM database, one file per IM user ("im_<userId>.db"); closeDb() at logout lets the next
 * user open their own.
 */
public class SQLiteHelper extends OrmLiteSqliteOpenHelper {

    private static final int DB_VERSION = 1;
    private static SQLiteHelper instance;

    private SQLiteHelper(Context context, String name) {
        super(context, name, null, DB_VERSION);
    }

    public static synchronized SQLiteHelper getInstance(Context context) {
        if (instance == null) {
            String userId = ImSetting.getUserId();
            // A null or empty user id gives im_guest.db; user id 1001 gives im_1001.db.
            String name = "im_" + (TextUtils.isEmpty(userId) ? "guest" : userId) + ".db";
            instance = new SQLiteHelper(context.getApplicationContext(), name);
        }
        return instance;
    }

    public static synchronized void closeDb() {
        if (instance != null) {
            instance.close();
            instance = null;
            // ORMLite caches DAOs per connection source; clearing that cache makes DAOs created
            // next bind to the new helper.
            DaoManager.clearCache();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, ChatMessage.class);
            TableUtils.createTableIfNotExists(connectionSource, Customer.class);
            TableUtils.createTableIfNotExists(connectionSource, DownBean.class);
        } catch (SQLException e) {
            // A table creation failure is rethrown unchecked, so opening the database fails
            // instead of going on without tables.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // An upgrade only adds missing tables; existing tables keep their columns and rows.
        onCreate(database, connectionSource);
    }
}
