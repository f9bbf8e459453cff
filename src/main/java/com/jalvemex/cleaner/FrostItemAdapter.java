/*
 * Adapts a list of CoolingManager.AppEntry items to frost_item rows, each showing the entry's icon
 * and name, and its size as a short human-readable file size.
 */
package com.jalvemex.cleaner;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvemex.cleaner.monitor.CoolingManager;

import java.util.ArrayList;

/**
 * Rows of the cooling page's app list: icon, name and size.
 */
public class FrostItemAdapter extends ArrayAdapter<CoolingManager.AppEntry> {

    public FrostItemAdapter(Context context, ArrayList<CoolingManager.AppEntry> items) {
        super(context, R.layout.frost_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list passes one and inflates otherwise; attachToRoot is
        // false because the list adds the row itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.frost_item, parent, false);
        // Views are looked up on every bind, with no holder. getSize is read as bytes and turned
        // into a short string with a unit, such as 1.5 MB.
        CoolingManager.AppEntry item = getItem(position);
        ((ImageView) view.findViewById(R.id.frostItemIcon)).setImageDrawable(item.getIcon());
        ((TextView) view.findViewById(R.id.frostItemName)).setText(item.getName());
        ((TextView) view.findViewById(R.id.frostItemSize)).setText(Formatter.formatShortFileSize(getContext(), item.getSize()));
        return view;
    }
}
