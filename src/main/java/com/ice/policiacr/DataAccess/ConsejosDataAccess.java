/*
 * Reads and writes the CONSEJOS table through the _database field inherited from
 * AbstractDataAccess, turning each row into a Consejos object and back. The constructor only
 * prepares the SQL strings and a DatabaseHelper on the application context. Every query, save and
 * delete here uses _database, which must already refer to an open database when they run.
 */
package com.ice.policiacr.DataAccess;

import android.content.ContentValues;
import android.database.Cursor;

import com.ice.policiacr.Database.AbstractDataAccess;
import com.ice.policiacr.Database.DatabaseHelper;
import com.ice.policiacr.Entities.Consejos;
import com.ice.policiacr.PoliciaApplication;

import java.util.ArrayList;
import java.util.List;

public class ConsejosDataAccess extends AbstractDataAccess {

    private String getConsejosCount;
    private String getConsejos;


    public ConsejosDataAccess () {
        getConsejosCount = "SELECT COUNT(ID) FROM CONSEJOS";
        getConsejos = "SELECT ID, CODE, NAME, DES, IMG, ANM FROM CONSEJOS";
        _helper = new DatabaseHelper(PoliciaApplication.getContext());

    }
    public int getConsejosCount() {
        int count = 0;
        Cursor cursor = _database.rawQuery(getConsejosCount, null);
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }

        cursor.close();
        return count;
    }

    public List<Consejos> getConsejos() {
        Cursor cursor = _database.rawQuery(getConsejos, null);

        Boolean anonimo;
        Consejos consejos;
        List<Consejos> consejosList = new ArrayList<Consejos>();

        // An empty table returns null rather than an empty list, so callers must check for null.
        if (cursor.moveToFirst()) {
            do {

                anonimo = false;
                // ANM is stored as an integer. Only 1 gives true; any other value gives false.
                if(cursor.getInt(5) == 1) anonimo = true;

                // Column indexes follow the SELECT order ID, CODE, NAME, DES, IMG, ANM, which
                // matches the argument order of the Consejos constructor.
                consejos = new Consejos(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), anonimo);
                consejosList.add(consejos);
            } while (cursor.moveToNext());
        }
        else { cursor.close(); return null; }
        cursor.close();
        return consejosList;
    }

    public void saveConsejos(List<Consejos> consejos) {
        for (Consejos consejo: consejos) {
            ContentValues values = new ContentValues();
            values.put("ID", consejo.getId());
            values.put("CODE", consejo.getCodigo());
            values.put("DES", consejo.getDescripcion());
            values.put("NAME", consejo.getNombre());
            values.put("IMG", consejo.getImagen());
            // SQLite stores a boolean put into ContentValues as 1 or 0, which getConsejos reads
            // back through its ==1 test.
            values.put("ANM", consejo.isAnonimo());

            // insert returns -1 on a failed row instead of throwing. The result is ignored, so a
            // rejected row is skipped and the loop goes on.
            _database.insert("CONSEJOS", null, values);
        }
    }

    public void deleteAllConsejos() {
        _database.delete("CONSEJOS", null, null);
    }
}
