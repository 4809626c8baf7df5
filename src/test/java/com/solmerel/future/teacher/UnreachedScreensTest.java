/*
 * Robolectric tests that build each activity straight from its class or from a hand-made intent,
 * drive it by clicking its views, and then check the toasts, started intents, result intents and
 * server records that follow. The login, waiting and server helpers come from the StandInTest base
 * class, and each test relies on its steps running in order. For example, the empty feedback click
 * must come before the text is typed, and the album's provider rows must be registered before the
 * picker opens the album. The album case also feeds its images through the nested provider.
 */
package com.solmerel.future.teacher;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;
import android.webkit.WebView;

import com.solmerel.future.framework.ui.album.AlbumActivity;
import com.solmerel.future.framework.ui.widget.PhotoPickerDialog;
import com.solmerel.future.framework.ui.widget.WebLinkActivity;
import com.solmerel.future.teacher.ui.personal.center.FeedbackActivity;
import com.solmerel.future.teacher.ui.personal.center.ParentContactBookActivity;
import com.solmerel.future.teacher.wxapi.WXEntryActivity;
import com.solmerel.future.teacher.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens that nothing in the program opens, started as the host would start them. */
public class UnreachedScreensTest extends StandInTest {

    /** The device's image store, holding the given rows. */
    public static class Images extends ContentProvider {
        /**
         * Null until the album test assigns it through the instance that setupContentProvider
         * returns, so any query made before then gets null.
         */
        Cursor cursor;

        @Override public boolean onCreate() { return true; }
        /**
         * Every URI, projection, selection and sort order gets the same cursor, so the screen's
         * own filtering and ordering arguments have no effect on the rows it sees.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return cursor; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Only reads are served: inserts give no URI, and deletes and updates report zero rows
         * changed.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void feedbackIsRefusedEmptyAndSentWritten() {
        loginAs("zhanglin", "teach123");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.txt_commit).performClick();
        // The latest toast is null until one has been shown, so waiting for a non-null toast lets
        // the comparison below see the prompt raised by the empty click.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.str_please_input_your_feedback), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edt_adv)).setText("批改页面希望能放大图片");
        // The second click, with text present, is expected to send the feedback and finish the
        // screen rather than show the prompt again.
        activity.findViewById(R.id.txt_commit).performClick();
        // The screen's finishing is the signal that sending is complete; only after it can the
        // server's first feedback record be read.
        await(activity::isFinishing);
        assertEquals("批改页面希望能放大图片", server.common().feedback.get(0).get("content").getAsString());
        assertEquals("zhanglin", server.common().feedback.get(0).get("account").getAsString());
        // Once the screen has finished, the loading dialog opened for the request must be closed
        // as well.
        assertFalse(activity.isLoadingDialogShowing());
    }

    @Test
    public void contactBookListsTheParentsCallsOneAndResetsAStudentsPassword() {
        loginAs("zhanglin", "teach123");
        ParentContactBookActivity activity = Robolectric.buildActivity(ParentContactBookActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // Waiting for both the adapter and exactly seven rows keeps getView below from running
        // against a list that is still empty or only partly filled.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
        // getView with a null convertView inflates a new row for position 0, so its child views
        // can be clicked without laying out the ListView.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("赵一鸣", ((TextView) first.findViewById(R.id.txt_name)).getText().toString());

        first.findViewById(R.id.txt_phone_num).performClick();
        // The test expects the dialog_negative button of the confirm dialog to go ahead with the
        // call, which then shows up as the next started intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The expected number comes from the server state's parent entry for 202410101, the
        // student in row 0.
        assertEquals("tel:" + server.state().parents.get("202410101"), call.getDataString());

        // The row at position 2 is expected to belong to 202410103, the student whose password
        // reset the assertion below checks.
        list.getAdapter().getView(2, null, list).findViewById(R.id.txt_reset_pwd).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
        // This waits both for the server to record the reset and for the loading dialog to close,
        // so the request is fully handled before the assertion.
        await(() -> !server.common().passwordResets.isEmpty() && !activity.isLoadingDialogShowing());
        assertEquals("202410103", server.common().passwordResets.get(0));
    }

    @Test
    public void albumGroupsTheImagesAndReturnsTheChosenOnes() throws Exception {
        agreePrivacy();
        // The column names are the MediaStore image columns. Rows 1 and 2 go into bucket 7 and row
        // 3 into bucket 8, which gives two folders with two images and one image.
        MatrixCursor images = new MatrixCursor(new String[]{"_id", "_size", "_data", "bucket_id", "bucket_display_name", "_display_name", "orientation"});
        for (int i = 1; i <= 3; i++) {
            File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // A real 4×4 PNG is written for each row, so each _data path names an existing,
                // decodable file and _size holds its true length.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            images.addRow(new Object[]{i, png.length(), png.getPath(), i < 3 ? 7 : 8, i < 3 ? "Camera" : "Screenshots", png.getName(), 0});
        }
        // Registering under the authority "media", which MediaStore content URIs use, sends the
        // album's image queries to this provider and its three rows.
        Robolectric.setupContentProvider(Images.class, "media").cursor = images;

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoPickerDialog picker = new PhotoPickerDialog(host, null, 2);
        picker.show();
        picker.findViewById(R.id.photo_album).performClick();
        // The started-for-result intent is reused to build AlbumActivity, so the album receives
        // exactly the extras the picker sent.
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, open).setup().get();
        GridView grid = album.findViewById(R.id.gridview);
        await(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        int cell = grid.getAdapter().getView(0, null, grid).getLayoutParams().width, screen = album.getResources().getDisplayMetrics().widthPixels;
        // The width check expects three cells per row with some spacing. For example, on a
        // 320-pixel-wide screen a cell must be 81 to 106 pixels wide.
        assertTrue(cell > screen / 4 && cell <= screen / 3);
        // The item click is called directly with null views. The count then drops from 3 to 2,
        // which matches bucket 7 alone, so the test expects position 1 to be that bucket.
        album.onItemClick(null, null, 1, 0);
        assertEquals(2, grid.getAdapter().getCount());

        for (int i = 0; i < 2; i++) {
            // Each cell is inflated fresh, and its select button is clicked to mark both remaining
            // images.
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.selectButton).performClick();
        }
        album.findViewById(R.id.done).performClick();
        ArrayList<Uri> chosen = shadowOf(album).getResultIntent().getParcelableArrayListExtra("uriList");
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertEquals(2, chosen.size());
        // A path ending in .png shows that the returned URI was built from the _data file path,
        // since a content URI ending in the row id would not end this way.
        assertTrue(chosen.get(0).getPath().endsWith(".png"));
    }

    @Test
    public void webLinkOpensItsLinkAndSharesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebLinkActivity.class)
                .putExtra("linkurl", "https://www.school-platform.example/notice/1").putExtra("sharecontent", "");
        WebLinkActivity activity = Robolectric.buildActivity(WebLinkActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        assertEquals("https://www.school-platform.example/notice/1", shadowOf(web).getLastLoadedUrl());

        // The head_right_layout click is expected to start a chooser. The ACTION_SEND intent sits
        // inside its EXTRA_INTENT, and the expected share text is the same link the WebView
        // loaded.
        activity.findViewById(R.id.head_right_layout).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("https://www.school-platform.example/notice/1", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void weChatCallbacksHandleTheirIntentAndClose() {
        // The pay entry screen finishes when it gets an intent that carries these response extras,
        // but it stays open on an empty intent, while WXEntryActivity finishes even on an empty
        // one.
        Intent payment = new Intent().putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", 0);
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, payment).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get().isFinishing());
    }
}
