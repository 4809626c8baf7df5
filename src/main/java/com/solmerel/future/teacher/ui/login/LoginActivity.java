/*
 * Signs a user in with an account and password and sends them on to the next screen. onCreate
 * wires the views, and restoreLastLogin prefills the fields from preferences. The login button
 * goes through attemptLogin, which needs both fields filled and the privacy box accepted before
 * login posts the form. After a parsed response the credentials are saved and the user goes to
 * MainActivity, or to BindPhoneActivity when no phone number is known and can_bind_phone is still
 * false. Typing an account swaps the avatar, and onMessage lets ForgetPasswordActivity push a
 * reset password into the password field.
 */
package com.solmerel.future.teacher.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.utils.BitmapUtils2;
import com.solmerel.future.framework.network.ErrorMessages;
import com.solmerel.future.framework.utils.ImageCache;
import com.solmerel.future.framework.utils.PreferenceUtils;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.base.BaseLoadingActivity;
import com.solmerel.future.teacher.main.MainActivity;
import com.solmerel.future.teacher.network.ApiClient;
import com.solmerel.future.teacher.ui.view.OpenWebActivity;

import java.util.HashMap;

import app.teacher.util.AppActions;

public class LoginActivity extends BaseLoadingActivity implements View.OnClickListener, TextWatcher,
        CompoundButton.OnCheckedChangeListener {

    private EditText accountInput, passwordInput;
    private ImageView avatarView;
    private Bitmap avatarBitmap;
    private View loginButton;
    private CheckBox privacyCheckBox;
    /**
     * Each reported checkbox change flips this flag; it starts false, so login is blocked until a
     * change arrives.
     */
    private boolean privacyAccepted;

    private void restoreLastLogin() {
        // A successful login sets key_last_login to true; the flag gates only the password
        // prefill.
        boolean isLastLogin = PreferenceUtils.getBoolean("key_last_login", false);
        String lastUserName = PreferenceUtils.getString("key_user_name", "");
        String lastPwd = PreferenceUtils.getString("key_pwd", "");
        // Both stored values must be non-empty for anything to be restored; the account is filled
        // even when the password is not.
        if (!TextUtils.isEmpty(lastUserName) && !TextUtils.isEmpty(lastPwd)) {
            accountInput.setText(lastUserName);
            if (isLastLogin) {
                passwordInput.setText(lastPwd);
            }
        }

    }

    public static final void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    private void login(final String account, final String password) {
        // Disabled to block repeat submits; each failure path enables it again, and success
        // finishes the activity.
        loginButton.setEnabled(false);
        setLocalLoadingCancelable(false);
        showLoadingDialog(getString(R.string.str_login_pro));
        HashMap<String, String> params = new HashMap<>();
        params.put("loginName", account);
        params.put("password", password);
        ApiClient.getInstance().postForm("https://www.school-app.example/container/auth4app", params, response -> {
            // parseJson decides success from the response body; a false result shows the
            // ErrorMessages text for -400.
            if (UserManager.getInstance().parseJson(response.toString())) {
                PreferenceUtils.putString("key_user_name", account);
                PreferenceUtils.putString("key_pwd", password);
                dismissLoadingDialog();
                PreferenceUtils.putBoolean("key_last_login", true);
                // A known phone number goes to MainActivity; without one, BindPhoneActivity is
                // shown unless can_bind_phone is already true, which BindPhoneActivity sets on
                // skip or bind.
                if (UserManager.getInstance().getPhoneNumber() != null) {
                    MainActivity.start(this);
                } else {
                    if (!PreferenceUtils.getBoolean("can_bind_phone", false)) {
                        BindPhoneActivity.start(this);
                    } else {
                        MainActivity.start(this);
                    }
                }
                finish();
            } else {
                dismissLoadingDialog();
                loginButton.setEnabled(true);
                AppActions.showToast(this, ErrorMessages.getMessage(-400));
            }
        }, error -> {
            // Request failures show the error's own message instead of the generic one.
            String errorMessage = error.getErrorMessage();
            dismissLoadingDialog();
            loginButton.setEnabled(true);
            AppActions.showToast(this, errorMessage);
        });
    }

    /**
     * Package-visible copies of the last submitted values, overwritten on each attempt.
     */
    String account, password;

    private void attemptLogin() {
        account = accountInput.getText().toString();
        password = passwordInput.getText().toString();
        // Empty fields are reported first, so the privacy prompt appears only once both fields are
        // filled.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            AppActions.showToastRes(this, R.string.str_acount_or_pwd_must_not_be_empty);
        } else if (privacyAccepted) {
            login(account, password);
        } else {
            AppActions.showToastRes(this, R.string.check_privacy);
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        if (msg == null) {
            return false;
        }

        // ForgetPasswordActivity sends this what value after a reset, with the new password in
        // obj; any non-null message returns true, whatever its what value.
        if (msg.what == 1501) {
            passwordInput.setText(msg.obj.toString());
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_login_layout);
        checkLogin = false;
        accountInput = findViewById(R.id.edt_account);
        privacyCheckBox = findViewById(R.id.checkbox_privacy);
        accountInput.addTextChangedListener(this);
        passwordInput = findViewById(R.id.edt_password);
        avatarView = findViewById(R.id.img_head);
        findViewById(R.id.txt_forget_password).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_privacy_policy)).setPaintFlags(((TextView) findViewById(R.id.tv_privacy_policy)).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        TextView tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
        // The clickable span runs from index 7 to 16, the bracketed title at the end of this
        // 16-character text, and is drawn blue without an underline.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("我已阅读并同意《晓学堂隐私条款》");
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        }, 7, 16, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // LinkMovementMethod lets the ClickableSpan receive touches, and the transparent highlight
        // hides the press color.
        tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyPolicy.setHighlightColor(Color.TRANSPARENT);
        tvPrivacyPolicy.setText(spannableStringBuilder);
        loginButton = findViewById(R.id.txt_login);
        loginButton.setOnClickListener(this);
        // Setting the account text here fires onTextChanged, because the watcher was added
        // earlier, so the avatar updates for the restored account.
        restoreLastLogin();
        privacyCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (R.id.txt_forget_password == resId) {
            ForgetPasswordActivity.start(LoginActivity.this);
        } else if (R.id.txt_login == resId) {
            attemptLogin();
        } else if (R.id.tv_privacy_policy == resId) {
            // The policy page opens in OpenWebActivity with the localized title.
            String privacyUrl = "https://www.school-app.example/container/mobile/df_privacy.jsp";
            OpenWebActivity.launch(this, privacyUrl, getString(R.string.str_privacy_policy));
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The account text is used as the ImageCache key; an empty field leaves the current image
        // as it is.
        String url = s.toString();
        if (!TextUtils.isEmpty(url)) {
            Bitmap bitmap = ImageCache.loadBitmap(url);
            if (bitmap != null) {
                avatarView.setImageBitmap(bitmap);
            } else {
                // The fallback logo is decoded once and reused for later cache misses.
                if (avatarBitmap == null) {
                    avatarBitmap = BitmapUtils2.decodeRawResource(getApplicationContext(),
                            R.drawable.p_logo);
                }
                avatarView.setImageBitmap(avatarBitmap);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.checkbox_privacy) {
            // The flag is flipped and isChecked is not read.
            privacyAccepted = !privacyAccepted;
        }
    }
}
