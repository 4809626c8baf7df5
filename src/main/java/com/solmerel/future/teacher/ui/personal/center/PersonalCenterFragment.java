/*
 * Shows the teacher's personal-centre list. On attach it builds a fixed list of PersonalItem rows
 * inside a PersonalAdapter. Once the view exists, it binds that adapter to the RecyclerView and
 * fetches tenure data. The tenure callback merges role and room-subject data into the
 * TeacherUserInfo held by UserManager, feeds it back through parseJson, and posts message 0 so the
 * list redraws. Image results for REQUEST_PICK_IMAGE arrive in onActivityResult and go to
 * uploadAvatar, which chains two form posts before updating UserManager. Event message 1503
 * refreshes only the phone row, which is found by its fixed position.
 */
package com.solmerel.future.teacher.ui.personal.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import com.solmerel.future.framework.core.AppConfig;
import com.solmerel.future.framework.entities.user.TeacherUserInfo;
import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.ui.widget.DialogFactory;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.base.BaseEventFragment;
import com.solmerel.future.teacher.network.ApiClient;
import com.solmerel.future.teacher.ui.model.TenureInfo;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalCenterFragment extends BaseEventFragment{
    private RecyclerView recyclerView;
    private UploadImageDialog imageDialog;
    public static final int REQUEST_PICK_IMAGE = 200;
    private PersonalAdapter adapter;
    /**
     * Looper.myLooper() ties this handler to the thread that constructs the fragment. Network
     * callbacks post message 0 here, so notifyDataSetChanged runs on that thread rather than on
     * the callback's thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 0 is the only one acted on; any other what value is ignored.
                case 0:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Runs from onAttach, before onCreateView, so the adapter already exists when onViewCreated
     * hands it to the RecyclerView. The order of the rows matters: header at 0, password at 1 and
     * phone at 2, because onMessage updates the phone row by position 2.
     */
    private void initMenuItems() {
        adapter = new PersonalAdapter(context);
        PersonalCenterFragment fragment = this;
        // A tap on the head only shows a fixed notice; no image picker is opened from here.
        adapter.setHeadClickListener(()-> {
            DialogFactory.showMessage(fragment.getContext(), "正在升级,暂时无法更新头像");
        });
        List<PersonalItem> items = new ArrayList<>();
        items.add(new PersonalItem(PersonalItem.TYPE_HEADER));
        PersonalItem changePwdItem = new PersonalItem(PersonalItem.TYPE_MENU);
        changePwdItem.titleRes = R.string.str_change_pwd;
        changePwdItem.iconRes = R.drawable.p_change_pwd;
        items.add(changePwdItem);

        // The phone row uses TYPE_VERSION like the version row, not TYPE_MENU. With an empty
        // number the title asks to bind and the subtitle stays null. Otherwise the number itself
        // becomes the subtitle.
        PersonalItem changePhoneNumberItem = new PersonalItem(PersonalItem.TYPE_VERSION);
        String phoneNumber = UserManager.getInstance().getPhoneNumber();
        if (TextUtils.isEmpty(phoneNumber)) {
            changePhoneNumberItem.titleRes = R.string.str_bind_phone_number;
        } else {
            changePhoneNumberItem.titleRes = R.string.str_change_phone_number;
            changePhoneNumberItem.subtitle = phoneNumber;
        }
        changePhoneNumberItem.iconRes = R.drawable.p_phone;
        items.add(changePhoneNumberItem);

        PersonalItem versionItem = new PersonalItem(PersonalItem.TYPE_VERSION);
        versionItem.titleRes = R.string.str_version_update;
        // With a new version flagged, the subtitle is the bare version name. Otherwise the
        // "current version is new" text, a space, and the version name are joined.
        if (UserManager.getInstance().isHasNewVersion()) {
            versionItem.subtitle = AppConfig.versionName;
        } else {
            versionItem.subtitle = getString(R.string.str_current_version_is_new) + " " + AppConfig.versionName;
        }
        versionItem.iconRes = R.drawable.p_update_img;
        items.add(versionItem);

        PersonalItem privacyItem = new PersonalItem(PersonalItem.TYPE_MENU);
        privacyItem.titleRes = R.string.str_privacy;
        privacyItem.iconRes = R.drawable.privacy;
        items.add(privacyItem);

        PersonalItem aboutItem = new PersonalItem(PersonalItem.TYPE_MENU);
        aboutItem.titleRes = R.string.str_about_us;
        aboutItem.iconRes = R.drawable.p_about_us;
        items.add(aboutItem);

        PersonalItem cancellationItem = new PersonalItem(PersonalItem.TYPE_MENU);
        cancellationItem.titleRes = R.string.str_instructions;
        cancellationItem.iconRes = R.drawable.cancellation;
        items.add(cancellationItem);

        // The logout and trailing space rows carry no title or icon, so titleRes stays 0.
        items.add(new PersonalItem(PersonalItem.TYPE_LOGOUT));
        items.add(new PersonalItem(PersonalItem.TYPE_SPACE));

        adapter.setItems(items);
    }

    public static final PersonalCenterFragment newInstance() {
        PersonalCenterFragment fragment = new PersonalCenterFragment();
        return fragment;
    }

    /**
     * The account is appended to the query string. On success the current TeacherUserInfo is
     * serialised with Gson and passed back through UserManager.parseJson, even when tenureInfo is
     * null. Both the success and the error path send message 0, so the list refreshes either way.
     */
    private void loadTenureInfo() {
        String url = "https://www.school-service.example/TeacherReport4M/api/getTenure?account=" + UserManager.getInstance().getUserAccount();
        ApiClient.getInstance().getObject(url, TenureInfo.class, tenureInfo -> {
            // teacherUserInfo is dereferenced whenever tenureInfo is non-null, so UserManager must
            // already hold a user info object here.
            TeacherUserInfo teacherUserInfo = UserManager.getInstance().getTeacherUserInfo();
            if (tenureInfo != null) {
                teacherUserInfo.setRoleNames(tenureInfo.getRoleNames());
                teacherUserInfo.setRoomSubjects(tenureInfo.getRoomSubjects());
            }
            String json = new Gson().toJson(teacherUserInfo);
            UserManager.getInstance().parseJson(json);
            handler.sendEmptyMessage(0);
        }, error -> handler.sendEmptyMessage(0));
    }

    /**
     * Configures a single-image pick from the gallery with no camera. It uses a free-style crop
     * under a circular dimmed layer, with rotation and scaling off, and compresses the result. The
     * outcome returns to onActivityResult under REQUEST_PICK_IMAGE.
     */
    private void configureImagePicker(PictureSelectionModel selectionModel) {
        selectionModel.enableCrop(true)
                .maxSelectNum(1)
                .compress(true)
                .cropCompressQuality(20)
                .minimumCompressSize(100)
                .freeStyleCropEnabled(true)
                .isCamera(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .circleDimmedLayer(true)
                .rotateEnabled(false)
                .scaleEnabled(false)
                .forResult(REQUEST_PICK_IMAGE);
    }

    /**
     * Returns false only for a null message. Every non-null message reports true, even when its
     * what is not 1503.
     */
    @Override
    public boolean onMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        // 1503: the bound phone number has changed
        if (msg.what == 1503) {
            // Position 2 matches the order built in initMenuItems, and the cast needs getItem to
            // return that PersonalItem. Unlike initMenuItems, the subtitle is set here even when
            // the number is empty.
            PersonalItem item = (PersonalItem)adapter.getItem(2);
            String phoneNumber = UserManager.getInstance().getPhoneNumber();
            item.titleRes = TextUtils.isEmpty(phoneNumber) ? R.string.str_bind_phone_number : R.string.str_change_phone_number;
            item.subtitle = phoneNumber;
            // Only the phone row is rebound, not the whole list.
            adapter.notifyItemChanged(2);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match; any other result reaches only
        // super.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PICK_IMAGE) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // maxSelectNum(1) allows at most one entry, but the list must not be empty for get(0).
            LocalMedia media = selectList.get(0);
            // The path is chosen in priority order: compressed, then cropped, then the Android Q
            // copy path if it is non-null, then the raw path. For example, a cropped but
            // uncompressed image uploads getCutPath.
            String imagePath = media.isCompressed() ? media.getCompressPath()
                    : media.isCut() ? media.getCutPath()
                    : media.getAndroidQToPath() != null ? media.getAndroidQToPath() : media.getPath();
            uploadAvatar(imagePath);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The menu list and adapter are rebuilt on every attach, discarding earlier row state.
        initMenuItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout root's XML layout params are not resolved
        // against a parent, and the view is not attached here.
        View fragmentView = inflater.inflate(R.layout.fragment_personal_center_layout, null);
        TextView titleView = (TextView)fragmentView.findViewById(R.id.txt_head_title);
        titleView.setText(R.string.str_my_tab);
        return fragmentView;
    }

    /**
     * The whole file is read into a buffer sized by file.length(); a read failure logs and returns
     * before any request. The bytes are Base64-encoded without line breaks, given a JPEG data-URI
     * prefix and posted as encodeImg. The string returned by the first post is sent as avatar with
     * the account in a second post. That string is stored in UserManager and the list redrawn only
     * after the second post succeeds.
     */
    public void uploadAvatar(String path) {
        File file = new File(path);
        long length = file.length();
        byte[] data = new byte[(int)length];
        try (FileInputStream stream = new FileInputStream(file)) {
            stream.read(data);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        String base64Encoded = Base64.encodeToString(data, Base64.NO_WRAP);
        base64Encoded = "data:image/jpeg;base64," + base64Encoded;
        params.put("encodeImg", base64Encoded);
        PersonalCenterFragment fragment = this;
        ApiClient.getInstance().postForm("https://www.school-service.example/container/api/common/uploadAvatar", params, element -> {
            HashMap<String, String> avatarParams = new HashMap<>();
            avatarParams.put("account", UserManager.getInstance().getUserAccount());
            avatarParams.put("avatar", element.getAsString());
            avatarParams.put("usertype", "2");
            ApiClient.getInstance().postForm("https://www.school-service.example/container/api/common/setAvatar", avatarParams, jsonElement -> {
                UserManager.getInstance().setAvatar(element.getAsString());
                fragment.adapter.notifyDataSetChanged();
            }, error -> {
            });
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The adapter was built in onAttach. Loading tenure after setAdapter ensures the refresh
        // message has an attached list to redraw.
        recyclerView = (RecyclerView)view.findViewById(R.id.list_view);
        // The RecyclerView's own size is declared independent of adapter content, so content
        // changes skip a relayout of the list itself.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadTenureInfo();
    }
}
