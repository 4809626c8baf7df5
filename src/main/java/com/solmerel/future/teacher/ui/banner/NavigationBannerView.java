/*
 * Wraps a BannerView together with a row of indicator bars, and acts as the banner's image loader,
 * click listener and page listener. setUrlList rebuilds one bar per item and passes the list to
 * the banner, and onPageSelected highlights the bar at the page position modulo the bar count.
 * onPause, onResume and onDestroy forward to the banner's pause, resume and release.
 * Auto-scrolling therefore starts only once onResume has been called.
 */
package com.solmerel.future.teacher.ui.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import app.teacher.util.AppActions;

import com.solmerel.future.framework.ui.widget.banner.AdInfo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.solmerel.future.framework.utils.ImageLoaderUtils;
import com.solmerel.future.teacher.R;

import java.util.List;

public class NavigationBannerView  extends RelativeLayout implements ViewPager.OnPageChangeListener, BannerImageLoaderInterface, BannerView.OnBannerClickListener {
    private LinearLayout mNavContainer;
    private BannerView mBannerView;

    public NavigationBannerView(Context context) {
        this(context, null);
    }

    /**
     * Registers itself as loader and listener before any list arrives, so each adapter built by
     * setUrlList gets both.
     */
    public NavigationBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_navigation_banner_layout, this);
        mBannerView = (BannerView) findViewById(R.id.inner_banner_view);
        mNavContainer = (LinearLayout) findViewById(R.id.ll_navigation);

        mBannerView.addOnPageChangeListener(this);
        mBannerView.setBannerImageLoaderInterface(this);
        mBannerView.setOnBannerClickListener(this);
    }

    /**
     * Pages are rounded-corner images stretched to fill the page.
     */
    @Override
    public View createImageView(Context context) {
        RoundedImageView rei = new RoundedImageView(context);
        rei.setCornerRadius(context.getResources().getDimensionPixelOffset(R.dimen.m_tab_corners));
        rei.setScaleType(ImageView.ScaleType.FIT_XY);
        return rei;
    }

    /**
     * Only AdInfo items are loaded, so other item types leave the page empty.
     */
    @Override
    public void displayImage(Context context, Object path, View imageView) {
        if(path instanceof AdInfo) {
            AdInfo bannerInfo = (AdInfo) path;
            ImageLoaderUtils.displayImage((ImageView) imageView, bannerInfo.getUrl(), R.drawable.b_loading_default_img);
        }
    }


    /**
     * Casts the context to Activity for openAdInfo, so this view expects to be hosted in an
     * Activity.
     */
    @Override
    public void onBannerClick(Object banner, int pos) {
        if(banner instanceof AdInfo){
            AdInfo adInfo = (AdInfo) banner;
            AppActions.openAdInfo((Activity) getContext(),adInfo);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    /**
     * The position is a looping page index, which modulo maps to a bar. With 3 bars, page 3001
     * makes bar 1 white and gives the others the other color. With no bars the loop body never
     * runs, so the modulo by zero is never reached.
     */
    @Override
    public void onPageSelected(int position) {
        int childCount = mNavContainer.getChildCount();
        for(int i = 0; i < childCount; ++i) {
            View child = mNavContainer.getChildAt(i);
            if ((position % childCount) == i) {
                child.setBackgroundColor(Color.WHITE);
            } else {
                child.setBackgroundColor(0x77000000);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void onDestroy() {
        mBannerView.removeOnPageChangeListener(this);
        mBannerView.release();
    }

    public void onPause() {
        mBannerView.pause();
    }

    public void onResume() {
        mBannerView.resume();
    }

    /**
     * Old bars are removed first. A null or empty list leaves no bars, and BannerView ignores such
     * a list.
     */
    public void setUrlList(List<?> list) {
        mNavContainer.removeAllViews();

        mBannerView.setUrlList(list);

        if(list != null) {
            int childCount = list.size();
            if(childCount > 0) {
                // Bar width, height and left spacing come from dimension resources.
                int lineWidth = getContext().getResources().getDimensionPixelSize(R.dimen.px20);
                int lineHeight = getContext().getResources().getDimensionPixelSize(R.dimen.px6);
                int lineSpacing = getContext().getResources().getDimensionPixelSize(R.dimen.px10);
                for(int i = 0; i < childCount; ++i) {
                    View view = new View(getContext());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(lineWidth, lineHeight);
                    lp.leftMargin = lineSpacing;
                    mNavContainer.addView(view, lp);
                }
                // The bars are added after the banner has already moved to its start page, so the
                // highlight for that page is applied here directly.
                onPageSelected(mBannerView.getCurrentItem());
            }
        }
    }
}
