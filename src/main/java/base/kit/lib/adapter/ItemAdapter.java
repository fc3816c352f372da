/*
 * Feeds a ListView from a plain list. It inflates itemLayout for new rows and hands each row, with
 * its position and item, to ListPanel.onBindItem.
 */
package base.kit.lib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import base.kit.lib.panel.ListPanel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Rows of itemLayout over items, bound by the panel's onBindItem.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ItemAdapter extends BaseAdapter {
    public final List items;
    private final ListPanel panel;
    private final int itemLayout;

    public ItemAdapter(ListPanel panel, List<?> items, int itemLayout) {
        this.panel = panel;
        // The given list is kept, not copied, so addItems also grows the caller's list. A null
        // list starts empty.
        this.items = items != null ? items : new ArrayList<>();
        this.itemLayout = itemLayout;
    }

    public void addItems(Collection newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused. Inflating with the parent but without attaching gives
        // the row its layout params and leaves adding it to the ListView. Binding runs on every
        // call, so a recycled row shows its new item.
        View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        panel.onBindItem(view, position, items.get(position));
        return view;
    }
}
