/*
 * Builds a two-tab screen: a ViewPager whose page 0 is a marking list and page 1 a history list,
 * with tab headers that restyle and ask the matching view to reload whenever a page is selected.
 * The root view is inflated once and reused when the content view is recreated. The page-change
 * listener is removed in onDestroyContentView and added again when the cached view is returned. A
 * static flag lets other code request a reload of both pages, which runs at the next onResume.
 */
package com.dorridex.marklib.ui.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmerel.future.framework.ui.base.BaseFragment;
import com.solmerel.future.framework.ui.widget.ControlScrollViewPager;
import com.dorridex.marklib.R;
import com.dorridex.marklib.ui.home.adapter.CPagerAdapter;
import com.dorridex.marklib.ui.home.view.ListHistoryView;
import com.dorridex.marklib.ui.home.view.ListMarkingView;

import java.util.ArrayList;
import java.util.List;

public class MarkListFragment extends BaseFragment implements
        View.OnClickListener {

    private View rootView = null;
    /**
     * Static, so it can be set without a reference to the fragment; onResume clears it before
     * calling refresh, so one request gives one reload.
     */
    public static boolean isRefreshPending = false;


    private View markingTab = null;
    private View markedTab = null;

    private TextView markingLabel = null;
    private TextView markedLabel = null;

    private ImageView markingIcon = null;
    private ImageView markedIcon = null;

    private ControlScrollViewPager viewPager = null;
    private CPagerAdapter pagerAdapter = null;
    private ListMarkingView markingView = null;
    private ListHistoryView historyView = null;
    private boolean listenerAttached = false;

    /**
     * Needs the views that initViews looks up, so it runs right after it, and only on the first
     * content-view creation.
     */
    private void resetState() {
        styleMarkingTab();
        refreshMarking();
        refreshHistory();
    }

    /**
     * Must run after rootView is inflated. The order in which views are added to the list fixes
     * the page indices: 0 is the marking view and 1 the history view, and onPageSelected and
     * onClick rely on that.
     */
    private void initViews() {

        markingTab = rootView.findViewById(R.id.lay_marking);
        markingLabel = (TextView) rootView.findViewById(R.id.tv_marking);
        markingIcon = (ImageView) rootView.findViewById(R.id.iv_marking);

        markedTab = rootView.findViewById(R.id.lay_marked);
        markedLabel = (TextView) rootView.findViewById(R.id.tv_marked);
        markedIcon = (ImageView) rootView
                .findViewById(R.id.iv_marked);

        markingTab.setOnClickListener(this);
        markedTab.setOnClickListener(this);

        markingView = new ListMarkingView(getActivity());
        historyView = new ListHistoryView(getActivity());

        List<View> list = new ArrayList<View>();

        list.add(markingView);
        list.add(historyView);

        viewPager = (ControlScrollViewPager) rootView.findViewById(R.id.exam_list_view_pager);
        viewPager.setScrollble(true);
        viewPager.setPageMargin(getActivity().getResources().getDimensionPixelOffset(R.dimen.px50));

        pagerAdapter = new CPagerAdapter();
        pagerAdapter.setViews(list);

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The pager already starts at item 0, so no new page is selected here; resetState applies
        // the tab-0 styling and loading directly.
        viewPager.setCurrentItem(0);


    }

    public static final MarkListFragment newInstance() {
        MarkListFragment fragment = new MarkListFragment();
        return fragment;
    }

    /**
     * Highlights the history tab and dims the marking tab. styleMarkingTab is its mirror, and each
     * sets labels, icons and backgrounds on both tabs, so switching fully overwrites the other
     * style.
     */
    private void styleMarkedTab() {
        markingLabel.setTextColor(Color.parseColor("#404a5e"));
        markedLabel.setTextColor(Color.parseColor("#ffffff"));

        markingIcon.setImageResource(R.drawable.ic_list_grey);
        markedIcon.setImageResource(R.drawable.ic_list_history);

        markedTab.setBackgroundResource(R.drawable.bg_pager_right);
        markingTab.setBackgroundColor(0x00000000);
    }

    private void styleMarkingTab() {
        markingLabel.setTextColor(Color.parseColor("#ffffff"));
        markedLabel.setTextColor(Color.parseColor("#404a5e"));

        markingIcon.setImageResource(R.drawable.ic_list_white);
        markedIcon.setImageResource(R.drawable.ic_list_history_grey);

        // A resource id of 0 removes the background.
        markedTab.setBackgroundResource(0x00000000);
        markingTab.setBackgroundResource(R.drawable.bg_pager_left);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        // Any position other than 0 is treated as the history page, matching the two-page list.
        // This fires for both swipes and tab clicks, so both paths restyle and refresh the same
        // way.
        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                styleMarkingTab();
                refreshMarking();
            } else {
                styleMarkedTab();
                refreshHistory();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * d() runs only when c() returns true, unlike refresh(), which calls d() on both views without
     * the check.
     */
    private void refreshHistory() {
        if (historyView.c()) {
            historyView.d();
        }
    }

    private void refreshMarking() {
        if (markingView.c()) {
            markingView.d();
        }
    }


    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Later calls reuse the cached rootView and pager and only restore the listener removed in
        // onDestroyContentView; without that, page changes would stop restyling the tabs.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.home_fragment, container, false);
            initViews();
            resetState();
        } else {
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
        // A reused rootView can still be attached to the container it was shown in before. It must
        // be detached here, because adding a view that already has a parent throws
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onStartFragment() {

    }

    @Override
    public void onDestroyContentView() {
        // Paired with the re-add in onCreateContentView, so repeated view creation does not stack
        // duplicate listeners.
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onStopFragment() {

    }

    public void refresh() {
        markingView.d();
        historyView.d();
    }

    @Override
    public void onClick(View v) {
        // Clicks only move the pager with smooth scrolling; styling and refreshing happen in
        // onPageSelected. Tapping the tab already shown selects no new page, so nothing is
        // refreshed.
        int i = v.getId();
        if (i == R.id.lay_marking) {
            viewPager.setCurrentItem(0, true);
        } else if (i == R.id.lay_marked) {
            viewPager.setCurrentItem(1, true);
        }
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set from outside while this fragment was not resumed; cleared first so the request is
        // consumed once.
        if (isRefreshPending) {
            isRefreshPending = false;
            refresh();
        }
    }

    /**
     * Does nothing before initViews has run (viewPager null) or when page 0 is already showing.
     * Otherwise it goes through the tab's click handler, just like a user tap.
     */
    public void selectMarking() {
        if (viewPager != null
                && viewPager.getCurrentItem() != 0)
            markingTab.performClick();
    }
}
