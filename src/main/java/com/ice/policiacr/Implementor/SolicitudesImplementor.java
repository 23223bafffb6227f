/*
 * Gives access to stored Solicitudes records through a lazily created shared instance holding one
 * SolicitudesDataAccess. Save, count, list and delete-all each open that object for writing if
 * isOpen reports false, then delegate to the method of the same name.
 */
package com.ice.policiacr.Implementor;

import com.ice.policiacr.DataAccess.SolicitudesDataAccess;
import com.ice.policiacr.Entities.Solicitudes;

import java.util.List;

public class SolicitudesImplementor {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static SolicitudesImplementor _instance;

    private SolicitudesDataAccess _dataAccess;

    private SolicitudesImplementor(){

        _dataAccess = new SolicitudesDataAccess();

    }

    public static SolicitudesImplementor getInstance()
    {
        if(_instance == null)
        {
            _instance = new SolicitudesImplementor();
        }

        return _instance;
    }

    public void saveSolicitudes(List<Solicitudes> solicitudes){

        // Read methods open the data-access object with openForWriting too, so there is no
        // separate read-only path.
        if(_dataAccess.isOpen() == false){
            _dataAccess.openForWriting();
        }

        _dataAccess.saveSolicitudes(solicitudes);
    }

    public int getSolicitudesCount(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        return _dataAccess.getSolicitudesCount();
    }

    public List<Solicitudes> getSolicitudes(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        return _dataAccess.getSolicitudes();
    }

    public void deleteAllSolicitudes(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        _dataAccess.deleteAllSolicitudes();
    }
}
