/*
 * Overlays a full-screen pager of guide images on an activity until the guide has been finished
 * once. That state is a boolean in a private SharedPreferences file under a caller-chosen key, and
 * a missing key reads as true, meaning not yet shown. Callers set the key and images with
 * setGuideConfig, and optionally a listener. They then call showGuideIfNeeded, which attaches this
 * view to the activity's content view and fills the pager. Tapping the last image or calling
 * finishGuide writes false, marks the pager complete, removes the view if configured and notifies
 * the listener.
 */
package com.solmerel.future.teacher.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.solmerel.future.framework.adapter.PagerAdapterEx;
import com.solmerel.future.framework.utils.BitmapUtils2;
import com.solmerel.future.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class GuideViewPager extends FrameLayout implements ViewPager.OnPageChangeListener
{

    /**
     * Key and three-image set that callers can hand to setGuideConfig.
     */
    public static final String GUIDE_KEY      = "splash_guide";

    public static final int[]  GUIDE_IMAGE_RES_IDS = new int[] {R.drawable.m_g_1, R.drawable.m_g_2, R.drawable.m_g_3};

    /**
     * GuideViewPager需要做的几项工作
     * 1. 判断引导是否显示过
     * 2. 显示引导页
     * 3. 保证引导页只显示一次
     */

    /**
     * 引导完成事件
     * <br>Class Name:   GuideViewPager.GuideViewPagerListener
     */
    public interface GuideViewPagerListener
    {
        /**
         * 引导完成事件
         * @param viewpager 引导page
         */
        public void onGuideFinished(GuideViewPager viewpager);

        /**
         * 引导跳过事件
         * @param viewpager 引导page
         */
        public void onGuideSkipped(GuideViewPager viewpager);
    }

    private static final String          PREF_NAME  = "GuideHelperPre";

    /**
     * Opened from the application context, the same file that the static hasShown reads.
     */
    private SharedPreferences            preferences    = null;

    private ViewPager                    viewPager;

    private String                       prefKey        = null;

    private int[]                        guideImgResIds = null;

    /**
     * Page index last selected in the pager. onGuideFinished sets it to the image count, a value
     * swiping never reaches, and isGuideCompleted reads that value as done.
     */
    private int                          currentPosition = 0;

    private ViewGroup                    parentView;

    private ViewPager.OnPageChangeListener pageChangeListener;

    private GuideViewPagerListener listener;

    private GuideViewPagerAdapter        adapter;

    /**
     * Defaults to true, so finishing removes the overlay unless setNeedRemoveGuideView(false) was
     * called.
     */
    private boolean                      removeGuideOnFinish = true;

    public GuideViewPager(Context context)
    {
        this(context, null);
        this.initViewPager();
    }

    public GuideViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        preferences = context.getApplicationContext().getSharedPreferences(
            PREF_NAME, Context.MODE_PRIVATE);
        this.initViewPager();
    }

    /**
     * 需要执行的动作
     */
    private void onGuideFinished()
    {
        // Persisted before removal and notification, so a listener that checks hasShown or
        // isGuideCompleted already sees the guide as done.
        setFirst(false);
        if (null != guideImgResIds)
        {
            currentPosition = guideImgResIds.length;
        }

        if (this.removeGuideOnFinish)
        {
            // parentView is assigned only in showGuideIfNeeded, so with removal enabled this path
            // needs the guide to have been shown first.
            parentView.removeView(this);
        }
        if (null != listener)
        {
            listener.onGuideFinished(this);
        }
    }

    private void initViewPager()
    {
        viewPager = new ViewPager(this.getContext());
        LayoutParams viewPagerLayoutParams = new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(viewPagerLayoutParams);
        this.addView(viewPager);
        // The pager reports to this view, which keeps currentPosition up to date and forwards each
        // event to pageChangeListener.
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * 是否第一次运行
     * @return 是否第一次运行
     */
    private boolean isFirstRun()
    {
        boolean isFirst = preferences.getBoolean(prefKey, true);
        return isFirst;
    }

    public final static boolean hasShown(Context context, String prefKey)
    {
        SharedPreferences preferences = context.getApplicationContext()
            .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        // Same file and default as isFirstRun, but needs no instance; it returns true only once
        // false has been written under prefKey.
        return !preferences.getBoolean(prefKey, true);
    }

    /**
     * 设置是否是第一次运行标志位
     * <br>该标志位做为第一次运行的标志位，判断条件
     * @param isFirst 如果需要再次显示传入true, 否则传入false
     */
    private void setFirst(boolean isFirst)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(prefKey, isFirst);
        // commit writes synchronously, so the flag is stored before the guide goes on.
        editor.commit();
    }

    /**
     * 显示引导页资源
     * @param guideImgResIds 引导页资源
     */
    private void setGuideImgResIds(final int[] guideImgResIds)
    {
        // Added as the parent's last child, so it draws over the views already there.
        parentView.addView(this);

        List<Integer> resIds = new ArrayList<Integer>();
        // Copies the ints into a boxed list for the adapter. The length comes from the field,
        // which is the same array in the one call from showGuideIfNeeded.
        int length = this.guideImgResIds.length;
        for (int index = 0; index < length; index++)
        {
            resIds.add(guideImgResIds[index]);
        }
        currentPosition = 0;

        adapter = new GuideViewPagerAdapter(this.getContext());
        adapter.setItems(resIds);
        viewPager.setAdapter(adapter);

        // The adapter attaches this listener only to the last page's image, so only a tap on the
        // final guide image finishes the guide.
        adapter.setClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onGuideFinished();
            }
        });
    }

    /**
     * 结束引导
     */
    public void finishGuide()
    {
        onGuideFinished();
    }

    /**
     * 引导是否已完成
     * @return 引导是否已完成
     */
    public boolean isGuideCompleted()
    {
        // Example with three images: swiping sets positions 0 to 2, and only onGuideFinished sets
        // 3, which returns true; in every other case the stored flag decides.
        if (null != guideImgResIds && currentPosition == guideImgResIds.length)
        {
            return true;
        }
        else
        {
            return !isFirstRun();
        }
    }

    /**
     * 返回ViewPager控件
     * @return ViewPager控件
     */
    public ViewPager getViewPager()
    {
        return viewPager;
    }

    /**
     * 设置引导页配置信息
     * @param prefKey 标志位key
     * @param guideImgResIds 引导页资源
     */
    public void setGuideConfig(final String prefKey, final int[] guideImgResIds)
    {
        this.prefKey = prefKey;
        this.guideImgResIds = guideImgResIds;
    }

    /**
     * 显示引导页面
     * @param activity 显示引导的Activity
     */
    public void showGuideIfNeeded(Activity activity)
    {
        // Already shown: the listener hears onGuideSkipped and nothing is attached.
        if (!isFirstRun())
        {
            if (null != listener)
            {
                listener.onGuideSkipped(this);
            }
            return;
        }
        // With no images configured it returns without attaching and without notifying the
        // listener.
        if (null == guideImgResIds)
        {
            return;
        }
        // Prefers the activity's content frame and falls back to the whole decor view; a parent
        // that is not a ViewGroup leaves the guide unshown.
        View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (null == view)
        {
            view = activity.getWindow().getDecorView();
        }
        if (view instanceof ViewGroup)
        {
            parentView = (ViewGroup) view;
            setGuideImgResIds(guideImgResIds);
        }
    }

    /**
     * 显示引导页面，并设置为第一次安装标志位
     * @param activity 显示引导的Activity
     */
    public void showGuideAndMark(Activity activity, boolean isFirstRun)
    {

        // Writing the flag first decides the check in showGuideIfNeeded: true forces the guide to
        // show again even if it was finished before, while false skips it and fires
        // onGuideSkipped.
        setFirst(isFirstRun);
        showGuideIfNeeded(activity);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        if (null != pageChangeListener)
        {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels)
    {
        if (null != pageChangeListener)
        {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position)
    {
        // Recorded before forwarding, so a custom listener already sees the updated position
        // through isGuideCompleted.
        currentPosition = position;

        if (null != pageChangeListener)
        {
            pageChangeListener.onPageSelected(position);
        }
    }

    public void setCurrentItem(int pos)
    {
        if (null == viewPager)
        {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        else
        {
            viewPager.setCurrentItem(pos);
        }
    }

    public void setGuideViewPagerListener(GuideViewPagerListener listener)
    {
        this.listener = listener;
    }

    /**
     * 设置引导显示完毕后，是否需要移除引导图页面
     * @param need 是否需要移除
     */
    public void setNeedRemoveGuideView(boolean need)
    {
        this.removeGuideOnFinish = need;
    }

    /**
     * 该接口为自定义处理页面切换事件
     * @param pageChangeListener 设置页面切换状态监听器
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener)
    {
        this.pageChangeListener = pageChangeListener;
    }

    private static class GuideViewPagerAdapter extends
        PagerAdapterEx<Integer>
    {

        private OnClickListener clickListener;
        public GuideViewPagerAdapter(Context context)
        {
            super(context);
        }

        @Override
        public void bindView(View view, Integer entity, int position)
        {
            ImageView imageView = (ImageView) view;
            // An OutOfMemoryError while decoding is swallowed, which leaves that page without an
            // image and keeps the app running.
            try
            {
                BitmapUtils2.setImageFromRaw(context, imageView, entity);
            }
            catch (OutOfMemoryError e)
            {
            }
        }

        @Override
        public View createView(int position)
        {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Only the last page's image gets a click listener: the one setClickListener last
            // stored at the time the view is created.
            if (position == getCount() - 1)
            {
                imageView.setOnClickListener(this.clickListener);
            }
            return imageView;
        }

        public void setClickListener(OnClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }
}
