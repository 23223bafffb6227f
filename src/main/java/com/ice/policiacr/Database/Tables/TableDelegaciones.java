/*
 * Defines the DELEGACIONES schema, including coordinate columns, and exposes its column names as
 * constants. It creates the table on a new database and rebuilds it empty on upgrade, when
 * DatabaseHelper forwards those calls.
 */
package com.ice.policiacr.Database.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ice.policiacr.Class.Constants;
import com.ice.policiacr.Database.IDatabaseTable;

public class TableDelegaciones implements IDatabaseTable {

    public static final String TABLE_NAME = "DELEGACIONES";

    public static final String COL_ID = "ID";

    public static final String COL_NAME = "NAME";

    public static final String COL_DESCRIPCION = "DES";

    public static final String COL_IMAGE_URL = "IMG";

    public static final String COL_LATITUD = "LAT";

    public static final String COL_LONGUITUD = "LON";

    /**
     * LAT and LON are declared TEXT, so under SQLite type affinity a number bound as 9.93 is
     * stored as the text "9.93"; ID allows duplicates because it has no key constraint.
     */
    private static final String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + COL_ID + " INTEGER NOT NULL, "
            + COL_NAME + " TEXT NOT NULL, "
            + COL_DESCRIPCION + " TEXT NOT NULL, "
            + COL_IMAGE_URL + " TEXT, "
            + COL_LATITUD + " TEXT,"
            + COL_LONGUITUD + " TEXT);";

    private static final String SQL_UPGRADE_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A create failure is only logged, so the helper goes on to the next table.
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
        // Dropping first avoids a "table already exists" error from the following create, at the
        // cost of every stored row.
        db.execSQL(SQL_UPGRADE_TABLE);

        onCreate(db);
    }
}
