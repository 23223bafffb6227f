/*
 * Defines INCIDENTESREQUEST, a flat table of incident fields with one column per field and no ID
 * column. It exposes the column names as constants for code that reads and writes these rows. It
 * creates the table on a new database and drops and recreates it on upgrade, discarding saved
 * rows.
 */
package com.ice.policiacr.Database.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ice.policiacr.Class.Constants;
import com.ice.policiacr.Database.IDatabaseTable;

public class TableIncidente implements IDatabaseTable {

    public static final String TABLE_NAME = "INCIDENTESREQUEST";

    public static final String COL_TIPO = "TIP";

    public static final String COL_ANONIMO = "ANON";

    public static final String COL_IMAGE = "IMG";

    public static final String COL_IMAGE_PATH = "IMGP";

    public static final String COL_NOMBRE = "NOM";

    public static final String COL_CEDULA = "CED";

    public static final String COL_TELEFONO = "TEL";

    public static final String COL_GENERO = "GEN";

    public static final String COL_DISCRIMINADO = "DISC";

    public static final String COL_FECHA = "FEC";

    public static final String COL_LATITUD = "LAT";

    public static final String COL_LONGUITUD = "LONG";

    public static final String COL_DETALLE = "DET";

    public static final String COL_SP = "SP";

    public static final String COL_TOKEN = "TOK";

    /**
     * Every one of the 15 columns is NOT NULL, so an insert missing any of them fails. Under
     * SQLite affinity, BOOLEAN is NUMERIC, so true is stored as 1. DOUBLE is REAL, so coordinates
     * keep their decimals. GEN and DISC are INTEGER while their lookup tables use ID INTEGER.
     */
    private static final String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + COL_TIPO + " INTEGER NOT NULL, "
            + COL_ANONIMO + " BOOLEAN NOT NULL, "
            + COL_IMAGE + " INTEGER NOT NULL, "
            + COL_IMAGE_PATH + " TEXT NOT NULL, "
            + COL_NOMBRE + " TEXT NOT NULL, "
            + COL_CEDULA + " TEXT NOT NULL, "
            + COL_TELEFONO + " TEXT NOT NULL, "
            + COL_GENERO + " INTEGER NOT NULL, "
            + COL_DISCRIMINADO + " INTEGER NOT NULL, "
            + COL_FECHA + " TEXT NOT NULL, "
            + COL_LATITUD + " DOUBLE NOT NULL, "
            + COL_LONGUITUD + " DOUBLE NOT NULL, "
            + COL_DETALLE + " TEXT NOT NULL,"
            + COL_SP + " TEXT NOT NULL, "
            + COL_TOKEN + " TEXT NOT NULL );";

    private static final String SQL_UPGRADE_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Any create error is logged and swallowed, so an absent table shows up only later, when
        // rows are written.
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
        // The drop is outside the try, so its failure reaches the caller; the recreated table
        // starts empty.
        db.execSQL(SQL_UPGRADE_TABLE);

        onCreate(db);
    }
}
