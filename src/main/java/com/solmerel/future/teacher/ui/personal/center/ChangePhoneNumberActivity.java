/*
 * Binds or changes the user's phone number in two steps, tracked by the selected state of the
 * operation button. In step one the button is unselected: a tap checks the typed password against
 * the stored phone number on the server. Success opens step two, which shows the phone inputs and
 * selects the button. In step two the user asks for an SMS code, and a handler-driven countdown
 * disables that request for 60 seconds. A further tap verifies the code, binds the new number,
 * updates UserManager, posts an event and closes. onDestroy cancels any pending countdown tick.
 */
package com.solmerel.future.teacher.ui.personal.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.ui.widget.DialogFactory;
import com.solmerel.future.framework.ui.widget.TextSelectorTextView;
import com.solmerel.future.framework.utils.ValidationUtils;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.base.BaseLoadingActivity;
import com.solmerel.future.teacher.http.ApiService;
import com.solmerel.future.teacher.http.BaseRequest;

import event.EventNotifier;
import app.teacher.util.AppActions;

public class ChangePhoneNumberActivity extends BaseLoadingActivity implements View.OnClickListener {
	
	/**
	 * Number of seconds the code button stays disabled after a code is sent. It is also the first
	 * number shown in the button's label.
	 */
	private static final int COUNTDOWN_SECONDS = 60;
	
	private TextView txtErrorPhoneNum;
	private TextView txtErrorCodeNum;
	private TextView txtGetIdentifyCode;
	private EditText edtPhoneNum;
	private EditText edtIdentifyCode;
	private EditText edtPassword;
	
	/**
	 * Holds the new-phone inputs. resetInputState hides it at start; resetIdentifyButton or
	 * startCountdown shows it again.
	 */
	private View llInputPhoneNum;
	/**
	 * Its selected state is the screen's step flag: unselected means the password step, selected
	 * means the code step. onClick branches on it.
	 */
	private TextSelectorTextView txtOperation;
	
	public static final void start(Context context) {
		if (context != null) {
			context.startActivity(new Intent(context, ChangePhoneNumberActivity.class));
		}
	}
	
	/**
	 * The typed password is sent without any local check, so an empty field still reaches the
	 * server. Success moves the screen to step two through resetIdentifyButton.
	 */
	private void verifyCurrentPassword() {
		String currentPhone = UserManager.getInstance().getPhoneNumber();
		String inputPassword = edtPassword.getText().toString();
		
		showLoadingDialog(getString(R.string.str_verifying_pwd));
		ApiService.checkPassword(this, currentPhone, inputPassword, new BaseRequest.Callback2() {
			
			@Override
			public void onSuccess2(BaseRequest request, String data) {
				dismissLoadingDialog();
				resetIdentifyButton();
			}

			@Override
			public void onFailure(BaseRequest request, int errorCode, String error) {
				dismissLoadingDialog();
			}
			
		});
	}

	/**
	 * Runs only after the server accepts the code request. It also forces step two on, so the
	 * screen ends up in the same state whichever path led here.
	 */
	private void startCountdown() {
		llInputPhoneNum.setVisibility(View.VISIBLE);
		txtOperation.setSelected(true);
		txtGetIdentifyCode.setEnabled(false);
		txtGetIdentifyCode.setText(getString(R.string.str_get_identifying_code_again, COUNTDOWN_SECONDS));
		countdown = COUNTDOWN_SECONDS;
		// Worked example: the label starts at 60, and each tick one second later lowers it (59, 58
		// … 1). When the count reaches 0 the button is re-enabled, about 60 seconds after the code
		// was sent.
		handler.postDelayed(countdownRunnable, 1000);
	}
	
	/**
	 * Starting state for step one: the inputs are hidden and the operation button is unselected,
	 * so the first operation tap checks the password.
	 */
	private void resetInputState() {
		llInputPhoneNum.setVisibility(View.GONE);
		txtGetIdentifyCode.setEnabled(true);
		txtOperation.setSelected(false);
	}
	
	/**
	 * Built with the no-argument constructor while the activity is being created, so it posts to
	 * that thread's Looper. This lets the runnable update views directly.
	 */
	private Handler handler = new Handler();
	
	private int countdown;
	/**
	 * Reposts itself once a second until the count runs out. Only one chain should be pending,
	 * since every chain lowers the same counter.
	 */
	private Runnable countdownRunnable = new Runnable() {
		
		@Override
		public void run() {
			countdown--;
			if (countdown > 0) {
				txtGetIdentifyCode.setText(getString(R.string.str_get_identifying_code_again, countdown));
				handler.postDelayed(countdownRunnable, 1000);
			} else {
				resetIdentifyButton();
			}
		}
	};
	
	/**
	 * Shared by the password-success path and the end of the countdown. Both leave the inputs
	 * visible, the code button enabled and the screen in step two.
	 */
	private void resetIdentifyButton() {
		llInputPhoneNum.setVisibility(View.VISIBLE);
		txtGetIdentifyCode.setEnabled(true);
		txtGetIdentifyCode.setText(R.string.str_get_identifying_code);
		txtOperation.setSelected(true);
	}
	
	/**
	 * 验证手机号码和验证码
	 */
	private void verifyIdentifyCode() {
		// Validation uses ||, so the code is not checked when the phone number already fails.
		final String inputPhoneNum = edtPhoneNum.getText().toString();
		final String identifyCodeNum = edtIdentifyCode.getText().toString();
		if (!ValidationUtils.validatePhoneNumber(this, inputPhoneNum) 
				|| !ValidationUtils.validateCode(this, identifyCodeNum)) {
			return;
		}
		
		showLoadingDialog(getString(R.string.str_check_ide_code));
		ApiService.verifySmsCode(this, inputPhoneNum, identifyCodeNum, new BaseRequest.Callback2() {
			
			@Override
			public void onSuccess2(BaseRequest request, String data) {
				dismissLoadingDialog();
				// bindNewPhone reads the phone field again instead of reusing the value just
				// verified, so it binds whatever the field holds when the reply arrives.
				bindNewPhone();
				
			}

			@Override
			public void onFailure(BaseRequest request, int errorCode, String error) {
				dismissLoadingDialog();
			}
			
		});
	}
	
	private void bindNewPhone() {
		
		final String inputPhoneNum = edtPhoneNum.getText().toString();
		
		if(ValidationUtils.validatePhoneNumber(this, inputPhoneNum)) {
			//新手机号和原手机号相同
			if(TextUtils.equals(inputPhoneNum, UserManager.getInstance().getPhoneNumber())) {
				DialogFactory.showMessage(this, getString(R.string.str_bind_new_phone_must_not_same));
				return;
			}
			setLocalLoadingCancelable(false);
			showLoadingDialog(getString(R.string.str_binding_phone));
			ApiService.bindPhone(this, inputPhoneNum, new BaseRequest.Callback2() {
				
				@Override
				public void onSuccess2(BaseRequest request, String data) {
					dismissLoadingDialog();
					// The local number is updated before the event is posted and the screen
					// finishes, so listeners reacting to the event read the new value.
					UserManager.getInstance().setNewPhoneNumber(inputPhoneNum);
					AppActions.showToast(ChangePhoneNumberActivity.this, getString(R.string.str_bind_phone_num_success));
					EventNotifier.getInstance().post(1503);
					finish();
				}
	
				@Override
				public void onFailure(BaseRequest request, int errorCode, String error) {
					dismissLoadingDialog();
				}
				
			});
		}
	}
	
	/**
	 * 获取验证码
	 */
	private void requestIdentifyCode() {
		String inputPhoneNum = edtPhoneNum.getText().toString();
		
		if(ValidationUtils.validatePhoneNumber(this, inputPhoneNum)) {
			showLoadingDialog(getString(R.string.str_getting_ide_code));
			// The code is sent to the typed number. The countdown starts only in onSuccess2, so a
			// failed request leaves the button enabled for a retry.
			ApiService.sendOtherSmsCode(this, inputPhoneNum, 123, new BaseRequest.Callback2() {
				
				@Override
				public void onSuccess2(BaseRequest request, String data) {
					dismissLoadingDialog();
					startCountdown();
				}

				@Override
				public void onFailure(BaseRequest request, int errorCode, String error) {
					dismissLoadingDialog();
				}
				
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		// The operation button does the password check or the code check, depending on its
		// selected state.
		int id = v.getId();
		if (R.id.img_head_back == id) {
			onBackPressed();
		} else if (R.id.txt_get_identify_code == id) {
			requestIdentifyCode();
		} else if (R.id.txt_operation == id) {
			if (!txtOperation.isSelected()) {
				verifyCurrentPassword();
			} else {
				verifyIdentifyCode();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone_number_layout);
		
		findViewById(R.id.img_head_back).setOnClickListener(this);
		String phone = UserManager.getInstance().getPhoneNumber();
		// An empty stored phone gives the "bind" title; any stored number gives the "change"
		// title.
		int titleRes = TextUtils.isEmpty(phone) ? R.string.str_bind_phone_number : R.string.str_change_phone_number;
		((TextView)findViewById(R.id.txt_head_title)).setText(titleRes);
		
		edtPhoneNum = (EditText) findViewById(R.id.edt_input_phone_num);
		edtIdentifyCode = (EditText) findViewById(R.id.edt_input_ide_code);
		txtGetIdentifyCode = (TextView) findViewById(R.id.txt_get_identify_code);
		llInputPhoneNum = findViewById(R.id.ll_input_phone_num);
		txtErrorCodeNum = (TextView) findViewById(R.id.txt_error_code_num_pro);
		edtPassword = (EditText) findViewById(R.id.edt_input_password);
		
		txtOperation = (TextSelectorTextView) findViewById(R.id.txt_operation);
		txtOperation.setOnClickListener(this);
		txtGetIdentifyCode.setOnClickListener(this);
		
		// Must run after the views are looked up, since it touches llInputPhoneNum,
		// txtGetIdentifyCode and txtOperation.
		resetInputState();
	}

	@Override
	protected void onDestroy() {
		// Removes a pending tick so the runnable cannot update views of a destroyed activity.
		handler.removeCallbacks(countdownRunnable);
		super.onDestroy();
	}
}
