/*
 * Appends text to one SpannableStringBuilder and attaches a pending style to the next appended
 * piece only.
 */
package com.solmerel.future.framework.ui.widget.textspan;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * 拼接带样式的文字：appendStyled 指定的样式只用于紧随其后的一段 appendText
 */
public class TextSpanBuilder {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private TextSpanStyle pendingStyle;

    public TextSpanBuilder appendStyled(TextSpanStyle style) {
        pendingStyle = style;
        return this;
    }

    public TextSpanBuilder appendText(CharSequence text) {
        int start = builder.length();
        builder.append(text);
        // Empty text gets no span, but the pending style is still cleared below. With
        // EXCLUSIVE_EXCLUSIVE, text appended later does not widen an earlier span.
        if (pendingStyle != null && builder.length() > start) {
            builder.setSpan(pendingStyle, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        pendingStyle = null;
        return this;
    }

    public TextSpanBuilder appendSpace() {
        return appendText(" ");
    }

    public CharSequence build() {
        // Returns the live builder, so later appends also change a value that was returned
        // earlier.
        return builder;
    }
}
