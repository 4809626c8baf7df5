/*
 * Collects free-text feedback and submits it through ApiService.suggestFeedback. A TextWatcher
 * updates a character-count label on every edit. The commit button runs submitFeedback, which
 * rejects empty or whitespace-only text. Otherwise it sends the trimmed text behind a loading
 * dialog and closes the screen on success.
 */
package com.solmerel.future.teacher.ui.personal.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.base.BaseLoadingActivity;
import com.solmerel.future.teacher.http.ApiService;
import com.solmerel.future.teacher.http.BaseRequest;

import app.teacher.util.AppActions;

public class FeedbackActivity extends BaseLoadingActivity implements View.OnClickListener {
	
	private TextView txtCommit;
	private EditText edtFeedback;
	private TextView txtLimit;
	
	/**
	 * Two separate checks show different messages. Example: an empty field fails the first check.
	 * "   " passes the first check, trims to "" and fails the second. " ok " is sent as "ok".
	 */
	private void submitFeedback() {
		String advice = edtFeedback.getText().toString();
		if (TextUtils.isEmpty(advice)) {
			AppActions.showToastRes(this, R.string.str_please_input_your_feedback);
			return;
		}
		
		advice = advice.trim();
		if (TextUtils.isEmpty(advice)) {
			AppActions.showToast(this, getString(R.string.please_input_right_content));
			return;
		}
		
		// The loading dialog is dismissed in both callbacks; the screen closes only on success.
		showLoadingDialog(getString(R.string.str_commiting));
		ApiService.suggestFeedback(this, advice, new BaseRequest.Callback2() {
			
			@Override
			public void onSuccess2(BaseRequest request, String data) {
				dismissLoadingDialog();
				AppActions.showToastRes(FeedbackActivity.this, R.string.str_commit_success);
				finish();
			}

			@Override
			public void onFailure(BaseRequest request, int errorCode, String error) {
				dismissLoadingDialog();
			}
			
		});
	}
	
	public static final void start(Context context) {
		if (context != null) {
			context.startActivity(new Intent(context, FeedbackActivity.class));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.img_head_back == id) {
			finish();
		} else if (R.id.txt_commit == id) {
			submitFeedback();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_layout);
		
		((TextView)findViewById(R.id.txt_head_title)).setText(R.string.str_feedback);
		txtCommit = (TextView) findViewById(R.id.txt_commit);
		edtFeedback = (EditText) findViewById(R.id.edt_adv);
		txtLimit = (TextView) findViewById(R.id.txt_limit);
		
		txtCommit.setOnClickListener(this);
		findViewById(R.id.img_head_back).setOnClickListener(this);
		
		// The watcher is a field initialised before onCreate runs, so it is non-null when
		// registered here.
		edtFeedback.addTextChangedListener(wordCountWatcher);
	}

	private TextWatcher wordCountWatcher = new TextWatcher() {
		
		// Shows the current length against 100; for example, 23 characters gives "23/100". An
		// empty field shows the hint string instead. The label only reports the count and does not
		// limit input.
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			if (TextUtils.isEmpty(s)) {
				txtLimit.setText(R.string.str_word_limit_pro);
			} else {
				int currentLimit = s.length();
				txtLimit.setText(String.format("%d/%d", currentLimit, 100));
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
}
