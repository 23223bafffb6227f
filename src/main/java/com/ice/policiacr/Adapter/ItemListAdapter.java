/*
 * Supplies rows to an Android list view from a list it keeps by reference, not a copy. Subclasses
 * only choose the name and description text and may override onItemClick. Changes made to the list
 * show once the view refreshes.
 */
package com.ice.policiacr.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ice.policiacr.R;

import java.util.List;

/**
 * Base of the list adapters: one item_lista row per item, showing its name and description. A tap
 * on a row goes to onItemClick, which does nothing unless a subclass opens a screen.
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {

    protected List<T> list;
    protected Context context;

    public ItemListAdapter(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and only a missing one is inflated. attachToRoot is
        // false because the list view adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lista, parent, false);
        }

        // item is final so each listener captures its own row's item. The listener is set again on
        // every call because a recycled view still holds the one for its earlier position.
        final T item = list.get(position);
        ((TextView) convertView.findViewById(R.id.txtNombre)).setText(getNombre(item));
        ((TextView) convertView.findViewById(R.id.txtDescripcion)).setText(getDescripcion(item));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(item);
            }
        });

        return convertView;
    }

    /**
     * A null name shows as an empty line, since TextView treats null text as empty.
     */
    protected abstract String getNombre(T item);

    protected abstract String getDescripcion(T item);

    protected void onItemClick(T item) {
    }
}
