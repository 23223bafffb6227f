/*
 * Defines the QUEJAS schema with the same six columns as the other coded-entry tables. It creates
 * the table when the database is new and drops and recreates it on upgrade, as DatabaseHelper
 * directs.
 */
package com.ice.policiacr.Database.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ice.policiacr.Class.Constants;
import com.ice.policiacr.Database.IDatabaseTable;

public class TableQuejas implements IDatabaseTable {

    public static final String TABLE_NAME = "QUEJAS";

    public static final String COL_ID = "ID";

    public static final String COL_CODE = "CODE";

    public static final String COL_NAME = "NAME";

    public static final String COL_DESCRIPCION = "DES";

    public static final String COL_IMAGE_URL = "IMG";

    public static final String COL_ANONIMO = "ANM";

    /**
     * IMG and ANM accept null; ID, CODE, NAME and DES must be given, and nothing forces ID to be
     * unique.
     */
    private static final String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + COL_ID + " INTEGER NOT NULL, "
            + COL_CODE + " TEXT NOT NULL, "
            + COL_NAME + " TEXT NOT NULL, "
            + COL_DESCRIPCION + " TEXT NOT NULL, "
            + COL_IMAGE_URL + " TEXT, "
            + COL_ANONIMO + " TEXT );";

    private static final String SQL_UPGRADE_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Errors are logged and not rethrown, so a failed create does not stop the helper.
        try {
            db.execSQL(SQL_CREATE_TABLE);

            Log.i(Constants.LOG_TAG, "Create Table " + TABLE_NAME + " done...");

        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, "Error create table " + TABLE_NAME + " report.");
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Stored rows are lost on every upgrade, since the table is dropped before it is
        // recreated.
        db.execSQL(SQL_UPGRADE_TABLE);

        onCreate(db);
    }
}
