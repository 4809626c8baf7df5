/*
 * Lists the parents of the class chosen in the inherited grade selector. onCreate attaches the
 * adapter, shows the loading view and starts loadGrades. Choosing a grade clears the list and
 * calls loadContactList, which fetches contacts for the selected class and parses the JSON into
 * ParentContactInfo items with Gson. The page then shows either the list or an empty state.
 * onReload repeats whichever step has not completed.
 */
package com.solmerel.future.teacher.ui.personal.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.base.BaseGradeSelectActivity;
import com.solmerel.future.teacher.http.ApiService;
import com.solmerel.future.teacher.http.BaseRequest;
import com.solmerel.future.teacher.ui.model.ClassInfo;
import com.solmerel.future.teacher.ui.model.ParentContactInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.teacher.util.AppActions;

import java.util.List;

/**
 *
 * 家长通讯录
 *
 */
public class ParentContactBookActivity extends BaseGradeSelectActivity {
	
	private ListView listView;
	
	public static final void start(Context context) {
		if (context != null) {
			context.startActivity(new Intent(context, ParentContactBookActivity.class));
		}
	}
	
	/**
	 * With no selected class nothing is requested, and the page keeps whatever loading state it
	 * already shows.
	 */
	private void loadContactList() {
		ClassInfo currentClass = getSelectedClass();
		if (currentClass != null) {
			ApiService.getParentAddress(this, currentClass.getId(), new BaseRequest.Callback2() {
				
				@Override
				public void onSuccess2(BaseRequest request, String data) {
					
					try {
						Gson gson = new Gson();
						// The TypeToken supplies the generic List<ParentContactInfo> type, which a
						// plain class literal cannot express.
						List<ParentContactInfo> items = gson.fromJson(data, new TypeToken<List<ParentContactInfo>>(){}.getType());
						adapter.setItems(items);
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
						AppActions.showParseErrorToast(ParentContactBookActivity.this);
					} finally {
						// Runs after both a successful parse and a parse failure, so the page
						// loading always ends. A failed parse leaves the adapter with what it held
						// before, which after onGradeSelected is nothing, so the empty view
						// appears.
						hidePageLoading();
						if (adapter.isEmpty()) {
							loadingView.showEmptyData();
						} else {
							loadingView.hidePageLoading();
						}
					}
					
				}
	
				@Override
				public void onFailure(BaseRequest request, int errorCode, String error) {
					// Network failures skip the finally block above and show the load-failed state
					// instead.
					showLoadFailed();
				}
				
			});
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parent_contact_book_layout);
		((TextView)findViewById(R.id.txt_head_title)).setText(R.string.str_parent_contact_book);
		
		listView = (ListView) findViewById(R.id.list_view);
		adapter = new ParentContactBookAdapter(this);
		listView.setAdapter(adapter);
		
		initViews();
		showLoading();
		loadGrades();
	}
	
	@Override
	public void onReload() {
		if (gradeList == null) {
			super.onReload();
		} else {
			loadContactList();
		}
	}
	
	@Override
	protected void onGradeSelected(int index) {
		// Old rows are cleared before loading so the previous class's parents are not shown while
		// the new list is fetched.
		showLoading();
		adapter.clear();
		adapter.notifyDataSetChanged();
		loadContactList();
	}
}
