/*
 * Generic base for list adapters over Entity items. It uses the same two-per-row count as the
 * video grid and takes each row view from the getItemView hook. Items sit in an ArrayList that
 * setItems replaces by reference, while addItems and replaceItems change its contents, and each of
 * these calls notifies the attached view.
 */
package com.ixrivik.gameleader.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixrivik.gameleader.bean.Entity;

import java.util.ArrayList;
import java.util.List;

public class ListBaseAdapter<T extends Entity> extends BaseAdapter {

    private final String tagName = "GameDetailListAdapter";
    private final int columnCount = 2;

    /**
     * Can become null through setItems(null); getItems recreates it, and getCount and getItem
     * check for null.
     */
    protected ArrayList<T> items;

    private Context context;
    private LayoutInflater inflater;


    public ListBaseAdapter(Context context) {
        items = new ArrayList<>();

        this.context = context;
    }

    public ListBaseAdapter() {
        items = new ArrayList<>();
    }

    protected int getColumnCount() {
        return this.columnCount;
    }

    /**
     * Created from the first context passed in and then cached, so later calls return that same
     * inflater whatever context they pass.
     */
    protected LayoutInflater getInflater(Context mContext) {
        if (inflater == null) {
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return inflater;
    }

    protected View getItemView(int i, View view, ViewGroup viewGroup) {
        return null;
    }

    protected Context getContext() {
        return context;
    }

    public ArrayList<T> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (items != null) {
            // Counts rows, not items: 7 items give 7/2 + 1 = 4 rows.
            if (items.size() % columnCount == 0) {
                if (items != null) {
                    count = items.size() / columnCount;
                }
            } else {
                if (items != null) {
                    count = items.size() / columnCount + 1;
                }
            }
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Row views come entirely from getItemView, which returns null here.
        return getItemView(i, view, viewGroup);
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        // A null or empty argument, or a null internal list, leaves the items unchanged, but the
        // view is still notified.
        if (this.items != null && items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void replaceItems(List<T> items) {
        // getItems runs first, so a list set to null by setItems is recreated before it is
        // cleared.
        getItems().clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
