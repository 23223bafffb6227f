/*
 * Stores Quejas entries in the local QUEJAS table and reads them back, either all at once or a
 * single row by ID. Both readers reuse the getQuejas select, so they share one column-to-index
 * mapping. saveQuejas writes the same six columns that mapping reads. The constructor only creates
 * a DatabaseHelper, and every query uses the inherited _database.
 */
package com.ice.policiacr.DataAccess;

import android.content.ContentValues;
import android.database.Cursor;

import com.ice.policiacr.Database.AbstractDataAccess;
import com.ice.policiacr.Database.DatabaseHelper;
import com.ice.policiacr.Entities.Quejas;
import com.ice.policiacr.PoliciaApplication;

import java.util.ArrayList;
import java.util.List;

public class QuejasDataAccess extends AbstractDataAccess
{


    /**
     * COUNT(ID) counts only rows with a non-null ID.
     */
    private String getQuejasCount = "SELECT COUNT(ID) FROM QUEJAS";

    /**
     * The column order sets the cursor indexes (ID 0, CODE 1, NAME 2, DES 3, IMG 4, ANM 5) for
     * both getQuejas and getQueja. Changing this list requires changing both readers.
     */
    private String getQuejas = "SELECT ID, CODE,NAME, DES, IMG, ANM FROM QUEJAS";

    public QuejasDataAccess(){
        _helper = new DatabaseHelper(PoliciaApplication.getContext());
    }

    public int getQuejasCount() {
        Cursor result = _database.rawQuery(getQuejasCount,null);

        if (result.moveToFirst()) {
            int count = result.getInt(0);
            result.close();
            return count;
        }

        result.close();
        return 0;


    }


    /**
     * Returns null, not an empty list, when QUEJAS has no rows. ANM becomes true only when the
     * stored value is 1.
     */
    public List<Quejas> getQuejas() {
        Cursor c = _database.rawQuery(getQuejas, null);

        Quejas quejas;

        List<Quejas> list = new ArrayList<Quejas>();

        if (c.moveToFirst()) {

            do {

                quejas = new Quejas(c.getInt(0),
                        c.getString(1),
                        c.getString(2),
                        c.getString(3),
                        c.getString(4),
                        c.getInt(5) == 1? true:false );

                list.add(quejas);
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
     * Appends a WHERE clause to the shared select, so the column indexes match getQuejas. The id
     * is passed as a bound argument, and a null id becomes the text "null" through String.valueOf.
     * Only the first matching row is read, and null is returned when no row matches.
     */
    public Quejas getQueja(String id) {

        String query = getQuejas + " WHERE ID = ?";

        Cursor c = _database.rawQuery(query, new String[]{String.valueOf(id)});

        Quejas quejas;


        if (c.moveToFirst()) {


          quejas = new Quejas(c.getInt(0),
                    c.getString(1),
                    c.getString(2),
                    c.getString(3),
                    c.getString(4),
                    c.getInt(5) == 1? true:false );

            c.close();
            return quejas;
        }
        else{
            c.close();
            return  null;
        }
    }


    /**
     * Inserts one row per item, with ID copied from the item. The boolean anonymity flag is stored
     * as 1 or 0 for the == 1 test on read.
     */
    public void saveQuejas(List<Quejas> quejas) {
        for (Quejas item : quejas) {
            ContentValues values = new ContentValues();

            values.put("ID",item.getId());
            values.put("CODE", item.getCodigo());
            values.put("DES", item.getDescripcion());
            values.put("NAME", item.getNombre());
            values.put("IMG", item.getImagen());
            values.put("ANM", item.isAnonimo());

            _database.insert("QUEJAS", null, values);
        }

    }


    /**
     * A null where clause removes every row in QUEJAS.
     */
    public void deleteAllQuejas() {
        _database.delete("QUEJAS", null, null);
    }

}
