/*
 * Builds a clickable settings row in a RelativeLayout, with an optional icon at the left and the
 * title beside it, both centred vertically.
 */
package base.kit.coins.settings;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.kit.coins.R;
import base.kit.lib.panel.Panel;
import base.kit.lib.util.ViewUtils;

/**
 * A settings row: an optional icon (0 for none) and a title. A click goes to onClickListener as it
 * is at that moment.
 */
public class SettingItem extends Panel {
    public final TextView titleView;
    public View.OnClickListener onClickListener;

    public SettingItem(Context context, int iconRes) {
        super(new RelativeLayout(context));
        rootView.setMinimumHeight(ViewUtils.dp2px(56.0F));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.leftMargin = ViewUtils.dp2px(16.0F);
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            // A generated id lets the title's RIGHT_OF rule point at the icon.
            icon.setId(View.generateViewId());
            icon.setImageResource(iconRes);
            rootView.addView(icon, params);
            // The title gets a copy because the icon still holds the original params, and adding
            // RIGHT_OF to that shared object would place the icon relative to itself. The copy
            // keeps the centring and the 16dp left margin.
            params = new RelativeLayout.LayoutParams(params);
            params.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        }
        titleView = new TextView(context);
        titleView.setTextSize(16.0F);
        titleView.setTextColor(context.getResources().getColor(R.color.design_primary_text));
        rootView.addView(titleView, params);
        // The field is read at click time, so the listener can be set or swapped after
        // construction; while it is null, clicks do nothing.
        rootView.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
        });
    }
}
