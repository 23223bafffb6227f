/*
 * Defines the SQLite schema of the TituloDescripcion table and the create and upgrade hooks that a
 * database helper reaches through IDatabaseTable. onCreate runs the CREATE statement and only logs
 * the outcome. onUpgrade drops the table and then calls onCreate, so every stored row is lost
 * whatever the old and new version numbers are.
 */
package com.ice.policiacr.Database.Tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ice.policiacr.Class.Constants;
import com.ice.policiacr.Database.IDatabaseTable;

public class TableTituloDescripcion implements IDatabaseTable {
    public static final String TABLE_NAME = "TituloDescripcion";
    public static final String COL_ID = "ID";
    public static final String COL_TYPE = "TIP";
    public static final String COL_IMAGEN = "IMG";
    public static final String COL_NOM_FOR = "NOF";
    public static final String COL_ANONIMO = "ANOM";
    public static final String COL_NOMBRE = "NOM";
    public static final String COL_TELEFONO = "TEL";
    public static final String COL_CEDULA = "CED";
    public static final String COL_GENERO = "ORS";
    public static final String COL_DISCRIMINADO = "SCD";
    public static final String COL_LATITUD = "LAT";
    public static final String COL_LONGUITUD = "LON";
    public static final String COL_DETALLE = "DET";
    public static final String COL_INFORMACION = "INFO";
    public static final String COL_PERTENECE = "WHO";

    /**
     * Only ID, TIP, ANOM, INFO and WHO are NOT NULL, so an insert missing one of them fails. No
     * primary key or unique constraint is declared, so SQLite accepts rows with duplicate ID
     * values.
     */
    private static final String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + COL_ID + " INTEGER NOT NULL, "
            + COL_TYPE + " INTEGER NOT NULL, "
            + COL_IMAGEN + " TEXT, "
            + COL_NOM_FOR + " TEXT, "
            + COL_ANONIMO + " INTEGER NOT NULL, "
            + COL_NOMBRE + " TEXT, "
            + COL_TELEFONO + " TEXT, "
            + COL_CEDULA + " TEXT , "
            + COL_GENERO + " TEXT, "
            + COL_DISCRIMINADO + " TEXT, "
            + COL_LATITUD + " TEXT, "
            + COL_LONGUITUD + " TEXT, "
            + COL_DETALLE + " TEXT, "
            + COL_INFORMACION + " TEXT NOT NULL, "
            + COL_PERTENECE + " TEXT NOT NULL "
            + ");";

    private static final String SQL_UPGRADE_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME +";";

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Exceptions are logged and swallowed, so the caller never learns that creation failed.
        // For example, running onCreate when the table already exists only writes an error line.
        try {
            sqLiteDatabase.execSQL(SQL_CREATE_TABLE);
            Log.i(Constants.LOG_TAG, "Create Table TituloDescripcion done...");
        }catch(Exception ex) {
            Log.e(Constants.LOG_TAG, "Error create table TituloDescripcion report.");
            ex.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Upgrade discards the table and recreates it
        sqLiteDatabase.execSQL(SQL_UPGRADE_TABLE);
        // Reuses onCreate, so a failure to recreate the table after the drop is also only logged.
        onCreate(sqLiteDatabase);
    }
}
