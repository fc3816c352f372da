/*
 * Stacks an inflated title bar over a content panel in a vertical LinearLayout and wires up the
 * bar's back button.
 */
package base.kit.lib.panel;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.kit.lib.R;

/**
 * A title bar, whose back button closes this panel, over the content panel.
 */
public class TitlePanel extends Panel {
    public final TextView titleView;
    private final Panel content;

    public TitlePanel(Panel content) {
        super(new LinearLayout(content.getContext()));
        this.content = content;
        ((LinearLayout) rootView).setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.title_bar, rootView);
        titleView = (TextView) findView(R.id.titleText);
    }

    @Override
    public void onCreate() {
        // When this panel has no parent, close finishes the activity; as a child panel, it only
        // removes itself.
        setOnClick(R.id.backButton, v -> close());
        // Adding the content here runs its onCreate when this panel is attached. Height 0 with
        // weight 1 makes the content fill the space below the bar.
        addPanel(content, rootView, LinearLayout.LayoutParams.MATCH_PARENT, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
    }
}
