package com.ice.policiacr.Adapter;

import android.content.Context;
import android.content.Intent;

import com.ice.policiacr.Activities.DetalleQuejaActivity;
import com.ice.policiacr.Class.Constants;
import com.ice.policiacr.Entities.Quejas;

import java.util.List;

/**
 * A row opens DetalleQuejaActivity for its type, looked up there by id. The context is the
 * application's, so the screen starts in a new task.
 */
public class QuejasAdapter extends ItemListAdapter<Quejas> {

    private String anonimo;

    public QuejasAdapter(List<Quejas> list, Context context, String anonimo) {
        super(list, context);
        this.anonimo = anonimo;
    }

    @Override
    protected String getNombre(Quejas item) {
        return item.getNombre();
    }

    @Override
    protected String getDescripcion(Quejas item) {
        return item.getDescripcion();
    }

    @Override
    protected void onItemClick(Quejas item) {
        Intent intent = new Intent(context, DetalleQuejaActivity.class);
        intent.putExtra(Constants.WHO, Constants.QUEJAS);
        intent.putExtra(Constants.REP_QUE_COD, String.valueOf(item.getId()));
        intent.putExtra(Constants.ANONIMO, anonimo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
