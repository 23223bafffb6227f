/*
 * Maps DELEGACIONES rows (id, name, description, image, latitude, longitude) to Delegaciones
 * objects through the inherited _database. Listing, name search and id lookup share one column
 * order, so the six getter calls are the same in each, and lists come back sorted by NAME. Saving
 * inserts one row per item. Calling deleteAllDelegaciones before saveDelegaciones replaces the
 * stored set instead of adding to it.
 */
package com.ice.policiacr.DataAccess;

import android.content.ContentValues;
import android.database.Cursor;

import com.ice.policiacr.Database.AbstractDataAccess;
import com.ice.policiacr.Database.DatabaseHelper;
import com.ice.policiacr.Entities.Delegaciones;
import com.ice.policiacr.PoliciaApplication;

import java.util.ArrayList;
import java.util.List;

public class DelegacionesDataAccess  extends AbstractDataAccess {

    private String getDelegacionesCount;
    private String getDelegaciones;
    private String getDelegacionesByName;
    private String getDelegacionesByCode;


    public DelegacionesDataAccess () {
        getDelegacionesCount = "SELECT COUNT(ID) FROM DELEGACIONES";
        getDelegaciones = "SELECT ID, NAME, DES, IMG, LAT, LON FROM DELEGACIONES ORDER BY NAME ASC";
        getDelegacionesByName = "SELECT ID, NAME, DES, IMG, LAT, LON FROM DELEGACIONES WHERE NAME LIKE ? ORDER BY NAME ASC";
        // ORDER BY matters only when several rows share an ID; getDelegacion then takes the first
        // one by name.
        getDelegacionesByCode = "SELECT ID, NAME, DES, IMG, LAT, LON FROM DELEGACIONES WHERE ID = ? ORDER BY NAME ASC";

        _helper = new DatabaseHelper(PoliciaApplication.getContext());
    }

    public int getDelegacionesCount() {
        int count = 0;
        Cursor cursor = _database.rawQuery(getDelegacionesCount, null);
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }

        cursor.close();
        return count;
    }

    public List<Delegaciones> getDelegaciones() {
        Cursor cursor = _database.rawQuery(getDelegaciones, null);

        Delegaciones delegaciones;
        List<Delegaciones> delegacionesList = new ArrayList<Delegaciones>();

        // With no rows this method returns null, while the name search below returns an empty
        // list. Callers of each must handle that method's own empty case.
        if (cursor.moveToFirst()) {
            do {
                // ID is read as a string, and the coordinates at indexes 4 and 5 are read as
                // doubles.
                delegaciones = new Delegaciones(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getDouble(4), cursor.getDouble(5));

                delegacionesList.add(delegaciones);
            } while (cursor.moveToNext());
        }
        else { cursor.close(); return null; }
        cursor.close();
        return delegacionesList;
    }

    /**
     * Substring match: "%" + name + "%" matches the text anywhere in NAME. A % or _ typed by the
     * user also acts as a wildcard. SQLite LIKE ignores case only for ASCII, so "ñ" and "Ñ"
     * differ.
     */
    public List<Delegaciones> getDelegaciones(CharSequence name) {
        // name must not be null, because calling toString on it would throw. For name "San", the
        // bound argument is "%San%".
        Cursor cursor = _database.rawQuery(getDelegacionesByName, new String[]{"%" + name.toString() + "%"});

        Delegaciones delegaciones;
        List<Delegaciones> delegacionesList = new ArrayList<Delegaciones>();

        if (cursor.moveToFirst()) {
            do {
                delegaciones = new Delegaciones(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getDouble(4), cursor.getDouble(5));

                delegacionesList.add(delegaciones);
            } while (cursor.moveToNext());
        }
        else { cursor.close(); return new ArrayList<Delegaciones>(); }
        cursor.close();
        return delegacionesList;
    }

    public Delegaciones getDelegacion(String Code) {
        // Only the first matching row is read. With no match the result is null.
        Cursor cursor = _database.rawQuery(getDelegacionesByCode, new String[]{Code.toString()});

        Delegaciones delegaciones = null;

        if (cursor.moveToFirst()) {
            delegaciones = new Delegaciones(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getDouble(4), cursor.getDouble(5));

        }
        else { cursor.close(); return null; }
        cursor.close();
        return delegaciones;
    }

    public void saveDelegaciones(List<Delegaciones> delegaciones) {
        for (Delegaciones delegacion: delegaciones) {
            ContentValues values = new ContentValues();
            values.put("ID", delegacion.getCodigo());
            values.put("DES", delegacion.getDescripcion());
            values.put("NAME", delegacion.getNombre());
            values.put("IMG", delegacion.getImagen());
            values.put("LAT", delegacion.getLatitud());
            // The longitude goes to column LON, the same column the queries read at index 5.
            values.put("LON", delegacion.getLonguitud());

            // A failed insert returns -1 without throwing, so that row is skipped silently.
            _database.insert("DELEGACIONES", null, values);
        }
    }
    public void deleteAllDelegaciones() {
        _database.delete("DELEGACIONES", null, null);
    }
}
