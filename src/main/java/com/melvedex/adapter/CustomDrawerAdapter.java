/*
 * Binds each DrawerItem to a row of the layout given to the constructor; that layout must contain
 * the drawer_itemIcon and drawer_itemName views.
 */
package com.melvedex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvedex.R;
import com.melvedex.model.DrawerItem;

import java.util.List;

/**
 * The rows of the Profile and Info lists: each item's icon and name
 */
public class CustomDrawerAdapter extends ArrayAdapter<DrawerItem> {

    private int layoutResID;

    public CustomDrawerAdapter(Context context, int layoutResourceID, List<DrawerItem> listItems) {
        super(context, layoutResourceID, listItems);
        this.layoutResID = layoutResourceID;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, with only its icon and name overwritten. A new row is
        // inflated without attaching it, because the list view adds the returned view itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutResID, parent, false);
        DrawerItem item = getItem(position);
        ((ImageView) view.findViewById(R.id.drawer_itemIcon)).setImageResource(item.getImgResID());
        ((TextView) view.findViewById(R.id.drawer_itemName)).setText(item.getItemName());
        return view;
    }
}
