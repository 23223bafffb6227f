package com.ice.policiacr.Adapter;

import android.content.Context;
import android.content.Intent;

import com.ice.policiacr.Activities.DetalleQuejaActivity;
import com.ice.policiacr.Class.Constants;
import com.ice.policiacr.Entities.Reportes;

import java.util.List;

/**
 * A row opens DetalleQuejaActivity for its type, looked up there by id. The context is the
 * application's, so the screen starts in a new task.
 */
public class ReportesAdapter extends ItemListAdapter<Reportes> {

    private String anonimo;

    public ReportesAdapter(List<Reportes> list, Context context, String anonimo) {
        super(list, context);
        this.anonimo = anonimo;
    }

    @Override
    protected String getNombre(Reportes item) {
        return item.getNombre();
    }

    @Override
    protected String getDescripcion(Reportes item) {
        return item.getDescripcion();
    }

    @Override
    protected void onItemClick(Reportes item) {
        Intent intent = new Intent(context, DetalleQuejaActivity.class);
        intent.putExtra(Constants.WHO, Constants.REPORTES);
        intent.putExtra(Constants.REP_QUE_COD, String.valueOf(item.getId()));
        intent.putExtra(Constants.ANONIMO, anonimo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
