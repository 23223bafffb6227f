/*
 * Supplies Genero items to an Android spinner and shows each item's description. The closed view
 * gets white text. Drop-down rows get black 18sp text. Both reuse the TextView that ArrayAdapter
 * inflates from simple_spinner_item.
 */
package com.ice.policiacr.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ice.policiacr.Entities.Genero;
import com.ice.policiacr.R;

import java.util.List;

public class SpinerGeneroAdapter  extends ArrayAdapter<Genero> {
    private Context context;
    private List<Genero> values;

    public SpinerGeneroAdapter(Context context, List<Genero> values) {
        super(context, R.layout.simple_spinner_item, values);
        this.context = context;
        this.values = values;
    }


    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Genero getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setTextColor(Color.WHITE);

        // The text comes from getDescripcion and replaces what ArrayAdapter set from the item's
        // toString.
        label.setText(values.get(position).getDescripcion());

        return label;
    }



    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);

        label.setTextColor(Color.BLACK);

        // SP units scale with the user's font size setting, so this 18 grows or shrinks with it.
        // Only drop-down rows get this size; the closed view keeps the layout's size.
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F);

        label.setText(values.get(position).getDescripcion());

        return label;
    }
}
