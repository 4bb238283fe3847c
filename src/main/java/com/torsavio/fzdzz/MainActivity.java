/*
 * Activity that bridges the game scripts and the HB ad SDK, with a Tencent channel stub attached
 * to its lifecycle. Outbound messages go through UnitySendMessage to methods on the "LuaManager"
 * object. Inbound ad requests arrive as JSON in CallMarsAd. There they are parsed, then on the UI
 * thread sent through FWanUtil.SafeCall to openMarsAd, which shows the banner or interstitial with
 * ids from Constants. onCreate builds both ads via InitAd. The lifecycle overrides forward each
 * event to the stub and to the ads, null-checking the ads. adPosition is written by openMarsAd and
 * read by the interstitial's dismiss listener.
 */
package com.torsavio.fzdzz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.belsanex.cn.ganga.tencent.stub.TencentActivityStub;
import com.hb.api.HbAd;
import com.hb.api.HbAdEntry;
import com.hb.api.HbAdType;
import com.prirarel.ad.HbAdError;
import com.prirarel.ad.IHbAdListener;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class MainActivity extends SoapWarActivity {
    private Handler mHandler = new Handler();
    /**
     * NotifyServer sends mTransNo + "|" + msg. Nothing in this class assigns it, so with msg "ok"
     * the text sent is "null|ok".
     */
    private String mTransNo = null;
    private String videoType = "";
    private String adType = "";
    /**
     * Set only when an interstitial opens and never cleared, so a later dismiss reports the last
     * position opened.
     */
    private String adPosition = "";
    private HbAd hbAdBanner;
    private HbAd hbAdinterstial;
    /**
     * Gets onCreate, onActivityResult, onResume, onPause, onStop and onDestroy from this activity.
     */
    private TencentActivityStub activityStub = new TencentActivityStub();
    //消息通知
    public void NotifyServer(String msg) {
        // Each message is one string delivered to the named method on the scripts' "LuaManager"
        // object.
        UnityPlayer.UnitySendMessage("LuaManager", "NotifyServer", mTransNo + "|" + msg);
    }

    //接收消息--登陆通知
    public void notifyLogin(String userInfo) {
        UnityPlayer.UnitySendMessage("LuaManager", "LoginResult", userInfo);
    }

    //接收消息--支付结果
    public void payResult(String msg) {
        UnityPlayer.UnitySendMessage("LuaManager", "PayResult", msg);
    }

    //接收消息---广告完成
    private void notifyADPlayFinish(String msg) {
        UnityPlayer.UnitySendMessage("LuaManager", "NotifyAdPlayFinish", msg);
    }
    //接收消息---广告完成
    private void notifyInterstitialAdPlayFinish(String msg) {
        Log.i("Unity", "NotifyInterstitialAdPlayFinish adType=" + msg);
        UnityPlayer.UnitySendMessage("LuaManager", "NotifyInterstitialAdPlayFinish", msg);
    }

    //请求登陆
    public void login(String msg) {

    }


    //请求支付
    public void charge(String msg) {

    }

    //hb广告初始化
    public void InitAd() {
        FWanUtil.Log_i("InitAd");

        // Both ads are rebuilt on each call, replacing any earlier ones. Every listener only logs,
        // except the interstitial's dismiss.
        hbAdBanner = new HbAd(this, new IHbAdListener() {
            @Override
            public void onAdReady() {
                FWanUtil.Log_i("hbAdBanner ready");
            }

            @Override
            public void onAdFailed(HbAdError hbAdError) {
                FWanUtil.Log_i("hbAdBanner show fail:" + hbAdError.toString());
            }

            @Override
            public void onAdClick() {
                FWanUtil.Log_i("hbAdBanner click");
            }

            @Override
            public void onAdShow() {
                FWanUtil.Log_i("hbAdBanner show");
            }

            @Override
            public void onAdDismissed() {
                FWanUtil.Log_i("hbAdBanner dismiss");
            }

            @Override
            public void onAdReward() {
            }
        }, HbAdType.BANNER);
        hbAdinterstial = new HbAd(this, new IHbAdListener() {
            @Override
            public void onAdReady() {
                FWanUtil.Log_i("hbAdinterstial ready");
            }


            @Override
            public void onAdFailed(HbAdError hbAdError) {
                FWanUtil.Log_i("hbAdinterstial show fail:" + hbAdError.toString());
            }

            @Override
            public void onAdClick() {
                FWanUtil.Log_i("hbAdinterstial click");
            }


            @Override
            public void onAdShow() {
                FWanUtil.Log_i("hbAdinterstial show");
            }


            @Override
            public void onAdDismissed() {
                FWanUtil.Log_i("hbAdinterstial dismiss");
                // adPosition starts as "", so a dismiss before any openMarsAd with type "3" sends
                // nothing.
                if (adPosition != null && adPosition.length() > 0) {
                    FWanUtil.Log_i(" adPosition=" + adPosition);
                    notifyInterstitialAdPlayFinish(adPosition);
                }
            }

            @Override
            public void onAdReward() {
            }
        }, HbAdType.INTERSTIAL);
    }

    //是否显示广告
    public boolean IsShowAd() {
        return true;
    }

    public void CallAd() {
        // Clears adType only. No ad is opened or closed.
        adType = "";
    }

    public void CallMarsAd(final String args) {
        Log.e("Unity", args);
        try {
            // For example, {"adType":"3","position":"2"} gives type "3" and position 2. A position
            // that is not a decimal integer throws NumberFormatException, caught below, so even a
            // valid type opens nothing.
            JSONObject json = new JSONObject(args);
            adType = JsonParser.getString(json, "adType");
            final String requestedAdType = adType;
            final int position = Integer.parseInt(JsonParser.getString(json, "position"));
            if (adType != null && adType.length() > 0) {
                // The ad is shown from the UI thread. Going through SafeCall means a failure there
                // is printed rather than thrown.
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The type parsed for this call opens, whatever CallMarsAd or CallAd set
                        // since. position is boxed to Integer, as SafeCall expects for MARS_AD.
                        FWanUtil.SafeCall(FWanUtil.MARS_AD, MainActivity.this, requestedAdType, position);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openMarsAd(String adType, int position) {
        FWanUtil.Log_i("adType:" + adType + "*****position:" + position);
        // Only "1" (banner) and "3" (interstitial) act. "2" and any other value do nothing.
        if (adType.equals("1")) //banner广告
        {
            // If InitAd failed, hbAdBanner is null; the NullPointerException is caught by
            // SafeCall.
            hbAdBanner.showAd(Constants.BannerId);
        } else if (adType.equals("2"))
        {
        } else if (adType.equals("3")) //插屏广告
        {
            // Set before showAd so the dismiss listener can report which position closed.
            adPosition = String.valueOf(position);
            hbAdinterstial.showAd(Constants.InterstialId);
        }
    }

    public void CallAd(String msgJson) {
        Log.e("Unity", "CallAd adType=" + msgJson);
        // Stores the raw message as adType. The posted runnable is empty.
        adType = msgJson;
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void CallVideoAd(String adType) {
    }


    public void showMsg(final String msg) {
        // mHandler belongs to the thread that built the activity, so the Toast appears there
        // whichever thread calls this.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }


    public String GetMetaData_Umeng(String metaDataName) {
        FWanUtil.Log_i("GetMetaDataName:" + metaDataName);
        // Returns null when the manifest has no string meta-data under that name.
        return FWanUtil.getMetaDataByXML(this, metaDataName);
    }


    //退出游戏
    public void doBeforeExit() {
        // doDataEyeBeforeExit is empty, so only an empty post to the UI thread happens.
        this.runOnUiThread(new Runnable() {
            public void run() {
                doDataEyeBeforeExit();
            }
        });
    }

    //退出游戏
    public void doExit() {
    }

    //切换账号
    public void switchAccount() {
    }

    //切到后台，gamePause
    public void gamePause() {

    }

    private void doDataEyeBeforeExit() {
    }

    // Pull the plug
    private void killSelf() {
        // finish alone would leave the process running; killProcess ends it after the activity is
        // closed.
        finish();
        Process.killProcess(Process.myPid());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature only takes effect before content is set, so it is requested ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        activityStub.onCreate(this);

        // No SafeCall case matches DATAEYE_INIT, so this call does nothing.
        FWanUtil.SafeCall(FWanUtil.DATAEYE_INIT, this);
        // Runs InitAd. If it throws, the exception is printed and the ad fields may stay null,
        // which the lifecycle null checks allow for.
        FWanUtil.SafeCall(FWanUtil.MARS_ACTIVITY_INIT, this);

        // getDeviceInfo gives null when it fails, and a null log message throws.
        FWanUtil.Log_i(String.valueOf(FWanUtil.getDeviceInfo(this)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the ad SDK first, then to the channel stub.
        HbAdEntry.onActivityResult(requestCode, resultCode, data);
        activityStub.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HbAdEntry.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onResume() {
        super.onResume();
        activityStub.onResume(this);
        // The ads are null if InitAd never completed.
        if (hbAdBanner != null) {
            hbAdBanner.onResume();
        }
        if (hbAdinterstial != null) {
            hbAdinterstial.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        activityStub.onPause(this);
        if (hbAdBanner != null) {
            hbAdBanner.onPause();
        }
        if (hbAdinterstial != null) {
            hbAdinterstial.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        activityStub.onStop(this);
        if (hbAdBanner != null) {
            hbAdBanner.onStop();
        }
        if (hbAdinterstial != null) {
            hbAdinterstial.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // Both ads are released before HbAdEntry and the superclass are told of the destroy.
        if (hbAdBanner != null) {
            hbAdBanner.onDestory();
        }
        if (hbAdinterstial != null) {
            hbAdinterstial.onDestory();
        }
        HbAdEntry.onDestory(this);
        super.onDestroy();
        // Last: the channel stub ends the process after telling YSDK.
        activityStub.onDestroy(this);
    }
}
