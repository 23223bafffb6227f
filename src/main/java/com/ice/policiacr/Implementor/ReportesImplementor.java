/*
 * Serves Reportes records through one shared instance whose constructor creates a single
 * ReportesDataAccess. Callers can save a list, count, list all, fetch one by id or delete all.
 * Each method first opens the data-access object for writing when isOpen returns false, then
 * forwards the call.
 */
package com.ice.policiacr.Implementor;

import com.ice.policiacr.DataAccess.ReportesDataAccess;
import com.ice.policiacr.Entities.Reportes;

import java.util.List;

public class ReportesImplementor {

    /**
     * Null until getInstance first runs; the object created then is returned to all later callers.
     */
    private static ReportesImplementor _instance;

    private ReportesDataAccess _dataAccess;

    private ReportesImplementor(){

        _dataAccess = new ReportesDataAccess();

    }

    public static ReportesImplementor getInstance()
    {
        if(_instance == null)
        {
            _instance = new ReportesImplementor();
        }

        return _instance;
    }

    public void saveReportes(List<Reportes> report){

        if(_dataAccess.isOpen() == false){
            _dataAccess.openForWriting();
        }

        _dataAccess.saveReportes(report);
    }

    public int getReportesCount(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        return _dataAccess.getReportesCount();
    }

    public List<Reportes> getReportes(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        return _dataAccess.getReportes();
    }

    /**
     * Single-record lookup by id; both the argument and the returned Reportes pass through
     * untouched.
     */
    public Reportes getReporte(String id){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        return _dataAccess.getReporte(id);
    }

    public void deleteAllReportes(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        _dataAccess.deleteAllReportes();
    }
}
