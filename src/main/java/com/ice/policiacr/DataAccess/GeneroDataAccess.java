/*
 * Reads and writes the GENERO table with the same layout and flow as the DISCRIMINADO reader. Each
 * row holds ID, CODE, NAME, DES and an ANM flag and maps to a Genero object, the items that
 * SpinerGeneroAdapter shows. Every method uses the inherited _database, which must be open first.
 */
package com.ice.policiacr.DataAccess;

import android.content.ContentValues;
import android.database.Cursor;

import com.ice.policiacr.Database.AbstractDataAccess;
import com.ice.policiacr.Database.DatabaseHelper;
import com.ice.policiacr.Entities.Genero;
import com.ice.policiacr.PoliciaApplication;

import java.util.ArrayList;
import java.util.List;

public class GeneroDataAccess  extends AbstractDataAccess  {

    private String getGeneroCount;
    private String getGenero;


    public GeneroDataAccess () {
        getGeneroCount = "SELECT COUNT(ID) FROM GENERO";
        // "CODE,NAME" without a space is still valid SQL. Columns come back in the listed order
        // and are read by index below.
        getGenero = "SELECT ID, CODE,NAME, DES, ANM FROM GENERO";
        _helper = new DatabaseHelper(PoliciaApplication.getContext());

    }
    public int getGeneroCount() {
        int count = 0;
        Cursor cursor = _database.rawQuery(getGeneroCount, null);
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }

        cursor.close();
        return count;
    }

    public List<Genero> getGenero() {
        Cursor cursor = _database.rawQuery(getGenero, null);

        Boolean anonimo;
        Genero genero;
        List<Genero> generoList = new ArrayList<Genero>();

        // An empty table returns null rather than an empty list.
        if (cursor.moveToFirst()) {
            do {
                anonimo = false;
                // Only an ANM value of 1 yields true. The saved boolean is stored as 1 or 0.
                if(cursor.getInt(4) == 1) anonimo = true;

                genero = new Genero(cursor.getInt(0),cursor.getString(1), cursor.getString(2), cursor.getString(3), anonimo);
                generoList.add(genero);
            } while (cursor.moveToNext());
        }
        else { cursor.close(); return null; }
        cursor.close();
        return generoList;
    }

    public void saveGenero(List<Genero> generos) {
        for (Genero generos2: generos) {
            ContentValues values = new ContentValues();
            values.put("ID", generos2.getId());
            values.put("CODE", generos2.getCodigo());
            values.put("DES", generos2.getDescripcion());
            values.put("NAME", generos2.getNombre());
            values.put("ANM", generos2.isAnonimo());

            // A rejected insert returns -1 without throwing, and the loop continues with the next
            // item.
            _database.insert("GENERO", null, values);
        }
    }

    public void deleteAllGenero() {
        _database.delete("GENERO", null, null);
    }
}
