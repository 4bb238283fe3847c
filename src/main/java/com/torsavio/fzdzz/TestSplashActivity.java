/*
 * Shows a splash ad. onCreate inflates the "splash" layout and finds its "splash_container" frame.
 * It registers that frame with HbSplashMgr along with a listener that only logs ad events through
 * Ut, then asks for the ad for Constants.SplashId. Layout and view ids are resolved by reflection
 * through ResourceUtil.getIdByName.
 */
package com.torsavio.fzdzz;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.hb.api.HbSplashActivity;
import com.hb.api.HbSplashMgr;
import com.prirarel.Ut;
import com.prirarel.ad.HbAdError;
import com.prirarel.ad.IHbAdListener;

public class TestSplashActivity extends HbSplashActivity {

    private Context mContext;

    private void showToast(Context context, String content){
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getIdByName(this, "layout", "splash"));

        mContext = this;

        // The container has to be in the layout set above, or findViewById returns null.
        FrameLayout frameLayout = findViewById(ResourceUtil.getIdByName(this.getApplication(), "id", "splash_container"));

        HbSplashMgr.getInstance().createSplash(frameLayout, new IHbAdListener() {
            @Override
            public void onAdClick() {
            	Ut.logD("Splash onAdClick...");
            }

            @Override
            public void onAdDismissed() {
                Ut.logD("Splash onAdDismissed...");
            }

            @Override
            public void onAdFailed(HbAdError hbAdError) {
                Ut.logD("ad show fail:" + hbAdError.toString());
            }

            @Override
            public void onAdReady() {
                Ut.logD("Splash onAdReady...");
            }

            @Override
            public void onAdReward() {

            }

            @Override
            public void onAdShow() {
                Ut.logD("Splash onAdShow...");
            }
        });

        Ut.logD("展示开屏广告---->");
        // createSplash runs first, so the container and listener are in place before the ad is
        // requested.
        HbSplashMgr.getInstance().showSplash(Constants.SplashId);
    }
}
