package base.kit.lib.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import base.kit.lib.panel.Panel;

/**
 * An activity whose content is a panel: the panel is created once it is attached and destroyed
 * with the activity.
 */
public class BaseActivity extends Activity {
    private Panel contentPanel;

    public void setContentPanel(Panel panel) {
        contentPanel = panel;
        setContentView(panel.rootView);
        panel.onCreate();
    }

    public void hideSoftInput() {
        View focus = getCurrentFocus();
        View view = focus != null ? focus : getWindow().getDecorView();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public Context getActivityContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        if (contentPanel != null) {
            contentPanel.destroy();
        }
        super.onDestroy();
    }
}
