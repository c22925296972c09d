package com.ralvatro.tableoffice.db;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app database file named by the caller (e.g. "dev.db"). It only keeps the last sync
 * record, which the next sync rebuilds, so an upgrade simply drops and recreates the tables.
 */
public class DBHelper extends DaoMaster.OpenHelper {

    public DBHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
