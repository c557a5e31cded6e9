package com.uzmap.pkg;

import android.app.Activity;

/**
 * Stand-in for the host engine's main activity.
 */
public class EntranceActivity extends Activity {
}
