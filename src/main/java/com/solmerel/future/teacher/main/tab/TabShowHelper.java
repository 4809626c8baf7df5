/*
 * Keeps two tab headers and a ViewPager in step. A header click or a swipe both go through
 * selectExamTab or selectReportTab, which set the selected state, the arrow under the active
 * header and the pager position. currentTab makes each select call return early when nothing
 * changes, which also ends the loop between setCurrentItem and onPageSelected. refresh forwards to
 * the adapter's marking fragment.
 */
package com.solmerel.future.teacher.main.tab;

import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solmerel.future.teacher.R;

public class TabShowHelper implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private View rootView;

    private ViewPager viewPager;
    private View recentExamLayout;
    private View recentExamArrow;
    private View recentReportLayout;
    private View recentReportArrow;
    private TabContentPagerAdapter pagerAdapter;

    /**
     * Starts at -1 so the first selectExamTab call in the constructor is not skipped.
     */
    private int currentTab = -1;

    public TabShowHelper(View root, FragmentManager fm) {
        this.rootView = root;
        viewPager = (ViewPager) findView(R.id.vp);

        recentExamLayout = findView(R.id.ll_recent_exam);
        recentReportLayout = findView(R.id.ll_recent_report);
        recentExamArrow = findView(R.id.img_recent_exam_arrow);
        recentReportArrow = findView(R.id.img_recent_report_arrow);
        pagerAdapter = new TabContentPagerAdapter(rootView.getContext(), fm);
        viewPager.setAdapter(pagerAdapter);
        recentExamLayout.setOnClickListener(this);
        recentReportLayout.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);

        // Adapter and listeners are set first, so this initial call can position both the pager
        // and the headers.
        selectExamTab();
    }

    private void selectExamTab() {
        if (currentTab == 0) {
            return;
        }
        currentTab = 0;
        recentExamLayout.setSelected(true);
        recentExamArrow.setVisibility(View.VISIBLE);
        recentReportLayout.setSelected(false);
        recentReportArrow.setVisibility(View.INVISIBLE);
        // A page change here fires onPageSelected, which calls back into this method and returns
        // early because currentTab is already 0.
        viewPager.setCurrentItem(currentTab);
    }

    private void selectReportTab() {
        if (1 == currentTab) {
            return;
        }
        currentTab = 1;

        recentExamLayout.setSelected(false);
        recentExamArrow.setVisibility(View.INVISIBLE);
        recentReportLayout.setSelected(true);
        recentReportArrow.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(currentTab);
    }

    public void refresh(){
        pagerAdapter.refreshMarkingFragment();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ll_recent_exam == id) {
            selectExamTab();
        } else if (R.id.ll_recent_report == id) {
            selectReportTab();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            selectExamTab();
        } else if (1 == position) {
            selectReportTab();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Unchecked cast: the caller's expected type decides T, so a mismatch fails at the caller's
     * assignment.
     */
    public <T extends View> T findView(@IdRes int viewId) {
        return (T) rootView.findViewById(viewId);
    }
}
