/*
 * Runs a two-step password reset with one operation button, whose tag records the current step. In
 * step one the user requests an SMS code, which starts a one-second countdown on the get-code
 * button, and checkIdentifyCode verifies the code; on success showSetPasswordStep stops the
 * countdown and swaps the visible layout. In step two validatePasswords runs the format and match
 * checks, and submitNewPassword sends the reset for the phone number captured in step one. On
 * success the new password is saved under key_pwd and posted to LoginActivity as a message, and
 * the activity finishes.
 */
package com.solmerel.future.teacher.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solmerel.future.framework.utils.PreferenceUtils;
import com.solmerel.future.framework.utils.ValidationUtils;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.base.BaseLoadingActivity;
import com.solmerel.future.teacher.http.ApiService;
import com.solmerel.future.teacher.http.BaseRequest;

import app.engine.AppEngine;
import app.teacher.util.AppActions;

public class ForgetPasswordActivity extends BaseLoadingActivity implements View.OnClickListener {

    /**
     * Get-code button; its enabled state and its text carry the countdown.
     */
    private TextView getCodeView;

    /**
     * 第一步按钮
     */
    private TextView identifyStepView;
    /**
     * 第二步按钮
     */
    private TextView setPasswordStepView;
    /**
     * Shared next/submit button; its tag holds IDENTIFY_STEP_TAG or SET_PASSWORD_STEP_TAG and
     * decides what onClick runs.
     */
    private TextView operationView;
    private View identifyStepLayout, setPasswordLayout;

    /**
     * The two tag values only need to differ; onClick tests for IDENTIFY_STEP_TAG and treats any
     * other tag as step two.
     */
    private static final int IDENTIFY_STEP_TAG = 200;

    private static final int SET_PASSWORD_STEP_TAG = 201;

    /**
     * 倒计时默认总时间
     */
    private static final int COUNTDOWN_SECONDS = 60;

    private int countdownSeconds;

    /**
     * 输入框定义
     */
    private EditText phoneInput, codeInput, firstPasswordInput, secondPasswordInput;
    /**
     * Phone number kept between the steps: requestIdentifyCode and checkIdentifyCode write it and
     * submitNewPassword reads it, so the reset goes to the number last verified.
     */
    private String phoneNumber;

    /**
     * 验证验证码
     */
    private void checkIdentifyCode() {
        // Replaces phoneNumber with the current field text, even if that differs from the number
        // the code was sent to.
        phoneNumber = phoneInput.getText().toString();
        final String code = codeInput.getText().toString();
        if (ValidationUtils.validatePhoneNumber(
                this, phoneNumber) && ValidationUtils.validateCode(this, code)) {
            showLoadingDialog(getString(R.string.str_check_ide_code));
            ApiService.verifySmsCode(this, phoneNumber, code, new BaseRequest.Callback2() {
                @Override
                public void onFailure(BaseRequest request, int errorCode, String errorMessage) {
                    dismissLoadingDialog();
                }

                @Override
                public void onSuccess2(BaseRequest request, String value) {
                    dismissLoadingDialog();
                    // Only a verified code moves the screen on to the password step.
                    showSetPasswordStep();
                }
            });
        }
    }

    /**
     * 输入新密码，并上传校验
     */
    private void validatePasswords() {
        String firstPwd = firstPasswordInput.getText().toString();
        String secondPwd = secondPasswordInput.getText().toString();
        // The checks short-circuit in order (format, confirm field, match, then the new-password
        // rule); the first one that fails stops the rest and nothing is submitted.
        if (ValidationUtils.validatePasswordFormat(this, firstPwd) &&
                ValidationUtils.validateConfirmPassword(this, secondPwd) &&
                ValidationUtils.validatePasswordMatch(this, firstPwd, secondPwd) &&
                ValidationUtils.validateNewPassword(this, secondPwd)) {
            submitNewPassword(firstPwd);
        }
    }

    /**
     * 获取验证码
     */
    private void requestIdentifyCode() {
        phoneNumber = phoneInput.getText().toString();
        if (ValidationUtils.validatePhoneNumber(this, phoneNumber)) {
            showLoadingDialog(getString(R.string.str_getting_ide_code));
            // Uses a different send method and a different type argument from BindPhoneActivity;
            // the value goes to ApiService as is.
            ApiService.sendTeacherSmsCode(this, phoneNumber, 122, new BaseRequest.Callback2() {
                @Override
                public void onFailure(BaseRequest request, int errorCode, String errorMessage) {
                    dismissLoadingDialog();
                }

                @Override
                public void onSuccess2(BaseRequest request, String value) {
                    dismissLoadingDialog();
                    startCountdown();
                }
            });
        }
    }

    /**
     * The shown code posts only countdownTask to this Handler, so removeCallbacksAndMessages(null)
     * in showSetPasswordStep and onDestroy cancels the countdown.
     */
    private Handler handler = new Handler();
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Same tick pattern as in BindPhoneActivity: 60 is decremented once per second, the
            // button shows what is left, and the tick that reaches 0 ends the chain.
            countdownSeconds--;
            if (countdownSeconds > 0) {
                getCodeView.setText(getString(
                        R.string.str_get_identifying_code_again, countdownSeconds));
                handler.postDelayed(this, 1000);
            } else {
                // At zero the whole step-one state is applied again, which enables and relabels
                // the get-code button.
                showIdentifyStep();
            }
        }
    };

    private void startCountdown() {
        getCodeView.setEnabled(false);
        getCodeView.setText(getString(
                R.string.str_get_identifying_code_again, COUNTDOWN_SECONDS));
        countdownSeconds = COUNTDOWN_SECONDS;
        handler.postDelayed(countdownTask, 1000);
    }

    public static final void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, ForgetPasswordActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 显示第一步输入验证码
     */
    private void showIdentifyStep() {
        // Resetting the get-code button here also makes this method the end point of the
        // countdown.
        getCodeView.setEnabled(true);
        getCodeView.setText(R.string.str_get_identifying_code);
        identifyStepView.setSelected(true);
        // Setting the tag changes what the operation button does on its next click.
        operationView.setTag(IDENTIFY_STEP_TAG);
        setPasswordStepView.setSelected(false);
        operationView.setSelected(false);
        identifyStepLayout.setVisibility(View.VISIBLE);
        setPasswordLayout.setVisibility(View.GONE);
    }

    /**
     * 真正施行提交密码
     */
    private void submitNewPassword(final String password) {
        // Set before showLoadingDialog so the setting is in place when the reset dialog appears.
        setLocalLoadingCancelable(false);
        showLoadingDialog(getString(R.string.str_opering));
        // phoneNumber is the value captured during code verification, not a fresh read of the
        // phone field.
        ApiService.resetPassword(this, phoneNumber, password, new BaseRequest.Callback2() {
            @Override
            public void onFailure(BaseRequest request, int errorCode, String errorMessage) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess2(BaseRequest request, String value) {
                dismissLoadingDialog();
                AppActions.showToastRes(ForgetPasswordActivity.this, R.string.str_set_new_pwd_sucess);
                // Saved under the key that LoginActivity.restoreLastLogin reads, so the new
                // password is prefilled on a later launch when key_last_login is true.
                PreferenceUtils.putString("key_pwd", password);
                // The what value matches the one LoginActivity.onMessage checks, and obj carries
                // the plain password that handler writes into its password field.
                Message message = Message.obtain();
                message.what = 1501;
                message.obj = password;
                AppEngine.getInstance().getFrameworkManager().sendMessageTo(LoginActivity.class, message);
                finish();
            }
        });
    }

    /**
     * 显示设置密码
     */
    private void showSetPasswordStep() {
        // Cancels any running countdown; the get-code button stays disabled, but its layout is
        // hidden.
        handler.removeCallbacksAndMessages(null);
        identifyStepView.setSelected(false);
        operationView.setTag(SET_PASSWORD_STEP_TAG);
        setPasswordStepView.setSelected(true);
        operationView.setSelected(true);
        identifyStepLayout.setVisibility(View.GONE);
        setPasswordLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_head_back:
                onBackPressed();
                break;
            case R.id.txt_get_identify_code:
                // 通过手机号去获取验证码
                requestIdentifyCode();
                break;
            case R.id.txt_operation:
                // 处理下一步
                Integer tag = (Integer) operationView.getTag();
                if (tag == IDENTIFY_STEP_TAG) {
                    checkIdentifyCode();
                } else {
                    validatePasswords();
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_layout);
        findViewById(R.id.img_head_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_head_title)).setText(R.string.str_find_pwd);
        identifyStepView = (TextView) findViewById(R.id.txt_identify_pro);
        setPasswordStepView = (TextView) findViewById(R.id.txt_set_pwd_pro);
        operationView = (TextView) findViewById(R.id.txt_operation);
        identifyStepLayout = findViewById(R.id.ll_identifying_code);
        setPasswordLayout = findViewById(R.id.ll_sure_input_pwd);

        getCodeView = (TextView) findViewById(R.id.txt_get_identify_code);
        codeInput = (EditText) findViewById(R.id.edt_identify_code);
        phoneInput = (EditText) findViewById(R.id.edt_input_phone_number);
        firstPasswordInput = (EditText) findViewById(R.id.edt_first_input_pwd);
        secondPasswordInput = (EditText) findViewById(R.id.edt_second_input_pwd);

        getCodeView.setOnClickListener(this);
        operationView.setOnClickListener(this);

        // 默认显示第一步
        showIdentifyStep();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending ticks so countdownTask cannot update the views after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
