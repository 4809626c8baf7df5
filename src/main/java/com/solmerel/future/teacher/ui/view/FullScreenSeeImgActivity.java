/*
 * Full-screen image viewer built on PhotoViewActivity, with a header bar holding a back button and
 * a title. launch packs the image URL, the title and a cache flag into the intent. onCreate picks
 * the layout before the parent sets itself up, then stretches the photo view and fills the title
 * from the intent.
 */
package com.solmerel.future.teacher.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmerel.future.framework.ui.widget.PhotoViewActivity;
import com.solmerel.future.framework.ui.widget.photoview.PhotoView;
import com.solmerel.future.teacher.R;

public class FullScreenSeeImgActivity extends PhotoViewActivity
{

    public static final void launch(Context context, String url, String title)
    {
        // A null context makes launch return quietly without starting anything.
        if (null == context)
        {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("img", url);
        intent.putExtra("title", title);
        intent.putExtra("cache", true);
        intent.setClass(context, FullScreenSeeImgActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Assigned before super.onCreate so the parent uses this layout; its W1 photo view and the header
        // views below come from it.
        layoutId = R.layout.activity_see_img_full_screen_with_head_layout;
        super.onCreate(savedInstanceState);

        PhotoView photoView = (PhotoView)
            findViewById(R.id.W1);
        // FIT_XY stretches the image to fill the view in both directions, ignoring its aspect
        // ratio.
        photoView.setScaleType(ImageView.ScaleType.FIT_XY);

        findViewById(R.id.img_head_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        TextView titleView = findViewById(R.id.txt_head_title);
        // The title comes from the "title" extra that launch stored.
        titleView.setText(getIntent().getStringExtra("title"));
    }
}
