/*
 * Manages stored Fecha records through one shared FechasImplementor whose single FechasDataAccess
 * is created in the private constructor. Besides the list operations, it forwards single-record
 * save and update calls and a lookup keyed by a tipoFormulario string. Each method opens the
 * data-access object for writing when isOpen is false, then delegates without changing the
 * argument or the result.
 */
package com.ice.policiacr.Implementor;

import com.ice.policiacr.DataAccess.FechasDataAccess;
import com.ice.policiacr.Entities.Fecha;

import java.util.List;

public class FechasImplementor {

    /**
     * Lazily assigned in getInstance; every caller afterwards shares this object and its
     * data-access object.
     */
    private static FechasImplementor _instance;

    private FechasDataAccess _dataAccess;

    private FechasImplementor(){

        _dataAccess = new FechasDataAccess();

    }

    public static FechasImplementor getInstance()
    {
        if(_instance == null)
        {
            _instance = new FechasImplementor();
        }

        return _instance;
    }

    public void saveFechas(List<Fecha> fechas){

        if(_dataAccess.isOpen() == false){
            _dataAccess.openForWriting();
        }

        _dataAccess.saveFechas(fechas);
    }

    /**
     * Single-object variant of saveFechas: one Fecha is forwarded instead of a list, after the
     * same open check.
     */
    public void saveFecha(Fecha fecha){

        if(_dataAccess.isOpen() == false){
            _dataAccess.openForWriting();
        }

        _dataAccess.saveFecha(fecha);
    }

    /**
     * Forwards to updateFecha on the data-access object; how the row to change is matched is
     * decided there, not here.
     */
    public void updateFecha(Fecha fecha){

        if(_dataAccess.isOpen() == false){
            _dataAccess.openForWriting();
        }

        _dataAccess.updateFecha(fecha);
    }

    public int getFechasCount(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        return _dataAccess.getFechasCount();
    }

    public List<Fecha> getFechas(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        return _dataAccess.getFechas();
    }

    /**
     * The tipoFormulario key is handed through unchanged, so a null or unmatched value gets
     * whatever getFecha in FechasDataAccess returns.
     */
    public Fecha getFecha(String tipoFormulario){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        return _dataAccess.getFecha(tipoFormulario);
    }

    public void deleteAllFechas(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        _dataAccess.deleteAllFechas();
    }
}
