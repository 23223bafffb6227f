/*
 * Stores Reportes entries in the local REPORTES table and reads them back, either as a full list
 * or as one row by ID. getReportes and getReporte share the getReportes select string, so both
 * read the same column indexes. saveReportes writes those six columns under the same names. The
 * constructor only sets up a DatabaseHelper, and the work is done on the inherited _database.
 */
package com.ice.policiacr.DataAccess;

import android.content.ContentValues;
import android.database.Cursor;

import com.ice.policiacr.Database.AbstractDataAccess;
import com.ice.policiacr.Database.DatabaseHelper;
import com.ice.policiacr.Entities.Reportes;
import com.ice.policiacr.PoliciaApplication;

import java.util.ArrayList;
import java.util.List;

public class ReportesDataAccess extends AbstractDataAccess
{


    /**
     * COUNT(ID) ignores rows whose ID is null, so the count may differ from the raw row count.
     */
    private String getReportesCount = "SELECT COUNT(ID) FROM REPORTES";

    /**
     * The SELECT order fixes the indexes ID 0, CODE 1, NAME 2, DES 3, IMG 4 and ANM 5. Both
     * readers below depend on those indexes.
     */
    private String getReportes = "SELECT ID, CODE,NAME, DES, IMG, ANM FROM REPORTES";

    public ReportesDataAccess(){
        _helper = new DatabaseHelper(PoliciaApplication.getContext());
    }

    public int getReportesCount() {
        Cursor result = _database.rawQuery(getReportesCount,null);

        if (result.moveToFirst()) {
            int count = result.getInt(0);
            result.close();
            return count;
        }

        result.close();
        return 0;


    }


    /**
     * Builds one Reportes object per row, treating ANM as true only when it is 1. An empty table
     * returns null instead of an empty list.
     */
    public List<Reportes> getReportes() {
        Cursor c = _database.rawQuery(getReportes, null);

        Reportes reportes;

        List<Reportes> list = new ArrayList<Reportes>();

        if (c.moveToFirst()) {

            do {

                reportes = new Reportes(c.getInt(0),
                        c.getString(1),
                        c.getString(2),
                        c.getString(3),
                        c.getString(4),
                        c.getInt(5) == 1? true:false );

                list.add(reportes);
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
     * Reuses the shared select with WHERE ID = ? and binds the given string as the argument. A
     * null id is bound as the text "null" through String.valueOf. Only the first matching row is
     * converted, and no match returns null.
     */
    public Reportes getReporte(String id) {

        String query = getReportes + " WHERE ID = ?";

        Cursor c = _database.rawQuery(query, new String[]{String.valueOf(id)});

        Reportes reportes;


        if (c.moveToFirst()) {


            reportes = new Reportes(c.getInt(0),
                    c.getString(1),
                    c.getString(2),
                    c.getString(3),
                    c.getString(4),
                    c.getInt(5) == 1? true:false );

            c.close();
            return reportes;
        }
        else{
            c.close();
            return  null;
        }
    }


    /**
     * Inserts each item as a separate row, taking ID from the item. The flag is bound as 1 or 0 so
     * that getReportes can read it back with == 1.
     */
    public void saveReportes(List<Reportes> reportes) {
        for (Reportes item : reportes) {
            ContentValues values = new ContentValues();

            values.put("ID",item.getId());
            values.put("CODE", item.getCodigo());
            values.put("DES", item.getDescripcion());
            values.put("NAME", item.getNombre());
            values.put("IMG", item.getImagen());
            values.put("ANM", item.isAnonimo());

            _database.insert("REPORTES", null, values);
        }

    }


    /**
     * Deletes all rows in REPORTES because no where clause is given.
     */
    public void deleteAllReportes() {
        _database.delete("REPORTES", null, null);
    }

}
