/*
 * Shows one string in a TextView. newInstance stores the string in the arguments bundle under the
 * key "text", and onCreateView inflates the layout and reads the string back from there; onPause
 * and onResume only log.
 */
package com.solmerel.future.teacher.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmerel.future.teacher.R;

public class FragmentCommon extends Fragment {

    TextView textView;

    /**
     * Create the fragment with this factory, because onCreateView reads getArguments() directly
     * and needs the "text" entry set here.
     */
    public static FragmentCommon newInstance(String content) {
        FragmentCommon fragment = new FragmentCommon();
        Bundle bundle = new Bundle();
        bundle.putString("text", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common, container, false);
        textView = (TextView) view.findViewById(R.id.textView);
        String text = getArguments().getString("text");
        textView.setText(text);
        Log.e("devtester","onCreateView");
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("devtester","onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("devtester","onResume");
    }
}
