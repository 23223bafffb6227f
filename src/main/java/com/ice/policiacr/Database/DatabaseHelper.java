/*
 * Opens the app's SQLite database and hands all schema work to a fixed list of table objects. The
 * constructor fills that list. The Android framework then calls onCreate once for a new database
 * file, or onUpgrade when the stored version is below DATABASE_VERSION. Each of these calls is
 * passed to every table in list order. getInstance keeps one shared helper, built from the
 * application-wide context.
 */
package com.ice.policiacr.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ice.policiacr.Database.Tables.TableConsejos;
import com.ice.policiacr.Database.Tables.TableDelegaciones;
import com.ice.policiacr.Database.Tables.TableDiscriminado;
import com.ice.policiacr.Database.Tables.TableFechas;
import com.ice.policiacr.Database.Tables.TableGenero;
import com.ice.policiacr.Database.Tables.TableIncidente;
import com.ice.policiacr.Database.Tables.TableInformacion;
import com.ice.policiacr.Database.Tables.TableQuejas;
import com.ice.policiacr.Database.Tables.TableReportes;
import com.ice.policiacr.Database.Tables.TableSolicitudes;
import com.ice.policiacr.Database.Tables.TableTituloDescripcion;
import com.ice.policiacr.PoliciaApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Tables whose create and upgrade hooks run, in insertion order; a table class not added here
     * is never created.
     */
    private List<IDatabaseTable> _tables;

    private Context context;

    private static DatabaseHelper _instance;

    public DatabaseHelper(Context context) {
        super(context, DataConstants.DATABASE_NAME, null, DataConstants.DATABASE_VERSION);

        _tables = new ArrayList<>();

        _tables.add(new TableDelegaciones());
        _tables.add(new TableFechas());
        _tables.add(new TableGenero());
        _tables.add(new TableDiscriminado());
        _tables.add(new TableInformacion());
        _tables.add(new TableReportes());
        _tables.add(new TableSolicitudes());
        _tables.add(new TableQuejas());
        _tables.add(new TableConsejos());
        _tables.add(new TableTituloDescripcion());
        _tables.add(new TableIncidente());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Each table catches and logs its own create errors, so a failing table does not stop the
        // later ones and the message below still prints.
        for (IDatabaseTable op : _tables) {
            op.onCreate(db);
        }

        Log.d(DataConstants.TAG, "Database Created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table drops and recreates itself, so going from version 1 to 2 leaves all tables
        // empty.
        for (IDatabaseTable op : _tables) {
            op.onUpgrade(db, oldVersion, newVersion);
        }
    }

    public static DatabaseHelper getInstance() {

        // Built on the first call; every later call returns that same object.
        if(_instance == null) {
            _instance = new DatabaseHelper(PoliciaApplication.getContext());
        }
        return _instance;
    }

}
