/*
 * Hosts a TabView with HomeFragment, MarkingHomeFragment, ReportPagerFragment and
 * PersonalCenterFragment at positions 0 to 3. onPreInit builds the tabs and keeps the home and
 * marking fragments for later calls. It also stores this instance in a static field used by the
 * static permission helper. Tab clicks reach the home fragment as a visible flag. Messages 1502
 * and -1000 become a tab switch or a home refresh, and selectTab offers the same switch directly.
 * Storage permission requests go out through requestPermissions and come back through
 * onRequestPermissionsResult, which sorts the outcome into one PermissionCallback method.
 */
package com.solmerel.future.teacher.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solmerel.future.framework.ui.widget.DialogFactory;
import com.solmerel.future.framework.ui.widget.tabview.TabItem;
import com.solmerel.future.framework.ui.widget.tabview.TabView;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.base.BaseLoadingFragmentActivity;
import com.solmerel.future.teacher.ui.personal.center.PersonalCenterFragment;
import com.solmerel.future.teacher.ui.report.ReportPagerFragment;
import com.dorridex.marklib.ui.home.fragment.MarkingHomeFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseLoadingFragmentActivity {
    /**
     * Last tab chosen by a tab click; starts at 0, matching the default position set in onPreInit.
     */
    private int         currentTab = 0;
    private TabView     tabView;
    /**
     * Bound to the main looper in onPreInit; message 1502 posts its tab switch through it.
     */
    private Handler     handler;
    private HomeFragment        homeFragment;
    private MarkingHomeFragment markFragment;
    /**
     * Set at the end of onPreInit and read by the static requestPermissions and by the storage
     * callbacks, so those must not run before onPreInit has finished.
     */
    private static Activity activity;
    /**
     * For each handled request, exactly one of the three methods is called, either directly by
     * requestPermissions or by onRequestPermissionsResult.
     */
    public interface PermissionCallback {

        void onGranted(); // 授权通过

        void onRationale(List<String> shouldRationalePermissions); // 用户拒绝（可以继续提示）

        void onPermanentlyDenied(List<String> deniedPermissions); // 用户拒绝且勾选不再询问
    }

    /**
     * A null context is ignored and nothing is started.
     */
    public static final void start(Context context) {
        if(context != null) {
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Static and replaced on every requestPermissions call, so only the most recent caller
     * receives the result.
     */
    private static PermissionCallback permissionCallback;
    /**
     * Both storage permissions are requested together by requestStoragePermissions and mapped to
     * one label in onPermanentlyDenied.
     */
    private static String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Only permissions where checkSelfPermission does not return PERMISSION_GRANTED are requested, always with
     * request code 1. If none remain, onGranted runs at once, with no system dialog and no
     * onRequestPermissionsResult.
     */
    public static void requestPermissions(String[] perms, PermissionCallback callback) {
        permissionCallback = callback;
        List<String> finalPermissions = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                finalPermissions.add(perm);
            }
        }
        if (!finalPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(activity, finalPermissions.toArray(new String[finalPermissions.size()]), 1);
        } else {
            permissionCallback.onGranted(); // 已授权，直接执行回调
        }
    }

    @Override
    public void onLoadingEvent(int type, Object... params) {

    }

    @Override
    public boolean onMessage(final Message message) {
        // Every path returns false, including the two handled cases.
        if(message == null) return false;
        switch (message.what) {
            case 1502:{
                // The switch is posted to the main-thread handler instead of running inline. The
                // bounds 0 to 3 match the four tabs added in onPreInit, and position 1 also opens
                // the marking tab inside markFragment.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(message.arg1 < 0 || message.arg1 >= 4) return;
                        tabView.setCurrentTab(message.arg1);
                        if(1 == message.arg1 ){
                            markFragment.goToMarkingTab();
                        }
                    }
                });
            }
            break;


            case -1000:{
                // Forwards a fresh message with what 1504 to HomeFragment.onMessage, which
                // refreshes its home tab; nothing happens if the tabs have not been built yet.
                if(null != homeFragment) {
                    Message cmd = Message.obtain();
                    cmd.what = 1504;
                    homeFragment.onMessage(cmd);
                }
            }
            break;
        }
        return false;
    }

    @Override
    public void onRetry() {

        // Reloads only when homeFragment is added.
        if (null != homeFragment && homeFragment.isAdded()) {
            Message cmd = Message.obtain();
            cmd.what = 1504;
            homeFragment.onMessage(cmd);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, the code requestPermissions uses, is handled. An empty
        // grantResults, which the platform delivers when a request is interrupted, is ignored, as
        // is a result that arrives with no callback set.
        if (requestCode == 1 && permissionCallback != null && grantResults.length > 0) {
            List<String> deniedPermissions = new ArrayList<>();          // 被拒绝的权限
            List<String> permanentlyDeniedPermissions = new ArrayList<>(); // 被永久拒绝的权限

            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // 判断是否勾选"不再询问"
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        permanentlyDeniedPermissions.add(permissions[i]); // 永久拒绝
                    } else {
                        deniedPermissions.add(permissions[i]); // 普通拒绝
                    }
                }
            }

            // 处理结果
            if (!deniedPermissions.isEmpty()) {
                // Ordinary refusals take precedence. If READ is refused with a rationale still
                // allowed and WRITE is refused permanently, only onRationale([READ]) runs and
                // onPermanentlyDenied is not called.
                permissionCallback.onRationale(deniedPermissions); // 普通拒绝回调
            } else if (!permanentlyDeniedPermissions.isEmpty()) {
                permissionCallback.onPermanentlyDenied(permanentlyDeniedPermissions); // 永久拒绝回调
            } else {
                permissionCallback.onGranted(); // 全部授权
            }
        }
    }

    @Override
    public void onPreInit(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        // Main-looper handler used by onMessage to run tab switches on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        initialized = true;

        tabView = (TabView) findViewById(R.id.tab_view);
        List<TabItem> tabs = new ArrayList<TabItem>();

        // The home fragment is stored while it is passed in, so setVisibleToUser, onMessage and
        // onRetry can reach it. currentTab is 0 here, so the fragment starts visible.
        TabItem homeItem = new TabItem(R.drawable.tab_main_sel,R.drawable.tab_main_unsel,
                "首页", homeFragment = HomeFragment.newInstance());
        homeFragment.setVisibleToUser(currentTab == 0);

        // markFragment is kept so that selectTab and message 1502 can open its marking tab.
        TabItem teachingItem = new TabItem(R.drawable.tab_mark_sel,R.drawable.tab_mark_unsel,
                "阅卷", markFragment = MarkingHomeFragment.newInstance());

        TabItem mineItem = new TabItem(R.drawable.tab_report_sel,R.drawable.tab_report_unsel,
                "报告", ReportPagerFragment.newInstance());

        TabItem personalItem = new TabItem(R.drawable.tab_personal_sel,R.drawable.tab_personal_unsel,
                "我的", PersonalCenterFragment.newInstance());

        // Insertion order fixes the positions: home 0, marking 1, report 2, personal 3. The bounds
        // checks and the position 1 case depend on this order.
        tabs.add(homeItem);
        tabs.add(teachingItem);
        tabs.add(mineItem);
        tabs.add(personalItem);
        tabView.setTabViewDefaultPosition(0);
        tabView.setTabs(tabs, this.getSupportFragmentManager());
        tabView.setOnTabChildClickListener(new TabView.OnTabChildClickListener() {
            @Override
            public void onTabChildClick(int position, ImageView imageView, TextView textView) {
                // Re-selecting the current tab does nothing. Any other tab tells the home fragment
                // whether it is now shown, which pauses or resumes its banner.
                if(currentTab == position) return;
                currentTab = position;
                homeFragment.setVisibleToUser(currentTab == 0);
            }
        });
        // Set last, after the tabs exist; requestPermissions cannot work before this line runs.
        activity=this;

    }

    /**
     * Below API 23 nothing is requested and no callback runs at all.
     */
    public void requestStoragePermissions() {
        // Android 6.0+ 才需要动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, new PermissionCallback() {
                @Override
                public void onGranted() {
                    // 所有权限已授权
                    for (String permission : permissions) {
                        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                            break;
                        }
                    }
                }

                @Override
                public void onRationale(List<String> shouldRationalePermissions) {
                    // 用户拒绝了权限（但未勾选"不再询问"），关闭页面
                    for (String permission : shouldRationalePermissions) {
                        activity.finish();
                    }
                }

                @Override
                public void onPermanentlyDenied(List<String> deniedPermissions) {
                    // 用户拒绝了权限并勾选了"不再询问"，需要引导用户去设置页开启
                    List<String> strings = new ArrayList<>();
                    // Both storage permissions map to the same label. If both were refused, the
                    // list holds that label twice, and toString gives a bracketed, comma-separated
                    // string such as [label, label] for the dialog text.
                    for (String permission : deniedPermissions) {
                        switch (permission) {
                            case Manifest.permission.READ_EXTERNAL_STORAGE:
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                strings.add("存储");
                                break;
                        }
                    }
                    String globalMsg = strings.toString();
                    DialogFactory.showMessage(activity,
                            "请在应用设置中开启爱多分教师端 " + globalMsg + " 权限");
                }
            });
        }
    }

    @Override
    public void onInit() {

    }

    /**
     * Uses the same bounds as message 1502 but runs at once on the caller's thread, and
     * out-of-range positions are ignored. HomeFragment's shortcut clicks call it.
     */
    public void selectTab(int position){
        if(position < 0 || position >= 4) return;
        tabView.setCurrentTab(position);
        if(1 == position){
            markFragment.goToMarkingTab();
        }
    }
}
