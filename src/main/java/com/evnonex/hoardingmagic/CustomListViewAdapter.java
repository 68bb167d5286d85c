/*
 * Binds each RowItem of the list to one row view inflated from the layout resource given to the
 * constructor, filling its icon image and title text.
 */
package com.evnonex.hoardingmagic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each RowItem through the given layout (list_item): its thumbnail and its title.
 */
public class CustomListViewAdapter extends ArrayAdapter<RowItem> {
    private int resource;

    public CustomListViewAdapter(Context context, int resource, List<RowItem> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The list hands back rows that scrolled away as convertView for reuse; a new row is
        // inflated only when none is offered, unattached, since the list view adds it to parent
        // itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }

        RowItem rowItem = getItem(position);
        ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(rowItem.getImageId());
        ((TextView) convertView.findViewById(R.id.title)).setText(rowItem.getTitle());

        return convertView;
    }
}
