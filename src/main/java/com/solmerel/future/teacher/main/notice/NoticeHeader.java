/*
 * Fills a notice header view. The avatar image is loaded from the logged-in user's avatar address,
 * with the logo drawable shown until the image arrives. The same address, the user id and the
 * account go to the image cache, and then the notice text is requested from the server. Both child
 * views must be found before loadNotice runs, because the success callback writes into
 * contentText. A failed request or a reply that can't be read leaves the text unchanged.
 */
package com.solmerel.future.teacher.main.notice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.utils.ImageCache;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.http.ApiService;
import com.solmerel.future.teacher.http.BaseRequest;
import com.solmerel.future.teacher.ui.model.NoticeInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class NoticeHeader {
    private View rootView;

    private TextView contentText;
    private ImageView avatarView;

    public NoticeHeader(View rootView) {
        this.rootView = rootView;

        contentText = findView(R.id.txt_notice_content);
        avatarView = findView(R.id.img_notice_head);

        // Glide.with(rootView) ties this load to the screen that holds rootView.
        Glide.with(rootView).load(UserManager.getInstance().getTeacherAvatar()).apply(RequestOptions.placeholderOf(R.drawable.icon_logo)).into(avatarView);
        ImageCache.cacheImage(UserManager.getInstance().getTeacherAvatar(),
                UserManager.getInstance().getUserId(), UserManager.getInstance().getUserAccount());
        loadNotice();
    }

    private void loadNotice() {
        ApiService.getNotice(rootView.getContext(), new BaseRequest.Callback2() {
            @Override
            public void onSuccess2(BaseRequest request, String result) {
                try {
                    // 返回结果被"[]"包裹时，先去除"[]"再解析
                    if (result.startsWith("[") && result.endsWith("]")) {
                        // A reply such as "[{...}]" becomes "{...}", so Gson reads the single
                        // element as one object. An empty "[]" leaves an empty string, for which
                        // Gson returns null. info.getNotice() then throws, and the generic catch
                        // below swallows it.
                        result = result.substring(1, result.length() - 1);
                    }
                    NoticeInfo info = new Gson().fromJson(result, NoticeInfo.class);
                    contentText.setText(info.getNotice());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(BaseRequest request, int errorCode, String error) {

            }
        });
    }

    /**
     * The generic return lets callers assign the view to any View subtype without a cast. A wrong
     * id gives null, and a wrong type fails with a ClassCastException at the assignment.
     */
    public <T extends View> T findView(@IdRes int id) {
        return rootView.findViewById(id);
    }
}
