/*
 * Builds a two-page screen: a NoScrollerViewPager holds a ListMarkingView at index 0 and a
 * ListHistoryView at index 1, with two tab views above it. The first onCreateContent inflates and
 * caches the layout, wires tabs, pager and listener, then styles the first tab and loads the
 * lists. Tab taps and goToMarkingTab only move the pager. The shared page-change listener restyles
 * the tabs and loads the selected list when it reports empty and idle. The static needRefresh flag
 * makes the next onResume reload both lists unconditionally, and onRelease detaches the listener.
 */
package com.dorridex.marklib.ui.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solmerel.future.framework.ui.base.BaseFragment;
import com.dorridex.marklib.ui.home.view.NoScrollerViewPager;
import com.dorridex.marklib.ui.home.adapter.ViewPagerAdapter;
import com.dorridex.marklib.ui.home.view.ListHistoryView;
import com.dorridex.marklib.ui.home.view.ListMarkingView;
import res.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class MarkingHomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set once by the first onCreateContent and kept for the fragment instance's life; every view
     * field below is filled from it in initViews.
     */
    private View rootView = null;
    private View markingTab = null;
    private View historyTab = null;
    private TextView markingTabText = null;
    private TextView historyTabText = null;
    private ImageView markingTabIcon = null;
    private ImageView historyTabIcon = null;

    private NoScrollerViewPager pager = null;
    private ViewPagerAdapter pagerAdapter = null;

    private ListMarkingView markingList = null;
    private ListHistoryView historyList = null;

    /**
     * Static, so it is shared by every instance. onResume() reads and clears it, then reloads both
     * lists.
     */
    public static boolean needRefresh = false;

    public MarkingHomeFragment() {
        super();
    }

    public static final MarkingHomeFragment newInstance() {
        MarkingHomeFragment f = new MarkingHomeFragment();
        return f;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one request causes one reload even if onResume
        // runs again soon after.
        if (needRefresh) {
            needRefresh = false;
            refreshLists();
        }
    }

    /**
     * Runs once, right after initViews. A fresh pager is already at item 0, so setCurrentItem(0)
     * does not fire onPageSelected; this method therefore applies the first tab's styling and
     * loading itself.
     */
    private void initData() {
        selectMarkingTab();
        refreshMarking();
        refreshHistory();
    }

    private void initViews() {
        markingTab = rootView.findViewById(ResourceIds.ViewIds.markingTab);
        markingTabText = (TextView) rootView.findViewById(ResourceIds.ViewIds.markingTabText);
        markingTabIcon = (ImageView) rootView.findViewById(ResourceIds.ViewIds.markingTabIcon);

        historyTab = rootView.findViewById(ResourceIds.ViewIds.historyTab);
        historyTabText = (TextView) rootView.findViewById(ResourceIds.ViewIds.historyTabText);
        historyTabIcon = (ImageView) rootView.findViewById(ResourceIds.ViewIds.historyTabIcon);

        markingTab.setOnClickListener(this);
        historyTab.setOnClickListener(this);

        markingList = new ListMarkingView(getActivity());
        historyList = new ListHistoryView(getActivity());

        // The order of this list fixes the page indexes that onPageSelected, onClick and
        // goToMarkingTab rely on: 0 is markingList and 1 is historyList.
        List<View> views = new ArrayList<View>();
        views.add(markingList);
        views.add(historyList);

        pager = (NoScrollerViewPager) rootView.findViewById(ResourceIds.ViewIds.viewPager);
        pager.setScrollble(true);
        // Pixel gap between adjacent pages, read from a dimension resource.
        pager.setPageMargin(getActivity().getResources().getDimensionPixelOffset(ResourceIds.DimenIds.pageMargin));

        pagerAdapter = new ViewPagerAdapter();
        pagerAdapter.setViews(views);
        pager.setAdapter(pagerAdapter);

        // onRelease passes this same field to removeOnPageChangeListener, so the listener must stay one shared
        // instance.
        pager.addOnPageChangeListener(pageChangeListener);
        pager.setCurrentItem(0);
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public void initHeader() {

    }

    /**
     * Marking tab active: white text, selected icon and tab background. History gets dark text,
     * its normal icon and background resource 0, which clears the background.
     */
    private void selectMarkingTab() {
        markingTabText.setTextColor(Color.parseColor("#ffffff"));
        historyTabText.setTextColor(Color.parseColor("#404a5e"));

        markingTabIcon.setImageResource(ResourceIds.DrawableIds.markingIconSelected);
        historyTabIcon.setImageResource(ResourceIds.DrawableIds.historyIconNormal);

        historyTab.setBackgroundResource(0);
        markingTab.setBackgroundResource(ResourceIds.DrawableIds.markingTabBackground);
    }

    /**
     * Mirror of selectMarkingTab, except that the marking background is cleared with a transparent
     * colour rather than resource 0.
     */
    private void selectHistoryTab() {
        markingTabText.setTextColor(Color.parseColor("#404a5e"));
        historyTabText.setTextColor(Color.parseColor("#ffffff"));

        markingTabIcon.setImageResource(ResourceIds.DrawableIds.markingIconNormal);
        historyTabIcon.setImageResource(ResourceIds.DrawableIds.historyIconSelected);

        historyTab.setBackgroundResource(ResourceIds.DrawableIds.historyTabBackground);
        markingTab.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Reloads only when the list reports isEmptyAndIdle(), so switching tabs back and forth does
     * not reload a list that already has content or is not idle.
     */
    private void refreshHistory() {
        if (historyList.isEmptyAndIdle()) {
            historyList.reload();
        }
    }

    private void refreshMarking() {
        if (markingList.isEmptyAndIdle()) {
            markingList.reload();
        }
    }
    /**
     * Unlike refreshMarking and refreshHistory, this reloads both lists whatever their state. It
     * dereferences markingList and historyList, which are assigned only in initViews.
     */
    public void refreshLists() {
        markingList.reload();
        historyList.reload();
    }
    private boolean loaded = false;

    /**
     * pager is null until onCreateContent has run. performClick goes through onClick, so this
     * follows the same path as a tap.
     */
    public void goToMarkingTab() {
        // pager is null until onCreateContent has run. performClick goes through onClick, so
        // this follows the same path as a tap.
        if (pager != null && pager.getCurrentItem() != 0) {
            markingTab.performClick();
        }
    }

    /**
     * Must pass the same listener object that initViews added; a different instance would leave
     * the original one attached.
     */
    @Override
    public void onRelease() {
        pager.removeOnPageChangeListener(pageChangeListener);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            // Any index other than 0 takes the history branch, matching the two-page order built
            // in initViews.
            if (index == 0) {
                selectMarkingTab();
                refreshMarking();
            } else {
                selectHistoryTab();
                refreshHistory();
            }
        }
    };

    @Override
    public View onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls skip inflation and setup and return the same tree, so the lists keep their
        // loaded content and the current page.
        if (rootView == null) {
            rootView = inflater.inflate(ResourceIds.LayoutIds.fragmentMarkingHome, container, false);
            initViews();
            initData();
        }

        // The root view is cached, so detach it from any previous parent before reuse
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void onRestoreState(Bundle bundle) {

    }

    /**
     * Only moves the pager with a smooth scroll; styling and loading happen in onPageSelected.
     * Tapping the tab already shown passes the current index, which does not fire onPageSelected,
     * so nothing reloads.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.ViewIds.markingTab) {
            pager.setCurrentItem(0, true);
        } else if (id == ResourceIds.ViewIds.historyTab) {
            pager.setCurrentItem(1, true);
        }
    }
}
