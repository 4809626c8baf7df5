/*
 * Home tab screen: it inflates a header, two shortcut images and a two-tab pager run by
 * TabShowHelper, then loads a banner list once the view exists. A successful response is parsed,
 * shown and cached, and a failed one falls back to the last cached JSON. The visible flag, set
 * from outside through setBannerVisible, decides whether the banner is resumed or paused when data
 * arrives or the fragment resumes. Message 1504 refreshes the marking list through the tab helper.
 */
package com.solmerel.future.teacher.main;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmerel.future.framework.ui.widget.banner.AdInfo;
import com.solmerel.future.framework.ui.widget.banner.BannerVO;
import com.solmerel.future.framework.utils.CacheUtils;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.base.BaseLoadingFragment;
import com.solmerel.future.teacher.main.tab.TabShowHelper;
import com.solmerel.future.teacher.ui.banner.NavigationBannerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lib.core.app.base.net.HttpRequester;
import lib.core.app.base.net.RequestDialog;
import lib.core.app.base.util.common.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseLoadingFragment implements View.OnClickListener {

    private View rootView;
    private NavigationBannerView bannerView;
    private TabShowHelper tabShowHelper;
    private boolean visible;

    /**
     * Despite its name, this only creates a plain instance with no arguments.
     */
    public static final MainFragment ensureLoadingView() {
        MainFragment fragment = new MainFragment();
        return fragment;
    }

    /**
     * Both callbacks return early if the fragment is no longer attached, because loadBannerData
     * touches views and the cache.
     */
    private void loadBanner() {
        HttpRequester.getBannerList(context, new RequestDialog.RequestCallback() {
            @Override
            public void onSuccess(RequestDialog dialog, String result) {
                if (!isAdded()) {
                    return;
                }

                loadBannerData(result, true);
            }

            @Override
            public void onFail(RequestDialog dialog, int code, String failInfo) {
                if (!isAdded()) {
                    return;
                }

                // fall back to the cached banner data
                String bannerStr = CacheUtils.getString("banner");
                // With nothing cached, the banner keeps its layout default. Cached text is passed
                // with toBeCache false so it is not written back unchanged.
                if (!TextUtils.isEmpty(bannerStr)) {
                    loadBannerData(bannerStr, false);
                }
            }
        });
    }

    @Override
    public ViewGroup getLoadingContainer() {
        return (ViewGroup) rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any other view keeps the default index 0. Intelligent mark maps to MainActivity tab 1
        // and exam report to tab 2.
        int index = 0;
        if (R.id.ll_intelligent_mark == id) {
            index = 1;
        } else if (R.id.ll_exam_report == id) {
            index = 2;
        }

        if (getActivity() == null) {
            return;
        }
        ((MainActivity) getActivity()).selectTab(index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_layout, null);
        rootView.findViewById(R.id.head_root).setBackgroundColor(0);
        TextView tv_head_title = (TextView) rootView.findViewById(R.id.txt_head_title);
        tv_head_title.setTextColor(Color.WHITE);
        tv_head_title.setText(R.string.str_main_tab);
        ImageView llIMTab = (ImageView) rootView.findViewById(R.id.ll_intelligent_mark);
        ImageView llER = (ImageView) rootView.findViewById(R.id.ll_exam_report);
        llIMTab.setOnClickListener(this);
        llER.setOnClickListener(this);
        tabShowHelper = new TabShowHelper(rootView, getChildFragmentManager());

        return rootView;
    }

    @Override
    public void onDestroy() {
        bannerView.onDestroy();
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        bannerView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming only when visible keeps the banner paused while this tab is hidden, even though
        // the fragment itself resumes.
        if (visible) {
            bannerView.onResume();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // bannerView is assigned here, after onCreateView, and onPause, onResume and onDestroy use
        // it afterwards.
        bannerView = (NavigationBannerView) rootView.findViewById(R.id.banner_view);
        loadBanner();
    }

    public void setBannerVisible(boolean visiable) {
        this.visible = visiable;
        // This may be called before the view exists. The flag is then only stored and is applied
        // later in onResume or loadBannerData.
        if (bannerView != null) {
            if (this.visible) {
                bannerView.onResume();
            } else {
                bannerView.onPause();
            }
        }
    }

    /**
     * Parses value as a JSON array of BannerVO and copies title, url and navigate url into one
     * AdInfo each. For example, two banners give two AdInfo entries and, with toBeCache true, the
     * raw string is stored under "banner". An empty list leaves the banner untouched. A parse
     * exception is printed, and because the cache write comes last, that value is not cached.
     */
    private void loadBannerData(String value, boolean toBeCache) {
        try {
            java.util.List<BannerVO> dataLs = new Gson().fromJson(value, new TypeToken<java.util.List<BannerVO>>() {
            }.getType());
            List<AdInfo> advList = new ArrayList<>();
            if (!CollectionUtils.isEmpty(dataLs)) {
                for (BannerVO vo : dataLs) {
                    AdInfo info = new AdInfo();
                    info.setTitle(vo.getTitle());
                    info.setUrl(vo.getUrl());
                    info.setNavigateUrl(vo.getNavigateUrl());
                    advList.add(info);
                }
            }

            if (!CollectionUtils.isEmpty(advList)) {
                bannerView.setVisibility(View.VISIBLE);
                bannerView.setUrlList(advList);
                if (visible) {
                    bannerView.onResume();
                } else {
                    bannerView.onPause();
                }

            }

            if (toBeCache) {
                CacheUtils.putString("banner", value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleMessage2(Message msg) {
        // Other message codes are ignored but still reported as handled.
        if (msg.what == 1504) {
            tabShowHelper.refresh();
        }
        return true;
    }
}
