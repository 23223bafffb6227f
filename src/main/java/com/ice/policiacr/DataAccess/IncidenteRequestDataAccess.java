/*
 * Persists incident request rows in the local SQLite table INCIDENTESREQUEST and reads them back
 * as IncidenteRequest objects. The constructor only builds a DatabaseHelper from the application
 * context. Every query, insert and delete runs through the inherited _database, which this class
 * never assigns itself. The reader rebuilds objects from fifteen columns selected in a fixed
 * order, and both save overloads write those same fifteen columns. A pending request can therefore
 * be stored, counted, listed and then cleared with deleteAllIncidenteRequest.
 */
package com.ice.policiacr.DataAccess;

import android.content.ContentValues;
import android.database.Cursor;

import com.ice.policiacr.Database.AbstractDataAccess;
import com.ice.policiacr.Database.DatabaseHelper;
import com.ice.policiacr.Entities.Request.IncidenteRequest;
import com.ice.policiacr.PoliciaApplication;

import java.util.ArrayList;
import java.util.List;

public class IncidenteRequestDataAccess extends AbstractDataAccess {

    /**
     * COUNT(TIP) counts only rows whose TIP is not null, so the result can be lower than the
     * number of rows in the table.
     */
    private String getIncidenteRequestCount = "SELECT COUNT(TIP) FROM INCIDENTESREQUEST";

    /**
     * The column order here fixes the cursor indexes used in getIncidenteRequest: TIP is 0, ANON
     * is 1, and so on up to TOK at 14. Inserting or reordering a column shifts every index after
     * it.
     */
    private String getIncidenteRequest = "SELECT " +
            "TIP," +
            "ANON," +
            "IMG," +
            "IMGP," +
            "NOM," +
            "CED," +
            "TEL," +
            "GEN," +
            "DISC," +
            "FEC," +
            "LAT," +
            "LONG," +
            "DET," +
            "SP," +
            "TOK " +
            "FROM INCIDENTESREQUEST";


    public  IncidenteRequestDataAccess() {
        _helper = new DatabaseHelper(PoliciaApplication.getContext());
    }


    /**
     * An aggregate without GROUP BY yields exactly one row, so the fallback of 0 is reached only
     * if the cursor unexpectedly has no row. The cursor is closed on both paths.
     */
    public int getIncidenteRequestCount() {
        Cursor result = _database.rawQuery(getIncidenteRequestCount,null);

        if (result.moveToFirst()) {
            int count = result.getInt(0);
            result.close();
            return count;
        }

        result.close();
        return 0;
    }



    /**
     * Returns null rather than an empty list when the table has no rows, so callers must check for
     * null before iterating. ANON becomes true only when the stored value is 1. GEN and DISC come
     * back as the plain int ids that the save methods wrote from getGenero().getId() and
     * getDiscriminado().getId().
     */
    public List<IncidenteRequest> getIncidenteRequest() {
        Cursor c = _database.rawQuery(getIncidenteRequest, null);

        IncidenteRequest item;

        List<IncidenteRequest> list = new ArrayList<IncidenteRequest>();

        if (c.moveToFirst()) {

            do {

                item = new IncidenteRequest(c.getInt(0),
                        c.getInt(1) == 1,
                        c.getInt(2),
                        c.getString(3),
                        c.getString(4),
                        c.getString(5),
                        c.getString(6),
                        c.getInt(7),
                        c.getInt(8),
                        c.getString(9),
                        c.getDouble(10),
                        c.getDouble(11),
                        c.getString(12),
                        c.getString(13),
                        c.getString(14));

                list.add(item);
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
     * Inserts one row per item and does not check for duplicates, so saving the same list twice
     * stores every request twice. getGenero() and getDiscriminado() must be non-null because their
     * ids are read. The boolean ANON is bound by SQLite as 1 or 0, which matches the == 1 test on
     * read.
     */
    public void saveIncidenteRequest(List<IncidenteRequest> list) {

        for(IncidenteRequest item : list) {
            ContentValues values = new ContentValues();

            values.put("TIP", item.getTipo());
            values.put("ANON", item.isAnonimo());
            values.put("IMG", item.getIdImg());
            values.put("IMGP",item.getImgPath());
            values.put("NOM", item.getNombre());
            values.put("CED", item.getCedula());
            values.put("TEL", item.getTelefono());
            values.put("GEN", item.getGenero().getId());
            values.put("DISC", item.getDiscriminado().getId());
            values.put("FEC", item.getDate());
            values.put("LAT", item.getLatitud());
            values.put("LONG", item.getLonguitud());
            values.put("DET", item.getDetalle());
            values.put("SP", item.getSp());
            values.put("TOK", item.getToken());

            _database.insert("INCIDENTESREQUEST", null, values);
        }
    }


    /**
     * Writes the same fifteen columns as the list overload. Name, cédula and phone must be
     * non-null here, because equals is called on each of them before the value is stored.
     */
    public void saveIncidenteRequest( IncidenteRequest item) {

        ContentValues values = new ContentValues();

        values.put("TIP", item.getTipo());
        values.put("ANON", item.isAnonimo());
        values.put("IMG", item.getIdImg());
        values.put("IMGP",item.getImgPath());
        values.put("NOM", item.getNombre().equals("") ?"": item.getNombre());
        values.put("CED", item.getCedula().equals("") ?"": item.getCedula());
        values.put("TEL", item.getTelefono().equals("") ?"":item.getTelefono());
        values.put("GEN", item.getGenero().getId());
        values.put("DISC", item.getDiscriminado().getId());
        values.put("FEC", item.getDate());
        values.put("LAT", item.getLatitud());
        values.put("LONG", item.getLonguitud());
        values.put("DET", item.getDetalle());
        values.put("SP",item.getSp());
        values.put("TOK",item.getToken());

        _database.insert("INCIDENTESREQUEST", null, values);
    }

    /**
     * Passing a null where clause removes every row in the table.
     */
    public void  deleteAllIncidenteRequest(){
        _database.delete("INCIDENTESREQUEST", null, null);
    }
}
