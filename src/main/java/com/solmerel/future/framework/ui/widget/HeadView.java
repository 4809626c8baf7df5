/*
 * Builds a fixed-height title bar with left, middle and right areas by inflating a layout into
 * this FrameLayout and configuring it from XML attributes. Clicks on the left and right areas go
 * to a HeadListener when one is set. Without a listener, a left click finishes the hosting
 * Activity if the left image is visible, and a right click only hides the red point. Setters swap
 * each side between image and text by toggling the visibility of the other view.
 */
package com.solmerel.future.framework.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import framework.R;

public class HeadView extends FrameLayout implements View.OnClickListener {

    private View headLayout = null;
    private RelativeLayout titleBar;
    private View leftView = null;
    private View rightView = null;
    private View middleView = null;
    private ImageView leftImageView = null;
    private ImageView rightImageView = null;
    private ImageView rightRedPointView = null;
    private TextView titleView = null;
    private TextView leftTextView = null;
    private TextView rightTextView = null;
    private HeadListener headListener = null;

    public interface HeadListener {
        public void onLeftClick();

        public void onRightClick(View v, View tv);
    }

    public HeadView(Context context) {
        this(context, null);
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context, attrs);
    }

    @SuppressLint("InflateParams")
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        // Inflating with a null root ignores the layout's own root params, so explicit
        // MATCH_PARENT width and WRAP_CONTENT height are passed to addView.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);// 新建一个显示参数
        this.headLayout = inflater.inflate(R.layout.head_view, null);
        this.addView(headLayout, params);

        // The lookups run on this frame after the add, so they find views inside the inflated
        // layout.
        titleBar = (RelativeLayout) findViewById(R.id.head_title_bar);
        leftView = (View) findViewById(R.id.head_left_layout);
        leftImageView = (ImageView) findViewById(R.id.head_left_image);
        rightView = (View) findViewById(R.id.head_right_layout);
        rightImageView = (ImageView) findViewById(R.id.head_right_image);
        rightRedPointView = (ImageView) findViewById(R.id.head_right_red_point);
        titleView = (TextView) findViewById(R.id.head_title);
        middleView = (View) findViewById(R.id.head_middle_layout);
        leftTextView = (TextView) findViewById(R.id.head_left_text);
        rightTextView = (TextView) findViewById(R.id.head_right_text);

        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);

        parseAttributes(context, attrs);
    }

    /**
     * Does nothing when attrs is null, as it is from the one-argument constructor.
     */
    private void parseAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs,
                    R.styleable.HeadView);
            String title = array.getString(R.styleable.HeadView_headTitle);
            titleView.setText(title);

            // Right text wins over the right image. When text is set, the image view is hidden and
            // the image attribute is not read.
            String rightText = array.getString(R.styleable.HeadView_rightText);
            if (!TextUtils.isEmpty(rightText)) {
                rightTextView.setText(rightText);
                rightTextView.setVisibility(VISIBLE);
                rightImageView.setVisibility(GONE);
            } else {
                // Only the drawable is set here; the image view keeps the visibility it has in the
                // layout.
                Drawable rightImage = array.getDrawable(R.styleable.HeadView_rightImage);
                if (rightImage != null) {
                    rightImageView.setImageDrawable(rightImage);
                }
            }

            Drawable leftImage = array.getDrawable(R.styleable.HeadView_leftImage);
            if (leftImage != null) {
                leftImageView.setImageDrawable(leftImage);
            }

            Drawable headLayoutBackground = array.getDrawable(R.styleable.HeadView_headBackground);
            if (headLayoutBackground != null) {
                // The background goes to the title bar, whereas setLayoutBackgroundColor colors
                // the whole inflated layout.
                titleBar.setBackgroundDrawable(headLayoutBackground);
            }
            array.recycle();
        }
    }

    /**
     * @return the headLayout
     */
    public View getHeadLayout() {
        return headLayout;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    /**
     * @return the rightView
     */
    public View getRightView() {
        return rightView;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, the left area closes the screen only while its image is showing, and
        // the context must then be an Activity for the cast.
        if (v.getId() == R.id.head_left_layout) {
            if (headListener != null) {
                headListener.onLeftClick();
            } else if (leftImageView.getVisibility() == View.VISIBLE) {
                ((Activity) getContext()).finish();
            }
        } else if (v.getId() == R.id.head_right_layout) {
            // The red point is hidden on every right click, before the listener is called and
            // whether or not one is set.
            rightRedPointView.setVisibility(GONE);
            if (headListener != null) {
                headListener.onRightClick(rightView, rightTextView);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to head_view_height with EXACTLY, ignoring the parent's height
        // spec; the width spec passes through unchanged.
        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(getResources()
                                .getDimensionPixelSize(R.dimen.head_view_height),
                        MeasureSpec.EXACTLY));
    }

    public void setHeadListener(HeadListener listener) {
        this.headListener = listener;
    }

    public void setHeadTextColor(int color) {
        this.titleView.setTextColor(color);
    }

    public void setHeadTextSize(float size) {
        // The size is taken in pixels, not sp.
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * @param title the title to set
     */
    public void setHeadTitle(int title) {
        this.titleView.setText(title);
    }

    /**
     * @param title the title to set
     */
    public void setHeadTitle(String title) {
        this.titleView.setText(title);
    }

    /**
     * 设置背景色
     */
    public void setLayoutBackgroundColor(int color) {
        this.headLayout.setBackgroundColor(color);
    }

    /**
     * @param leftImageRes the leftImageRes to set
     */
    public void setLeftImageRes(int leftImageRes) {
        // The text is made INVISIBLE rather than GONE, so it keeps its space in the layout.
        this.leftImageView.setVisibility(VISIBLE);
        this.leftImageView.setImageResource(leftImageRes);
        this.leftTextView.setVisibility(INVISIBLE);
    }

    /**
     * @param leftText the leftText to set
     */
    public void setLeftText(String leftText) {
        // Mirror of setLeftImageRes: the image is hidden but keeps its space.
        this.leftTextView.setVisibility(VISIBLE);
        this.leftTextView.setText(leftText);
        this.leftImageView.setVisibility(INVISIBLE);
    }

    public void setLeftTextColor(int color) {
        this.leftTextView.setTextColor(color);
    }

    public void setLeftTextSize(float size) {
        this.leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * @param alpha 透明度
     */
    public void setLeftViewAlpha(float alpha) {
        this.leftView.setAlpha(alpha);
    }

    /**
     * @param leftStatus the leftStatus to set
     */
    public void setLeftViewStatus(int leftStatus) {
        // Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
        this.leftView.setVisibility(leftStatus);
    }

    /**
     * @param middleStatus the middleStatus to set
     */
    public void setMidleViewStatus(int middleStatus) {
        this.middleView.setVisibility(middleStatus);
    }

    /**
     * @param rightImageRes the rightImageRes to set
     */
    public void setRightImageRes(int rightImageRes) {
        this.rightImageView.setVisibility(VISIBLE);
        this.rightImageView.setImageResource(rightImageRes);
        this.rightTextView.setVisibility(INVISIBLE);
    }

    /**
     * @param visibility the visibility to set
     */
    public void setRightRedPointViewStatus(int visibility) {
        // The right-click handler hides this point again.
        this.rightRedPointView.setVisibility(visibility);
    }

    /**
     * @param rightText the rightText to set
     */
    public void setRightText(String rightText) {
        this.rightTextView.setVisibility(VISIBLE);
        this.rightTextView.setText(rightText);
        this.rightImageView.setVisibility(INVISIBLE);
    }

    public void setRightTextColor(int color) {
        this.rightTextView.setTextColor(color);
    }

    public void setRightTextSize(float size) {
        this.rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * @param alpha 透明度
     */
    public void setRightViewAlpha(float alpha) {
        this.rightView.setAlpha(alpha);
    }

    public void setRightViewEnable(boolean enable) {
        // A disabled right area no longer delivers clicks to onClick.
        this.rightView.setEnabled(enable);
    }

    /**
     * @param rightStatus the rightStatus to set
     */
    public void setRightViewStatus(int rightStatus) {
        this.rightView.setVisibility(rightStatus);
    }
}
