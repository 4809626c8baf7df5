/*
 * Screen whose whole content is a single w_2. start launches it, and the remaining base-class
 * callbacks are left empty.
 */
package com.dorridex.marklib.ui.home.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.r_2;
import androidx.fragment.app.w_2;

import com.solmerel.future.framework.ui.base.BaseFragmentActivity;

public class ExamListActivity extends BaseFragmentActivity {
    private static final String TAG = "ExamListActivity";

    private w_2 fragment;
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        initFragment();
    }

    @Override
    public void onInitData() {

    }

    @Override
    public void onEvent(int eventId, Object... args) {

    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void finishNoAnim() {

    }

    @Override
    public void isAppForeground() {

    }

    private void  initFragment(){
        Bundle bundle = new Bundle();
        // Creates w_2 by class name through Fragment.instantiate with an empty Bundle and keeps it
        // in the fragment field.
        fragment = (w_2) Fragment.instantiate(this,w_2.class.getName(),bundle);
        // The instance is then passed, together with android.R.id.content, to the r_2 object
        // obtained from R().j(), and q() is called on that object last.
        r_2 transaction = R().j();
        transaction.f(android.R.id.content, fragment);
        transaction.q();

    }

    /**
     * Starts the activity from the given Context using an explicit Intent with no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ExamListActivity.class);
        context.startActivity(starter);
    }

}
