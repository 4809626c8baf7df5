/*
 * Shows the home tab: a header, two image shortcuts to other tabs, a tab area run by a
 * TabSwitcher, and a banner carousel. Once the view exists, onViewCreated finds the banner and
 * requests carousel data. A successful JSON reply is shown and cached under the key "banner", and
 * a failed request falls back to that cache. The visible flag, set by the host through
 * setVisibleToUser, decides whether the banner runs or pauses whenever data arrives or the
 * fragment resumes. Shortcut clicks go to the host activity's selectTab, and message 1504
 * refreshes the home tab.
 */
package com.solmerel.future.teacher.main;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solmerel.future.framework.ui.widget.banner.AdInfo;
import com.solmerel.future.framework.ui.widget.banner.BannerVO;
import com.solmerel.future.framework.utils.UserScopedCache;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.base.BaseLoadingFragment;
import com.solmerel.future.teacher.http.ApiService;
import com.solmerel.future.teacher.http.BaseRequest;
import com.solmerel.future.teacher.ui.banner.NavigationBannerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.teacher.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseLoadingFragment implements View.OnClickListener{
    public static final HomeFragment newInstance() {
        return new HomeFragment();
    }
    /**
     * Inflated in onCreateView and null before that, so getLoadingContainer and onViewCreated
     * depend on that call order.
     */
    private View rootView;
    /**
     * Built in onCreateView over the inflated root and used only by onMessage.
     */
    private com.solmerel.future.teacher.main.tab.TabSwitcher tabController;
    /**
     * Assigned in onViewCreated, not onCreateView, so it is still null if the host calls
     * setVisibleToUser before the view exists.
     */
    private NavigationBannerView bannerView;

    /**
     * On success the reply goes to showBanners with syncToCache true. On failure the cached copy
     * is shown with syncToCache false, so the same text is not written back. If the request fails
     * and nothing was cached, the banner is left unchanged.
     */
    private void loadBanners() {
        ApiService.getCarousel(context, new BaseRequest.Callback2() {
            @Override
            public void onSuccess2(BaseRequest request, String result) {
                // Responses that arrive while the fragment is not added are dropped.
                if (!isAdded()) {
                    return;
                }
                showBanners(result, true);
            }

            @Override
            public void onFailure(BaseRequest request, int retCode, String message) {
                if (!isAdded()) {
                    return;
                }
                String cache = UserScopedCache.getCachedString("banner");
                if (!TextUtils.isEmpty(cache)) {
                    showBanners(cache, false);
                }
            }
        });
    }

    /**
     * Parses result as a JSON array of BannerVO and copies title, url and navigateUrl into one
     * AdInfo per item. The banner is made visible and filled only when at least one item was
     * parsed; otherwise its visibility stays as it was. For example "[]" gives an empty list, so
     * nothing is shown, yet with syncToCache true "[]" is still cached. Any exception, such as
     * malformed JSON from Gson, is printed and swallowed. Because the cache write comes last, text
     * that failed to parse is never cached.
     */
    private void showBanners(final String result, boolean syncToCache) {
        try {
            Gson gson = new Gson();
            List<BannerVO> banners = gson.fromJson(result, new TypeToken<List<BannerVO>>() {
            }.getType());
            List<AdInfo> adList = new ArrayList<>();
            if (!ListUtils.isEmpty(banners)) {
                for (BannerVO vo : banners) {
                    AdInfo adInfo = new AdInfo();
                    adInfo.setTitle(vo.getTitle());
                    adInfo.setUrl(vo.getUrl());
                    adInfo.setNavigateUrl(vo.getNavigateUrl());
                    adList.add(adInfo);
                }
            }

            if (!ListUtils.isEmpty(adList)) {
                bannerView.setVisibility(View.VISIBLE);
                bannerView.setUrlList(adList);
                // New items start or pause scrolling to match the current visibility, so a home
                // tab that is not shown does not run the carousel.
                if(visible == true) {
                    bannerView.onResume();
                } else {
                    bannerView.onPause();
                }
            }
            if (syncToCache) {
                UserScopedCache.putCachedString("banner", result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onMessage(Message message) {
        // Only what 1504 has an effect, and every message, handled or not, returns true.
        switch (message.what) {
            case 1504:
                tabController.refreshHomeTab();
                break;
        }
        return true;
    }

    @Override
    public ViewGroup getLoadingContainer() {
        // Returns null if called before onCreateView.
        return (ViewGroup) rootView;
    }

    /**
     * False until the host calls setVisibleToUser; read by showBanners and onResume.
     */
    private boolean visible;

    /**
     * bannerView is null until onViewCreated runs. The flag is still stored so that showBanners and onResume can
     * apply it later.
     */
    public void setVisibleToUser(boolean visible) {
        this.visible = visible;
        if (bannerView != null) {
            if (visible) {
                bannerView.onResume();
            } else {
                bannerView.onPause();
            }
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout attributes on the root element of the layout are
        // not applied against a container.
        rootView = inflater.inflate(R.layout.fragment_main_layout, null);
        View vHead = rootView.findViewById(R.id.head_root);
        vHead.setBackgroundColor(Color.TRANSPARENT);
        TextView headTitle = (TextView) rootView.findViewById(R.id.txt_head_title);
        headTitle.setTextColor(Color.WHITE);
        headTitle.setText(R.string.str_main_tab);

        ImageView ll_intelligent_mark = (ImageView)rootView.findViewById(R.id.ll_intelligent_mark);
        ImageView ll_exam_report = (ImageView)rootView.findViewById(R.id.ll_exam_report);
        ll_intelligent_mark.setOnClickListener(this);
        ll_exam_report.setOnClickListener(this);

        // Uses the child fragment manager, so fragments the switcher adds are nested inside this
        // fragment.
        tabController = new com.solmerel.future.teacher.main.tab.TabSwitcher(rootView, getChildFragmentManager());

        return rootView;
    }

    @Override
    public void onDestroy() {
        // The banner is torn down before the base class runs its own destroy steps.
        bannerView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paused on every pause, whatever the visible flag holds.
        bannerView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only when the host has marked this tab visible, so the carousel stays paused
        // while another tab is showing.
        if(visible == true){
            bannerView.onResume();
        }
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two shortcuts leave position 0, which selects the first tab.
        int position = 0;
        int id = v.getId();
        if(R.id.ll_intelligent_mark == id){
            position = 1;
        } else if(R.id.ll_exam_report == id){
            position = 2;
        }
        // Clicks are ignored when getActivity() is null. The cast expects the host to be MainActivity.
        if(null == getActivity())
            return;
        ((MainActivity)getActivity()).selectTab(position);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Found through rootView rather than the view argument; both are the same layout, because
        // onCreateView returns rootView.
        bannerView = (NavigationBannerView) rootView.findViewById(R.id.banner_view);
        loadBanners();
    }
}
