package base.kit.lib.panel;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import base.kit.lib.adapter.ItemAdapter;

import java.util.List;

/**
 * A list of items, one itemLayout row each. The root is a FrameLayout around the ListView, so
 * child panels such as a prompt cover the list.
 */
public class ListPanel extends Panel {
    private final ListView listView;
    public final ItemAdapter adapter;

    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    public ListPanel(Context context, List<?> items, int itemLayout) {
        super(new FrameLayout(context));
        listView = new ListView(context);
        adapter = new ItemAdapter(this, items, itemLayout);
        listView.setAdapter(adapter);
        rootView.addView(listView);
    }

    /**
     * By default a TextView row shows the item's text.
     */
    public void onBindItem(View view, int position, Object item) {
        if (view instanceof TextView) {
            ((TextView) view).setText(String.valueOf(item));
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void setOnItemClickListener(OnItemClickListener<T> listener) {
        listView.setOnItemClickListener((parent, view, position, id) -> listener.onItemClick((T) adapter.getItem(position)));
    }
}
