/*
 * Stores TituloDescripcion records in the local TituloDescripcion table and reads them back,
 * either all rows, one row by ID, or rows filtered by the form type column TIP. All three readers
 * share the getTitDes select and the same fifteen-column index mapping. The two saveTitulos
 * overloads and updateTitulos write those fifteen columns from the same getters. Rows can be
 * removed all at once, or by the WHO column, which holds the item's getPertenece() value. The
 * constructor only creates a DatabaseHelper, and every call runs on the inherited _database.
 */
package com.ice.policiacr.DataAccess;

import android.content.ContentValues;
import android.database.Cursor;

import com.ice.policiacr.Database.AbstractDataAccess;
import com.ice.policiacr.Database.DatabaseHelper;
import com.ice.policiacr.Entities.TituloDescripcion;
import com.ice.policiacr.PoliciaApplication;

import java.util.ArrayList;
import java.util.List;

public class TituloDescripcionDataAccess extends AbstractDataAccess
{


    /**
     * COUNT(ID) counts only rows whose ID is not null.
     */
    private String getTitDesCount = "SELECT COUNT(ID) FROM TituloDescripcion";

    /**
     * The column order sets the cursor indexes: ID 0, TIP 1, IMG 2, NOF 3, ANOM 4, NOM 5, TEL 6,
     * CED 7, ORS 8, SCD 9, LAT 10, LON 11, DET 12, INFO 13, WHO 14. All three readers depend on
     * this order. ORS and SCD are written from getGenero and getDiscriminado.
     */
    private String getTitDes = "SELECT ID, TIP, IMG, NOF, ANOM, NOM, TEL, CED, ORS, " +
                                "SCD, LAT, LON, DET, INFO, WHO FROM TituloDescripcion";

    public TituloDescripcionDataAccess(){
        _helper = new DatabaseHelper(PoliciaApplication.getContext());
    }

    /**
     * The count query returns a single aggregate row, so 0 is returned only if that row is
     * missing.
     */
    public int getTitulosCount() {
        Cursor result = _database.rawQuery(getTitDesCount,null);

        if (result.moveToFirst()) {
            int count = result.getInt(0);
            result.close();
            return count;
        }

        result.close();
        return 0;


    }


    /**
     * Returns null for an empty table instead of an empty list. ANOM becomes true only for a
     * stored 1, LAT and LON are read as doubles, and TIP, ORS and SCD are read as ints.
     */
    public List<TituloDescripcion> getTitulos() {
        Cursor c = _database.rawQuery(getTitDes, null);

        TituloDescripcion titulos;

        List<TituloDescripcion> list = new ArrayList<TituloDescripcion>();

        if (c.moveToFirst()) {

            do {

                titulos = new TituloDescripcion(c.getInt(0),
                        c.getInt(1),
                        c.getString(2),
                        c.getString(3),
                        c.getInt(4) == 1,
                        c.getString(5),
                        c.getString(6),
                        c.getString(7),
                        c.getInt(8),
                        c.getInt(9),
                        c.getDouble(10),
                        c.getDouble(11),
                        c.getString(12),
                        c.getString(13),
                        c.getString(14));

                list.add(titulos);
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
     * Appends WHERE ID = ? to the shared select and binds the string id as the argument. A null id
     * becomes the text "null". Only the first matching row is built, and null is returned when
     * nothing matches.
     */
    public TituloDescripcion getTituloById(String id) {

        String query = getTitDes + " WHERE ID = ?";

        Cursor c = _database.rawQuery(query, new String[]{String.valueOf(id)});

        TituloDescripcion titulos;


        if (c.moveToFirst()) {


            titulos = new TituloDescripcion(c.getInt(0),
                    c.getInt(1),
                    c.getString(2),
                    c.getString(3),
                    c.getInt(4) == 1? true:false,
                    c.getString(5),
                    c.getString(6),
                    c.getString(7),
                    c.getInt(8),
                    c.getInt(9),
                    c.getDouble(10),
                    c.getDouble(11),
                    c.getString(12),
                    c.getString(13),
                    c.getString(14));

            c.close();
            return titulos;
        }
        else{
            c.close();
            return  null;
        }
    }

    /**
     * Filters on TIP, the column written from getTipoFormulario, by binding the given string.
     * Every matching row is returned, or null rather than an empty list when there is no match.
     */
    public List<TituloDescripcion> getTitulosByType(String tipo) {

        String query = getTitDes + " WHERE TIP = ?";

        Cursor c = _database.rawQuery(query, new String[]{String.valueOf(tipo)});

        TituloDescripcion titulos;

        List<TituloDescripcion> list = new ArrayList<TituloDescripcion>();

        if (c.moveToFirst()) {

            do {

                titulos = new TituloDescripcion(c.getInt(0),
                        c.getInt(1),
                        c.getString(2),
                        c.getString(3),
                        c.getInt(4) == 1? true:false,
                        c.getString(5),
                        c.getString(6),
                        c.getString(7),
                        c.getInt(8),
                        c.getInt(9),
                        c.getDouble(10),
                        c.getDouble(11),
                        c.getString(12),
                        c.getString(13),
                        c.getString(14));

                list.add(titulos);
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
     * Inserts one row per item, with ID copied from the item. The column-to-getter pairing here
     * must stay identical to the single-item overload, to updateTitulos and to the indexes in
     * getTitDes.
     */
    public void saveTitulos(List<TituloDescripcion> titulos) {
        for (TituloDescripcion item : titulos) {
            ContentValues values = new ContentValues();

            values.put("ID",item.getId());
            values.put("TIP", item.getTipoFormulario());
            values.put("IMG", item.getImagen());
            values.put("NOF", item.getNombreFormulario());
            values.put("ANOM", item.isAnonimo());
            values.put("NOM", item.getNombre());
            values.put("TEL", item.getTelefono());
            values.put("CED", item.getCedula());
            values.put("ORS", item.getGenero());
            values.put("SCD", item.getDiscriminado());
            values.put("LAT", item.getLatitud());
            values.put("LON", item.getLonguitud());
            values.put("DET", item.getDetalle());
            values.put("INFO", item.getInfo());
            values.put("WHO", item.getPertenece());

            _database.insert("TituloDescripcion", null, values);
        }

    }


    /**
     * The single-item form of the list insert, using the same fifteen columns. ANOM is bound as 1
     * or 0 to match the == 1 test on read.
     */
    public void saveTitulos(TituloDescripcion item) {

            ContentValues values = new ContentValues();

            values.put("ID",item.getId());
            values.put("TIP", item.getTipoFormulario());
            values.put("IMG", item.getImagen());
            values.put("NOF", item.getNombreFormulario());
            values.put("ANOM", item.isAnonimo());
            values.put("NOM", item.getNombre());
            values.put("TEL", item.getTelefono());
            values.put("CED", item.getCedula());
            values.put("ORS", item.getGenero());
            values.put("SCD", item.getDiscriminado());
            values.put("LAT", item.getLatitud());
            values.put("LON", item.getLonguitud());
            values.put("DET", item.getDetalle());
            values.put("INFO", item.getInfo());
            values.put("WHO", item.getPertenece());

            _database.insert("TituloDescripcion", null, values);

    }

    /**
     * Rewrites all fifteen columns, including ID with its own value, on every row whose ID equals
     * item.getId(). If no row matches, nothing changes and no row is inserted. The number of
     * updated rows is not used.
     */
    public void updateTitulos(TituloDescripcion item){

        ContentValues values = new ContentValues();

        values.put("ID",item.getId());
        values.put("TIP", item.getTipoFormulario());
        values.put("IMG", item.getImagen());
        values.put("NOF", item.getNombreFormulario());
        values.put("ANOM", item.isAnonimo());
        values.put("NOM", item.getNombre());
        values.put("TEL", item.getTelefono());
        values.put("CED", item.getCedula());
        values.put("ORS", item.getGenero());
        values.put("SCD", item.getDiscriminado());
        values.put("LAT", item.getLatitud());
        values.put("LON", item.getLonguitud());
        values.put("DET", item.getDetalle());
        values.put("INFO", item.getInfo());
        values.put("WHO", item.getPertenece());


        // The id is placed in quotes inside the where text instead of being bound. For example, an
        // id of 7 produces ID = '7', which is why the whereArgs argument is null.
        String where = "ID = '" + item.getId() + "'";

        _database.update("TituloDescripcion", values, where, null);

    }


    /**
     * A null where clause empties the whole TituloDescripcion table.
     */
    public void deleteAllTitulos() {
        _database.delete("TituloDescripcion", null, null);
    }

    /**
     * Deletes every row whose WHO equals the given value, which is passed as a bound argument. A
     * null value becomes the text "null", so it matches only rows holding that text, not rows
     * where WHO is null.
     */
    public void deleteTituloByPertenece(String who) {

        String where = "WHO = ?";

        _database.delete("TituloDescripcion",where,new String[]{String.valueOf(who)});
    }
}
