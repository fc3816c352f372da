package base.kit.lib.panel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import base.kit.lib.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A piece of screen around one root view. Child panels are attached with addPanel, which runs
 * their onCreate; destroy reaches every child.
 */
public class Panel {
    public ViewGroup rootView;
    private final List<Panel> children = new ArrayList<>();
    private Panel parent;

    /**
     * Inflates the layout here, so field initializers of subclasses can already look up its views.
     */
    public Panel(Context context, int layout) {
        this((ViewGroup) LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false));
    }

    public Panel(ViewGroup root) {
        rootView = root;
    }

    public Panel(Context context) {
        this(new FrameLayout(context));
    }

    public Context getContext() {
        return rootView.getContext();
    }

    public Activity getActivity() {
        return (Activity) getContext();
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public void setOnClick(int id, View.OnClickListener listener) {
        ViewUtils.setOnClick(findView(id), listener);
    }

    /**
     * Runs once the panel is attached.
     */
    public void onCreate() {
    }

    public void destroy() {
        for (Panel child : children) {
            child.destroy();
        }
    }

    public void addPanel(Panel child) {
        addPanel(child, rootView);
    }

    public void addPanel(Panel child, ViewGroup parentView) {
        parentView.addView(child.rootView);
        attach(child);
    }

    /**
     * Null params give the child the width and a wrap_content height.
     */
    public void addPanel(Panel child, ViewGroup parentView, int width, ViewGroup.LayoutParams params) {
        parentView.addView(child.rootView, params != null ? params : new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        attach(child);
    }

    private void attach(Panel child) {
        children.add(child);
        child.parent = this;
        child.onCreate();
    }

    /**
     * A child panel removes itself from its parent; the content panel finishes its activity.
     */
    public void close() {
        if (parent == null) {
            getActivity().finish();
            return;
        }
        ((ViewGroup) rootView.getParent()).removeView(rootView);
        parent.children.remove(this);
        parent = null;
        destroy();
    }
}
