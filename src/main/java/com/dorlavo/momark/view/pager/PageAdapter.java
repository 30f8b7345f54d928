/*
 * Supplies pages built from a list of ImageViews: each page is a fresh LinearLayout holding a
 * full-size ImageView that shows the drawable of the list item at that position.
 */
package com.dorlavo.momark.view.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public final class PageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Each element must be an ImageView, since getView casts it.
     */
    private List items;
    private ViewCache viewCache = new ViewCache();

    public PageAdapter(Context context, List list) {
        items = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position itself, boxed, not the list element.
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new layout is built on every call; convertView is not reused.
        LinearLayout contextView = new LinearLayout(inflater.getContext());

        ImageView image = new ImageView(inflater.getContext());
        // Every page's image gets this same fixed id.
        image.setId(222);
        image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        image.setImageDrawable(((ImageView) this.items.get(position)).getDrawable());
        contextView.addView(image);
        return contextView;
    }
}
