/*
 * Builds a list of three contextual operations (edit, close, delete), each a localized label with
 * a stock menu icon. getItems fills a shared static list, which the constructor passes to the
 * superclass. getView reads that same list to put each row's icon to the left of its text.
 */
package com.telletec.cronopartes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telletec.cronopartes.R;
import com.telletec.cronopartes.data.ItemWithIcon;

import java.util.ArrayList;
import java.util.List;

public class AdaptadorOperacionesContextuales extends ArrayAdapter<ItemWithIcon> {

    /**
     * Static and shared, so each new adapter replaces the list that every instance's getView
     * reads.
     */
    protected static List<ItemWithIcon> items;

    public static List<ItemWithIcon> getItems(Context context){
        items = new ArrayList<ItemWithIcon>();

        items.add(new ItemWithIcon(context.getResources().getString(R.string.edit), android.R.drawable.ic_menu_edit));
        items.add(new ItemWithIcon(context.getResources().getString(R.string.close), android.R.drawable.ic_menu_close_clear_cancel));
        items.add(new ItemWithIcon(context.getResources().getString(R.string.delete), android.R.drawable.ic_menu_delete));

        return items;
    }

    public AdaptadorOperacionesContextuales(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId, getItems(context));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        // The row layout must contain android.R.id.text1, or tv is null here.
        TextView tv = v.findViewById(android.R.id.text1);

        //Put the image on the TextView
        tv.setCompoundDrawablesWithIntrinsicBounds(items.get(position).getIcon(), 0, 0, 0);

        //Add margin between image and text (support various screen densities)
        // en dp
        int dp5 = (int) (5 * getContext().getResources().getDisplayMetrics().density + 0.5f);
        // 5 dp in pixels, rounded: at density 2.0, 5*2+0.5=10.5 gives 10 px.
        tv.setCompoundDrawablePadding(dp5);

        return v;
    }
}
