package base.kit.lib.panel;

import android.content.Context;

import java.util.List;

/**
 * Lists the data's items, one simple text row each.
 */
public class DataPanel<T extends List<?>> extends ListPanel {

    public DataPanel(Context context, T data) {
        super(context, data, android.R.layout.simple_list_item_1);
    }
}
