// Stand-in for the analytics tracker, used because no registry serves it: events go to the log.
package com.google.android.apps.analytics.easytracking;

import android.util.Log;

public class a {
    private static final a INSTANCE = new a();

    public static a a() {
        return INSTANCE;
    }

    public void a(String category, String action, String label) {
        Log.i("analytics", category + " / " + action + " / " + label);
    }
}
