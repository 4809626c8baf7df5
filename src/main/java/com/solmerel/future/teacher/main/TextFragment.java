package com.solmerel.future.teacher.main;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.annotation.Nullable;

import com.solmerel.future.teacher.R;

/**
 * Shows the string given to newInstance.
 */
public class TextFragment extends Fragment {
    TextView textView;

    public static TextFragment newInstance(String text){
        TextFragment fragment = new TextFragment();
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        // W0 reads the text back under the key "text" from the Bundle returned by L().
        fragment.h2(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View W0(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common, container, false);
        textView = (TextView)view.findViewById(R.id.textView);
        Bundle args = L();
        String text = args.getString("text");
        textView.setText(text);
        // The "testuser" tag logs the lifecycle stage for each of these callbacks.
        Log.e("testuser", "onCreateView");
        return view;
    }

    @Override
    public void i1() {
        super.i1();
        Log.e("testuser", "onPause");
    }

    @Override
    public void n1() {
        super.n1();
        Log.e("testuser", "onResume");
    }
}
