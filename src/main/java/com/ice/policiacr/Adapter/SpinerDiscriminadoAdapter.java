/*
 * Supplies Discriminado items to an Android spinner and shows each item's description instead of
 * the adapter's default text. Both the closed view and each drop-down row reuse the TextView that
 * ArrayAdapter inflates from simple_spinner_item, then recolor it: white for the item shown in the
 * closed spinner, black for rows in the open list.
 */
package com.ice.policiacr.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ice.policiacr.Entities.Discriminado;
import com.ice.policiacr.R;

import java.util.List;

public class SpinerDiscriminadoAdapter extends ArrayAdapter<Discriminado> {
    private Context context;
    private List<Discriminado> values;

    public SpinerDiscriminadoAdapter(Context context, List<Discriminado> values) {
        super(context, R.layout.simple_spinner_item, values);
        this.context = context;
        this.values = values;
    }


    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Discriminado getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids follow list order rather than any id stored in
        // the item.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds only because ArrayAdapter, given no text view id, treats the root of
        // simple_spinner_item as the TextView.
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setTextColor(Color.WHITE);

        label.setText(values.get(position).getDescripcion());

        return label;
    }



    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);

        label.setTextColor(Color.BLACK);

        label.setText(values.get(position).getDescripcion());

        return label;
    }
}
