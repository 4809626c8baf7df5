/*
 * Displays a fixed explanation page by inflating its layout, with no arguments, data loading or
 * view binding.
 */
package com.solmerel.future.teacher.ui.school_report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.base.BaseEventFragment;

public class SchoolExplainFragment extends BaseEventFragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_school_explain, container, false);
        return rootView;
    }
}
