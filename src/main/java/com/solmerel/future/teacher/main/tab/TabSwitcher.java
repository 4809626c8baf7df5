/*
 * Keeps two header tabs in step with a two-page ViewPager. A tab click and a swipe both go through
 * selectExamTab or selectReportTab, which set the tab state and arrow visibility and move the
 * pager. The early return in each select method ends the loop in which setCurrentItem fires
 * onPageSelected, which calls the same method again. refreshHomeTab passes through to the
 * adapter's page-0 refresh.
 */
package com.solmerel.future.teacher.main.tab;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.solmerel.future.teacher.R;

public class TabSwitcher implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private View rootView;

    private ViewPager viewPager;

    private View examTab;
    private View reportTab;
    private View examArrow;
    private View reportArrow;

    private HomePagerAdapter pagerAdapter;

    /**
     * -1 means no tab chosen yet, so the constructor's first selectExamTab is not skipped. 0 is
     * the exam tab and 1 the report tab, the same as the pager positions.
     */
    private int selectedIndex = -1;

    public TabSwitcher(View rootView, FragmentManager fragmentManager) {
        this.rootView = rootView;

        viewPager = findView(R.id.vp);

        examTab = findView(R.id.ll_recent_exam);
        reportTab = findView(R.id.ll_recent_report);

        examArrow = findView(R.id.img_recent_exam_arrow);
        reportArrow = findView(R.id.img_recent_report_arrow);

        // The adapter and listeners are in place before selectExamTab, so its setCurrentItem has
        // pages to move between.
        pagerAdapter = new HomePagerAdapter(this.rootView.getContext(), fragmentManager);
        viewPager.setAdapter(pagerAdapter);

        examTab.setOnClickListener(this);
        reportTab.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);

        selectExamTab();
    }

    private void selectExamTab() {
        if (selectedIndex == 0) {
            return;
        }
        // Set before setCurrentItem, because that call reaches onPageSelected(0). That re-enters
        // this method, which returns at the check above.
        selectedIndex = 0;
        examTab.setSelected(true);
        examArrow.setVisibility(View.VISIBLE);
        reportTab.setSelected(false);
        reportArrow.setVisibility(View.INVISIBLE);

        viewPager.setCurrentItem(selectedIndex);
    }

    private void selectReportTab() {
        if (1 == selectedIndex) {
            return;
        }
        // The same order as in selectExamTab: setting the index first makes the re-entry from
        // onPageSelected(1) return at once.
        selectedIndex = 1;
        examTab.setSelected(false);
        examArrow.setVisibility(View.INVISIBLE);
        reportTab.setSelected(true);
        reportArrow.setVisibility(View.VISIBLE);

        viewPager.setCurrentItem(selectedIndex);
    }

    public <T extends View> T findView(@IdRes int id) {
        return rootView.findViewById(id);
    }

    public void refreshHomeTab() {
        pagerAdapter.refreshHomeFragment();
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
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Swipes land here. For example, swiping to page 1 calls selectReportTab, which updates the
     * tabs; its setCurrentItem(1) targets the page already shown. Positions other than 0 and 1 are
     * ignored.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            selectExamTab();
        } else if (1 == position) {
            selectReportTab();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
