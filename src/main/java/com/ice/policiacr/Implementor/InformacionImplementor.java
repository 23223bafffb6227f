/*
 * Gives one lazily built shared access point to stored Informacion records, with save, count, list
 * and delete-all. Each method opens its single InformacionDataAccess for writing when isOpen
 * reports false, then returns whatever the same-named data-access method gives back.
 */
package com.ice.policiacr.Implementor;

import com.ice.policiacr.DataAccess.InformacionDataAccess;
import com.ice.policiacr.Entities.Informacion;

import java.util.List;

public class InformacionImplementor {

    /**
     * Holds the shared instance once getInstance has created it; null before that.
     */
    private static InformacionImplementor _instance;

    private InformacionDataAccess _dataAccess;

    private InformacionImplementor(){

        _dataAccess = new InformacionDataAccess();

    }

    public static InformacionImplementor getInstance()
    {
        if(_instance == null)
        {
            _instance = new InformacionImplementor();
        }

        return _instance;
    }

    public void saveInformacion(List<Informacion> informacion){

        // Without this guard the first call would reach a data-access object that was never
        // opened, since the constructor only creates it.
        if(_dataAccess.isOpen() == false){
            _dataAccess.openForWriting();
        }

        _dataAccess.saveInformacion(informacion);
    }

    public int getInformacionCount(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        return _dataAccess.getInformacionCount();
    }

    public List<Informacion> getInformacion(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        return _dataAccess.getInformacion();
    }

    public void deleteAllInformacion(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        _dataAccess.deleteAllInformacion();
    }
}
