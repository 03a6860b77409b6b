/*
 * Sends share requests to QQ and WeChat from an Activity, with each platform's app id read from
 * the application's manifest meta-data through readMetaData. shareToQq fills a Bundle with title,
 * summary, link and optional images, then hands it to the Tencent SDK with a QqShareListener.
 * shareWebpageToWx registers the app with the WeChat API, builds a webpage message with a
 * thumbnail, and sends it to a chat session under a timestamped transaction id. A missing
 * meta-data key yields an empty app id rather than an exception.
 */
package com.ralnovan.mobile.lib.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class ShareHelper {

    public static void shareToQq(Activity activity, String title, String targetUrl, String summary, String imageUrl, String imageLocalUrl) {
        Tencent tencent = Tencent.createInstance(ShareHelper.readMetaData(activity, "com.ralnovan.mobile.share.qq.appid"), activity);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", targetUrl);
        // Image keys are added only when non-empty, so an absent image leaves its key out of the
        // bundle instead of sending an empty value.
        if (!TextUtils.isEmpty(imageUrl)) {
            bundle.putString("imageUrl", imageUrl);
        }
        if (!TextUtils.isEmpty(imageLocalUrl)) {
            bundle.putString("imageLocalUrl", imageLocalUrl);
        }
        // appName is the app's label as resolved by the package manager.
        bundle.putString("appName", activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
        tencent.shareToQQ(activity, bundle, new QqShareListener());
    }

    public static void shareWebpageToWx(Activity activity, String title, String url, String description, String iconLocalUrl) {
        String appId = ShareHelper.readMetaData(activity, "com.ralnovan.mobile.share.wechat.appid");
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // Remote icons are not downloaded; the app icon is used as the thumbnail instead
        if (TextUtils.isEmpty(iconLocalUrl) || iconLocalUrl.startsWith("http")) {
            // This branch covers null, empty and remote paths, and uses the application's launcher
            // icon resource as the bitmap.
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), activity.getApplicationInfo().icon);
            msg.thumbData = BitmapUtil.toByteArray(bmp, 160, true);
        } else {
            // Any other value is treated as a local file path and decoded from disk.
            Bitmap bmp = BitmapFactory.decodeFile(iconLocalUrl);
            msg.thumbData = BitmapUtil.toByteArray(bmp, 160, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The id is "webpage" followed by the current epoch milliseconds.
        req.transaction = ShareHelper.createTransactionId("webpage");
        req.message = msg;
        // WXSceneSession targets a chat conversation rather than Moments or favorites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Concatenates the prefix and the millisecond timestamp, and a null prefix gives the timestamp
     * alone. Two calls in the same millisecond with the same prefix therefore produce equal ids.
     */
    private static String createTransactionId(String prefix) {
        if (prefix == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return prefix + System.currentTimeMillis();
        }
    }

    /**
     * Looks up a key in the app's manifest meta-data and converts the value with String.valueOf,
     * so a numeric id comes back as its decimal text. Returns "" when the key is missing, when the
     * package lookup fails, or when the app has no meta-data bundle, because a null metaData
     * raises the caught NullPointerException.
     */
    public static String readMetaData(Context context, String name) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object object = appInfo.metaData.get(name);
            if (object != null) {
                return String.valueOf(object);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }
}
