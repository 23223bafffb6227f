/*
 * Handles the DISCRIMINADO table the same way as the other table readers. Rows of ID, CODE, NAME,
 * DES and an ANM flag become Discriminado objects, the items that SpinerDiscriminadoAdapter
 * displays. The methods use the inherited _database, so it must be open before any query or save;
 * the constructor only sets the SQL and a DatabaseHelper.
 */
package com.ice.policiacr.DataAccess;

import android.content.ContentValues;
import android.database.Cursor;

import com.ice.policiacr.Database.AbstractDataAccess;
import com.ice.policiacr.Database.DatabaseHelper;
import com.ice.policiacr.Entities.Discriminado;
import com.ice.policiacr.PoliciaApplication;

import java.util.ArrayList;
import java.util.List;

public class DiscriminadoDataAccess  extends AbstractDataAccess  {

    private String getDiscriminadoCount;
    private String getDiscriminado;


    public DiscriminadoDataAccess () {
        getDiscriminadoCount = "SELECT COUNT(ID) FROM DISCRIMINADO";
        getDiscriminado = "SELECT ID, CODE,NAME, DES, ANM FROM DISCRIMINADO";
        _helper = new DatabaseHelper(PoliciaApplication.getContext());

    }
    public int getDiscriminadoCount() {
        int count = 0;
        Cursor cursor = _database.rawQuery(getDiscriminadoCount, null);
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }

        cursor.close();
        return count;
    }

    public List<Discriminado> getDiscriminado() {
        Cursor cursor = _database.rawQuery(getDiscriminado, null);

        Boolean anonimo;
        Discriminado discriminado;
        List<Discriminado> discriminadoList = new ArrayList<Discriminado>();

        // No rows gives null, not an empty list. Callers must check before passing the result to a
        // list consumer such as SpinerDiscriminadoAdapter, whose getCount calls size() on it.
        if (cursor.moveToFirst()) {
            do {
                anonimo = false;
                // ANM is at index 4 because this query has no IMG column. Only the value 1 counts
                // as true.
                if(cursor.getInt(4) == 1) anonimo = true;

                discriminado = new Discriminado(cursor.getInt(0),cursor.getString(1), cursor.getString(2), cursor.getString(3), anonimo);
                discriminadoList.add(discriminado);
            } while (cursor.moveToNext());
        }
        else { cursor.close(); return null; }
        cursor.close();
        return discriminadoList;
    }

    public void saveDiscriminado(List<Discriminado> discriminados) {
        for (Discriminado generos: discriminados) {
            ContentValues values = new ContentValues();
            values.put("ID", generos.getId());
            values.put("CODE", generos.getCodigo());
            values.put("DES", generos.getDescripcion());
            values.put("NAME", generos.getNombre());
            // The boolean is stored as 1 or 0, which matches the ==1 test on read.
            values.put("ANM", generos.isAnonimo());

            _database.insert("DISCRIMINADO", null, values);
        }
    }

    public void deleteAllDiscriminado() {
        _database.delete("DISCRIMINADO", null, null);
    }
}
