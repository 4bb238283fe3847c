// Stand-in for the ad SDK (not the real SDK): the splash screen's activity base.
package com.hb.api;

import android.app.Activity;

public class HbSplashActivity extends Activity {
}
