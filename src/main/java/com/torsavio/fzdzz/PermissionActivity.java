/*
 * Launch gate that opens MainActivity once storage read, storage write and phone-state permissions
 * are all granted. It only checks and never asks for them. From API 23 it polls through mHandler.
 * Below 23 it goes straight on.
 */
package com.torsavio.fzdzz;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class PermissionActivity extends Activity {
    final Handler mHandler = new Handler();
    Runnable retryRunnable = null;

    public void Go2MainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // The transition override is called both before and after finish, together with
        // FLAG_ACTIVITY_NO_ANIMATION, so neither the closing nor the opening screen animates.
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        this.startActivity(intent);
    }

    public void checkPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            //循环检测权限
            Log.i("FWan", "checkPermission 循环检测权限");
            delayRun();
        } else {
            Log.i("FWan", "checkPermission 版本低于23直接运行");
            Go2MainActivity();
        }
    }

    public void delayRun() {
        retryRunnable = new Runnable() {
            @Override
            public void run() {
                // All three permissions must be granted; any one missing schedules another check.
                if (ContextCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    Log.i("FWan", "checkPermission 有权限了");
                    Go2MainActivity();
                } else {
                    Log.i("FWan", "checkPermission 还是没有权限");
                    // Retries every second until all three are granted or the activity is destroyed.
                    mHandler.postDelayed(retryRunnable, 1000);
                }
            }
        };
        // The first check runs after 100 ms; later ones run one second apart.
        mHandler.postDelayed(retryRunnable, 100);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checkPermission();
    }

    @Override
    protected void onDestroy() {
        // A retry left waiting would hold the closed activity and could still open MainActivity.
        mHandler.removeCallbacks(retryRunnable);
        super.onDestroy();
    }
}
