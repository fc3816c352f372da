package base.kit.lib.app;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics service, which is not to be had: each event and its values go to the
 * log under the tag "Analytics".
 */
public class Analytics {

    public static void logEvent(String event, Map<String, String> values) {
        Log.i("Analytics", event + " " + values);
    }
}
