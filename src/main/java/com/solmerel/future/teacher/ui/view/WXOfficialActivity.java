/*
 * Shows an image loaded from a fixed URL under a header with a back button and a title. A long
 * press on the image asks whether to save a picture to the album, and confirming goes through
 * SaveImageCallback into saveBitmapWithToast and saveBitmap. saveBitmap writes a JPEG into the
 * app's own external Pictures folder and records that file in a static field. On Android 10 and
 * later it then inserts a second copy into the shared MediaStore; on older versions it asks the
 * media scanner to index the file.
 */
package com.solmerel.future.teacher.ui.view;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmerel.future.framework.ui.base.BaseActivity;
import com.solmerel.future.framework.ui.widget.DialogFactory;
import com.solmerel.future.teacher.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class WXOfficialActivity extends BaseActivity {

    /**
     * Static, so it holds the last file written by saveBitmap across activity instances until
     * setSavedFile replaces it.
     */
    private static File savedFile;

    public static File getSavedFile()
    {
        return savedFile;
    }

    public static final void launch(Context context, String url, String title) {
        if (null == context) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("img", url);
        intent.putExtra("title", title);
        intent.putExtra("cache", true);
        intent.setClass(context, WXOfficialActivity.class);
        context.startActivity(intent);
    }

    public static  void saveBitmapWithToast(Context context, Bitmap bitmap, String bitName){
        WXOfficialActivity.saveBitmap(context, bitmap, bitName);
        // saveBitmap catches its own I/O errors, so this toast appears whenever saveBitmap
        // returns.
        Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();
    }

    public static  void saveBitmap(Context context, Bitmap bitmap, String bitName){


        final String saveDir = "yingtan";

        // 使用应用专属目录
        File appSpecificDirectory = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), saveDir);

        if (!appSpecificDirectory.exists()) {
            appSpecificDirectory.mkdirs();
        }

        File file = new File(appSpecificDirectory, bitName + ".jpg");


        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Recorded after the write attempt, whether or not the write succeeded.
        WXOfficialActivity.setSavedFile(file);

        // From Android 10 the bitmap is compressed a second time into a new MediaStore entry under
        // Pictures/yingtan in shared storage. Below that, a scan broadcast is sent for the
        // app-specific file instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 使用 ContentResolver 插入图片
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, bitName + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + saveDir);

            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            if (uri != null) {
                try (OutputStream outStream = context.getContentResolver().openOutputStream(uri)) {
                    if (outStream != null) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    }
                } catch (IOException e) {
                }
            }
        }else{
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
        }
    }

    public static void setSavedFile(File file)
    {
        savedFile = file;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_official);
        findViewById(R.id.img_head_back).setOnClickListener(v -> finish());
        TextView titleView = findViewById(R.id.txt_head_title);
        titleView.setText(getIntent().getStringExtra("title"));
        ImageLoader.getInstance().displayImage("https://images.example/img/detailx.png", (ImageView) findViewById(R.id.img));

        // Returning false leaves the long-click unconsumed.
        findViewById(R.id.img).setOnLongClickListener(v -> {
            DialogFactory.showDialog(this,
                 "",
                "取消",
                "确定",
                "是否保存图片到相册",
                new CancelCallback(this),
                new SaveImageCallback(this));

            return false;
        });
    }
}
