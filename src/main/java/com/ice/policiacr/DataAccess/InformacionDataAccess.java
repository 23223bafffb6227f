/*
 * Caches Informacion entries in the local INFORMACION table. saveInformacion inserts a list,
 * getInformacion reads every row back, getInformacionCount counts the rows and
 * deleteAllInformacion empties the table. The constructor only creates a DatabaseHelper, and all
 * queries run on the inherited _database.
 */
package com.ice.policiacr.DataAccess;

import android.content.ContentValues;
import android.database.Cursor;

import com.ice.policiacr.Database.AbstractDataAccess;
import com.ice.policiacr.Database.DatabaseHelper;
import com.ice.policiacr.Entities.Informacion;
import com.ice.policiacr.PoliciaApplication;

import java.util.ArrayList;
import java.util.List;

public class InformacionDataAccess extends AbstractDataAccess{


    /**
     * COUNT(ID) skips rows whose ID is null. The method below falls back to 0 only if the single
     * aggregate row is missing.
     */
    private String getInformacionCount = "SELECT COUNT(ID) FROM INFORMACION";

    private String getInformacion = "SELECT ID, CODE,NAME, DES, IMG, ANM FROM INFORMACION";

    public InformacionDataAccess(){
        _helper = new DatabaseHelper(PoliciaApplication.getContext());
    }

    public int getInformacionCount() {
        Cursor result = _database.rawQuery(getInformacionCount,null);

        if (result.moveToFirst()) {
            int count = result.getInt(0);
            result.close();
            return count;
        }

        result.close();
        return 0;


    }




    /**
     * Cursor indexes follow the SELECT order (ID 0, CODE 1, NAME 2, DES 3, IMG 4, ANM 5), and the
     * constructor receives the values in that order. ANM maps to true only for a stored 1. An
     * empty table yields null rather than an empty list.
     */
    public List<Informacion> getInformacion() {
        Cursor c = _database.rawQuery(getInformacion, null);

        Informacion informacion;

        List<Informacion> list = new ArrayList<Informacion>();

        if (c.moveToFirst()) {

            do {

                informacion = new Informacion(c.getInt(0),
                        c.getString(1),
                        c.getString(2),
                        c.getString(3),
                        c.getString(4),
                        c.getInt(5) == 1? true:false );

                list.add(informacion);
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
     * ID is taken from each item instead of being generated here. The anonymity flag is bound as 1
     * or 0, which getInformacion reads back with == 1. Each item is a separate insert, so repeated
     * saves add rows unless the table rejects them.
     */
    public void saveInformacion(List<Informacion> informaciones) {
        for (Informacion item : informaciones) {
            ContentValues values = new ContentValues();

            values.put("ID",item.getId());
            values.put("CODE", item.getCodigo());
            values.put("DES", item.getDescripcion());
            values.put("NAME", item.getNombre());
            values.put("IMG", item.getImagen());
            values.put("ANM", item.isAnonimo());

            _database.insert("INFORMACION", null, values);
        }

    }


    public void deleteAllInformacion() {
        _database.delete("INFORMACION", null, null);
    }
}
