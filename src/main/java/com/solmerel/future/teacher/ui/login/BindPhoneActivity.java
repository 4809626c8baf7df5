/*
 * Lets a signed-in user attach a phone number by requesting an SMS code, checking it, then binding
 * the number, or lets the user skip the step. Clicks go through onClick: the get-code button calls
 * requestIdentifyCode, and once the code is sent a one-second Handler countdown keeps that button
 * disabled. The commit button runs verifyCodeAndBind, whose success callback calls bindPhone. A
 * successful bind and a skip both write the can_bind_phone preference as true, open MainActivity
 * and finish, and LoginActivity reads that preference to decide whether to show this screen again.
 */
package com.solmerel.future.teacher.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.ui.widget.DialogFactory;
import com.solmerel.future.framework.utils.PreferenceUtils;
import com.solmerel.future.framework.utils.ValidationUtils;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.base.BaseLoadingActivity;
import com.solmerel.future.teacher.http.ApiService;
import com.solmerel.future.teacher.http.BaseRequest;
import com.solmerel.future.teacher.main.MainActivity;

import app.teacher.util.AppActions;

public class BindPhoneActivity extends BaseLoadingActivity implements View.OnClickListener {

    /**
     * Preference key shared with LoginActivity, which reads "can_bind_phone" with a false default;
     * once it is true, users without a phone number go straight to MainActivity after login.
     */
    private static final String CAN_BIND_PHONE_KEY = "can_bind_phone";
    /**
     * 倒计时默认总时间
     */
    private static final int COUNTDOWN_SECONDS = 60;
    private TextView getCodeView;
    private TextView skipView;
    /**
     * Seconds left in the current countdown; startCountdown sets it to COUNTDOWN_SECONDS and
     * countdownTask decrements it once per tick.
     */
    private int countdownSeconds;
    /**
     * Posts countdownTask; onDestroy clears the same instance.
     */
    private Handler handler = new Handler();
    private EditText phoneInput, codeInput;

    /**
     * 将当前绑定的手机号与修改为新的手机号
     */
    private void bindPhone() {
        // Reads the field again instead of taking the number verified in verifyCodeAndBind, so the
        // bound value is whatever the field holds when verification succeeds.
        final String phone = phoneInput.getText().toString();
        if (ValidationUtils.validatePhoneNumber(
                this, phone)) {
            // Compares against the number UserManager already holds; TextUtils.equals never
            // matches a null stored number against the field text, so a user with no number on
            // record passes this check.
            if (TextUtils.equals(phone, UserManager.getInstance().getPhoneNumber())) {
                DialogFactory.showMessage(this,
                        getString(R.string.str_bind_new_phone_must_not_same));
            } else {
                // Set before showLoadingDialog so the setting is in place when the binding dialog
                // appears; the verification dialog in verifyCodeAndBind does not set it.
                setLocalLoadingCancelable(false);
                showLoadingDialog(getString(R.string.str_binding_phone));
                ApiService.bindPhone(this, phone, new BaseRequest.Callback2() {
                    @Override
                    public void onFailure(BaseRequest request, int errorCode, String errorMessage) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess2(BaseRequest request, String value) {
                        dismissLoadingDialog();
                        // The in-memory user gets the new number only after the server accepts the
                        // bind.
                        UserManager.getInstance().setNewPhoneNumber(phone);
                        AppActions.showToast(BindPhoneActivity.this,
                                getString(R.string.str_bind_phone_num_success));
                        // This is the same flag the skip button writes, so later logins do not
                        // offer this screen again.
                        PreferenceUtils.putBoolean(CAN_BIND_PHONE_KEY, true);
                        MainActivity.start(BindPhoneActivity.this);
                        finish();
                    }
                });
            }
        }
    }

    /**
     * 验证验证码并绑定手机号
     */
    private void verifyCodeAndBind() {
        final String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        if (ValidationUtils.validatePhoneNumber(
                this, phone) && ValidationUtils.validateCode(this, code)) {
            showLoadingDialog(getString(R.string.str_check_ide_code));
            ApiService.verifySmsCode(this, phone, code, new BaseRequest.Callback2() {
                @Override
                public void onFailure(BaseRequest request, int errorCode, String errorMessage) {
                    dismissLoadingDialog();
                }

                @Override
                public void onSuccess2(BaseRequest request, String value) {
                    dismissLoadingDialog();
                    // Binding runs only after the SMS code is accepted; bindPhone opens its own
                    // loading dialog after this one is dismissed.
                    bindPhone();
                }
            });
        }
    }


    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Trace: startCountdown sets 60 and posts the first tick one second later; that tick
            // leaves 59 and shows it, and the sixtieth tick reaches 0 and resets the button, so it
            // stays disabled for about 60 seconds.
            countdownSeconds--;
            if (countdownSeconds > 0) {
                getCodeView.setText(getString(
                        R.string.str_get_identifying_code_again, countdownSeconds));
                // Reposts itself for the next second; only the zero branch or the removal in
                // onDestroy ends the chain.
                handler.postDelayed(this, 1000);
            } else {
                resetGetCodeButton();
            }
        }
    };

    private void startCountdown() {
        // Disabled so no second code can be requested while a countdown runs; resetGetCodeButton
        // enables it again.
        getCodeView.setEnabled(false);
        getCodeView.setText(getString(
                R.string.str_get_identifying_code_again, COUNTDOWN_SECONDS));
        countdownSeconds = COUNTDOWN_SECONDS;
        handler.postDelayed(countdownTask, 1000);
    }

    private void requestIdentifyCode() {
        final String phone = phoneInput.getText().toString();
        if (ValidationUtils.validatePhoneNumber(this, phone)) {
            showLoadingDialog(getString(R.string.str_getting_ide_code));
            // The third argument goes to ApiService as is; ForgetPasswordActivity passes a
            // different value to a different send method.
            ApiService.sendOtherSmsCode(this, phone, 123,
                    new BaseRequest.Callback2() {
                        @Override
                        public void onFailure(BaseRequest request, int errorCode, String errorMessage) {
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onSuccess2(BaseRequest request, String value) {
                            dismissLoadingDialog();
                            // The countdown starts only after the server confirms the send, so a
                            // failure leaves the button enabled.
                            startCountdown();
                        }
                    });
        }
    }

    /**
     * A null context is ignored, and nothing is started.
     */
    public static final void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, BindPhoneActivity.class);
            context.startActivity(intent);
        }
    }

    private void resetGetCodeButton() {
        getCodeView.setEnabled(true);
        getCodeView.setText(R.string.str_get_identifying_code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // The header's back arrow is hidden, so the skip link is the visible way to leave without
        // binding.
        findViewById(R.id.img_head_back).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.txt_head_title)).setText("绑定手机号");
        skipView = (TextView) findViewById(R.id.skip);
        skipView.setPaintFlags(skipView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        skipView.setOnClickListener(this);
        skipView.setClickable(true);
        getCodeView = (TextView) findViewById(R.id.txt_get_identify_code);
        findViewById(R.id.txt_get_identify_code).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
        phoneInput = (EditText) findViewById(R.id.edt_input_phone_number);
        codeInput = (EditText) findViewById(R.id.edt_identify_code);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick so countdownTask cannot update the views after the activity is
        // destroyed.
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip:
                // Skipping stores the same flag as a successful bind, then continues to the main
                // screen.
                PreferenceUtils.putBoolean(CAN_BIND_PHONE_KEY, true);
                MainActivity.start(this);
                finish();
                break;
            case R.id.txt_get_identify_code:
                requestIdentifyCode();
                break;
            case R.id.btn_commit:
                verifyCodeAndBind();
                break;
        }
    }
}
