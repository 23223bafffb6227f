package com.ice.policiacr.Database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Per-table schema handler. DatabaseHelper calls both methods on every registered table.
 */
public interface IDatabaseTable {
    /**
     * Create Table
     * @param db
     */
    void onCreate(SQLiteDatabase db);

    /**
     * Update Table
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

}
