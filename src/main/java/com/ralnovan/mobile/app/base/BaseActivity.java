/*
 * Base activity that the app's screens extend. It tracks the foreground instance in the static
 * current field, logs each lifecycle callback when DebugConfig is enabled, and reports resume and
 * pause to the analytics agent. While appInitialized is false, onCreate hands off to PageRouter
 * and finishes. Back presses go first to the top fragment and then to the activity, through the
 * BackInterceptor contract. Permission requests are matched to ResultCallback instances by a
 * counter-based request code, offset on the way out and restored when the result arrives, and
 * clicks pass through ClickFilter before reaching onViewClick.
 */
package com.ralnovan.mobile.app.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.ralnovan.mobile.app.weex.WeexBaseActivity;
import com.ralnovan.mobile.env.AppConfig;
import com.ralnovan.mobile.env.DebugConfig;
import com.ralnovan.mobile.libs.tools.Logger;

import java.util.List;

import unnamed.ClickFilter;
import unnamed.PageRouter;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener, ActivityHost {

    /**
     * Counter for permission requests, incremented before each use, so the first request gets 11
     * and is sent to the system as 210.
     */
    private int permissionRequestCode = 10;
    /**
     * Created on the first permission request and keyed by the un-offset counter value; a request
     * made with a null callback leaves no entry.
     */
    private SparseArray<ResultCallback<Integer>> permissionCallbacks;

    /**
     * Set on create and resume, and on start only when empty; onDestroy clears it only when it
     * still points at the destroyed instance. Being static, it outlives any single activity.
     */
    public static BaseActivity current;
    public static WeexBaseActivity currentWeex;

    public static long lastTouchTime; //最近一次触摸事件的时间

    /**
     * Read in onCreate: while false, each new BaseActivity redirects and finishes instead of
     * starting normally. Nothing in this class sets it.
     */
    public static boolean appInitialized;

    /**
     * Handler on the main looper, shared by all instances.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * While true, dispatchTouchEvent drops every touch event in all BaseActivity instances;
     * unblockTouch, synchronized on the class, is the shown way to clear it.
     */
    private static boolean touchBlocked = false;
    public static synchronized void unblockTouch(){
        touchBlocked = false;
    }
    /**
     * Runnable form of unblockTouch, suitable for posting to a Handler.
     */
    private static Runnable unblockTouchRunnable = BaseActivity::unblockTouch;

    /**
     * Life Cycle Function
     */

    private long createTime; //仅用于耗时计算用

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        if(DebugConfig.isEnabled()){
            Logger.log("ActivityLifeCircle " + getClass().getSimpleName() + " onCreate 2");
        }

        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(DebugConfig.isEnabled()){
            // createTime is set only when debugging is enabled; otherwise it stays 0 and is read
            // only inside the debug logs of onStart and onResume.
            createTime = SystemClock.elapsedRealtime();
            Logger.log("ActivityLifeCircle " + getClass().getSimpleName() + " onCreate");
        }

        super.onCreate(savedInstanceState);

        // AppConfig.init runs before current is set and before the initialization check, so it
        // sees every created activity, including ones about to be finished.
        AppConfig.init(this);

        BaseActivity.current = this;
        // Without initialization the activity calls PageRouter.open with null arguments and
        // finishes itself, so a subclass continuing its own onCreate after super will find
        // isFinishing() true.
        if(!appInitialized){
            PageRouter.open(null, null);
            finish();
        }else {
            // The push start-up hook runs only for activities created after initialization.
            PushAgent.getInstance(BaseActivity.this.getApplicationContext()).onAppStart();
        }
    }

    @Override
    protected void onDestroy() {
        if(DebugConfig.isEnabled()) {
            Logger.log("ActivityLifeCircle " + getClass().getSimpleName() + " onDestroy");
        }

        // If another activity has already taken over current, for example a newer one that
        // resumed, current is left untouched.
        if(BaseActivity.current == this && TextUtils.equals(BaseActivity.current.getClass().getName(), this.getClass().getName())){
            BaseActivity.current = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if(DebugConfig.isEnabled()){
            Logger.log("ActivityLifeCircle " + getClass().getSimpleName() + " onPause");
        }
        super.onPause();

        // The analytics pause is recorded after the framework's onPause, pairing with the call in
        // onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        if(DebugConfig.isEnabled()) {
            Logger.log("ActivityLifeCircle " + getClass().getSimpleName() + " onPostCreate");
        }
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        if(DebugConfig.isEnabled()){
            Logger.log("ActivityLifeCircle " + getClass().getSimpleName() + " onPostCreate 2");
        }

        super.onPostCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onPostResume() {
        if(DebugConfig.isEnabled()) {
            Logger.log("ActivityLifeCircle " + getClass().getSimpleName() + " onPostResume");
        }
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        if(DebugConfig.isEnabled()) {
            Logger.log("ActivityLifeCircle " + getClass().getSimpleName() + " onRestart");
        }
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if(DebugConfig.isEnabled()) {
            Logger.log("ActivityLifeCircle " + getClass().getSimpleName() + " onRestoreInstanceState");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        if(DebugConfig.isEnabled()){
            Logger.log("ActivityLifeCircle " + getClass().getSimpleName() + " onRestoreInstanceState 2");
        }

        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    protected void onResume() {
        if(DebugConfig.isEnabled()) {
            Logger.log("ActivityLifeCircle " + getClass().getSimpleName() + " onResume " + (SystemClock.elapsedRealtime() - createTime));
        }
        super.onResume();

        // Assigned on every resume, so the activity in front replaces whatever onStart or an
        // earlier resume stored.
        BaseActivity.current = this;

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if(DebugConfig.isEnabled()) {
            Logger.log("ActivityLifeCircle " + getClass().getSimpleName() + " onSaveInstanceState");
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        if(DebugConfig.isEnabled()){
            Logger.log("ActivityLifeCircle " + getClass().getSimpleName() + " onSaveInstanceState 2");
        }

        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onStart() {
        // Only fills an empty slot; an activity already in current is not displaced until this one
        // resumes.
        if(BaseActivity.current == null){
            BaseActivity.current = this;
        }

        if(DebugConfig.isEnabled()) {
            Logger.log("ActivityLifeCircle " + getClass().getSimpleName() + " onStart " + (SystemClock.elapsedRealtime() - createTime));
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(DebugConfig.isEnabled()) {
            Logger.log("ActivityLifeCircle " + getClass().getSimpleName() + " onStop");
        }
    }

    @Override
    public void onAttachedToWindow() {
        if(DebugConfig.isEnabled()) {
            Logger.log("ActivityLifeCircle " + getClass().getSimpleName() + " onAttachedToWindow");
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        if(DebugConfig.isEnabled()) {
            Logger.log("ActivityLifeCircle " + getClass().getSimpleName() + " onAttachFragment");
        }
        super.onAttachFragment(fragment);
    }

    @Override
    public void onAttachFragment(android.app.Fragment fragment) {
        if(DebugConfig.isEnabled()) {
            Logger.log("ActivityLifeCircle " + getClass().getSimpleName() + " onAttachFragment app ");
        }
        super.onAttachFragment(fragment);
    }

    @Override
    protected void onResumeFragments() {
        if(DebugConfig.isEnabled()) {
            Logger.log("ActivityLifeCircle " + getClass().getSimpleName() + " onResumeFragments");
        }
        super.onResumeFragments();
    }

    @Override
    public void onDetachedFromWindow() {
        if(DebugConfig.isEnabled()) {
            Logger.log("ActivityLifeCircle " + getClass().getSimpleName() + " onDetachedFromWindow");
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onLowMemory() {
        if(DebugConfig.isEnabled()) {
            Logger.log("ActivityLifeCircle " + getClass().getSimpleName() + " onLowMemory");
        }
        super.onLowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if(DebugConfig.isEnabled()) {
            Logger.log("ActivityLifeCircle " + getClass().getSimpleName() + " onNewIntent");
        }
    }

    /**
     * Public entry point that lets code holding an activity reference deliver an intent through
     * the protected onNewIntent, with the same logging and subclass handling.
     */
    public void dispatchNewIntent(Intent intent){
        onNewIntent(intent);
    }

    @Override
    public void onTrimMemory(int level) {
        if(DebugConfig.isEnabled()) {
            Logger.log("ActivityLifeCircle " + getClass().getSimpleName() + " onTrimMemory");
        }
        super.onTrimMemory(level);
    }

    @Override
    public void onVisibleBehindCanceled() {
        if(DebugConfig.isEnabled()) {
            Logger.log("ActivityLifeCircle " + getClass().getSimpleName() + " onVisibleBehindCanceled");
        }
        super.onVisibleBehindCanceled();
    }


    @Override
    public void onContentChanged() {
        if(DebugConfig.isEnabled()) {
            Logger.log("ActivityLifeCircle " + getClass().getSimpleName() + " onContentChanged");
        }
        super.onContentChanged();
    }

    @Override
    public void onStateNotSaved() {
        if(DebugConfig.isEnabled()) {
            Logger.log("ActivityLifeCircle " + getClass().getSimpleName() + " onStateNotSaved");
        }
        super.onStateNotSaved();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if(DebugConfig.isEnabled()) {
            Logger.log("ActivityLifeCircle " + getClass().getSimpleName() + " onConfigurationChanged");
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * Also reports true once finish() has been called, so callers that test isDestroyed skip
     * activities on their way out, such as one finished in onCreate before initialization.
     */
    @Override
    public boolean isDestroyed(){
        return super.isDestroyed() || isFinishing();
    }

    /**
     * Other Functions
     */

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The timestamp is updated before the block check, so blocked touches still count as the
        // latest touch.
        lastTouchTime = SystemClock.elapsedRealtime();
        // 触摸被屏蔽时丢弃事件
        if(touchBlocked){
            // Returning false reports the event as unhandled, and no view in the window receives
            // it.
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Activity-level fallback: a subclass implementing BackInterceptor gets the first chance, and
     * default back handling runs only when interceptBackPressed returns false.
     */
    private void handleBackPress(){
        if(this instanceof BackInterceptor){
            if(((BackInterceptor)this).interceptBackPressed()==false){
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The last back stack entry's name is looked up as a fragment tag, so fragments must use
        // the same string as tag and back-stack name for this branch to find them.
        int count = getSupportFragmentManager().getBackStackEntryCount();

        if(count>0){
            FragmentManager.BackStackEntry backStackEntry = getSupportFragmentManager().getBackStackEntryAt(count-1);
            Fragment topFragment = getSupportFragmentManager().findFragmentByTag(backStackEntry.getName());

            if(topFragment!=null && topFragment.isResumed() && topFragment.isVisible()){
                // A resumed, visible intercepting fragment can consume the press; if it declines,
                // super.onBackPressed pops that back stack entry. A non-intercepting fragment is
                // popped directly.
                if(topFragment instanceof BackInterceptor){
                    if(((BackInterceptor)topFragment).interceptBackPressed()==false){
                        super.onBackPressed();
                    }
                }else{
                    getSupportFragmentManager().popBackStackImmediate();
                }
            }else{
                // If the tag lookup fails or the fragment is hidden or not resumed, the
                // activity-level fallback decides.
                handleBackPress();
            }

        }else{
            // With no back stack, the last fragment in getFragments is treated as the top one; for
            // example, a single visible intercepting fragment returning true keeps the activity
            // open, while returning false lets default handling close it.
            List<Fragment> aliveList = getSupportFragmentManager().getFragments();
            if(aliveList!=null && aliveList.size()>0){
                Fragment topFragment = aliveList.get(aliveList.size()-1);
                // A hidden or non-intercepting top fragment is skipped, leaving the decision to
                // the activity's own interceptor, if any.
                if(topFragment.isVisible() && topFragment instanceof BackInterceptor){
                    if(((BackInterceptor)topFragment).interceptBackPressed()==false){
                        super.onBackPressed();
                    }
                }else{
                    handleBackPress();
                }
            }else{
                handleBackPress();
            }
        }
    }



    /**
     * Hook for subclasses, empty by default; onClick calls it only for clicks that ClickFilter
     * accepts.
     */
    protected void onViewClick(View view){

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Rejected clicks skip onViewClick but are still tracked below.
        if(ClickFilter.isValid(view)){
            onViewClick(view);
        }


        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Each call takes a fresh code from the counter and sends the counter plus 199 to the system,
     * so counter 12 goes out as 211; onRequestPermissionsResult subtracts 199 to find the
     * callback.
     */
    public void requestPermissionsWithCallback(String permissions[], ResultCallback<Integer> callback){
        if(permissionCallbacks==null){
            permissionCallbacks = new SparseArray<ResultCallback<Integer>>();
        }

        permissionRequestCode++;
        if(callback!=null){
            permissionCallbacks.put(permissionRequestCode, callback);
        }

        ActivityCompat.requestPermissions(this, permissions, permissionRequestCode+199);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // The superclass call runs first so the framework's own result dispatch is not skipped.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean allGranted = true;
        // Reverses the offset applied in requestPermissionsWithCallback, so 210 becomes 11.
        int code = requestCode - 199;

        // If no request was ever made through this activity the map is still null, and the result
        // is ignored.
        if(permissionCallbacks!=null){
            // The entry is removed before the callback runs, so each callback fires at most once,
            // and a code with no stored callback produces no call.
            ResultCallback<Integer> callback = permissionCallbacks.get(code);
            permissionCallbacks.remove(code);
            // One denied permission makes the whole request count as denied; the callback gets a
            // single combined PERMISSION_GRANTED or PERMISSION_DENIED value, not per-permission
            // results.
            for (int i = 0; i < grantResults.length; i++) {
                int result = grantResults[i];
                if (result == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;
                    break;
                }
            }

            if(callback!=null){
                callback.onResult(allGranted?PackageManager.PERMISSION_GRANTED:PackageManager.PERMISSION_DENIED);
            }
        }
    }

    /**
     * The ActivityHost methods map straight onto the activity's own start calls, and the activity
     * serves as both the host activity and the context.
     */
    @Override
    public void launchActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
