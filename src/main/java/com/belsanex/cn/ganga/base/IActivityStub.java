/*
 * Contract through which the game's activity forwards its lifecycle to the channel implementation:
 * one method per Android callback, plus application-level init and destroy, which also receive an
 * Activity.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;
import android.content.Intent;

/**
 * The game activity's lifecycle as the channel SDK receives it.
 */
public interface IActivityStub {
    void applicationInit(Activity app);

    void applicationDestroy(Activity app);

    void onCreate(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
