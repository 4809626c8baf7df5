/*
 * Adapter for the parent contact list. Each row shows a parent name, whether the parent is
 * registered, and a home phone. A tap on the phone asks for confirmation and then dials the
 * number. A tap on "reset password" asks for confirmation and then calls
 * ApiService.resetStudentPassword behind the host activity's loading dialog. Both clickable views
 * share this adapter as listener and find their row through a position tag set in bindItem.
 */
package com.solmerel.future.teacher.ui.personal.center;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solmerel.future.framework.adapter.VHBaseAdapter;
import com.solmerel.future.framework.ui.widget.DialogFactory;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.base.BaseLoadingFragmentActivity;
import com.solmerel.future.teacher.http.ApiService;
import com.solmerel.future.teacher.http.BaseRequest;
import com.solmerel.future.teacher.ui.model.ParentContactInfo;

import app.teacher.util.AppActions;

public class ParentContactBookAdapter extends VHBaseAdapter<ParentContactInfo, ParentContactBookAdapter.ParentContactViewHolder> 
		implements View.OnClickListener {

	public ParentContactBookAdapter(Context context) {
		super(context);
		setLayoutId(R.layout.item_parent_contanct_layout);
	}

	@Override
	protected void bindItem(ParentContactViewHolder holder, ParentContactInfo item, int position) {
		// The tags are rewritten on every bind, so a recycled row always reports its current
		// position to onClick.
		holder.txtResetPwd.setTag(position);
		holder.txtPhoneNum.setTag(position);
		
		holder.txtName.setText(item.getName());
		// Only the value 1 counts as registered; any other value shows "--".
		if (1 == item.getIs_parent_registered()) {
			holder.txtUseOrNot.setText(R.string.str_yes);
		} else {
			holder.txtUseOrNot.setText("--");
		}
		
		if (TextUtils.isEmpty(item.getHome_mobile())) {
			holder.txtPhoneNum.setText("--");
		} else {
			holder.txtPhoneNum.setText(item.getHome_mobile());
		}
	}

	@Override
	public void onClick(View v) {
		// The cast works because bindItem gives both clickable views an Integer tag before they
		// can be clicked.
		int position = (Integer) v.getTag();
		ParentContactInfo info = getItem(position);
		int id = v.getId();
		if (id == R.id.txt_reset_pwd) {
			resetStudentPassword(info);
		} else if (id == R.id.txt_phone_num) {
			callParent(info);
		}
	}
	
	/**
	 * With no phone number, no dialog is shown and nothing happens.
	 */
	private void callParent(final ParentContactInfo info) {
		if (TextUtils.isEmpty(info.getHome_mobile())) {
			return;
		}
		DialogFactory.showDialog(getContext(), getContext().getString(R.string.str_kindly_reminder), getContext().getString(R.string.str_cancal), getContext().getString(R.string.str_q_sure), 
				getContext().getString(R.string.str_sure_call_stu_parent_phone, info.getName(), info.getHome_mobile()), null, new DialogFactory.ButtonCallback() {
			
			@Override
			public void onConfirm() {
				AppActions.callPhone(getContext(), info.getHome_mobile());
			}
		});
	}
	
	private void resetStudentPassword(final ParentContactInfo info) {
		DialogFactory.showDialog(getContext(), getContext().getString(R.string.str_kindly_reminder), getContext().getString(R.string.str_cancal), getContext().getString(R.string.str_q_sure), 
				getContext().getString(R.string.str_sure_reset_stu_pwd, info.getName()), null, new DialogFactory.ButtonCallback() {
			
			@Override
			public void onConfirm() {
				// The adapter's context is cast here, so the adapter must be created with a
				// BaseLoadingFragmentActivity, or the confirm tap throws ClassCastException.
				final BaseLoadingFragmentActivity activity = (BaseLoadingFragmentActivity) context;
				activity.setLocalLoadingCancelable(false);
				activity.showLoadingDialog(getContext().getString(R.string.str_opering));
				// The request uses the item's system number, not its name or phone.
				ApiService.resetStudentPassword(getContext(), info.getSystem_no(), new BaseRequest.Callback2() {
					
					@Override
					public void onSuccess2(BaseRequest request, String data) {
						activity.dismissLoadingDialog();
						AppActions.showToast(getContext(), context.getString(R.string.str_reset_success));
					}
		
					@Override
					public void onFailure(BaseRequest request, int errorCode, String error) {
						activity.dismissLoadingDialog();
					}
					
				});
			}
		});
	}
	
	@Override
	protected void onViewHolderCreated(ParentContactViewHolder holder, int viewType) {
		// Listeners are attached once per created holder, not on every bind; bindItem only
		// refreshes the tags.
		holder.txtResetPwd.setOnClickListener(this);
		holder.txtPhoneNum.setOnClickListener(this);
	}
	
	static class ParentContactViewHolder extends VHBaseAdapter.ViewHolder {
		TextView txtName;
		TextView txtUseOrNot;
		TextView txtPhoneNum;
		TextView txtResetPwd;
		
		public ParentContactViewHolder(View itemView) {
			super(itemView);
			txtName = (TextView) itemView.findViewById(R.id.txt_name);
			txtUseOrNot = (TextView) itemView.findViewById(R.id.txt_use_or_not);
			txtPhoneNum = (TextView) itemView.findViewById(R.id.txt_phone_num);
			txtResetPwd = (TextView) itemView.findViewById(R.id.txt_reset_pwd);
		}
		
	}

}
