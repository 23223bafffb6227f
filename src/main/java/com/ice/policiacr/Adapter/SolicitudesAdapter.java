/*
 * Fills the shared row layout with a request type's name and description. It keeps the base
 * class's empty onItemClick, so tapping a row opens nothing.
 */
package com.ice.policiacr.Adapter;

import android.content.Context;

import com.ice.policiacr.Entities.Solicitudes;

import java.util.List;

public class SolicitudesAdapter extends ItemListAdapter<Solicitudes> {

    public SolicitudesAdapter(List<Solicitudes> list, Context context) {
        super(list, context);
    }

    @Override
    protected String getNombre(Solicitudes item) {
        return item.getNombre();
    }

    @Override
    protected String getDescripcion(Solicitudes item) {
        return item.getDescripcion();
    }
}
