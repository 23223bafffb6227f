/*
 * Gives callers one shared entry point to the stored Consejos records: getInstance creates the
 * object on first use, and its constructor builds the one ConsejosDataAccess that every method
 * delegates to. Before forwarding, each method checks isOpen and calls openForWriting when it
 * reports false, so callers never open anything themselves and may call the methods in any order.
 */
package com.ice.policiacr.Implementor;

import com.ice.policiacr.DataAccess.ConsejosDataAccess;
import com.ice.policiacr.Entities.Consejos;

import java.util.List;

public class ConsejosImplementor {

    /**
     * Null until the first getInstance call; every later call returns this same object.
     */
    private static ConsejosImplementor _instance;

    private ConsejosDataAccess _dataAccess;

    private ConsejosImplementor(){

        _dataAccess = new ConsejosDataAccess();

    }

    public static ConsejosImplementor getInstance()
    {
        if(_instance  == null)
        {
            _instance = new ConsejosImplementor();
        }

        return _instance;
    }


    public void saveConsejos(List<Consejos> consejos){

        // The open check is repeated in each method rather than done once in the constructor, so a
        // data-access object that reports closed is opened again on the next call.
        if(_dataAccess.isOpen() == false){
            _dataAccess.openForWriting();
        }

        _dataAccess.saveConsejos(consejos);
    }

    public int getConsejosCount(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        return _dataAccess.getConsejosCount();
    }

    public List<Consejos> getConsejos(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        return _dataAccess.getConsejos();
    }

    public void deleteAllConsejos(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        _dataAccess.deleteAllConsejos();
    }
}
