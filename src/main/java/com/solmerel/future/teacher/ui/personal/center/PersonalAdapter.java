/*
 * RecyclerView adapter for the personal-center list. Each PersonalItem's itemType selects its view
 * type. bindItem fills the head row from UserManager, fills icon rows with an icon, a title and an
 * optional subtitle, and tags the exit row. Clicks on rows and on the exit button pass their
 * position to PersonalItem.handleItemClick. Clicks on the avatar go to the listener set through
 * setHeadClickListener.
 */
package com.solmerel.future.teacher.ui.personal.center;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solmerel.future.framework.adapter.BaseRvAdapter;
import com.solmerel.future.framework.entities.user.TeacherUserInfo;
import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.utils.BitmapUtils2;
import com.solmerel.future.teacher.R;

import app.teacher.util.AppActions;

public class PersonalAdapter extends BaseRvAdapter<PersonalItem, PersonalAdapter.PersonalViewHolder> implements View.OnClickListener {
	
    /**
     * Tinted once in the constructor and reused for every arrow row.
     */
    private Drawable arrowDrawable;
    
	public PersonalAdapter(Context context) {
		super(context);
		// Five layouts are registered. bindItem handles types 0 to 3 and onViewHolderCreated
		// handles types 1 to 3, so a type 4 row gets no binding or click handling.
		addLayoutId(R.layout.item_personal_center_head_layout);
		addLayoutId(R.layout.item_personal_center_no_right_des_layout);
		addLayoutId(R.layout.item_personal_center_with_right_des_layout);
		addLayoutId(R.layout.item_personal_center_bottom_layout);
		addLayoutId(R.layout.item_personal_center_split_view_layout);
		
		Resources resources = context.getResources();
        arrowDrawable = AppActions.tintDrawable(resources.getDrawable(R.drawable.right_arrow), resources.getColorStateList(R.color.subject_color));
	}

	@Override
	public int getItemViewType(int position) {
		// The view type is taken directly from the item, so itemType must be one of the registered
		// layout types.
		return getItem(position).itemType;
	}
	
	/**
	 * Builds the head's second text. Example: school "A" with roles "B" gives "A\n角色:B\n". Each
	 * line ends with a newline, including the last, and with no user info the result is "".
	 */
	private String buildSchoolAndRoles() {
		StringBuilder builder = new StringBuilder();
		TeacherUserInfo tui = UserManager.getInstance().getTeacherUserInfo();
		if (tui != null) {
			TeacherUserInfo.SchoolBean schoolBean = tui.getSchool();
			if (schoolBean != null && !TextUtils.isEmpty(schoolBean.getName())) {
				builder.append(schoolBean.getName()).append("\n");
			}
			
			if (tui.getRoleNames() != null) {
				builder.append("角色:").append(tui.getRoleNames()).append("\n");
			}
			
		}
		return builder.toString();
	}

	@Override
	protected void bindItem(PersonalViewHolder holder, PersonalItem item, int position) {
		
		// flags is overwritten with the row position on every bind.
		item.flags = position;
		// Rows of types 1 and 2 are clicked through itemView, and onClick reads this tag to find
		// the position.
		holder.itemView.setTag(position);
		
		// 0: head, 1: item without right text, 2: item with right text, 3: exit button
		switch (item.itemType) {
		case 0:
			// A new lambda is set on every bind and reads headClickListener at click time, so a
			// listener set after binding still takes effect.
			holder.imgHead.setOnClickListener(v -> {
                if (headClickListener != null) headClickListener.onHeadClick();
            });
			Glide.with(getContext()).load(UserManager.getInstance().getTeacherAvatar())
			.apply(RequestOptions.placeholderOf(com.solmerel.future.teacher.R.drawable.p_d_head).centerCrop())
			.into(holder.imgHead);
			String username = UserManager.getInstance().getUsername();
			// Example: username "Li" and account "t01" give "Li(t01)".
			holder.txtName.setText(String.format("%s(%s)", username, UserManager.getInstance().getUserAccount()));
			holder.txtClass.setText(buildSchoolAndRoles());
			break;

		case 1:
		case 2:
			holder.imgRightArrow.setImageDrawable(arrowDrawable);
			BitmapUtils2.setImageFromRaw(getContext(), holder.imgLeft, item.iconRes);
			holder.txtLeft.setText(item.titleRes);
			if (item.itemType == 2) {
				if (TextUtils.isEmpty(item.subtitle)) {
					// INVISIBLE rather than GONE keeps the row's layout the same whether or not a
					// subtitle is present.
					holder.txtRight.setVisibility(View.INVISIBLE);
				} else {
					holder.txtRight.setVisibility(View.VISIBLE);
					holder.txtRight.setText(item.subtitle);
				}
			}
			break;
			
		case 3:
			// The exit button gets its own tag because its click listener is on the button, not on
			// itemView.
			holder.txtExit.setTag(position);
			break;
		}
		
		
	}

	@Override
	protected void onViewHolderCreated(PersonalViewHolder holder, int viewType) {
		switch (viewType) {
		case 1:
		case 2:
			holder.itemView.setOnClickListener(this);
			break;
			
		case 3:
			holder.txtExit.setOnClickListener(this);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Object object = v.getTag();
		// The cast needs an Integer tag. bindItem sets one on every view that onViewHolderCreated
		// registers, so this holds once a row has been bound.
		int position = (Integer) object;
		PersonalItem.handleItemClick(getContext(), position);
	}
	
	static class PersonalViewHolder extends RecyclerView.ViewHolder {
		
		ImageView imgHead;
		TextView txtName;
		TextView txtClass;
		
		TextView txtLeft;
		TextView txtRight;
		ImageView imgLeft;
		ImageView imgRightArrow;
		
		TextView txtExit;
		/**
		 * Every lookup runs for every layout; views missing from a layout stay null, so bindItem
		 * only touches the fields its item type uses.
		 */
		public PersonalViewHolder(View itemView) {
			super(itemView);
			imgHead = (ImageView) itemView.findViewById(R.id.img_head);
			txtName = (TextView) itemView.findViewById(R.id.txt_name);
			txtClass = (TextView) itemView.findViewById(R.id.txt_class);
			
			txtLeft = (TextView) itemView.findViewById(R.id.txt_left);
			txtRight = (TextView) itemView.findViewById(R.id.txt_right);
			
			txtExit = (TextView) itemView.findViewById(R.id.txt_exit);
			imgRightArrow = (ImageView) itemView.findViewById(R.id.v_right_arrow);
			imgLeft = (ImageView)itemView.findViewById(R.id.img_left);
		}
		
	}

	/**
	 * When null, taps on the avatar are ignored.
	 */
	private OnHeadClickListener headClickListener;
	public void setHeadClickListener(OnHeadClickListener headClickListener) {
		this.headClickListener = headClickListener;
	}

	public interface OnHeadClickListener {
		void onHeadClick();
	}

}
