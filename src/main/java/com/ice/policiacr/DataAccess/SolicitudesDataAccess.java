/*
 * Caches Solicitudes entries in the local SOLICITUDES table. The list is written with
 * saveSolicitudes, read back in full with getSolicitudes, counted with getSolicitudesCount and
 * cleared with deleteAllSolicitudes. The constructor only creates a DatabaseHelper, and the
 * inherited _database carries out every statement.
 */
package com.ice.policiacr.DataAccess;

import android.content.ContentValues;
import android.database.Cursor;

import com.ice.policiacr.Database.AbstractDataAccess;
import com.ice.policiacr.Database.DatabaseHelper;
import com.ice.policiacr.Entities.Solicitudes;
import com.ice.policiacr.PoliciaApplication;

import java.util.ArrayList;
import java.util.List;

public class SolicitudesDataAccess extends AbstractDataAccess
{


    /**
     * COUNT(ID) counts only rows with a non-null ID.
     */
    private String getSolicitudesCount = "SELECT COUNT(ID) FROM SOLICITUDES";

    private String getSolicitudes = "SELECT ID,CODE,NAME,DES,IMG,ANM FROM SOLICITUDES";

    public SolicitudesDataAccess(){
        _helper = new DatabaseHelper(PoliciaApplication.getContext());
    }

    public int getSolicitudesCount() {
        Cursor result = _database.rawQuery(getSolicitudesCount,null);

        if (result.moveToFirst()) {
            int count = result.getInt(0);
            result.close();
            return count;
        }

        result.close();
        return 0;


    }




    /**
     * Cursor indexes follow the SELECT order (ID 0, CODE 1, NAME 2, DES 3, IMG 4, ANM 5). ANM is
     * true only when the stored value is 1. A table with no rows gives null, not an empty list.
     */
    public List<Solicitudes> getSolicitudes() {
        Cursor c = _database.rawQuery(getSolicitudes, null);

        Solicitudes solicitudes;

        List<Solicitudes> list = new ArrayList<Solicitudes>();

        if (c.moveToFirst()) {

            do {

                solicitudes = new Solicitudes(c.getInt(0),
                        c.getString(1),
                        c.getString(2),
                        c.getString(3),
                        c.getString(4),
                        c.getInt(5) == 1? true:false );

                list.add(solicitudes);
            }
            while (c.moveToNext());

        }
        else{
            c.close();
            return  null;
        }

        c.close();
        return  list;

    }


    /**
     * Writes one row per item with ID taken from the item, and the boolean stored as 1 or 0.
     * Saving the same list again adds rows unless the table itself rejects them.
     */
    public void saveSolicitudes(List<Solicitudes> solicitudes) {
        for (Solicitudes item : solicitudes) {
            ContentValues values = new ContentValues();

            values.put("ID",item.getId());
            values.put("CODE", item.getCodigo());
            values.put("DES", item.getDescripcion());
            values.put("NAME", item.getNombre());
            values.put("IMG", item.getImagen());
            values.put("ANM", item.isAnonimo());

            _database.insert("SOLICITUDES", null, values);
        }

    }


    public void deleteAllSolicitudes() {
        _database.delete("SOLICITUDES", null, null);
    }

}
