/*
 * Runs the launch flow from the splash screen: show the privacy consent dialog if consent is not
 * yet stored, then check for an update, then show the first-run guide or navigate on. Each step
 * continues in the callback of the step before it rather than returning. The destination is
 * MainActivity after a successful automatic login, and LoginActivity otherwise. A main-thread
 * Handler carries both the delayed navigation runnables and the download progress messages sent by
 * the bound DownloaderService. onDestroy unbinds the service and clears that Handler, so nothing
 * fires after the activity is gone.
 */
package com.solmerel.future.teacher.ui.splash;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solmerel.future.framework.ui.base.BaseActivity;
import com.solmerel.future.framework.ui.widget.numberprogressbar.NumberProgressBar;
import com.solmerel.future.framework.utils.BitmapUtils2;
import com.solmerel.future.framework.utils.PreferenceUtils;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.application.FutureApplication;
import com.solmerel.future.teacher.http.ApiService;
import com.solmerel.future.teacher.http.BaseRequest;
import com.solmerel.future.teacher.main.MainActivity;
import com.solmerel.future.teacher.ui.login.LoginActivity;
import com.solmerel.future.teacher.ui.update.DownloaderService;
import com.solmerel.future.teacher.ui.update.UpdateController;
import com.solmerel.future.teacher.ui.update.UpdateInfo;
import com.solmerel.future.teacher.ui.update.UpdateListener;
import com.solmerel.future.teacher.ui.view.GuideViewPager;
import com.solmerel.future.teacher.ui.view.OpenWebActivity;

import app.teacher.util.AppActions;
import app.teacher.util.PermissionRequester;

import java.util.List;

public class SplashActivity extends BaseActivity implements Handler.Callback {
    /**
     * This is the minimum splash time: it is a fixed delay for the guide and login paths, and it
     * sets splashDeadline for the auto-login path.
     */
    private static final long SPLASH_DELAY_MS = 2000;
    /**
     * This is the message code handleMessage uses to route download progress to the progress bar.
     */
    private static final int MSG_PROGRESS = 0x03;
    private static String[] PERMISSIONS = new String[]{                                             //需要同意的权限组
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.REQUEST_INSTALL_PACKAGES,
            Manifest.permission.CAMERA,
            Manifest.permission.WAKE_LOCK};

    private Context context;
    private Handler handler;
    /**
     * downloaderBinder is assigned only once the service connects; serviceConnection is non-null
     * from the moment binding starts.
     */
    private DownloaderService.DownloaderBinder downloaderBinder;
    private DownloaderConnection serviceConnection;
    /**
     * progressBar is looked up only in onUpdateAccepted, before binding, so it is set before any
     * progress message can arrive.
     */
    private NumberProgressBar progressBar;

    /**
     * This is the absolute time at which the splash may end: onCreate time plus SPLASH_DELAY_MS.
     */
    private long splashDeadline;

    /**
     * Tries the automatic login, then opens MainActivity on success or LoginActivity on failure,
     * in both cases only after splashDeadline has passed.
     */
    private void checkLoginStatus() {
        ApiService.autoLogin(this, new BaseRequest.Callback2() {
            @Override
            public void onSuccess2(BaseRequest request, String result) {
                // For example, if the login answers 500 ms after onCreate, the delay is 1500 ms;
                // if it answers after 3000 ms, max clamps the delay to 0 and navigation is
                // immediate.
                long timeout = Math.max(0, splashDeadline - System.currentTimeMillis());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //转到首页
                        MainActivity.start(SplashActivity.this);
                        finish();
                    }
                }, timeout);
            }

            @Override
            public void onFailure(BaseRequest request, int errorCode, String message) {
                long timeout = Math.max(0, splashDeadline - System.currentTimeMillis());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoginActivity.start(SplashActivity.this);
                        finish();
                    }
                }, timeout);
            }
        });
    }

    /**
     * The stored last-login flag decides the path: with it set, the auto-login runs; without it,
     * the login screen opens after a fixed 2-second delay.
     */
    private void navigateNext() {
        boolean hasLastLogin = PreferenceUtils.getBoolean("key_last_login", false);
        if (hasLastLogin) checkLoginStatus();
        else handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginActivity.start(SplashActivity.this);
                finish();
            }
        }, SPLASH_DELAY_MS);
    }

    private void openPrivacyPolicy() {
        OpenWebActivity.launch(this, "https://www.teacher.example/container/mobile/df_privacy.jsp", "隐私政策");
    }

    /**
     * The guide key "splash_guide" here must match the key given to setGuideConfig in showGuide. A
     * first run waits the full fixed delay, not the remaining deadline, before the guide appears.
     */
    private void checkGuideThenNavigate() {
        boolean showed = GuideViewPager.hasShown(this, "splash_guide");
        if (!showed) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuide();
                }
            }, SPLASH_DELAY_MS);
        } else {
            navigateNext();
        }
    }

    /**
     * Each listener outcome except a new version being found, an accepted update with cancelable
     * true, and a cancelled update with cancelable true continues to checkGuideThenNavigate.
     */
    private void checkForUpdate() {
        UpdateController controller = new UpdateController(this, false, new UpdateListener() {
            @Override
            public void onNoUpdate() {
                checkGuideThenNavigate();
            }

            @Override
            public void onUpdateDismissed() {
                checkGuideThenNavigate();
            }

            @Override
            public void onNewVersionFound(UpdateInfo updateInfo) {

            }

            @Override
            public void onCheckFailed(String message) {
                checkGuideThenNavigate();
            }

            @Override
            public void onUpdateAccepted(boolean cancelable) {
                AppActions.showToastRes(SplashActivity.this, R.string.str_update_download_start_pro);
                // If cancelable is false, the splash goes on to navigate. Otherwise the flow stops
                // here, shows the progress bar and binds to the download service, and nothing in
                // this activity navigates onward.
                if (!cancelable) {
                    checkGuideThenNavigate();
                } else {
                    progressBar = findViewById(R.id.num_pro_bar);
                    progressBar.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(SplashActivity.this, DownloaderService.class);
                    // The connection is stored before bindService so that onDestroy can unbind it
                    // even if the service never connects.
                    serviceConnection = new DownloaderConnection();
                    bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                }
            }

            @Override
            public void onUpdateCancelled(boolean cancelable) {
                // If cancelable is true, cancelling closes the splash; otherwise the flow goes on
                // as if no update were found.
                if (cancelable) finish();
                else checkGuideThenNavigate();
            }
        }, true);

        controller.checkForUpdate();
    }

    /**
     * Both skipping and finishing the guide lead to LoginActivity, so a first run never tries the
     * automatic login.
     */
    private void showGuide() {
        GuideViewPager guideViewPager = new GuideViewPager(this);
        guideViewPager.setGuideViewPagerListener(new GuideViewPager.GuideViewPagerListener() {
            @Override
            public void onGuideSkipped(GuideViewPager guideViewPager) {
                LoginActivity.start(SplashActivity.this);
                finish();
            }

            @Override
            public void onGuideFinished(GuideViewPager guideViewPager) {
                LoginActivity.start(SplashActivity.this);
                finish();
            }
        });
        guideViewPager.setNeedRemoveGuideView(false);
        guideViewPager.setGuideConfig("splash_guide", GuideViewPager.GUIDE_IMAGE_RES_IDS);
        guideViewPager.showGuideIfNeeded(this);
    }

    //请求运行时权限
    public void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //运行于6.0以上的系统才需要申请运行时权限
            //开始请求权限
            PermissionRequester.requestPermissions(this, PERMISSIONS, new PermissionRequester.PermissionCallback() {
                @Override
                public void onGranted() {
                    for (int i = 0; i < PERMISSIONS.length; ++i) {
                        if (androidx.core.content.ContextCompat.checkSelfPermission(SplashActivity.this, PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {       //权限未被获取
                            break;
                        }
                    }
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {

                }

                @Override
                public void onNeverAskAgain(List<String> deniedPermissions) {

                }
            });
        }
    }

    /**
     * The dialog cannot be cancelled by back press or an outside tap, so only its two buttons
     * close it: one accepts, the other finishes the activity.
     */
    public void showPrivacyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View view = LayoutInflater.from(SplashActivity.this).inflate(R.layout.fragment_privacy_show, null);

        builder.setView(view);

        TextView confirmText = view.findViewById(R.id.confirm_text_view);
        String content = "欢迎来到云启学教师端!\n请阅读并同意《用户协议》和《云启学隐私政策》后再使用本应用。\n\n" +
                "1、为向您提供服务，我们会按照相关法律法规的规定及《云启学隐私政策》，遵守正当、合法、必要原则收集和使用你的个人信息。\n" +
                "2、为向您提供服务，我们可能会在前台或者后台收集有关您的移动设备和互联网连接的信息，在您每次进入应用时进行收集，包括您的手机型号、WiFi信息、位置信息等。我们获取这些信息的目的是帮助用户区分账户数据，优化产品和解决产品中出现的问题以及部分功能(如展示手机参数信息)。\n" +
                "3、为向您提供服务，我们可能会申请相机、位置、存储、照片、剪切板信息等权限，相应权限并不会默认开启或强制收集信息。权限开启后，你还可以时通过设备设置关闭权限。你不同意开启权限，将不会影响其他非相关业务功能的正常使用。\n"+
                "4、为向您提供服务,我们会采用第三方SDK,第三方SDK可能会存在收集 IMEI、IMSI、设备 MAC 地址、SUPI、SUCI、软件安装列表、位置、联系人、通话记录、日历、 短信、本机电话号码、图片、音视频等个人信息,用于用户行为统计。\n" +
                "5、你还可以查阅、更正、删除你的个人信息，我们也将提供注销、投诉的方式。\n6、我们会使用符合业界标准的安全防护措施保护你的个人信息。\n7、如您同意以上协议内容，请点击\"同意并继续”，开始使用我们的产品和服务!\n8、如您不同意以上协议内容，请点击\"不同意”，将立刻退出程序!";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        // The link ranges are character offsets into content. Range 19 to 23 covers the
        // user-agreement title inside the first pair of brackets, and range 26 to 33 covers the
        // privacy-policy title. Editing the text before either title shifts these titles, and the
        // ranges must then be recounted.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View View) {
                OpenWebActivity.launch(SplashActivity.this, "https://www.teacher.example/container/mobile/df_agreement.jsp", "用户协议");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        }, 19, 23, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View View) {
                openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        }, 26, 33, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // LinkMovementMethod is needed for taps to reach the ClickableSpans. The transparent
        // highlight color stops a coloured box from flashing over a tapped link.
        confirmText.setMovementMethod(LinkMovementMethod.getInstance());
        confirmText.setHighlightColor(Color.TRANSPARENT);
        confirmText.setText(spannableStringBuilder);
        TextView sure = view.findViewById(R.id.confirm_button);
        TextView cancel = view.findViewById(R.id.cancel_button);
        AlertDialog dialog = builder.create();
        dialog.show();
        // The click listeners are attached after show(); they capture dialog so they can dismiss
        // it.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The consent flag is saved first so that later launches skip the dialog and go
                // straight to checkForUpdate. On this path, application init runs only after
                // consent.
                PreferenceUtils.putBoolean("is_privacy_checked", true);
                FutureApplication.getInstance2().init();
                checkForUpdate();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Only MSG_PROGRESS is handled, and its arg1 is passed straight to the progress bar. Returning
     * false lets the Handler's own handleMessage also run.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PROGRESS:
                progressBar.setProgress(msg.arg1);
                break;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_layout);
        finishWithAnim = false;

        BitmapUtils2.setImageFromRaw(this, (ImageView) findViewById(R.id.img_welcome), R.drawable.welcome_bg);
        // The handler is bound to the main looper, so progress messages sent from the service
        // listener update the bar on the UI thread.
        handler = new Handler(Looper.getMainLooper(), this);

        // currentActivity is static. onDestroy clears it only if it still points at this instance,
        // so a newer splash instance keeps its reference.
        currentActivity = this;
        // The deadline is set before the privacy dialog, so time spent reading the dialog counts
        // toward it. After a long read, the auto-login navigates with no further wait.
        splashDeadline = System.currentTimeMillis() + SPLASH_DELAY_MS;

        //获取隐私政策协议是否同意
        boolean isChecked = PreferenceUtils.getBoolean("is_privacy_checked", false);
        if (!isChecked) {
            showPrivacyDialog();
        } else {
            checkForUpdate();
        }
    }

    @Override
    protected void onDestroy() {
        // The connection is set when bindService is called, so it is unbound even before the
        // service has connected.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        // Passing null removes every pending navigation runnable and progress message, so no
        // activity is started after this one is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (currentActivity == this) currentActivity = null;
        super.onDestroy();
    }

    /**
     * Relays download progress from the bound DownloaderService into the activity's handler as
     * MSG_PROGRESS messages.
     */
    class DownloaderConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to DownloaderBinder to reach the service instance and register
            // the progress listener on it.
            downloaderBinder = (DownloaderService.DownloaderBinder) service;
            downloaderBinder.getService().setProgressListener(new DownloaderService.ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    // Message.obtain takes a message from the shared pool rather than allocating a
                    // new one for every progress update.
                    Message message = Message.obtain();
                    message.what = MSG_PROGRESS;
                    message.arg1 = progress;

                    handler.sendMessage(message);
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }
    private static Activity currentActivity;
}
