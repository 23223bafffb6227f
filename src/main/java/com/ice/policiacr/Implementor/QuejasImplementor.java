/*
 * Wraps QuejasDataAccess in a lazily created shared object for saving, counting, listing, looking
 * up by id and clearing Quejas records. Each method checks isOpen, calls openForWriting if it is
 * false, then delegates with the argument and result unchanged.
 */
package com.ice.policiacr.Implementor;

import com.ice.policiacr.DataAccess.QuejasDataAccess;
import com.ice.policiacr.Entities.Quejas;

import java.util.List;

public class QuejasImplementor {

    /**
     * Assigned on the first getInstance call; every caller then shares this object.
     */
    private static QuejasImplementor _instance;

    private QuejasDataAccess _dataAccess;

    private QuejasImplementor(){

        _dataAccess = new QuejasDataAccess();

    }

    public static QuejasImplementor getInstance()
    {
        if(_instance == null)
        {
            _instance = new QuejasImplementor();
        }

        return _instance;
    }

    public void saveQuejas(List<Quejas> queja){

        if(_dataAccess.isOpen() == false){
            _dataAccess.openForWriting();
        }

        _dataAccess.saveQuejas(queja);
    }

    public int getQuejasCount(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        return _dataAccess.getQuejasCount();
    }

    public List<Quejas> getQuejas(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        return _dataAccess.getQuejas();
    }

    /**
     * The id string is passed through as given; the result for an unknown or null id is decided by
     * QuejasDataAccess.getQueja.
     */
    public Quejas getQueja(String id){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        return _dataAccess.getQueja(id);
    }

    /**
     * Removes through the same shared data-access object that the other methods use, so later
     * reads on this instance see the cleared store.
     */
    public void deleteAllQuejas(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        _dataAccess.deleteAllQuejas();
    }
}
