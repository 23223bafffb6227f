/*
 * Fixed database file name, schema version and log tag for DatabaseHelper.
 */
package com.ice.policiacr.Database;

public class DataConstants {

    public static final String TAG = "DatabaseHandler.class";

    public static final String DATABASE_NAME = "mspdatabase";

    public static final int DATABASE_VERSION = 2;

}
