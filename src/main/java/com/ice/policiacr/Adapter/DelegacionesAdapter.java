/*
 * Lists stations with their name and address in the shared row layout. The screen is started from
 * the Activity passed in, not from the adapter's context, so no new-task flag is needed.
 */
package com.ice.policiacr.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ice.policiacr.Activities.DelegacionActivity;
import com.ice.policiacr.Class.Constants;
import com.ice.policiacr.Entities.Delegaciones;

import java.util.List;

/**
 * A row opens DelegacionActivity, which looks the delegacion up by its code.
 */
public class DelegacionesAdapter extends ItemListAdapter<Delegaciones> {

    private Activity activity;

    public DelegacionesAdapter(List<Delegaciones> list, Context context, Activity activity) {
        super(list, context);
        this.activity = activity;
    }

    @Override
    protected String getNombre(Delegaciones item) {
        return item.getNombre();
    }

    @Override
    protected String getDescripcion(Delegaciones item) {
        return item.getDescripcion();
    }

    @Override
    protected void onItemClick(Delegaciones item) {
        Intent intent = new Intent(activity, DelegacionActivity.class);
        // The station code is a String sent under the same key that the report and complaint rows
        // use for their ids.
        intent.putExtra(Constants.REP_QUE_COD, item.getCodigo());
        activity.startActivity(intent);
    }
}
