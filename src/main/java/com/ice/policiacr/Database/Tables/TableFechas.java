/*
 * Defines FECHAS, a two-column table of numeric ID and description. It creates it on a new
 * database and recreates it empty on upgrade.
 */
package com.ice.policiacr.Database.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ice.policiacr.Class.Constants;
import com.ice.policiacr.Database.IDatabaseTable;

public class TableFechas implements IDatabaseTable {

    public static final String TABLE_NAME = "FECHAS";

    public static final String COL_ID = "ID";

    public static final String COL_DESCRIPCION = "DES";

    /**
     * Both columns are NOT NULL, and ID carries no key, so duplicate IDs are allowed.
     */
    private static final String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + COL_ID + " INTEGER NOT NULL, "
            + COL_DESCRIPCION + " TEXT NOT NULL );";

    private static final String SQL_UPGRADE_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create errors are logged and swallowed here.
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
        // The drop runs unguarded, so its failure propagates; the create after it swallows its
        // own.
        db.execSQL(SQL_UPGRADE_TABLE);

        onCreate(db);
    }
}
