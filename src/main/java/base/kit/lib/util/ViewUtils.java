package base.kit.lib.util;

import android.content.res.Resources;
import android.view.View;

public class ViewUtils {

    /**
     * Rounds to the nearest pixel at the system display density.
     */
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void setOnClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
