/*
 * Builds YSDK purchase requests from a PayInfo and an SFOrder in one of two ways. pay calls
 * YSDKApi.buyGoods with an item and PNG icon bytes. payWithPayApi builds a signed product string
 * for PayApi. sendLoginInfo packs the current YSDK login record and the online user into a binary
 * request. queryUserInfo asks YSDK for user info and parks its listener, which
 * TencentUserListener.OnRelationNotify later answers. The static fields are shared: each pay call
 * overwrites payInfo, and each query overwrites expandListener.
 */
package com.belsanex.cn.ganga.tencent.stub;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import app.devicenet.IoUtils;

import com.belsanex.cn.ganga.base.ComReq;
import com.belsanex.cn.ganga.base.IPW;
import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.base.SFMoney;
import com.belsanex.cn.ganga.base.SFOrder;
import com.belsanex.cn.ganga.helper.SFExpandListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.tencent.config.GameConfig;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayApi;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Arrays;

public final class TencentPayHelper {
    /**
     * Both pay paths use this single listener instance, so their results arrive at the same place.
     */
    private static PayListener payListener = new TencentPayListener();
    private static SFExpandListener expandListener;
    /**
     * Holds the PayInfo from the latest pay or payWithPayApi call, and is package-visible so other
     * classes here can read it. A new call replaces it before the buy request is sent.
     */
    static PayInfo payInfo;
    static long lastTimestamp;

    public static void pay(Activity activity, PayInfo info, SFOrder order) {
    	payInfo = info;
        PayItem item = new PayItem();
        item.id = order.orderId;
        item.name = payInfo.itemName;
        item.desc = payInfo.itemName;
        // Integer division by 10 drops the remainder of the fen total. A unit price of 300 with a
        // count of 2 gives a total of 600 and a price of 60, and a total of 605 would also give
        // 60. The whole amount is carried in one item, so num stays 1.
        item.price = SFMoney.createFromRMBFen(new BigDecimal(payInfo.unitPrice)).multiply(new BigDecimal(payInfo.defaultCount)).valueOfRMBFen().intValue() / 10;
        item.num = 1;
        InputStream logoIn = TencentUtil.openPayIconStream(activity);
        Bitmap bt = BitmapFactory.decodeStream(logoIn);
        // The stream is closed as soon as it is decoded, because only the Bitmap is needed from
        // here on.
        IoUtils.closeQuietly(logoIn);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is re-encoded as PNG so the library gets icon bytes. PNG is lossless, so the
        // quality value of 100 has no effect.
        bt.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bitmapdata = baos.toByteArray();
        // The order id goes in as the item id and also as two more arguments. The last PayInfo
        // stays readable in payInfo while this call runs.
        YSDKApi.buyGoods(false,ZoneConfig.zoneId,item,GameConfig.getInstance().serverUrl,bitmapdata,order.orderId,order.orderId,payListener);
    }

    public static void payWithPayApi(Activity activity, PayInfo info, SFOrder order) {
    	payInfo = info;
        PayBuyGoodsPara para = new PayBuyGoodsPara();
        para.zoneId = ZoneConfig.zoneId;
        para.ysdkExt = order.orderId;
        para.tokenType = 3;

        PayItem item = new PayItem();
        item.id = order.orderId;
        item.name = payInfo.itemName;
        item.desc = payInfo.itemName;
        // Uses the same price rule as pay: the fen total divided by 10 with the remainder dropped.
        item.price = SFMoney.createFromRMBFen(new BigDecimal(payInfo.unitPrice)).multiply(new BigDecimal(payInfo.defaultCount)).valueOfRMBFen().intValue() / 10;
        item.num = 1;

		// The local named zoneId holds serverUrl. That value, not ZoneConfig.zoneId, goes into the
		// signature input.
		String zoneId = GameConfig.getInstance().serverUrl;
		String app_metadata = order.orderId;
        // With id A1, price 60 and num 1, this gives A1*60*1. The parts stay in id, price, num
        // order.
        String itemInfo = item.id + "*" + item.price + "*" + item.num;//固定顺序 id*价格*数量
        StringBuilder fullyPayItemId = new StringBuilder("payitem=").append(itemInfo);
        String goodsMeta;
        // The goodsmeta parameter is added only when both name and desc are non-empty. In the
        // other case goodsMeta is still set, as an empty string, and still enters the signature
        // list below.
        if(!TextUtils.isEmpty(item.name) && !TextUtils.isEmpty(item.desc)){
        	goodsMeta = item.name + "*" + item.desc;
        	fullyPayItemId.append("&goodsmeta=").append(goodsMeta);
        }else{
        	Log.e("txgamecoin", "bad item name or desc,name:"+item.name+";desc:"+item.desc);
        	goodsMeta = "";
        }
        fullyPayItemId.append("&app_metadata=").append(app_metadata);
        String appMode = "1";
        fullyPayItemId.append("&appmode=").append(appMode);
		String[] sortParams = new String[] { itemInfo, goodsMeta, app_metadata, zoneId, appMode };
		// The values, not the parameter names, are sorted in String order and joined with no
		// separator. The order of the array literal therefore has no effect on the signature
		// input.
		Arrays.sort(sortParams);
		StringBuilder temp = new StringBuilder();
		for (String param : sortParams) {
			temp.append(param);
		}		
		// The signature is appended last, after payitem, goodsmeta (if present), app_metadata and
		// appmode.
		fullyPayItemId.append("&sig=").append(TencentUtil.computeSig(temp.toString()));
        para.prodcutId = fullyPayItemId.toString();
   		para.isCanChange=false;
        PayApi.getInstance().buyGoods(para, payListener);
    }

    /**
     * Reads the stored YSDK login record and writes its fields, followed by the online user's
     * channel id and token, the mode and a timestamp. Each field is written in a fixed sequence,
     * so changing the order changes the message layout.
     */
    public static void sendLoginInfo(final Context context, final SFExpandListener listener) {
        UserLoginRet loginRet = new UserLoginRet();
        int loginType = YSDKApi.getLoginRecord(loginRet);
        String identity;
        String accessToken = loginRet.getAccessToken();
        String pay_token = loginRet.getPayToken();
        String pf = loginRet.pf;
        String pf_key = loginRet.pf_key;
        String openid = loginRet.open_id;
        SFOnlineUser user = ISFOnlineUserHoloder.getOnlineUser();
        ComReq req = new ComReq();
        IPW pw = new IPW();
        pw.writeUTF8WithLength(openid, 2);
        pw.writeUTF8WithLength(accessToken, 2);

        // The loginType returned by getLoginRecord chooses the extra fields. Any value other than
        // 1 or 2 matches neither branch, so three fewer fields are written between accessToken and
        // appId.
        if (loginType == 1) {
            identity = "openid";
            pw.writeUTF8WithLength(identity, 2);
            pw.writeUTF8WithLength("kp_actoken", 2);
            pw.writeUTF8WithLength(pay_token, 2);
        } else if (loginType == 2) {
            identity = "hy_gameid";
            pw.writeUTF8WithLength(identity, 2);
            pw.writeUTF8WithLength("wc_actoken", 2);
            // Type 2 writes an empty string in place of the pay token, so it writes the same
            // number of fields as type 1.
            pw.writeUTF8WithLength("", 2);
        }
        pw.writeUTF8WithLength(GameConfig.getInstance().appId, 2);
        pw.writeUTF8WithLength(pf, 2);
        pw.writeUTF8WithLength(pf_key, 2);
        pw.writeUTF8WithLength(ZoneConfig.zoneId, 2);
        pw.writeUTF8WithLength(user.getChannelUserId(), 2);
        pw.writeUTF8WithLength(user.getToken(), 2);
        // The mode goes in as a single byte, followed by the current time in milliseconds as a
        // 64-bit value.
        pw.writeU8(GameConfig.getInstance().mode);
        pw.writeU64(System.currentTimeMillis());
        // LoginRequestCallback wraps the caller's listener and handles the reply.
        req.request(context, pw, 217, 218, new LoginRequestCallback(listener));
    }

    public static void queryUserInfo( SFExpandListener listener) {
    	// The platform comes from the value that OnLoginNotify saved after a successful login. It
    	// needs getActivity, so TencentActivityStub.onCreate must have run first.
    	int platform = LoginPlatformInfo.getPlatform(TencentActivityStub.getActivity());
    	Log.e("txgamecoin","platform :"+platform);
    	// The listener is stored before the query, so the relation callback can find it. A later
    	// call replaces it, and only the latest caller gets the answer.
    	expandListener = listener;
    	YSDKApi.queryUserInfo(ePlatform.getEnum(platform));
    }

    public static SFExpandListener getExpandListener() {
        return expandListener;
    }
}
