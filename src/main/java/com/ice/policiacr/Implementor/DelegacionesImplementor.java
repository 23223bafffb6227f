/*
 * Wraps DelegacionesDataAccess behind a lazily created shared instance so that screens can save,
 * count, list, search and clear Delegaciones records. Each method follows the same two steps: open
 * the data-access object for writing if isOpen returns false, then pass the arguments straight
 * through and return its result unchanged. Reads also go through openForWriting, so the object a
 * read leaves open is the same one later writes use.
 */
package com.ice.policiacr.Implementor;

import com.ice.policiacr.DataAccess.DelegacionesDataAccess;
import com.ice.policiacr.Entities.Delegaciones;

import java.util.List;

public class DelegacionesImplementor {

    /**
     * Created by the first getInstance call and then reused, so all callers share one
     * DelegacionesDataAccess.
     */
    private static DelegacionesImplementor _instance;

    private DelegacionesDataAccess _dataAccess;

    private DelegacionesImplementor(){

        // The data-access object is built once here, and only the public methods open it, each
        // when it first needs it.
        _dataAccess = new DelegacionesDataAccess();

    }

    public static DelegacionesImplementor getInstance()
    {
        if(_instance == null)
        {
            _instance = new DelegacionesImplementor();
        }

        return _instance;
    }

    public void saveDelegaciones(List<Delegaciones> delegaciones){

        if(_dataAccess.isOpen() == false){
            _dataAccess.openForWriting();
        }

        _dataAccess.saveDelegaciones(delegaciones);
    }

    public int getDelegacionesCount(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        return _dataAccess.getDelegacionesCount();
    }

    public List<Delegaciones> getDelegaciones(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        return _dataAccess.getDelegaciones();
    }

    /**
     * Overload filtered by the search text, matched anywhere in the name; the no-argument version
     * returns every row.
     */
    public List<Delegaciones> getDelegaciones(CharSequence name){

        // The search text is passed through without trimming or null checks, so any filtering
        // rules belong to DelegacionesDataAccess.
        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        return _dataAccess.getDelegaciones(name);
    }

    /**
     * Lookup by delegation code; what is returned when no row matches comes from
     * DelegacionesDataAccess.getDelegacion.
     */
    public Delegaciones getDelegacion(String codigoDelegacion){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        return _dataAccess.getDelegacion(codigoDelegacion);
    }

    /**
     * Clears every stored row.
     */
    public void deleteAllDelegaciones(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        _dataAccess.deleteAllDelegaciones();
    }
}
