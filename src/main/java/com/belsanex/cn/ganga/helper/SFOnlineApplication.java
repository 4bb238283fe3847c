package com.belsanex.cn.ganga.helper;

import android.app.Application;

/**
 * The channel SDK's application base, which the game's application extends.
 */
public class SFOnlineApplication extends Application {
}
