/*
 * Fills the shared row layout with a tip's name and description. It keeps the base class's empty
 * onItemClick, so tapping a tip opens nothing.
 */
package com.ice.policiacr.Adapter;

import android.content.Context;

import com.ice.policiacr.Entities.Consejos;

import java.util.List;

public class ConsejosAdapter extends ItemListAdapter<Consejos> {

    public ConsejosAdapter(List<Consejos> list, Context context) {
        super(list, context);
    }

    @Override
    protected String getNombre(Consejos item) {
        return item.getNombre();
    }

    @Override
    protected String getDescripcion(Consejos item) {
        return item.getDescripcion();
    }
}
