/*
 * Serves Genero records through a lazily created shared instance that owns one GeneroDataAccess.
 * Save, count, list and delete-all each open that object for writing when isOpen reports false and
 * then delegate to the method of the same name.
 */
package com.ice.policiacr.Implementor;

import com.ice.policiacr.DataAccess.GeneroDataAccess;
import com.ice.policiacr.Entities.Genero;

import java.util.List;

public class GeneroImplementor {

    /**
     * Null until the first getInstance call; afterwards the same object, and so the same open
     * data-access object, is returned.
     */
    private static GeneroImplementor _instance;

    private GeneroDataAccess _dataAccess;

    private GeneroImplementor(){

        _dataAccess = new GeneroDataAccess();

    }

    public static GeneroImplementor getInstance()
    {
        if(_instance == null)
        {
            _instance = new GeneroImplementor();
        }

        return _instance;
    }

    public void saveGenero(List<Genero> genero){

        // Opening on demand here means the constructor does not need to open anything.
        if(_dataAccess.isOpen() == false){
            _dataAccess.openForWriting();
        }

        _dataAccess.saveGenero(genero);
    }

    public int getGeneroCount(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        return _dataAccess.getGeneroCount();
    }

    public List<Genero> getGenero(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        return _dataAccess.getGenero();
    }

    public void deleteAllGenero(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        _dataAccess.deleteAllGenero();
    }
}
