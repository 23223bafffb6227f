/*
 * Keeps code and description pairs in the FECHAS table and reads them back as Fecha objects,
 * either all at once or by code. Besides bulk insert and a full delete, it offers saveFecha for a
 * new code and updateFecha for an existing one. The caller must choose between them, because
 * neither checks whether the row already exists.
 */
package com.ice.policiacr.DataAccess;

import android.content.ContentValues;
import android.database.Cursor;

import com.ice.policiacr.Database.AbstractDataAccess;
import com.ice.policiacr.Database.DatabaseHelper;
import com.ice.policiacr.Entities.Fecha;
import com.ice.policiacr.PoliciaApplication;

import java.util.ArrayList;
import java.util.List;

public class FechasDataAccess  extends AbstractDataAccess {
    private String getFechasCount;
    private String getFechas;


    public FechasDataAccess () {

        getFechasCount = "SELECT COUNT(ID) FROM FECHAS";
        getFechas = "SELECT ID,DES FROM FECHAS";
        _helper = new DatabaseHelper(PoliciaApplication.getContext());

    }
    public int getFechasCount() {
        int count = 0;
        Cursor cursor = _database.rawQuery(getFechasCount, null);
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }

        cursor.close();
        return count;
    }

    public List<Fecha> getFechas() {
        Cursor cursor = _database.rawQuery(getFechas, null);

        Fecha fecha;
        List<Fecha> fechaList = new ArrayList<Fecha>();

        if (cursor.moveToFirst()) {
            do {

                fecha = new Fecha(cursor.getString(0), cursor.getString(1));
                fechaList.add(fecha);
            } while (cursor.moveToNext());
        }
        else { cursor.close(); return null; }
        cursor.close();
        return fechaList;
    }

    public Fecha getFecha(String cod) {
        // The base query has no WHERE clause, so appending one gives "SELECT ID,DES FROM FECHAS
        // WHERE ID = ?".
        String sqlStatement = getFechas + " WHERE ID = ?";
        // String.valueOf turns a null cod into the text "null" instead of throwing. A null code
        // therefore finds no row and the method returns null.
        Cursor cursor = _database.rawQuery(sqlStatement, new String[]{String.valueOf(cod)});

        Fecha fecha;

        if (cursor.moveToFirst()) {

            fecha = new Fecha(cursor.getString(0), cursor.getString(1));

        }
        else { cursor.close(); return null; }
        cursor.close();
        return fecha;
    }

    public void saveFechas(List<Fecha> fechas) {
        for (Fecha consejo: fechas) {
            ContentValues values = new ContentValues();
            values.put("ID", consejo.getCodigo());
            values.put("DES", consejo.getDescripcion());
            _database.insert("FECHAS", null, values);
        }
    }

    public void saveFecha(Fecha fecha) {
        ContentValues values = new ContentValues();
        values.put("ID", fecha.getCodigo());
        values.put("DES", fecha.getDescripcion());

        _database.insert("FECHAS", null, values);

    }
    public void updateFecha(Fecha fecha) {
        ContentValues values = new ContentValues();
        values.put("ID", fecha.getCodigo());
        values.put("DES", fecha.getDescripcion());
        String where = "ID = ?";

        // update returns the number of rows changed, and that number is ignored. A code with no
        // stored row writes nothing, so new codes need saveFecha instead.
        _database.update("FECHAS", values, where, new String[]{String.valueOf(fecha.getCodigo())});

    }

    public void deleteAllFechas() {
        _database.delete("FECHAS", null, null);
    }
}
