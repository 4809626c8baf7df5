/*
 * Shows a loading, failure, empty-data or custom prompt (icon, message, optional button) inside a
 * FrameLayout, either above or beneath its other children. Each show call hides the current
 * prompt, stores the retry listener, builds a PromptInfo through fillPromptInfo, and then applies
 * it in refreshPromptView. The inflated prompt is not attached at construction. setPromptViewTop
 * adds it the first time it becomes visible, and addView records that in hasPromptTag. The onTop
 * flag, the retry listener and the loading animation reference are state shared across those
 * steps.
 */
package com.solmerel.future.framework.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import framework.R;

public class ExceptionalSituationPromptView extends FrameLayout implements View.OnClickListener {
    /**
     * Type of the prompt last built by fillPromptInfo. It is null after a custom message, and only
     * LOADING turns on the tinted background and the icon animation.
     */
    private ExceptionType exceptionType = ExceptionType.LOADING;
    /**
     * Set only once a posted start finds an AnimationDrawable in the icon; stopIconAnimation
     * clears it again.
     */
    private AnimationDrawable loadingAnimation = null;
    private LinearLayout contentView = null;
    private Button retryButton = null;
    private ImageView iconView = null;
    private LinearLayout promptView = null;
    /**
     * Tag put on the prompt view so that addView can recognise it among the children.
     */
    private final String promptTag = "PROMPT_VIEW";
    /**
     * Icon size in pixels for every prompt except LOADING, which uses compactSize.
     */
    private final int defaultSize = getResources().getDimensionPixelSize(R.dimen.prompt_icon_size);
    private final int compactSize = getResources().getDimensionPixelSize(R.dimen.prompt_loading_icon_size);
    private PromptInfo promptInfo = null;
    private TextView messageView = null;
    private OnRetryListener retryListener;
    /**
     * True when the prompt should sit above the other children. setOnClickRefreshListener sets it
     * back to true whenever it is given a listener.
     */
    private boolean onTop = true;
    /**
     * Becomes true the first time the prompt view is added and is never reset, even by removeView.
     * This lets setPromptViewTop skip re-adding the prompt when its position is unchanged.
     */
    private boolean hasPromptTag = false;

    /**
     * 异常情况分为：加载中、加载失败、无按钮的加载失败及空数据
     */
    public enum ExceptionType {
        LOADING(0),
        LOAD_FAILED(1),
        LOAD_FAILED_WITHOUT_BUTTON(2),
        EMPTY_DATA(3);
        private int value;

        private ExceptionType(int type){
            value = type;
        }

        /**
         * Only the values of LOADING (0) and LOAD_FAILED (1) are matched. Any other int, including
         * 2 and 3, gives null, which fillPromptInfo treats as a custom prompt using the caller's
         * own icon, text and button.
         */
        public static ExceptionType getType(int type) {
            if (type == LOADING.getValue()) {
                return LOADING;
            } else if (type == LOAD_FAILED.getValue()) {
                return LOAD_FAILED;
            } else {
                return null;
            }
        }
        public int getValue() {
            return value;
        }
    }

    /**
     * 重试按钮的点击事件
     */
    public interface OnRetryListener {
        void onRetry();
    }

    /**
     * 提示的具体数据封装
     */
    private class PromptInfo {
        // 图标
        private int iconRes;
        // 文字信息
        private String message;
        // 文字按钮
        private String buttonText;
        // 图片的宽高
        private int width;
        private int height;

        public PromptInfo() {
        }

        public int getHeight() {
            return height;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getWidth() {
            return width;
        }

        public String getButtonText() {
            return buttonText;
        }

        public String getMessage() {
            return message;
        }

        public void setSize(int w, int h) {
            width = w;
            height = h;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public PromptInfo(int iconRes, String message) {
            this.iconRes = iconRes;
            this.message = message;
        }

        public PromptInfo(int iconRes, String message, String buttonText) {
            this.iconRes = iconRes;
            this.message = message;
            this.buttonText = buttonText;
        }
    }

    public ExceptionalSituationPromptView(Context context) {
        this(context, null);
    }

    /**
     * attrs is null when called from the one-argument constructor, and readAttributes then gets
     * the styleable defaults with type 0. The view therefore starts with LOADING info but shows
     * nothing until a show call or updatePrompt.
     */
    public ExceptionalSituationPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflatePromptView();
        readAttributes(attrs);
    }

    /**
     * Resolves the caller's values against the type's defaults and stores the result together with
     * the type. Typed prompts always override the icon. With a null type every argument is kept as
     * given: for example, (null, "No orders", null, 0) yields text only, with no icon and no
     * button.
     */
    private void fillPromptInfo(ExceptionType type, String message, String buttonText, int iconRes) {
        PromptInfo info = new PromptInfo();
        info.setSize(defaultSize, defaultSize);

        if (type != null) {
            switch(type) {
                case LOADING:
                    // LOADING uses the compact size, forces the animated icon and never shows a
                    // button.
                    info.setSize(compactSize, compactSize);
                    if (TextUtils.isEmpty(message)) {
                        message = getResources().getString(R.string.prompt_loading);
                    }
                    iconRes = R.drawable.prompt_loading_animation;
                    buttonText = null;
                    break;
                case LOAD_FAILED:
                    if (TextUtils.isEmpty(message)) {
                        message = getResources().getString(R.string.prompt_load_failed);
                    }
                    // A caller-supplied button text is kept; only an empty one falls back to the
                    // retry string.
                    if (TextUtils.isEmpty(buttonText)) {
                        buttonText = getResources().getString(R.string.prompt_retry);
                    }
                    iconRes = R.drawable.ic_prompt_load_failed;
                    break;
                case LOAD_FAILED_WITHOUT_BUTTON:
                    if (TextUtils.isEmpty(message)) {
                        message = getResources().getString(R.string.prompt_load_failed);
                    }
                    iconRes = R.drawable.ic_prompt_load_failed;
                    buttonText = null;
                    break;
                case EMPTY_DATA:
                    // Unlike the other cases, any supplied message is replaced here, not only an
                    // empty one.
                    message = getContext().getString(R.string.prompt_empty_data);
                    iconRes = R.drawable.ic_prompt_empty_data;
                    buttonText = null;
                    break;
            }
        }
        info.setIconRes(iconRes);
        info.setMessage(message);
        info.setButtonText(buttonText);
        promptInfo = info;
        exceptionType = type;
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs,
                R.styleable.ExceptionalSituationPromptView);
        int type = array.getInt(R.styleable.ExceptionalSituationPromptView_exceptionType, 0);
        String message = array.getString(R.styleable.ExceptionalSituationPromptView_promptMessage);
        String buttonText = array.getString(R.styleable.ExceptionalSituationPromptView_buttonText);
        int iconId = array.getResourceId(R.styleable.ExceptionalSituationPromptView_promptIcon, 0);
        array.recycle();

        fillPromptInfo(ExceptionType.getType(type), message, buttonText, iconId);
    }

    /**
     * Inflated with attachToRoot false, so the prompt is not yet a child; setPromptViewTop
     * attaches it on first display.
     */
    private void inflatePromptView() {
        promptView = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.exceptional_situation_prompt_view, this, false);
        promptView.setTag(promptTag);
        contentView = (LinearLayout) promptView.findViewById(R.id.prompt_content);
        iconView = (ImageView) promptView.findViewById(R.id.prompt_icon);
        messageView = (TextView) promptView.findViewById(R.id.prompt_message);
        retryButton = (Button) promptView.findViewById(R.id.prompt_button);
        retryButton.setOnClickListener(this);
        // Returning false means this listener never consumes touches, so they continue to the
        // prompt view's own handling.
        promptView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
    }

    /**
     * Making the prompt visible first places it in the child list according to onTop, which also
     * performs the first attachment.
     */
    private void setPromptViewVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            setPromptViewTop(onTop);
        }
        promptView.setVisibility(visibility);
    }

    private void startIconAnimation() {
        iconView.clearAnimation();

        // The start is posted rather than run inline, so it happens on a later pass of the main
        // loop after the new drawable is set. A drawable that is not an animation leaves
        // loadingAnimation untouched.
        iconView.post(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = iconView.getDrawable();
                if (drawable instanceof  AnimationDrawable) {
                    loadingAnimation = (AnimationDrawable) drawable;
                    if (loadingAnimation != null) {
                        loadingAnimation.start();
                    }
                }
            }
        });
    }

    /**
     * The reference is dropped only if the animation was running. A stopped one stays referenced,
     * but isLoadingAnimating still reports false for it.
     */
    private void stopIconAnimation() {
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
    }

    /**
     * Applies promptInfo to the child views and does nothing while no info has been built. An icon
     * res of 0 hides the icon, and an empty message or button text hides that view.
     */
    private void refreshPromptView() {
        if (promptInfo == null) return;

        setPromptViewVisibility(View.VISIBLE);

        messageView.setText(promptInfo.getMessage());
        iconView.setImageResource(promptInfo.getIconRes());
        retryButton.setText(promptInfo.getButtonText());

        if (TextUtils.isEmpty(promptInfo.getMessage())) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
        }

        if (0 == promptInfo.getIconRes()) {
            iconView.setVisibility(View.GONE);
        } else {
            // The icon size comes from fillPromptInfo: compactSize for LOADING and defaultSize
            // otherwise.
            ViewGroup.LayoutParams params = iconView.getLayoutParams();
            params.width = promptInfo.getWidth();
            params.height = promptInfo.getHeight();
            iconView.setLayoutParams(params);

            iconView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(promptInfo.getButtonText())) {
            retryButton.setVisibility(View.GONE);
        } else {
            retryButton.setVisibility(View.VISIBLE);
        }

        // The background is set on every refresh, overriding an earlier setBackgroundColor. Every
        // type other than LOADING, including a custom prompt with a null type, becomes
        // transparent.
        if (exceptionType != null && exceptionType == ExceptionType.LOADING) {
            promptView.setBackgroundColor(getResources().getColor(R.color.prompt_loading_background));
            startIconAnimation();
        } else {
            promptView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Every add, including the prompt's own add from setPromptViewTop, is checked for the prompt
     * tag.
     */
    @Override
    public void addView(View child, int index,
            android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        Object tag = child.getTag();
        if (tag != null) {
            if (tag.equals(promptTag)) {
                hasPromptTag = true;
            }
        }
    }

    /**
     * Hides the prompt without detaching it and stops a running loading animation. It also works
     * before any prompt has been shown.
     */
    public void hidePrompt() {
        if (promptView != null) {
            setPromptViewVisibility(View.GONE);
        }
        stopIconAnimation();
    }

    public boolean isLoadingAnimating() {
        if (isPromptShowing() && loadingAnimation != null && loadingAnimation.isRunning()) {
            return true;
        }
        return false;
    }

    public boolean isPromptShowing() {
        return promptView != null && promptView.getVisibility() == View.VISIBLE;
    }

    /**
     * Re-applies the stored promptInfo, for example after setExceptionType, which builds the info
     * without displaying it.
     */
    public void updatePrompt() {
        hidePrompt();
        refreshPromptView();
    }

    /**
     * @param message 提示文字id
     */
    public void showMessageRes(int message) {
        showMessage(getResources().getString(message));
    }

    /**
     * 显示文字和图片
     * @param message 提示文字ID
     * @param iconRes 图标ID
     */
    public void showMessageResWithIcon(int message, int iconRes) {
        showMessageWithIcon(getResources().getString(message), iconRes);
    }

    /**
     *
     * @param message 提示文字ID
     * @param iconRes 图标ID
     * @param buttonRes 按钮文字ID
     * @param retry 按钮点击事件
     */
    public void showMessageResWithRetry(int message, int iconRes, int buttonRes, OnRetryListener retry) {
        showMessageWithIconAndRetry(getResources().getString(message), iconRes,
               getResources().getString(buttonRes), retry);
    }

    /**
     * @param type 异常的类型
     */
    public void showType(ExceptionType type) {
        showTypeMessage(type, null);
    }

    /**
     *
     * @param type 异常的类型
     * @param error 提示文字ID
     */
    public void showTypeRes(ExceptionType type, int error) {
        showTypeMessage(type, getResources().getString(error));
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        // Only the retry button is wired to this handler.
        if (v == retryButton  && retryListener != null) {
            retryListener.onRetry();
        }
    }

    public void showTypeResWithRetry(ExceptionType type, int errorRes, int buttonRes, OnRetryListener retry) {
        showTypeMessageWithRetry(type, getResources().getString(errorRes),
                getResources().getString(buttonRes), retry);
    }

    /**
     *
     * @param type 异常的类型
     * @param errorMessage 提示文字
     */
    public void showTypeMessage(ExceptionType type, String errorMessage) {
        showTypeMessageWithRetry(type, errorMessage, null, null);
    }

    /**
     * Hiding first stops the previous animation before refreshPromptView may start a new one. A
     * null retry leaves any earlier listener in place.
     */
    public void showTypeMessageWithRetry(ExceptionType type, String errorMessage, String buttonText, OnRetryListener retry) {
        hidePrompt();
        setOnClickRefreshListener(retry);
        fillPromptInfo(type, errorMessage, buttonText, 0);
        refreshPromptView();
    }

    /**
     * @param message 提示文字
     */
    public void showMessage(String message) {
        showMessageWithIcon(message, 0);
    }

    /**
     * Colors the prompt view, not this frame, and refreshPromptView overwrites it on the next
     * show.
     */
    @Override
    public void setBackgroundColor(int color) {
        promptView.setBackgroundColor(color);
    }

    public void showMessageWithIcon(String message, int iconRes) {
        showMessageWithIconAndRetry(message, iconRes, null, null);
    }

    public void setExceptionType(ExceptionType type) {
        fillPromptInfo(type, null, null, 0);
    }

    /**
     * Null is ignored, so this method cannot clear a listener. A non-null listener also forces
     * onTop to true.
     */
    public void setOnClickRefreshListener(OnRetryListener listener) {
        if (listener != null) {
            this.retryListener = listener;
            onTop = true;
        }
    }

    /**
     * Once the prompt has been added, a call asking for its current position returns early. With
     * other children present and onTop false, the prompt goes to index 0, behind them, but only
     * while no retry listener is set. Otherwise it goes last, drawn on top, and onTop ends up
     * true. For example, a frame holding one list view with no listener, given
     * setPromptViewTop(false), has the prompt removed and re-added at index 0.
     */
    public void setPromptViewTop(boolean onTop) {
        if (hasPromptTag && onTop == this.onTop) {
            return;
        }
        this.onTop = onTop;
        if (getChildCount() > 0 && promptView != null) {
            removeView(promptView);
            if (!onTop && retryListener == null) {
                this.onTop = false;
                addView(promptView, 0);
                return;
            } else {
                if (getChildCount() > 0) {
                    addView(promptView, getChildCount());
                } else {
                    addView(promptView);
                }
                this.onTop = true;
            }
        } else {
            addView(promptView);
            this.onTop = true;
        }
    }

    /**
     * Custom prompt: the null type keeps the given icon, text and button unchanged.
     */
    public void showMessageWithIconAndRetry(String message, int iconRes, String buttonText, OnRetryListener retry) {
        hidePrompt();
        setOnClickRefreshListener(retry);
        fillPromptInfo(null, message, buttonText, iconRes);
        refreshPromptView();
    }

    /**
     * The cast requires contentView's layout params to be LinearLayout.LayoutParams. Null params
     * leave the margins unchanged.
     */
    public void setContentMargins(int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        if (linearParams != null) {
            linearParams.setMargins(left, top, right, bottom);
            contentView.setLayoutParams(linearParams);
        }
    }

    public void setGravityAndMargins(int gravity, int left, int top, int right, int bottom) {
        promptView.setGravity(gravity);
        setContentMargins(left, top, right, bottom);
    }
}
