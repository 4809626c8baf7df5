/*
 * Personal centre screen: it builds a fixed list of settings rows on attach, shows them in a
 * RecyclerView, then fetches the teacher's roles and subjects. The fetched data is merged into the
 * stored TeacherUserInfo, serialized and re-parsed through UserManager. The list is then refreshed
 * by handler message 0, whether the request succeeded or failed. Other paths update rows in place:
 * message 1503 rewrites the phone row, and a picked avatar file is uploaded as base64 and assigned
 * to the account before the list is redrawn.
 */
package com.solmerel.future.teacher.ui.personal.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmerel.future.framework.core.AppConfig;
import com.solmerel.future.framework.entities.user.TeacherUserInfo;
import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.ui.widget.CustomToast;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.base.BaseFragment;
import com.solmerel.future.teacher.ui.model.TenureInfo;
import com.google.gson.Gson;
import com.luck.picture.lib.b_2;
import com.luck.picture.lib.c_2;
import com.luck.picture.lib.entity.LocalMedia;

import lib.core.app.base.http.HttpManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 个人信息
 */
public class PersonalFragment extends BaseFragment {

    /**
     * Request code that onActivityResult checks for an avatar pick result.
     */
    public static final int REQUEST_PICK_AVATAR = 200;

    private RecyclerView recyclerView;

    private PersonalAdapter adapter;

    private PersonalHelper helper;

    /**
     * Bound to the looper of the thread that creates the fragment, so message 0 sent from the
     * network callbacks is handled there before the adapter is touched.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                adapter.refresh();
            }
        }
    };

    public static final PersonalFragment newInstance() {
        PersonalFragment homeFragmentManager = new PersonalFragment();
        return homeFragmentManager;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped before the request code is checked.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_PICK_AVATAR) {
            // Only the first selected item is uploaded.
            List<LocalMedia> result = c_2.a(data);
            LocalMedia l = result.get(0);
            uploadAvatar(l.a());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The adapter is built here, before onViewCreated attaches it to the RecyclerView.
        setupList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_personal_center_layout, null);
        TextView tv_head_title = (TextView) rootView.findViewById(R.id.txt_head_title);
        tv_head_title.setText(R.string.str_my_tab);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.list_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        loadTenure();
    }

    @Override
    public boolean handleMessage2(Message msg) {
        // A null message is reported as not handled, and every other message counts as handled.
        if (msg == null) return false;
        if (msg.what == 1503) {
            // Message 1503 copies the current phone number into adapter item 2 and refreshes only
            // that row. The item at that position must be a PersonalItem.
            PersonalItem ps = (PersonalItem) adapter.getItem(2);
            ps.subtitle = UserManager.getInstance().getPhoneNumber();
            adapter.refreshItem(2);
        }
        return true;
    }

    /**
     * Reads the whole file into memory, base64-encodes it without line breaks and posts it as a
     * JPEG data URI. The first response's string value is the stored avatar reference, which the
     * second request assigns to the account with usertype 2. The local avatar is updated and the
     * list redrawn only after that request succeeds. An unreadable file ends the method before any
     * request.
     */
    public void uploadAvatar(String filePath) {
        byte[] buffer = null;
        File file = new File(filePath);
        // The buffer size is the file length at this moment, cast to int.
        buffer = new byte[(int) file.length()];
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            fileInputStream.read(buffer);
            fileInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        HashMap<String, String> body = new HashMap<>();
        String pic64 = Base64.encodeToString(buffer, Base64.NO_WRAP);
        body.put("encodeImg", "data:image/jpeg;base64," + pic64);
        HttpManager.getInstance().post("https://www.school-platform.example/container/api/common/uploadAvatar", body, avatar -> {
            HashMap<String, String> param = new HashMap<>();
            param.put("account", UserManager.getInstance().getUserAccount());
            param.put("avatar", avatar.getAsString());
            param.put("usertype", "2");
            HttpManager.getInstance().post("https://www.school-platform.example/container/api/common/setAvatar", param, response -> {
                UserManager.getInstance().setAvatar(avatar.getAsString());
                adapter.refresh();
            }, error -> {
            });
        });
    }

    private void setupList() {
        adapter = new PersonalAdapter(context);
        //头像
        adapter.setOnAvatarClickListener(() -> {
            // Avatar clicks only show a notice that the avatar cannot be updated during an
            // upgrade.
            CustomToast.show(getActivity(), "正在升级,暂时无法更新头像");
        });

        // The order of this list fixes the row positions used elsewhere, such as item 2 in
        // handleMessage2. Inserting or removing rows shifts them.
        List<PersonalItem> items = new ArrayList<>();
        //头像
        items.add(new PersonalItem(0));

        //修改密码
        PersonalItem psi = new PersonalItem(1);
        psi.titleRes = R.string.str_change_pwd;
        psi.iconRes = R.drawable.p_change_pwd;
        items.add(psi);

        //修改手机号
        psi = new PersonalItem(2);
        // With no stored phone number the row offers binding. Otherwise it offers changing and
        // shows the number as its subtitle.
        String title = UserManager.getInstance().getPhoneNumber();
        if (TextUtils.isEmpty(title)) {
            psi.titleRes = R.string.str_bind_phone_number;
        } else {
            psi.titleRes = R.string.str_change_phone_number;
            psi.subtitle = title;
        }
        psi.iconRes = R.drawable.p_phone;
        items.add(psi);

        //版本更新
        psi = new PersonalItem(2);
        psi.titleRes = R.string.str_version_update;
        // When a newer version exists, the subtitle is just the current version name. Otherwise it
        // is the up-to-date text, a space, then the version name.
        boolean newVersion = UserManager.getInstance().isHasNewVersion();
        if (newVersion) {
            psi.subtitle = AppConfig.versionName;
        } else {
            psi.subtitle = getString(R.string.str_current_version_is_new) + " " + AppConfig.versionName;
        }
        psi.iconRes = R.drawable.p_update_img;
        items.add(psi);

        //隐私
        psi = new PersonalItem(1);
        psi.titleRes = R.string.str_privacy;
        psi.iconRes = R.drawable.privacy;
        items.add(psi);

        //关于我们
        psi = new PersonalItem(1);
        psi.titleRes = R.string.str_about_us;
        psi.iconRes = R.drawable.p_about_us;
        items.add(psi);

        //说明
        psi = new PersonalItem(1);
        psi.titleRes = R.string.str_instructions;
        psi.iconRes = R.drawable.cancellation;
        items.add(psi);

        // The last two rows carry only their type values, 4 then 3, with no title or icon set
        // here.
        items.add(new PersonalItem(4));

        items.add(new PersonalItem(3));

        adapter.setData(items);
    }

    /**
     * Requests tenure data for the current account. Role names and room subjects are copied into
     * the stored teacher info only when the response is not null.
     */
    private void loadTenure() {
        final String url = "https://www.school-platform.example/TeacherReport4M/api/getTenure?account=" + UserManager.getInstance().getUserAccount();
        HttpManager.getInstance().get(url, TenureInfo.class, response -> {
            TeacherUserInfo ti = UserManager.getInstance().getTeacherUserInfo();
            if (response != null) {
                ti.setRoleNames(response.getRoleNames());
                ti.setRoomSubjects(response.getRoomSubjects());
            }
            String newInfo = new Gson().toJson(ti);

            UserManager.getInstance().parseJson(newInfo);
            // Posting to the handler instead of calling the adapter directly makes the refresh run
            // on the handler's looper.
            handler.sendEmptyMessage(0);
        }, error -> handler.sendEmptyMessage(0));
    }

    private void configPicker(b_2 model) {
        model.c(true)
                .h(1)
                .b(true)
                .a(20)
                .f(100)
                .e(true)
                .g(false)
                .o(false)
                .p(false)
                .a(true)
                .q(false)
                .r(false)
                .b(REQUEST_PICK_AVATAR);
    }
}
