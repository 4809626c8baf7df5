/*
 * Text helpers for URLs, parsing and display. The link builders find HTML anchor tags with one
 * regular expression and split the text around them. They rebuild it as a SpannableStringBuilder
 * in which each link shows a small icon followed by its text, made clickable through a
 * CustomSiteUrl span. extractPlainText uses the same pattern to make a share text in which each
 * anchor is replaced by its address. parseQueryParams relies on getQueryString, and SignatureUtils
 * uses parseQueryParams to decide whether a URL has a query to sign.
 */
package com.solmerel.future.framework.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.solmerel.future.framework.entities.CustomSiteUrl;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import res.R;

/**
 * 字符串相关
 */
public class StringUtils {

    public static String urlEncode(String input) {
        if (!TextUtils.isEmpty(input)) {
            // The one-argument URLEncoder.encode uses the platform default charset; null and empty
            // input are returned as given.
            return URLEncoder.encode(input);
        }
        return input;
    }

    public static SpannableStringBuilder buildClickableLinks(final Context ctx, String content) {

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // The share text is computed once from the whole content and attached to every link span.
        String shareContent = extractPlainText(content);

        int index = 0;
        // Group 1 is the href value and group 2 the link text; without DOTALL, '.' does not match
        // line breaks, so an anchor that spans lines is left as plain text.
        String regex = "<a\\s.*?href=\"([^\"]+)\"[^>]*>(.*?)</a>";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        // keep trailing empty parts so that every link has its preceding text
        String[] array = content.split(regex, -1);

        // Example: 'see <a href="u">x</a> now' splits into 'see ' and ' now'; the loop appends
        // 'see ', a space carrying the icon, and 'x' with a link span to u, and ' now' is added
        // after the loop.
        while (matcher.find()) {
            //将目标字符串中的非html标签加入SpannableStringBuilder
            builder.append(array[index]);
            //获取正则表达式中的组（用小括号括起来的内容分别对应组1，组2，组3。。。）
            String url = matcher.group(1);
            String value = matcher.group(2);

            builder.append(" ");
            int st = builder.length();
            //提示用户这里是链接
            Drawable drawable = ctx.getResources().getDrawable(R.drawable.more);
            drawable.setBounds(0, 0, (int) ctx.getResources().getDimension(R.dimen.link_icon_size),
                    (int) ctx.getResources().getDimension(R.dimen.link_icon_size));
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            // The icon is an ImageSpan over the extra space appended above, covering exactly one
            // character from st - 1 to st.
            builder.setSpan(imageSpan, st - 1, st, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //链接字符串
            builder.append(value);
            st = builder.length();
            //构造链接
            CustomSiteUrl link = new CustomSiteUrl(ctx);
            link.setUrl(url);
            link.setShareContent(shareContent);
            //设置整个组合对应地址
            builder.setSpan(link, st - value.length(), st, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index++;
        }
        // With the -1 limit, split returns one more piece than there are matches, so this appends
        // the text after the last link; content without links is appended whole here, since the
        // loop never runs and index stays 0.
        if (index + 1 == array.length) {
            builder.append(array[index]);
        }

        return builder;
    }

    /**
     * Builds the same spans as buildClickableLinks, through the same steps.
     */
    public static SpannableStringBuilder buildClickableLinksWithShare(final Context ctx, String content, boolean isShare) {

        SpannableStringBuilder builder = new SpannableStringBuilder();

        String shareContent = extractPlainText(content);

        int index = 0;
        String regex = "<a\\s.*?href=\"([^\"]+)\"[^>]*>(.*?)</a>";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        // keep trailing empty parts so that every link has its preceding text
        String[] array = content.split(regex, -1);

        while (matcher.find()) {
            //将目标字符串中的非html标签加入SpannableStringBuilder
            builder.append(array[index]);
            //获取正则表达式中的组（用小括号括起来的内容分别对应组1，组2，组3。。。）
            String url = matcher.group(1);
            String value = matcher.group(2);

            builder.append(" ");
            int st = builder.length();
            //提示用户这里是链接
            Drawable drawable = ctx.getResources().getDrawable(R.drawable.more);
            drawable.setBounds(0, 0, (int) ctx.getResources().getDimension(R.dimen.link_icon_size),
                    (int) ctx.getResources().getDimension(R.dimen.link_icon_size));
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            builder.setSpan(imageSpan, st - 1, st, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //链接字符串
            builder.append(value);
            st = builder.length();
            //构造链接
            CustomSiteUrl link = new CustomSiteUrl(ctx);
            link.setUrl(url);
            link.setShareContent(shareContent);
            //设置整个组合对应地址
            builder.setSpan(link, st - value.length(), st, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index++;
        }
        if (index + 1 == array.length) {
            builder.append(array[index]);
        }

        return builder;
    }

    /**
     * 格式化时长  5500 -> 00:05
     *
     * @param duration 时长 单位 毫秒
     */
    public static String formatDuration(long duration) {
        // Example: 3,725,000 ms is 3725 s, giving h = 1, m = 2, s = 5 and '01:02:05'. Milliseconds
        // are truncated, and hours are not wrapped, so 90,000 s prints '25:00:00'.
        int second = (int) (duration / 1000);
        int s = second % 60;
        int m = (second / 60) % 60;
        int h = second / 3600;
        if (h > 0) {
            return String.format("%02d:%02d:%02d", h, m, s);
        } else {
            return String.format("%02d:%02d", m, s);
        }
    }

    /**
     * 解析参数
     *
     * @param url url
     */
    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> map = new HashMap<>();
        String query = getQueryString(url);
        if (query != null) {
            String[] params = query.split("[&]");
            for (String param : params) {
                String[] entry = param.split("[=]");
                if (entry.length > 1) {
                    // Keys and values are not URL-decoded, and a later duplicate key overwrites
                    // the earlier one; for 'a=b=c' only 'b' is kept, because split yields three
                    // parts and only the second is read.
                    map.put(entry[0], entry[1]);
                } else {
                    // A parameter without '=' maps its key to an empty string.
                    String k = entry[0];
                    if (k != "") {
                        map.put(k, "");
                    }
                }
            }
        }
        return map;
    }

    /**
     * 解析 url 问号后面的内容
     *
     * @param url 网址
     */
    public static String getQueryString(String url) {
        // Takes the text between the first and second '?', so 'h?a=1?b' gives 'a=1'. No '?',
        // nothing after it, or a URL of at most one character gives null.
        String[] parts = url.split("[?]");
        if (url.length() > 1) {
            if (parts.length > 1) {
                String query = parts[1];
                if (query != null) {
                    return query;
                }
            }
        }
        return null;
    }

    /**
     * 获取不带参数的 url
     */
    public static String getPathWithoutQuery(String url) {
        // Returns the text before the first '?', or the whole URL when there is none; a URL
        // starting with '?' gives the empty string, and a URL of at most one character gives null.
        String[] parts = url.split("[?]");
        if (url.length() > 1) {
            if (parts.length > 0) {
                String query = parts[0];
                if (query != null) {
                    return query;
                }
            }
        }
        return null;
    }

    /**
     * 判断是否为空字符串
     *
     * @return if string is null, empty or only spaces.
     */
    public static boolean isBlank(CharSequence s) {

        if (TextUtils.isEmpty(s)) {
            return true;
        }

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Only the ordinary space and the no-break space U+00A0 count as blank; tabs and line
            // breaks make the text non-blank.
            if (c != ' ' && c != '\u00a0') {
                return false;
            }
        }
        return true;
    }

    public static boolean equalsSafe(String a, String b) {

        // Two nulls also compare as unequal.
        if (a == null || b == null) {
            return false;
        }
        return a.equals(b);
    }

    public static boolean equalsIgnoreCaseSafe(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        return a.equalsIgnoreCase(b);
    }

    public static int parseIntSafe(String s) {
        try {
            // Any failure, null or non-numeric text included, yields 0, which cannot be told apart
            // from a parsed '0'.
            return Integer.parseInt(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long parseLongSafe(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 转化字符串
     */
    public static String floatToString(float value) {
        // Removes every '.0' substring from the float's text, so 2.0f becomes '2' while 2.5f stays
        // '2.5'.
        return String.valueOf(value).replace(".0", "");
    }

    /**
     * 在每个空格前插入 "_"
     */
    public static String replaceSpacesWithUnderscore(CharSequence s) {

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);

            // The space is kept after the underscore, so 'a b' becomes 'a_ b'.
            if (c == ' ' || c == '\u00a0') {
                sb.append('_');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * 将链接标签替换为其地址
     */
    private static String extractPlainText(String content) {

        StringBuilder sb = new StringBuilder();
        String regex = "<a\\s.*?href=\"([^\"]+)\"[^>]*>(.*?)</a>";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        // keep trailing empty parts so that every link has its preceding text
        String[] array = content.split(regex, -1);

        int st = 0;
        while (matcher.find()) {
            //将目标字符串中的非html标签加入StringBuilder
            sb.append(array[st]);
            //获取正则表达式中的组（用小括号括起来的内容分别对应组1，组2，组3。。。）
            String url = matcher.group(1);
            matcher.group(0);

            // Example: 'see <a href="u">x</a> now' becomes 'see u now': the link text is dropped
            // and the address takes its place.
            sb.append(url);
            st = st + 1;
        }
        // Same tail handling as in the link builders: the text after the last anchor, or the whole
        // content when there is none.
        if (st + 1 == array.length) {
            sb.append(array[st]);
        }

        return sb.toString();
    }
}
