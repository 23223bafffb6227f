/*
 * Gives one shared, lazily built access point to the stored Discriminado records, with save,
 * count, list and delete-all calls. Each call opens the single DiscriminadoDataAccess for writing
 * when isOpen reports false, then forwards to the method of the same name, so no separate open
 * step is needed first.
 */
package com.ice.policiacr.Implementor;

import com.ice.policiacr.DataAccess.DiscriminadoDataAccess;
import com.ice.policiacr.Entities.Discriminado;

import java.util.List;

public class DiscriminadoImplementor {

    /**
     * Stays null until getInstance runs, then holds the only instance that callers receive.
     */
    private static DiscriminadoImplementor _instance;

    private DiscriminadoDataAccess _dataAccess;

    private DiscriminadoImplementor(){

        _dataAccess = new DiscriminadoDataAccess();

    }

    public static DiscriminadoImplementor getInstance()
    {
        if(_instance == null)
        {
            _instance = new DiscriminadoImplementor();
        }

        return _instance;
    }

    public void saveDiscriminado(List<Discriminado> discriminado){

        // The same open-if-closed guard runs before reads and deletes too, so any method can be
        // the first call made.
        if(_dataAccess.isOpen() == false){
            _dataAccess.openForWriting();
        }

        _dataAccess.saveDiscriminado(discriminado);
    }

    public int getDiscriminadoCount(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        return _dataAccess.getDiscriminadoCount();
    }

    public List<Discriminado> getDiscriminado(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        return _dataAccess.getDiscriminado();
    }

    public void deleteAllDiscriminado(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        _dataAccess.deleteAllDiscriminado();
    }
}
