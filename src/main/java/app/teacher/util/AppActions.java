/*
 * Static helpers for the teacher app's screens. They derive cache file names from image URLs,
 * format strings, open chat, phone, web and image screens through intents or activity launchers,
 * and show toasts that ignore NoClassDefFoundError. They also post a message to MainActivity and
 * merge a loaded page into a list adapter. Most of the toast helpers take only a Context.
 * updateListPage shares state with its callers through the adapter's item list and the
 * ListStateController, whose refresh flag, load mode and page index choose how new items are
 * merged. It always ends by calling onLoadComplete.
 */
package app.teacher.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

import com.solmerel.future.framework.adapter.BaseListAdapter;
import com.solmerel.future.framework.ui.widget.CustomToast;
import com.solmerel.future.framework.ui.widget.banner.AdInfo;
import com.solmerel.future.framework.ui.widget.banner.WebDetailActivity;
import com.solmerel.future.framework.utils.Md5Utils;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.main.MainActivity;
import com.solmerel.future.teacher.ui.view.FullScreenSeeImgActivity;
import com.solmerel.future.teacher.ui.view.OpenWebActivity;
import com.solmerel.future.teacher.ui.view.WXOfficialActivity;

import app.engine.AppEngine;
import paging.ListStateController;

import java.lang.reflect.Field;
import java.util.List;

public final class AppActions {
    public static String buildCacheFileName(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return null;
        }
        String entireFileName = getFileName(imgUrl);
        String fileName = Md5Utils.md5Text(imgUrl);
        if (!TextUtils.isEmpty(entireFileName)) {
            int index = entireFileName.lastIndexOf(".");
            // The check index > 0 skips names whose only dot is the first character, so
            // hidden-style names do not produce an empty base name.
            if (index > 0) {
                String name = entireFileName.substring(0, index);
                String ext = entireFileName.substring(index + 1);
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(ext)) {
                    fileName = String.format("%s_%s.%s", name, fileName, ext);
                }
            }
        }
        return fileName;
    }

    /**
     * Uses getAllocationByteCount, the memory reserved for the pixels, which can be more than the
     * bytes the current size needs. A null bitmap counts as 0.
     */
    public static int getBitmapByteCount(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        return bitmap.getAllocationByteCount();
    }

    /**
     * Returns the text after the last slash. If there is no slash, or the only slash is at index
     * 0, the path comes back unchanged, so "/a.png" stays "/a.png".
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        int index = path.lastIndexOf("/");
        if (index > 0) {
            return path.substring(index + 1);
        }
        return path;
    }

    /**
     * Prefix for a custom-scheme URI. joinQqGroup appends the key to it as it is, with no further
     * encoding.
     */
    private final static String qqAgentUrl = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D";

    private final static String qqChatUrlFormat = "mqqwpa://im/chat?chat_type=wpa&uin=%s&version=1&src_type=web&web_src=oicqzone.com";

    /**
     * Returns false without trying anything if the context is null or the key is empty. If no app
     * handles the URI, startActivity throws, a failure toast appears and the method returns false.
     */
    public static boolean joinQqGroup(Context context, String key) {
        if ((context != null) && !TextUtils.isEmpty(key)) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(String.format("%s%s", qqAgentUrl, key)));
            // Needed because the context may be a non-Activity context, and starting an activity
            // from one requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                AppActions.showToastRes(context, R.string.str_joinqq_fail);
            }
        }
        return false;
    }

    /**
     * Works like joinQqGroup, but places uin into the %s of the chat URI format instead of
     * appending it.
     */
    public static boolean joinQqChat(Context context, String uin) {
        if ((context != null) && !TextUtils.isEmpty(uin)) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(String.format(qqChatUrlFormat, uin)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                AppActions.showToastRes(context, R.string.str_joinqq_fail);
            }
        }
        return false;
    }

    /**
     * Groups characters as 3, then 4, then 4 and so on, with single spaces between the groups. For
     * example, "13812345678" becomes "138 1234 5678". There is no trailing space, because a space
     * is added only while characters remain. Empty input gives null.
     */
    public static String insertSpaces(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        int firstRegionLen = 3;
        int regionLen = 4;
        boolean isFirst = true;
        StringBuilder builder = new StringBuilder();
        int strLen = str.length();
        int start = 0;
        while (start < strLen) {
            int end = start + (isFirst ? firstRegionLen : regionLen);
            end = Math.min(end, strLen);
            builder.append(str.substring(start, end));
            if (end < strLen) {
                builder.append(" ");
            }
            start = end;
            isFirst = false;
        }
        return builder.toString();
    }

    /**
     * Reads the status_bar_height resource id by reflection from the platform's internal dimen
     * class, then converts that id to pixels. Any failure along the way is printed and the method
     * returns 0.
     */
    @SuppressWarnings("unchecked")
    public static int getStatusBarHeight(Context context) {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Looks only at the JVM system properties. It is true only when http.proxyHost is non-empty
     * and http.proxyPort is present and not -1. A missing port property is treated as -1.
     */
    @SuppressWarnings("deprecation")
    public static boolean isProxySet(Context context) {

        //steup1 get proxyHost and ProxyPort from system property
        String proxyHost = System.getProperty("http.proxyHost");
        //保证proxyPort不为空，给个默认值
        String temp = System.getProperty("http.proxyPort");
        String ProxyPort = temp == null ? "-1" : temp;
        int proxyPort = Integer.parseInt(ProxyPort);
        return (!TextUtils.isEmpty(proxyHost)) && (proxyPort != -1);
    }

    /**
     * ACTION_CALL dials straight away instead of opening the dialer. Any exception from
     * startActivity is printed and swallowed, for example the SecurityException thrown when the
     * call permission is missing.
     */
    public static void callPhone(Context context, String phoneNum) {
        try {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        // mutate() comes before wrapping so that the tint does not spread to other drawables that
        // share the same constant state.
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    public static void showViewToast(Context context, View view) {
        try {
            CustomToast.showCustomView(context, view, CustomToast.DURATION_LONG);
        } catch (NoClassDefFoundError e) {

        }
    }

    /**
     * MainActivity's handler must match on what == 1502 to receive arg1.
     */
    public static void postMessageToMain(int arg1) {
        Message msg = Message.obtain();
        msg.what = 1502;
        msg.arg1 = arg1;
        AppEngine.getInstance().getFrameworkManager().sendMessageTo(MainActivity.class, msg);
    }

    public static void showShortToast(Context context, String msg) {
        try {
            // Passes a literal duration of 1 instead of a CustomToast constant, and goes through
            // showSafe instead of show.
            CustomToast.showSafe(context, msg, 1);
        } catch (NoClassDefFoundError e) {

        }
    }

    public static void showToast(Context context, String msg) {
        try {
            CustomToast.show(context, msg, CustomToast.DURATION_LONG);
        } catch (NoClassDefFoundError e) {

        }
    }

    /**
     * Unlike the parse-error and no-more-data helpers, this one does not check the context for
     * null before resolving the string.
     */
    public static void showToastRes(Context context, int resId) {
        try {
            CustomToast.show(context, context.getResources().getString(resId), CustomToast.DURATION_LONG);
        } catch (NoClassDefFoundError e) {

        }
    }

    public static void showParseErrorToast(Context context) {
        if (context != null) {
            try {
                CustomToast.show(context, context.getResources().getString(R.string.str_parse_data_exception), CustomToast.DURATION_LONG);
            } catch (NoClassDefFoundError e) {
            }
        }
    }

    public static void showNoMoreDataToast(Context context) {
        if (context != null) {
            try {
                CustomToast.show(context, context.getResources().getString(R.string.str_has_no_more_data), CustomToast.DURATION_LONG);
            } catch (NoClassDefFoundError e) {
            }
        }
    }

    // Pages hold 10 items each
    public static void updateListPage(Context context, List list, int pagingCount, BaseListAdapter adater, ListStateController listCtrler) {
        if (list == null) {
            return;
        }
        int count = ListUtils.isEmpty(list) ? 0 : list.size();
        if (listCtrler.isRefresh() || adater.isEmpty()
                || adater.getCount() / 10 == 0
                || listCtrler.getLoadMode() == 1) {
            int rawCount = adater.getCount();
            adater.setItems(list);
            adater.notifyDataSetChanged();
            // On a load-more that returns exactly as many items as already shown, for example 7
            // shown and 7 returned, the data is treated as unchanged and the user is told there is
            // nothing more.
            if ((!listCtrler.isRefresh()) && (rawCount == count) && (rawCount > 0)) {
                showNoMoreDataToast(context);
            }

        } else if (count > 0) {
            int startLoc;
            int endLoc;

            // For page 3, startLoc is 20 and endLoc is 30. With 30 items in the adapter the new
            // list is appended. With 25 items and 5 returned, 25 - 20 == 5 counts as a repeat, and
            // nothing is added.
            int page = listCtrler.getPageIndex() + 1;
            if (page == 1) {
                if (count == adater.getCount()) {
                    showNoMoreDataToast(context);
                    count = 0;
                } else {
                    adater.setItems(list);
                }
            } else {
                startLoc = (page - 1) * 10;
                endLoc = page * 10;
                if (adater.getCount() == endLoc) { // 正常的分页
                    adater.addItems(list);
                } else if (adater.getCount() - startLoc == count) { // 防止无更多数据时有加载数据
                    showNoMoreDataToast(context);
                    count = 0;
                } else if ((adater.getCount() < endLoc + pagingCount) && (adater.getCount() >= startLoc)) {
                    if (startLoc == 0) {
                        adater.setItems(list);
                    } else {
                        // Truncates the items to startLoc + pagingCount, or to startLoc if that is
                        // past the current count, and then appends the new list. refreshListData
                        // passes 0, so it always cuts back to startLoc.
                        int endLoc2 = startLoc + pagingCount;
                        if (endLoc2 > adater.getCount()) {
                            endLoc2 = startLoc;
                        }
                        List items = adater.getItems();
                        int oldSize = items.size();
                        if (items.size() != endLoc2) {
                            items = adater.getItems().subList(0, endLoc2);
                        }
                        items.addAll(list);
                        adater.setItems(items);
                        // If the truncation removed as many items as were appended, the list size
                        // is unchanged and the load is reported as having no more data.
                        if (oldSize == items.size()) {
                            showNoMoreDataToast(context);
                        }
                    }
                }
            }
            if (count > 0) {
                adater.notifyDataSetChanged();
            }

        } else {
            showNoMoreDataToast(context);
        }
        listCtrler.onLoadComplete(true, count);
    }

    /**
     * Same as updateListPage with pagingCount 0, which only affects the truncating branch.
     */
    public static void refreshListData(Context context, List list, BaseListAdapter adater, ListStateController listCtrler) {
        updateListPage(context, list, 0, adater, listCtrler);
    }

    public static void openAdInfo(Activity activity, AdInfo adInfo) {
        // Uses navigateUrl. Shorter than 4 characters, or without a dot, opens nothing. The extension is
        // everything after the last dot, so "a.jpg?x=1" opens as a web page, not an image. Image
        // extensions match case-insensitively, and one specific title goes to WXOfficialActivity.
        String url = adInfo.getNavigateUrl();
        if ((TextUtils.isEmpty(url)) || (url.length() < 4)) {
            return;
        }
        int dotIndex = url.lastIndexOf(".");
        if (dotIndex != -1) {
            String ext = url.substring(dotIndex);
            if (ext.equalsIgnoreCase(".png")
                    || ext.equalsIgnoreCase(".jpeg")
                    || ext.equalsIgnoreCase(".jpg")
                    || ext.equalsIgnoreCase(".jif")) {
                if (adInfo.getTitle().equals("爱多分精品课")) {
                    WXOfficialActivity.launch(activity, url, adInfo.getTitle());
                } else {
                    FullScreenSeeImgActivity.launch(activity, url, adInfo.getTitle());
                }
                return;
            }
            WebDetailActivity.start(activity, adInfo.getNavigateUrl(), adInfo.getTitle());
        }
    }

    /**
     * 打开班级报告
     */
    public static void openClassReport(Context context, String schoolId, String roomId, String examId, String subjectId, String title) {
        // The report address takes the four ids in order through %s placeholders, with no URL
        // encoding, and the title is passed through to the screen.
        OpenWebActivity.launch(context,
                String.format("https://ui.school-reports.example/TeacherReport4M/report/class/classreport?schoolId=%s&roomId=%s&examId=%s&subjectId=%s",
                        schoolId, roomId, examId, subjectId),
                title);

    }
}
