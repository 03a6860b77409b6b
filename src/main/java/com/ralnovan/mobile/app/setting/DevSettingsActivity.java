/*
 * Developer settings screen where a tester can switch the API gateway and the JS bundle version,
 * view push and bundle info, and trigger update checks, a bundle reset, share tests and the Weex
 * monitor. onCreate binds the two text fields and calls initViews, which restores the saved
 * gateway radio and wires the action buttons; onStart and onNewIntent then refresh the version and
 * push labels. Gateway changes go through GatewayConfig, are saved to PrefsStore and are applied
 * by applySettings, which also resets the ApiFactory instance. Update checks go to AppUpdateHelper
 * with ReloadCallback or MessageCallback. The version grid is backed by weexVersions, which
 * loadVersionDirs refills from the subdirectories of the current bundle path.
 */
package com.ralnovan.mobile.app.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.ralnovan.mobile.R;
import com.ralnovan.mobile.app.base.BaseActivity;
import com.ralnovan.mobile.app.update.AppUpdateHelper;
import com.ralnovan.mobile.app.weex.component.WeexMessage;
import com.ralnovan.mobile.app.weex.component.monitor.WeexMonitorActivity;
import com.ralnovan.mobile.env.AppConfig;
import com.ralnovan.mobile.env.DebugConfig;
import com.ralnovan.mobile.env.GatewayConfig;
import com.ralnovan.mobile.libs.tools.CommandRunner;
import com.ralnovan.mobile.libs.tools.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.MessageToaster;
import unnamed.PrefsStore;
import unnamed.ApiFactory;
import unnamed.VersionSwitcher;
import unnamed.ShareUtil;

public class DevSettingsActivity extends BaseActivity {


    private EditText gatewayEdit;
    private EditText versionEdit;
    private String selectedVersion = "";
    private BaseListAdapter<String> versionAdapter;
    /**
     * Shared list given to versionAdapter; loadVersionDirs clears and refills this same instance
     * and then hands it to the adapter again.
     */
    private List<String> weexVersions = new ArrayList<>();

    /**
     * Shows the push token from AppConfig and the intent's notify extra; a missing extra shows as
     * an empty string rather than the word null.
     */
    private void showPushInfo(Intent intent) {
        String notify = intent.getStringExtra("notify");
        ((TextView) findViewById(R.id.dev_push_info)).setText("Umeng的DeviceID=" + AppConfig.appInfo.getPush_token() + ";推送内容：" + (notify != null ? notify : ""));
    }

    /**
     * Called from ReloadCallback as well as onStart; when invoked off the main thread it reposts
     * itself to the main looper and returns, because views may only be touched there.
     */
    final void refreshVersionInfo() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                refreshVersionInfo();
            });
            return;
        }
        ((TextView) findViewById(R.id.dev_version_info)).setText("当前JS版本：" + AppConfig.appInfo.getWeex_version() + ";文件路径：" + AppConfig.appInfo.getWeex_path());
        // Rebuilding the list here keeps the grid in step with the path just shown.
        loadVersionDirs();
    }

    /**
     * Common tail of every gateway change: it refreshes the Weex framework, saves the current
     * gateway under key "d" and resets the ApiFactory instance so later requests use the new
     * gateway, then toasts a confirmation.
     */
    private void applySettings() {
        WeexMessage.updateFramework();
        PrefsStore.put(getApplicationContext(), "d", GatewayConfig.getGateway());
        ApiFactory.getInstance().reset();
        MessageToaster.show("已生效");
    }

    /**
     * Only direct subdirectories count, by name, in the order listFiles returns them; if the path
     * is missing or not a directory the list ends empty. Example: a path holding folders 12 and 13
     * and a file a.zip yields 12 and 13.
     */
    private void loadVersionDirs() {
        weexVersions.clear();
        File parentDir = new File(AppConfig.appInfo.getWeex_path());
        if (parentDir.exists() && parentDir.isDirectory()) {
            for (File dir : parentDir.listFiles()) {
                if (dir.isDirectory()) {
                    weexVersions.add(dir.getName());
                }
            }
        }
        // Guards calls made before initViews has created the adapter; the list is still filled and
        // initViews passes it on.
        if (versionAdapter != null) {
            versionAdapter.setData(weexVersions);
        }
    }

    /**
     * Handles the two apply buttons by view id; input is trimmed, and an empty string is passed on
     * as it is.
     */
    public void clickSetting(View view) {
        switch (view.getId()) {
            case R.id.bt_setting_gateway:
                String gateway = gatewayEdit.getText().toString().trim();
                // The typed gateway is applied without any format check, and applySettings then
                // persists it.
                GatewayConfig.setGateway(gateway);
                applySettings();
                break;
            case R.id.bt_setting_version:
                String version = versionEdit.getText().toString().trim();
                // Saved under key "e" before switching, so initViews shows the same version the
                // next time the screen opens.
                PrefsStore.put(getApplicationContext(), "e", version);
                VersionSwitcher.switchTo(version);
                VersionSwitcher.reload();
                MessageToaster.show("已生效");
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_setting);
        gatewayEdit = findViewById(R.id.et_gateway);
        versionEdit = findViewById(R.id.et_version);
        // The text fields must be bound before initViews, which writes into them.
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the later getIntent in onStart return this intent rather than the one
        // that first launched the screen.
        setIntent(intent);
        showPushInfo(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each return to the screen, so labels and the grid reflect changes made
        // elsewhere.
        refreshVersionInfo();
        Intent intent = getIntent();
        showPushInfo(intent);
    }

    public void initViews() {
        gatewayEdit.setText(GatewayConfig.getGateway());
        String version = PrefsStore.getString(getApplicationContext(), "e");
        if (!TextUtils.isEmpty(version)) {
            versionEdit.setText(version);
        }
        // Restore order: the radio whose tag matches the value saved under key "c", else the radio
        // for the current DebugConfig environment, else nothing is checked.
        final RadioGroup radioGroup = findViewById(R.id.rg_gateway);
        String gatewayId = PrefsStore.getString(getApplicationContext(), "c");
        View selectedView = radioGroup.findViewWithTag(gatewayId);
        if (selectedView != null) {
            radioGroup.check(selectedView.getId());
        } else if (DebugConfig.isNetEnv()) {
            radioGroup.check(R.id.rb_net);
        } else if (DebugConfig.isQaEnv()) {
            radioGroup.check(R.id.rb_qa);
        } else if (DebugConfig.isProdEnv()) {
            radioGroup.check(R.id.rb_prod);
        }
        // Registered after the initial check, so restoring the selection neither saves prefs nor
        // re-applies settings.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_net:
                    GatewayConfig.setGateway("https://net.gateway.example");
                    break;
                case R.id.rb_prod:
                    GatewayConfig.setGateway("https://gateway.example");
                    break;
                case R.id.rb_qa:
                    GatewayConfig.setGateway("https://qa.gateway.example");
                    break;
                case R.id.rb_qa2:
                    GatewayConfig.setGateway("https://qa2.gateway.example");
                    break;
                case R.id.rb_qa3:
                    GatewayConfig.setGateway("https://qa3.gateway.example");
                    break;
                case R.id.rb_pr:
                    GatewayConfig.setGateway("https://pr.gateway.example");
                    break;
                case R.id.rb_sta:
                    GatewayConfig.setGateway("https://sta.gateway.example");
                    break;
                // Radios without a case keep the current gateway but still save their tag and
                // re-apply.
                default:
                    break;
            }
            View checkedView = findViewById(checkedId);
            // Saves the tag as text; a radio without a tag is stored as the string "null".
            PrefsStore.put(getApplicationContext(), "c", String.valueOf(checkedView.getTag()));
            // Mirrors the new gateway into the text field, so pressing the manual apply button
            // would re-apply the same value.
            gatewayEdit.setText(GatewayConfig.getGateway());
            applySettings();
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
        });
        findViewById(R.id.check_js).setOnClickListener((view) -> {
            AppUpdateHelper.checkWeexVersion(new ReloadCallback(this));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        findViewById(R.id.button_reset).setOnClickListener((view) -> {
            // The command is read from key "g" before that key is overwritten below, so it runs
            // with the old value.
            String cmd = PrefsStore.getString(AppConfig.appContext, "g");
            // Runs on its own thread, so the pref and AppConfig updates below do not wait for the
            // command.
            new Thread(() -> {
                CommandRunner.run(cmd);
                SensorsDataAutoTrackHelper.trackTabHost(cmd);
            }).start();
            Context appContext = AppConfig.appContext;
            // Copies key "i" into "g" and "h" into "f", then points AppConfig at the version in
            // "h" and the path in "i", so the labels and grid fall back to those stored values.
            PrefsStore.put(appContext, "g", PrefsStore.getString(appContext, "i"));
            PrefsStore.put(appContext, "f", PrefsStore.getInt(appContext, "h"));
            AppConfig.appInfo.setWeex_version(PrefsStore.getInt(AppConfig.appContext, "h"));
            AppConfig.appInfo.setWeex_path(PrefsStore.getString(DevSettingsActivity.this, "i"));
            MessageToaster.show("已切换回[" + AppConfig.appInfo.getWeex_version() + "]版本");
            refreshVersionInfo();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        findViewById(R.id.check_update).setOnClickListener((view) -> {
            // MessageCallback only toasts, so this check never refreshes the screen.
            AppUpdateHelper.checkAppVersion(new MessageCallback(DevSettingsActivity.this));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        findViewById(R.id.button_back).setOnClickListener((view) -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        Logger.log("高德Key:" + getString(R.string.weex_amap_key) + ";");
        RecyclerView mRecyclerView = findViewById(R.id.versionList);
        // Three version names per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(DevSettingsActivity.this, 3));
        // Kept in versionAdapter so loadVersionDirs can refill this same adapter later.
        versionAdapter = new VersionListAdapter(this, this, R.layout.item_dev_setting_version_list);
        versionAdapter.setData(weexVersions);
        mRecyclerView.setAdapter(versionAdapter);

        findViewById(R.id.bt_wxShare).setOnClickListener((view) -> {
            // Same fixed test content as the timeline button below; only the first argument
            // differs, 1 here and 0 there.
            ShareUtil.share(1, "测试腾讯官网", "这里是内容", "http://www.qq.com", "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=1560305741,2588386831&fm=200&gp=0.jpg", "123");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        findViewById(R.id.bt_wxTimeLineShare).setOnClickListener((view) -> {
            ShareUtil.share(0, "测试腾讯官网", "这里是内容", "http://www.qq.com", "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=1560305741,2588386831&fm=200&gp=0.jpg", "123");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        findViewById(R.id.bt_weex_monitor).setOnClickListener((view) -> {
            WeexMonitorActivity.start(this);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

}
