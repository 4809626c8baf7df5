/*
 * Shows one piece of text passed in at creation and logs its view creation, pause and resume at
 * error level under the tag "testuser". The text travels in the arguments Bundle, so it is
 * restored when the fragment is recreated.
 */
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

public class TextFragment extends Fragment {
    TextView textView;

    public static TextFragment newInstance(String text){
        TextFragment fragment = new TextFragment();
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        // onCreateView reads the text back under the key "text" from getArguments().
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_common, container, false);
        textView = (TextView)view.findViewById(R.id.textView);
        // Read without a null check, so the fragment must be built through newInstance; a plain
        // constructor leaves getArguments() null.
        Bundle args = getArguments();
        String text = args.getString("text");
        textView.setText(text);
        Log.e("testuser", "onCreateView");
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("testuser", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("testuser", "onResume");
    }
}
