/*
 * Manages TituloDescripcion entries through one shared TitulosDescImplementor backed by a single
 * TituloDescripcionDataAccess. Besides bulk save, count, list and delete-all, it forwards a
 * single-item save and update, filtered reads by type string and by id, and a delete keyed by a
 * pertenece string. Each method opens the data-access object for writing when isOpen reports
 * false, then delegates with arguments and results unchanged.
 */
package com.ice.policiacr.Implementor;

import com.ice.policiacr.DataAccess.TituloDescripcionDataAccess;
import com.ice.policiacr.Entities.TituloDescripcion;

import java.util.List;

public class TitulosDescImplementor {

    /**
     * Lazily set by getInstance; all callers share this object and its one data-access object.
     */
    private static TitulosDescImplementor _instance;

    private TituloDescripcionDataAccess _dataAccess;

    private TitulosDescImplementor(){

        _dataAccess = new TituloDescripcionDataAccess();

    }

    public static TitulosDescImplementor getInstance()
    {
        if(_instance == null)
        {
            _instance = new TitulosDescImplementor();
        }

        return _instance;
    }

    public void saveTitulos(List<TituloDescripcion> titulos){

        if(_dataAccess.isOpen() == false){
            _dataAccess.openForWriting();
        }

        _dataAccess.saveTitulos(titulos);
    }

    /**
     * The overload is picked at compile time: one TituloDescripcion comes here, and a List goes to
     * the version above.
     */
    public void saveTitulos(TituloDescripcion titulo){

        if(_dataAccess.isOpen() == false){
            _dataAccess.openForWriting();
        }

        _dataAccess.saveTitulos(titulo);
    }

    /**
     * The update is forwarded as is; which stored row it changes is decided by updateTitulos in
     * the data-access object.
     */
    public void updateTitulos(TituloDescripcion titulo){

        if(_dataAccess.isOpen() == false){
            _dataAccess.openForWriting();
        }

        _dataAccess.updateTitulos(titulo);
    }

    public int getTitulosCount(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        return _dataAccess.getTitulosCount();
    }

    public List<TituloDescripcion> getTitulos(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        return _dataAccess.getTitulos();
    }

    /**
     * Passes the type string straight through, so no case or null handling is applied at this
     * level.
     */
    public List<TituloDescripcion> getTitulosByType(String type){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        return _dataAccess.getTitulosByType(type);
    }

    /**
     * Lookup by the ID string; the result when nothing matches comes from getTituloById in
     * TituloDescripcionDataAccess.
     */
    public TituloDescripcion getTituloById(String ID){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        return _dataAccess.getTituloById(ID);
    }

    public void deleteAllTitulos(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        _dataAccess.deleteAllTitulos();
    }

    /**
     * Unlike deleteAllTitulos, this forwards a pertenece value, so which rows are removed depends
     * on how the data-access object matches that value.
     */
    public void deleteTituloByPertenece(String pertenece){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        _dataAccess.deleteTituloByPertenece(pertenece);
    }
}
