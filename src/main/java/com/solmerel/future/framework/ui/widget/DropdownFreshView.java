/*
 * A vertical LinearLayout that adds an inflated header above the content child, hidden by a
 * negative top margin equal to its height, and an inflated footer after the content. Drags this
 * layout intercepts move that header margin by 30% of the finger movement. Pulling down brings the
 * header into view; pulling up pushes the margin further negative, so the content slides up and
 * the footer shows. canScrollContent decides from the content view's scroll position whether a
 * drag belongs to this layout and records its direction, and onTouchEvent moves the margin and, on
 * release, starts a refresh that notifies a listener or snaps back. Callers end a refresh with
 * completeHeaderRefresh or completeFooterRefresh, and the header must be added before the XML
 * children and the footer after them, because the content lookup relies on that child order.
 */
package com.solmerel.future.framework.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmerel.future.framework.utils.OSUtils;

import app.R;

/**
 * The header's top margin is the one position value for both pulls: -headerHeight at rest, 0 or
 * more when the header is fully shown, and below -headerHeight while the footer is being revealed.
 */
public class DropdownFreshView extends LinearLayout {

    /**
     * ALL lets both ends pull, HEAD and FOOTER limit which end onTouchEvent moves, and DISABLE
     * makes onInterceptTouchEvent refuse every drag.
     */
    public enum DropMode {
        ALL, HEAD, FOOTER, DISABLE
    }

    /**
     * Header and footer states share these values; NORMAL is set only by resetState, dragging
     * switches between RELEASED and READY, and REFRESHING lasts from a started refresh until the
     * matching complete call.
     */
    private static final int STATE_NORMAL = 0;

    private static final int STATE_RELEASED = 2;

    private static final int STATE_READY = 3;

    private static final int STATE_REFRESHING = 4;

    /**
     * Measured once from the inflated header layout; every margin threshold in this class is
     * compared against it.
     */
    private int headerHeight;

    /**
     * Measured in addFooter; the footer counts as ready once the margin reaches -(headerHeight +
     * footerHeight).
     */
    private int footerHeight;

    private View headerView;

    private View footerView;

    private int headerState;

    private int footerState;

    /**
     * These header-named texts are filled from the footer_* string resources by initHeaderTexts,
     * and they are what the footer label shows; the header methods set no text.
     */
    private String headerPullText;

    private String headerReleaseText;

    private String headerLoadingText;

    /**
     * These footer-named texts are filled from the header_* string resources by initFooterTexts
     * and can be replaced through setLoadingTexts.
     */
    private String footerPullText;

    private String footerReleaseText;

    private String footerLoadingText;

    private HeaderRefreshListener headerRefreshListener;

    private FooterRefreshListener footerRefreshListener;

    private AnimationDrawable headerAnimation;

    private AnimationDrawable footerAnimation;

    /**
     * Set by findContentView; more than one of these can be non-null, and canScrollContent tests
     * them in declaration order and returns on the first match.
     */
    private AdapterView<?> adapterView;

    private ScrollView scrollView;

    private WebView webView;

    private com.tencent.smtt.sdk.WebView tbsWebView;

    private RecyclerView recyclerView;

    /**
     * Raw screen Y of the reference point; it is set on ACTION_DOWN in onInterceptTouchEvent and
     * moved forward on each move in onTouchEvent, so header moves use the change between events.
     */
    private int touchStartY;

    private int touchStartX;

    private DropMode dropMode = DropMode.ALL;

    private LayoutInflater layoutInflater;

    private ReloadListener reloadListener;

    /**
     * Written only by canScrollContent when it accepts a drag; onTouchEvent then uses it for every
     * move and for the release decision. Its default 0 equals PULL_DIRECTION_UP.
     */
    private int pullDirection;

    private boolean interceptHorizontal = false;

    private ImageView headerArrow;

    private ImageView headerLoading;

    private ImageView footerArrow;

    private ImageView footerLoading;

    private TextView footerText;

    /**
     * Both rotate the footer arrow 180 degrees about its centre and keep the end pose, so the
     * arrow stays flipped while the footer is ready.
     */
    private RotateAnimation footerFlipUp;
    private RotateAnimation footerFlipDown;

    public interface FooterRefreshListener {

        void onFooterRefresh(DropdownFreshView dropdownFreshView);

    }

    public interface HeaderRefreshListener {

        void onHeaderRefresh(DropdownFreshView dropdownFreshView);

    }

    public interface ReloadListener {

        /**
         * 触发重新加载
         * @param dropdownFreshView
         */
        void onReload(DropdownFreshView dropdownFreshView);
    }

    /**
     * Measures a view before it is laid out so its natural height can be read. Missing params
     * default to match_parent width and wrap_content height. The width spec comes from an
     * unspecified zero-size parent, and the height is exact only for a positive fixed height;
     * otherwise it is unspecified, so the view reports its wrapped content height.
     */
    private void measureChild(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0, p.width);
        int height = p.height;
        int childHeightSpec;
        if (height > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * The cast to LinearLayout.LayoutParams holds because addHeader adds the header with params of
     * that type.
     */
    private int getHeaderTopMargin() {
        LayoutParams params = (LayoutParams) headerView
                .getLayoutParams();
        return params.topMargin;
    }

    /**
     * Adds 30% of the finger delta to the header margin and returns the new margin, which callers
     * use to update the arrow or the footer. Example: margin -100 and deltaY +20 give -94. The int
     * cast truncates toward zero, so at -100 a delta of -1 (-100.3) leaves the margin unchanged,
     * while +1 (-99.7) moves it to -99.
     */
    private int moveHeader(int deltaY) {
        LayoutParams params = (LayoutParams) headerView
                .getLayoutParams();
        // when pull down，headerTopMargin is 0
        // when pull up，topMargin is -headerHeight or less
        int topMargin = params.topMargin;
        float newTopMargin = topMargin + deltaY * 0.3f;
        // avoid first pull up and then pull down
        if (deltaY > 0 && pullDirection == PULL_DIRECTION_UP
                && Math.abs(topMargin) <= headerHeight) {
            return params.topMargin;
        }
        // During a header pull, an upward move is ignored once the margin's size reaches
        // headerHeight, so the header cannot be pushed past its hidden offset into the footer
        // range.
        if (deltaY < 0 && pullDirection == PULL_DIRECTION_DOWN
                && Math.abs(params.topMargin) >= headerHeight) {
            return params.topMargin;
        }
        params.topMargin = (int) newTopMargin;
        // setLayoutParams requests a new layout, which shifts the content and footer below the
        // header by the new margin.
        headerView.setLayoutParams(params);
        invalidate();
        return params.topMargin;
    }

    private static final int PULL_DIRECTION_DOWN = 1;

    private static final int PULL_DIRECTION_UP = 0;

    /**
     * Called from onFinishInflate after the XML children exist, so the footer becomes the last
     * child, which findContentView depends on. It also loads, through initHeaderTexts, the texts
     * the footer label shows.
     */
    private void addFooter() {
        footerView = layoutInflater.inflate(R.layout.dropdown_footer, this, false);
        footerArrow = (ImageView) footerView.findViewById(R.id.footer_arrow);
        footerText = (TextView) footerView.findViewById(R.id.footer_text);
        footerLoading = (ImageView) footerView.findViewById(R.id.footer_loading);
        // The loading image's background must be an AnimationDrawable, or this cast throws.
        footerAnimation = (AnimationDrawable) footerLoading.getBackground();
        measureChild(footerView);
        footerHeight = footerView.getMeasuredHeight();
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, footerHeight);
        addView(footerView, params);

        initHeaderTexts();
    }

    /**
     * Called from the constructor before inflation adds the XML children, so the header becomes
     * child 0. Its top margin of -headerHeight keeps it just above the visible area.
     */
    private void addHeader() {
        headerView = layoutInflater.inflate(R.layout.dropdown_header, this, false);
        headerArrow = (ImageView) headerView.findViewById(R.id.header_arrow);
        headerLoading = (ImageView) headerView.findViewById(R.id.header_loading);
        headerAnimation = (AnimationDrawable) headerLoading.getBackground();

        measureChild(headerView);
        headerHeight = headerView.getMeasuredHeight();
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);

        params.topMargin = -(headerHeight);

        addView(headerView, params);

        initFooterTexts();
    }

    /**
     * Reassigns the params after changing both sizes so the change triggers a relayout.
     */
    private void resizeImage(ImageView arrow, int w, int h) {
        ViewGroup.LayoutParams params = arrow.getLayoutParams();
        params.width = w;
        params.height = h;
        arrow.setLayoutParams(params);
    }

    /**
     * Moves the margin, then compares how much of the footer is revealed (|margin| - headerHeight)
     * with footerHeight. Example with header 100 and footer 60: margin -150 reveals 50, giving
     * RELEASED; -165 reveals 65, giving READY. The state checks keep the animations from
     * restarting on every move, and the flip-down runs only when leaving READY.
     */
    private void updateFooterState(int deltaY) {

        int topMargin = moveHeader(deltaY);
        if (Math.abs(topMargin) - headerHeight >= footerHeight && footerState != STATE_READY) {
            footerText.setText(headerReleaseText);
            footerArrow.clearAnimation();
            footerArrow.startAnimation(footerFlipUp);
            footerState = STATE_READY;
        } else if (Math.abs(topMargin) - headerHeight < footerHeight && footerState != STATE_RELEASED) {
            footerArrow.clearAnimation();
            if (footerState == STATE_READY) {
                footerArrow.startAnimation(footerFlipDown);
            }
            this.footerText.setText(headerPullText);
            footerState = STATE_RELEASED;
        }

    }

    /**
     * Sets the margin to -(headerHeight + footerHeight), exactly the whole footer in view,
     * replaces the arrow with the loading image and notifies the footer listener. REFRESHING makes
     * canScrollContent reject drags until completeFooterRefresh runs.
     */
    private void startFooterRefresh() {
        footerState = STATE_REFRESHING;
        setHeaderTopMargin(-(headerHeight + footerHeight));
        footerArrow.setVisibility(GONE);
        footerArrow.clearAnimation();
        footerArrow.setImageDrawable(null);
        footerLoading.setVisibility(VISIBLE);
        // The animation is started through post, so it runs on a later turn of the UI thread after
        // this method has finished changing the views.
        footerView.post(new Runnable() {

            @Override
            public void run() {
                footerAnimation.start();
            }
        });
        footerText.setText(headerLoadingText);
        if (footerRefreshListener != null) {
            footerRefreshListener.onFooterRefresh(this);
        }
    }

    /**
     * Absolute counterpart of moveHeader, with no scaling and no direction guards; used to snap to
     * the rest, header-refreshing and footer-refreshing offsets.
     */
    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) headerView
                .getLayoutParams();
        params.topMargin = topMargin;
        headerView.setLayoutParams(params);
        invalidate();
    }

    /**
     * Moves the margin, then sizes the arrow by how much of the header shows. At margin 0 or more
     * it gets full size and READY; between -headerHeight and 0 it is scaled by the shown fraction.
     * Example: header 100, margin -40 gives scale 0.6, so a 30px arrow becomes 18px. At exactly
     * -headerHeight neither branch runs, so the size and state stay as they were.
     */
    private void updateHeaderArrow(int deltaY) {
        int topMargin = moveHeader(deltaY);
        if (topMargin >= 0 && headerState != STATE_READY) {
            // The arrow's params are cast to RelativeLayout.LayoutParams, so the header layout
            // must place the arrow inside a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerArrow
                    .getLayoutParams();
            params.width = getResources().getDimensionPixelSize(R.dimen.header_arrow_width);
            params.height = getResources().getDimensionPixelSize(R.dimen.header_arrow_height);
            headerArrow.setLayoutParams(params);
            headerArrow.clearAnimation();
            headerState = STATE_READY;
        } else if (topMargin < 0 && topMargin > -headerHeight) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerArrow
                    .getLayoutParams();
            float arrowSizeScale = (headerHeight - Math.abs(topMargin))
                    / (float) (headerHeight);
            params.width = (int) (getResources().getDimensionPixelSize(R.dimen.header_arrow_width) * arrowSizeScale);
            params.height = (int) (getResources().getDimensionPixelSize(R.dimen.header_arrow_height) * arrowSizeScale);
            headerArrow.setLayoutParams(params);
            headerArrow.clearAnimation();
            headerState = STATE_RELEASED;
        }
    }

    /**
     * Shows the whole header (margin 0), replaces the arrow with the refreshing animation and
     * notifies the header listener. The background is set again each time because
     * completeHeaderRefresh swaps in the completion animation, so headerAnimation must be read
     * again afterwards.
     */
    private void startHeaderRefresh() {
        headerState = STATE_REFRESHING;
        setHeaderTopMargin(0);
        headerArrow.setVisibility(GONE);
        headerArrow.clearAnimation();
        headerArrow.setImageDrawable(null);
        headerLoading.setBackgroundResource(R.anim.header_refreshing);
        headerAnimation = (AnimationDrawable) headerLoading.getBackground();
        headerLoading.setVisibility(VISIBLE);
        headerView.post(new Runnable() {

            @Override
            public void run() {
                headerAnimation.start();
            }
        });
        if (headerRefreshListener != null) {
            headerRefreshListener.onHeaderRefresh(this);
        }
    }

    /**
     * Runs in both constructors; the header is added here so it comes before any XML children.
     */
    private void initView() {
        setBackgroundColor(getResources().getColor(R.color.dropdown_background));
        setOrientation(LinearLayout.VERTICAL);

        footerFlipUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        footerFlipUp.setInterpolator(new LinearInterpolator());
        footerFlipUp.setDuration(250);
        footerFlipUp.setFillAfter(true);

        footerFlipDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        footerFlipDown.setInterpolator(new LinearInterpolator());
        footerFlipDown.setDuration(250);
        footerFlipDown.setFillAfter(true);

        layoutInflater = LayoutInflater.from(getContext());
        addHeader();
    }

    /**
     * The loop stops before the last child, the footer, and also looks at child 0, the header.
     * Each match is stored in the field for its type, so several kinds can be set at once and a
     * later child of the same kind replaces an earlier one. Without at least one XML child, or
     * without a supported content view, it throws.
     */
    private void findContentView() {

        final int childCount = getChildCount();

        if (childCount < 3) {
            throw new IllegalArgumentException(
                    "This layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        }

        for (int i = 0; i < childCount - 1; i++) {

            final View view = getChildAt(i);

            if (view instanceof AdapterView<?>) {
                adapterView = (AdapterView<?>) view;
            }

            if (view instanceof ScrollView) {
                scrollView = (ScrollView) view;
            }

            if (view instanceof WebView) {
                webView = (WebView) view;
            }

            if (view instanceof com.tencent.smtt.sdk.WebView) {
                tbsWebView = (com.tencent.smtt.sdk.WebView) view;
            }

            if (view instanceof RecyclerView) {
                recyclerView = (RecyclerView) view;
            }
        }

        if (adapterView == null && scrollView == null && webView == null && recyclerView == null && tbsWebView == null) {
            throw new IllegalArgumentException(
                    "must contain a AdapterView or ScrollView in this layout!");
        }
    }

    private void initHeaderTexts() {
        headerPullText = getResources().getString(R.string.footer_pull);
        headerReleaseText = getResources().getString(R.string.footer_release);
        headerLoadingText = getResources().getString(R.string.footer_loading);
    }

    private void initFooterTexts() {
        footerPullText = getResources().getString(R.string.header_pull);
        footerReleaseText = getResources().getString(R.string.header_release);
        footerLoadingText = getResources().getString(R.string.header_loading);
    }

    /**
     * Decides whether a vertical drag of dy pixels (positive when the finger moves down) should
     * move the header instead of the content, and records the direction. A refresh at either end
     * rejects every drag. Each content type accepts only moves of more than 3px, a pull down when
     * at its top and a pull up when at its bottom.
     */
    private boolean canScrollContent(int dy) {

        if ((headerState == STATE_REFRESHING)
                || footerState == STATE_REFRESHING) {
            return false;
        }

        if (adapterView != null) {
            // A pull down is accepted for an empty list, when the first item sits exactly at the
            // top, or when it is within 8px of the list's top padding.
            if (dy > 0 && Math.abs(dy) > 3) {

                final View child = adapterView.getChildAt(0);

                if (child == null) {
                    pullDirection = PULL_DIRECTION_DOWN;
                    return true;
                }

                if (adapterView.getFirstVisiblePosition() == 0
                        && child.getTop() == 0) {
                    pullDirection = PULL_DIRECTION_DOWN;
                    return true;
                }

                final int top = child.getTop();
                final int padding = adapterView.getPaddingTop();

                if ((adapterView.getFirstVisiblePosition() == 0 && Math.abs(top
                        - padding) <= 8)) {
                    pullDirection = PULL_DIRECTION_DOWN;
                    return true;
                }

            } else if (dy < 0 && Math.abs(dy) > 3) {

                // A pull up needs an empty list, or the last visible item being the adapter's last
                // with its bottom inside this layout's height.
                final View child = adapterView.getChildAt(adapterView
                        .getChildCount() - 1);

                if (child == null) {
                    pullDirection = PULL_DIRECTION_UP;
                    return true;
                }

                if (child.getBottom() <= getHeight()
                        && adapterView.getLastVisiblePosition() == adapterView
                        .getCount() - 1) {
                    pullDirection = PULL_DIRECTION_UP;
                    return true;
                }

            }
        }

        if (scrollView != null) {
            final View child = scrollView.getChildAt(0);
            // The ScrollView is at its top when scrollY is 0, and at its end when its first
            // child's height fits within this layout's height plus scrollY. Example: content 2000,
            // height 800, scrollY 1200 gives 2000 <= 2000, so a pull up is accepted.
            if (dy > 0 && Math.abs(dy) > 3 && scrollView.getScrollY() == 0) {
                pullDirection = PULL_DIRECTION_DOWN;
                return true;
            } else if (dy < 0
                    && Math.abs(dy) > 3
                    && child.getMeasuredHeight() <= getHeight()
                    + scrollView.getScrollY()) {
                pullDirection = PULL_DIRECTION_UP;
                return true;
            }
        }

        if (webView != null) {
            if (dy > 0 && Math.abs(dy) > 3 && webView.getScrollY() == 0) {
                pullDirection = PULL_DIRECTION_DOWN;
                return true;
            } else if (dy < 0
                    && Math.abs(dy) > 3
                    && webView.getContentHeight() * webView.getScale()
                    - (webView.getHeight() + webView.getScrollY()) <= 3) {
                pullDirection = PULL_DIRECTION_UP;
                return true;
            }
        }

        // Same test for the SDK WebView, using its web scroll offset instead of getScrollY.
        if (tbsWebView != null) {
            if (dy > 0 && Math.abs(dy) > 3 && tbsWebView.getWebScrollY() == 0) {
                pullDirection = PULL_DIRECTION_DOWN;
                return true;
            } else if (dy < 0
                    && Math.abs(dy) > 3
                    && tbsWebView.getWebScrollY() >= tbsWebView.getContentHeight() * tbsWebView.getScale() - tbsWebView.getHeight() - 3) {
                pullDirection = PULL_DIRECTION_UP;
                return true;
            }
        }

        if (recyclerView != null) {

            // The layout manager must be a LinearLayoutManager, or these casts throw; first is -1
            // when no item is laid out.
            final int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

            if (dy > 0 && Math.abs(dy) > 3) {
                final View child = recyclerView.getChildAt(0);

                if (child == null || first < 0) {
                    pullDirection = PULL_DIRECTION_DOWN;
                    return true;
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                View view = layoutManager.findViewByPosition(first);
                if (view != null) {
                    final int top = view.getTop();
                    // The first visible item counts as being at the top when its top is between 0
                    // and 14px.
                    if (top <= 14 && top >= 0) {
                        pullDirection = PULL_DIRECTION_DOWN;
                        return true;
                    }
                }

            } else if (dy < 0 && Math.abs(dy) > 3) {
                final View child = recyclerView.getChildAt(recyclerView.getChildCount() - 1);

                if (child == null) {
                    pullDirection = PULL_DIRECTION_UP;
                    return true;
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();

                // The end is reached when the visible count plus the first position covers the
                // item count and the last child ends inside this layout. Example: first 40, 10
                // visible, 50 items gives 50 >= 50.
                if (visibleItemCount + first >= totalItemCount && child.getBottom() <= getHeight()) {
                    pullDirection = PULL_DIRECTION_UP;
                    return true;
                }
            }
        }

        return false;
    }

    /** complete footer refresh. header roll back */
    public void completeFooterRefresh() {
        // After 200 ms this restores the hidden header offset, the arrow image and the pull text,
        // and stops the loading animation; RELEASED then lets a new pull start.
        headerView.postDelayed(new Runnable() {

            @Override
            public void run() {
                setHeaderTopMargin(-headerHeight);
                footerArrow.setVisibility(VISIBLE);
                footerArrow.setImageResource(R.drawable.footer_arrow);
                footerText.setText(headerPullText);
                footerLoading.setVisibility(GONE);
                footerAnimation.stop();
                footerState = STATE_RELEASED;
            }
        }, 200);
    }

    /**
     * Switches the loading image to the completion animation and starts it, then after 200 ms
     * hides the header and brings back the arrow. headerState stays REFRESHING until that delayed
     * task runs, so drags are rejected during those 200 ms.
     */
    public void completeHeaderRefresh() {
        headerLoading.setBackgroundResource(R.anim.header_refresh_complete);
        headerAnimation = (AnimationDrawable) headerLoading.getBackground();
        headerView.post(new Runnable() {

            @Override
            public void run() {
                headerAnimation.start();
            }
        });

        headerView.postDelayed(new Runnable() {

            @Override
            public void run() {
                setHeaderTopMargin(-headerHeight);
                headerArrow.setVisibility(VISIBLE);
                headerArrow.setImageResource(R.drawable.header_arrow);
                headerLoading.setVisibility(GONE);
                headerAnimation.stop();
                headerState = STATE_RELEASED;
            }
        }, 200);
    }

    /**
     * Hands the label to setLastUpdated, whose body is empty, then completes the header refresh.
     */
    public void completeHeaderRefreshWithTime(CharSequence lastupdated) {
        setLastUpdated(lastupdated);
        completeHeaderRefresh();
    }

    /**
     * 触发重新加载
     */
    public boolean triggerReload() {
        // Returns false and changes nothing while either end is refreshing. Otherwise it shows the
        // same refreshing header as startHeaderRefresh but notifies the reload listener instead of
        // the header listener; completeHeaderRefresh ends it.
        if ((headerState == STATE_REFRESHING)
                || footerState == STATE_REFRESHING) {
            return false;
        }

        // 执行重新加载，使用与头部刷新一样的效果
        headerState = STATE_REFRESHING;
        setHeaderTopMargin(0);
        headerArrow.setVisibility(GONE);
        headerArrow.clearAnimation();
        headerArrow.setImageDrawable(null);
        headerLoading.setBackgroundResource(R.anim.header_refreshing);
        headerAnimation = (AnimationDrawable) headerLoading.getBackground();
        headerLoading.setVisibility(VISIBLE);
        headerView.post(new Runnable() {

            @Override
            public void run() {
                headerAnimation.start();
            }
        });
        if (reloadListener != null) {
            reloadListener.onReload(this);
        }
        return true;
    }

    /**
     * Only the states change; the margin, arrows and running animations stay as they are. From
     * NORMAL, the next short footer pull sets the pull text without the flip-down animation.
     */
    public void resetState() {
        headerState = STATE_NORMAL;
        footerState = STATE_NORMAL;
    }

    /**
     * does nothing; the last update time is not shown
     *
     * @param lastUpdated
     */
    public void setLastUpdated(CharSequence lastUpdated) {
    }

    public void setOnFooterRefreshListener(FooterRefreshListener onRefreshListener) {
        this.footerRefreshListener = onRefreshListener;
    }

    public void setOnHeaderRefreshListener(HeaderRefreshListener onRefreshListener) {
        this.headerRefreshListener = onRefreshListener;
    }

    public void setOnReloadListener(ReloadListener onReloadListener) {
        this.reloadListener = onReloadListener;
    }

    /**
     * set loading label texts
     *
     * @param footerLabelForNormal
     * @param footerLabelForReady
     * @param footerLabelForFreshing
     * @param headerLabelForNormal
     * @param headerLabelForReady
     * @param headerLabelForFreshing
     */
    public void setLoadingTexts(String footerLabelForNormal, String footerLabelForReady, String footerLabelForFreshing, String headerLabelForNormal, String headerLabelForReady, String headerLabelForFreshing) {
        // Null or empty arguments keep the current text. The header-named arguments replace the
        // texts the footer label shows in updateFooterState, startFooterRefresh and
        // completeFooterRefresh.
        if (!TextUtils.isEmpty(footerLabelForNormal)) {
            footerPullText = footerLabelForNormal;
        }

        if (!TextUtils.isEmpty(footerLabelForReady)) {
            footerReleaseText = footerLabelForReady;
        }

        if (!TextUtils.isEmpty(footerLabelForFreshing)) {
            footerLoadingText = footerLabelForFreshing;
        }

        if (!TextUtils.isEmpty(headerLabelForNormal)) {
            headerPullText = headerLabelForNormal;
        }

        if (!TextUtils.isEmpty(headerLabelForReady)) {
            headerReleaseText = headerLabelForReady;
        }

        if (!TextUtils.isEmpty(headerLabelForFreshing)) {
            headerLoadingText = headerLabelForFreshing;
        }
    }

    /**
     * 显示正在刷新的样子，与headerRefresh一样，
     * 但是不触发刷新事件
     */
    public void showHeaderRefreshing() {
        // Sets REFRESHING without checking the current state and calls no listener; drags stay
        // blocked until completeHeaderRefresh.
        headerState = STATE_REFRESHING;
        setHeaderTopMargin(0);
        headerArrow.setVisibility(GONE);
        headerArrow.clearAnimation();
        headerArrow.setImageDrawable(null);
        headerLoading.setBackgroundResource(R.anim.header_refreshing);
        headerAnimation = (AnimationDrawable) headerLoading.getBackground();
        headerLoading.setVisibility(VISIBLE);
        headerView.post(new Runnable() {

            @Override
            public void run() {
                headerAnimation.start();
            }
        });
    }

    /**
     * 获取是否正处于刷新状态
     */
    public boolean getIsRefreshing() {
        return headerState == STATE_REFRESHING
                || footerState == STATE_REFRESHING;
    }

    public DropdownFreshView(Context context) {
        super(context);
        initView();
    }

    public DropdownFreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The footer has to be added before findContentView, which counts it among the three required
     * children and skips it as the last child.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addFooter();
        findContentView();
    }

    /**
     * Takes over a gesture only on ACTION_MOVE, when canScrollContent accepts the vertical
     * distance from the down point. Returning false on down leaves taps and scrolls with the child
     * until then.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dropMode == DropMode.DISABLE) {
            return false;
        }
        int action = ev.getAction();
        final int y = (int) ev.getRawY();
        final int x = (int) ev.getRawX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = y;
                touchStartX = x;
                break;

            // 是否应该移动pullView
            case MotionEvent.ACTION_MOVE:
                final int dy = y - touchStartY;
                if (canScrollContent(dy)) {
                    // 动态设置是否拦截子View的touch事件
                    if (interceptHorizontal) {
                        //　左右滑动 : 判断是否大于横向移动5dp, 且是否移动是否大于纵向移动
                        int dx = Math.abs(x - touchStartX);
                        if (dx > OSUtils.dpToPx(5.0f) && dx > Math.abs(dy)) {
                            return false;
                        }
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Gets the moves that follow interception. Each move applies only the change since the
     * previous event because touchStartY is moved forward after use; the first move handled here
     * is still measured from the down point.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        final int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                final int dy = y - touchStartY;

                // The mode only limits which end moves; in a blocked direction the margin stays at
                // -headerHeight, so with a positive footerHeight the release branch below just
                // sets that offset again.
                if ((dropMode == DropMode.ALL || dropMode == DropMode.HEAD) && pullDirection == PULL_DIRECTION_DOWN) {
                    updateHeaderArrow(dy);
                } else if ((dropMode == DropMode.ALL || dropMode == DropMode.FOOTER) && pullDirection == PULL_DIRECTION_UP) {
                    updateFooterState(dy);
                }
                touchStartY = y;
                return super.onTouchEvent(ev);
            // Cancel is handled like release: a header at margin 0 or more starts a header
            // refresh, a footer revealed by at least footerHeight starts a footer refresh, and
            // anything less snaps back to -headerHeight.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                int topMargin = getHeaderTopMargin();
                if (pullDirection == PULL_DIRECTION_DOWN) {
                    if (topMargin >= 0) {
                        startHeaderRefresh();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                    }
                } else if (pullDirection == PULL_DIRECTION_UP) {

                    if (Math.abs(topMargin) - headerHeight >= footerHeight) {
                        startFooterRefresh();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                    }
                }
                return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 设置横向滑动时是否把事件留给子View处理
     *
     * @param intercept true: 横向滑动时不拦截事件，false: 不做横向判断
     */
    public void setInterceptHorizontal(boolean intercept) {
        this.interceptHorizontal = intercept;
    }

    /**
     * 设置下拉刷新的模式
     *
     * @param mode 模式
     *             ALL:拉动顶部或者底部都可以刷新 HEAD: 只能拉动顶部刷新 FOOTER: 只能拉动底部刷新 DISABLE: 下拉刷新被禁用
     */
    public void setDropMode(DropMode mode) {
        this.dropMode = mode;
    }
}
