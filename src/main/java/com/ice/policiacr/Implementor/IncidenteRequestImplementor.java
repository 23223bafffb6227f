/*
 * Stores and reads IncidenteRequest entries through one shared instance that holds a single
 * IncidenteRequestDataAccess. Requests can be saved as a list or one at a time, counted, listed or
 * all deleted. Before delegating, each method opens the data-access object for writing if isOpen
 * returns false, so the order of calls does not matter.
 */
package com.ice.policiacr.Implementor;

import com.ice.policiacr.DataAccess.IncidenteRequestDataAccess;
import com.ice.policiacr.Entities.Request.IncidenteRequest;

import java.util.List;

public class IncidenteRequestImplementor {

    /**
     * Set on the first getInstance call and reused after that.
     */
    private static IncidenteRequestImplementor _instance;

    private IncidenteRequestDataAccess _dataAccess;

    private IncidenteRequestImplementor(){

        _dataAccess = new IncidenteRequestDataAccess();

    }

    public static IncidenteRequestImplementor getInstance()
    {
        if(_instance == null)
        {
            _instance = new IncidenteRequestImplementor();
        }

        return _instance;
    }

    public void saveIncidenteRequest(List<IncidenteRequest> incidenteRequest){

        if(_dataAccess.isOpen() == false){
            _dataAccess.openForWriting();
        }

        _dataAccess.saveIncidenteRequest(incidenteRequest);
    }

    /**
     * The two saveIncidenteRequest overloads are chosen at compile time from the argument's
     * declared type: a List<IncidenteRequest> goes to the list version above, and a single
     * IncidenteRequest comes here.
     */
    public void saveIncidenteRequest(IncidenteRequest incidenteRequest){

        if(_dataAccess.isOpen() == false){
            _dataAccess.openForWriting();
        }

        _dataAccess.saveIncidenteRequest(incidenteRequest);
    }

    public int getIncidenteRequestCount(){

        // The count is read through the same writable connection that the save methods use.
        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        return _dataAccess.getIncidenteRequestCount();
    }

    public List<IncidenteRequest> getIncidenteRequest(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        return _dataAccess.getIncidenteRequest();
    }

    public void deleteAllIncidenteRequest(){

        if(_dataAccess.isOpen()==false){
            _dataAccess.openForWriting();
        }

        _dataAccess.deleteAllIncidenteRequest();
    }
}
