/*
 * Checks the share helpers against the app ids in the manifest meta-data, and checks how the
 * manifest entry for the SDK's callback activity handles incoming intents. The Tencent share
 * records its last app id and parameters in static fields, which the assertions read after
 * ShareHelper.shareToQq returns. The entry-activity test first feeds plain command intents, then a
 * response built and sent the way the SDK's MMessageActV2 does, and checks when the screen
 * finishes.
 */
package com.ralnovan.mobile.lib.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.ralnovan.mobile.GatewayTestBase;
import com.ralnovan.mobile.TestApp;
import com.ralnovan.mobile.app.base.BaseActivity;
import com.ralnovan.mobile.app.weex.WeexHomeActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends GatewayTestBase {
    @Test
    public void sharesUseTheManifestAppIds() {
        TestApp.start(gateway);
        Activity home = TestApp.follow(WeexHomeActivity.class);
        // readMetaData returns the manifest value for a known key and an empty string for a
        // missing one.
        assertEquals("wx0000000000000001", ShareHelper.readMetaData(home, "com.ralnovan.mobile.share.wechat.appid"));
        assertEquals("", ShareHelper.readMetaData(home, "com.ralnovan.mobile.share.none"));

        // With the fourth argument empty and the fifth a local path, only imageLocalUrl is set and
        // no imageUrl key appears. The appName value is not among the arguments.
        ShareHelper.shareToQq(home, "标题", "http://127.0.0.1/order", "摘要", "", "/sdcard/icon.png");
        Bundle shared = Tencent.lastShareParams;
        assertEquals("1100000001", Tencent.lastShareAppId);
        assertEquals("标题", shared.getString("title"));
        assertEquals("摘要", shared.getString("summary"));
        assertEquals("http://127.0.0.1/order", shared.getString("targetUrl"));
        assertEquals("货运", shared.getString("appName"));
        assertEquals("/sdcard/icon.png", shared.getString("imageLocalUrl"));
        assertFalse(shared.containsKey("imageUrl"));

        // The web-page share must leave the home screen running and still BaseActivity.current.
        ShareHelper.shareWebpageToWx(home, "标题", "http://127.0.0.1/order", "描述", "");
        assertFalse(home.isFinishing());
        assertEquals(home, BaseActivity.current);
    }

    @Test
    public void weChatEntryHandsItsIntentToTheSdk() {
        TestApp.start(gateway);
        // The manifest routes the wxapi.WXEntryActivity name under the app package to
        // ShareWxEntryActivity as an exported alias, so it can be started from outside the app.
        ActivityInfo wxEntry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(new Intent()
                .setClassName("com.ralnovan.mobile", "com.ralnovan.mobile.wxapi.WXEntryActivity"), 0).activityInfo;
        assertEquals(ShareWxEntryActivity.class.getName(), wxEntry.targetActivity);
        assertTrue(wxEntry.exported);
        ShareWxEntryActivity entry = Robolectric.buildActivity(ShareWxEntryActivity.class,
                new Intent().putExtra("_wxapi_command_type", 2)).setup().get();
        // A bare command-type intent replaces the activity's intent without finishing the screen.
        Intent callback = new Intent().putExtra("_wxapi_command_type", 2);
        entry.onNewIntent(callback);

        assertFalse(entry.isFinishing());
        assertEquals(callback, entry.getIntent());

        // A share response as WeChat sends it closes the screen.
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The args carry the target package, a token key and a serialized SendMessageToWX.Resp,
        // and the activity start that Robolectric records is then fed back into onNewIntent.
        args.targetPkgName = "com.ralnovan.mobile";
        args.bundle = new Bundle();
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        new SendMessageToWX.Resp().toBundle(args.bundle);
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        entry.onNewIntent(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(entry.isFinishing());
    }
}
