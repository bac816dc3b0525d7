/*
 * Stores and looks up download records through an ORMLite DAO built on the connection source of
 * the shared SQLiteHelper. Records are located by url: insert writes a row with raw SQL into
 * tb_down, query and isExists match on the url column, and delete removes every row with that url.
 * update hands a whole bean back to the DAO. Each method catches its own errors and reports them
 * as a false or null result rather than throwing.
 */
package com.rv.im.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.rv.im.db.SQLiteHelper;
import com.rv.im.db.table.DownBean;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DownDao {

    public Dao<DownBean, Integer> dao;
    private Context mContext;
    private static volatile DownDao instance =null;
    private SQLiteDatabase mDatabase;
    private AtomicInteger mOpenCounter = new AtomicInteger();


    /**
     * If DAO creation throws, the exception is only printed and dao stays null.
     */
    private DownDao(Context context) {
        try {
            this.mContext = context;
            dao = DaoManager.createDao(SQLiteHelper.getInstance(mContext).getConnectionSource(), DownBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a fresh DownDao, with a fresh DAO lookup, on each call; no instance is cached.
     */
    public static final DownDao getInstance(Context context) {
         return new DownDao(context);
    }


    public boolean insert(DownBean downQueueBean){
        boolean flag = false;
        try {
             // The start and state columns are written as "0" and end as the bean's max, so a bean
             // with max 2048 is stored with end "2048"; the bean's cur and state values are not
             // used here.
             String sql = "insert into tb_down(url,name,start,end,state) values(?,?,?,?,?)";
             // Any exception, including one from a null dao, is swallowed and leaves flag false.
             dao.executeRaw(sql,downQueueBean.url,downQueueBean.name,"0",""+downQueueBean.max,"0");
             flag = true;
        }catch (Exception e){

        }
        return flag;
    }


    public DownBean query(String url){
        DownBean downQueueBean = null;
        try {
            // When several rows share the url only the first is returned; an empty result or an
            // SQL error gives null.
            List<DownBean> downList = dao.queryForEq("url",url);
            if(downList!=null&&downList.size()>0){
                downQueueBean =  downList.get(0);
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
        return downQueueBean;
    }

   //更新
   public boolean update(DownBean downQueueBean){
       boolean flag = false;
       try {
           // True only when the DAO reports that at least one row changed.
           if(dao.update(downQueueBean)>0){
               flag = true;
           }
       }catch (SQLException e){
           e.printStackTrace();
       }
       return flag;
   }


    public boolean delete(String url){
        // Deletion is attempted only when a matching row exists, but the method returns true in
        // every case, including after a caught SQL error.
        if(isExists(url)){
            try {
                DeleteBuilder<DownBean,Integer> deleteBuilder = dao.deleteBuilder();
                deleteBuilder.where().eq("url",url);
                deleteBuilder.delete();
            }catch (SQLException e){
                e.printStackTrace();
            }
        }
         return  true;
    }


    public boolean isExists(String url){
        boolean isExists = false;
        try {
            List<DownBean> downList = dao.queryForEq("url",url);
            if(downList!=null&&downList.size()>0){
                isExists = true;
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
        return isExists;
    }
}
