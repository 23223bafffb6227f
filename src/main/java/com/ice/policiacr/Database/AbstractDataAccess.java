package com.ice.policiacr.Database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Base of every DataAccess class. Subclasses create _helper in their constructor and run their
 * queries on _database, which stays null until openForWriting is called.
 */
public abstract class AbstractDataAccess {

    protected DatabaseHelper _helper;

    protected SQLiteDatabase _database;

    /**
     * True once openForWriting has run and the database has not been closed since.
     */
    public boolean isOpen() {
        return _database != null && _database.isOpen();
    }

    /**
     * Opens, and creates or upgrades if needed, the database through _helper. The same connection
     * serves reads too.
     */
    public void openForWriting() {
        _database = _helper.getWritableDatabase();
    }
}
