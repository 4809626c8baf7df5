/*
 * Lets the user change their password. onCreate looks up the views and routes taps on the back
 * image and the confirm text to onClick. A confirm tap runs checkAndSubmit, which runs the input
 * checks in a fixed order and stops at the first one that fails. When every check passes,
 * changePassword sends the current and new password through ApiService.resetPasswordByOld while a
 * loading dialog is shown. On success the new password is saved to preferences and the screen
 * closes; on failure only the dialog goes away.
 */
package com.solmerel.future.teacher.ui.personal.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solmerel.future.framework.ui.widget.DialogFactory;
import com.solmerel.future.framework.utils.PreferenceUtils;
import com.solmerel.future.framework.utils.ValidationUtils;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.base.BaseLoadingActivity;
import com.solmerel.future.teacher.http.ApiService;
import com.solmerel.future.teacher.http.BaseRequest;

import app.teacher.util.AppActions;

public class ChangePasswordActivity extends BaseLoadingActivity implements View.OnClickListener {
	
	private TextView txtCurrentPwdError;
	private TextView txtNewPwdError;
	
	private EditText edtCurrentPwd;
	private EditText edtNewPwd;
	private EditText edtNewPwdAgain;
	
	/**
	 * Returns at the first failing check, so each later check can assume the earlier ones passed.
	 * Only the current-password check shows its own dialog here. The other ValidationUtils calls
	 * are given this activity, and a false result from any of them simply ends the method with
	 * nothing sent.
	 */
	private void checkAndSubmit() {
		
		String currentPwd = edtCurrentPwd.getText().toString();
		String inputNewPwd = edtNewPwd.getText().toString();
		String confirmPwd = edtNewPwdAgain.getText().toString();
		if(!ValidationUtils.isOldPassword(currentPwd)) {
			DialogFactory.showMessage(this, getString(R.string.str_input_cur_pwd_error));
			return;
		}
		if (!ValidationUtils.validatePasswordFormat(this, inputNewPwd)) {
			return;
		}
		
		{
			if (!ValidationUtils.validateConfirmPassword(this, confirmPwd)) {
				return;
			}
			
			if (!ValidationUtils.validatePasswordMatch(this, inputNewPwd, confirmPwd)) {
				return;
			}
			
			if (!ValidationUtils.validateNewPassword(this, confirmPwd)) {
				return;
			}
		}
		
		// Reached only when every check returned true. The current and new fields are sent; the
		// confirmation field is used only by the checks above.
		changePassword(currentPwd, inputNewPwd);
	}
	
	/**
	 * A null context is ignored, so callers need no null check of their own.
	 */
	public static final void start(Context context) {
		if (context != null) {
			context.startActivity(new Intent(context, ChangePasswordActivity.class));
		}
	}
	
	private void changePassword(final String oldPwd, final String newPwd) {
		// The dialog is shown before the request starts and each callback dismisses it, so both
		// the success and the failure path must keep their dismiss call.
		setLocalLoadingCancelable(false);
		showLoadingDialog(getString(R.string.str_opering));
		ApiService.resetPasswordByOld(this, oldPwd, newPwd, new BaseRequest.Callback2() {
			
			@Override
			public void onSuccess2(BaseRequest request, String data) {
				dismissLoadingDialog();
				AppActions.showToastRes(ChangePasswordActivity.this, R.string.str_set_new_pwd_sucess);
				// The stored value under key_pwd is replaced only after a successful reply, so a
				// failed request leaves it unchanged.
				PreferenceUtils.putString("key_pwd", newPwd);
				finish();
			}

			@Override
			public void onFailure(BaseRequest request, int errorCode, String error) {
				dismissLoadingDialog();
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.img_head_back == id) {
			finish();
		} else if (R.id.txt_sure == id) {
			checkAndSubmit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password_layout);
		
		findViewById(R.id.img_head_back).setOnClickListener(this);
		((TextView)findViewById(R.id.txt_head_title)).setText(R.string.str_change_pwd);
		
		txtCurrentPwdError = (TextView) findViewById(R.id.txt_current_pwd_error);
		txtNewPwdError = (TextView) findViewById(R.id.txt_input_new_pwd_error);
		
		edtCurrentPwd = (EditText) findViewById(R.id.edt_current_pwd);
		edtNewPwd = (EditText) findViewById(R.id.edt_input_new_pwd);
		edtNewPwdAgain = (EditText) findViewById(R.id.edt_input_new_pwd_again);
		
		findViewById(R.id.txt_sure).setOnClickListener(this);
	}
	
}
