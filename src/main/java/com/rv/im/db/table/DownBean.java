/*
 * ORMLite-mapped download record with url, name, cur, max and state columns.
 */
package com.rv.im.db.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class DownBean {

    @DatabaseField
    public String url;

    @DatabaseField
    public String name;

    @DatabaseField
    public long cur;

    @DatabaseField
    public long max;

    /**
     * Not annotated, so this task is held only in memory and is never persisted.
     */
    public Runnable task;


    @DatabaseField
    public int state;

}
