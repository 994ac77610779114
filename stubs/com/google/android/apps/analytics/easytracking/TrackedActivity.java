// Stand-in for the analytics tracker's tracked activity, used because no registry serves it.
package com.google.android.apps.analytics.easytracking;

import android.app.Activity;

public class TrackedActivity extends Activity {
}
