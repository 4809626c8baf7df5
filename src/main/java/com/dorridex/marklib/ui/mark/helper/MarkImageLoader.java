/*
 * Loads a list of image URLs into one ImageView and reports the outcome to a BitmapCallback,
 * acting as its own loading listener. displayImages can rewrite each URL's crop query first. It
 * then sends a single image through ImageLoaderUtils and several through MarkPictureLoader,
 * passing this object to both. The listener methods turn a completed load into onBitmapReady, and
 * a failed or cancelled load into onCleared, the same result that empty input gives.
 */
package com.dorridex.marklib.ui.mark.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.solmerel.future.framework.utils.ImageLoaderUtils;
import com.dorridex.marklib.ui.mark.load.MarkPictureLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.mark.callback.BitmapCallback;

import java.util.ArrayList;
import java.util.List;

public class MarkImageLoader implements ImageLoadingListener {

    /**
     * Never assigned in this class, so ImageLoaderUtils always receives null options.
     */
    private DisplayImageOptions displayOptions = null;
    private Context context;
    private BitmapCallback callback;

    public MarkImageLoader(Context context, BitmapCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    private void loadImages(Context context, final ImageView imageView, final List<String> images) {


        MarkPictureLoader.displayImages(context, images, false, imageView, null, this);

    }

    /**
     * 显示图片
     *
     * @param isCutImage 是否切割
     */
    public void displayImages(final Context context,final ImageView imageView, final List<String> images, Boolean isCutImage) {

        // Null or empty input loads nothing and clears through the callback instead.
        if (images == null || images.size() < 1) {
            callback.onCleared();
            return;
        }

        List<String> imgList = new ArrayList<>();
        if(!isCutImage){
            // Without cutting, the caller's own list is used rather than the new one.
            imgList = images;
        }else{
            // Each URL must contain '?' and numeric values, or substring and parseInt throw. The
            // text after '?' is split on commas; x and y are moved back by 30, w and h are grown
            // by 70, and absent keys stay at 0. For example, the tokens w_200 and h_80&s=1 give w
            // 270 and h 150, and s=1 is appended after the rebuilt crop parameters.
            for(int i = 0; i < images.size(); i++){
                String index = images.get(i).substring(images.get(i).indexOf("?"));
                String[] imgConfig = index.split(",");
                int x = 0, y = 0, w = 0, h = 0;
                String url = "";
                for(int j = 0; j < imgConfig.length; j++){
                    if(imgConfig[j].startsWith("x_")){
                        x = Integer.parseInt(imgConfig[j].replace("x_", "")) - 30;
                    }
                    if(imgConfig[j].startsWith("y_")){
                        y = Integer.parseInt(imgConfig[j].replace("y_", "")) - 30;
                    }
                    if(imgConfig[j].startsWith("w_")){
                        w = Integer.parseInt(imgConfig[j].replace("w_", "")) + 70;
                    }
                    if(imgConfig[j].startsWith("h_")){
                        if(imgConfig[j].split("&").length > 1){
                            url = imgConfig[j].substring(imgConfig[j].indexOf("&") + 1);
                        }
                        h = Integer.parseInt(imgConfig[j].split("&")[0].replace("h_", "")) + 70;
                    }
                }
                String link = images.get(i).substring(0, images.get(i).indexOf("?"));
                link += "?x-oss-process=image/crop,x_" + x + ",y_" + y + "," + "w_" + w + ",h_" + h + "&" + url;
                imgList.add(link);
            }
        }

        // The size test uses the input list, which has the same length as imgList.
        if (images.size() == 1) {
            ImageLoaderUtils.displayImageWithListener(imgList.get(0), imageView, displayOptions, this);
        } else {
            loadImages(context, imageView, imgList);
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        callback.onCleared();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        callback.onBitmapReady(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        callback.onCleared();
    }
}
