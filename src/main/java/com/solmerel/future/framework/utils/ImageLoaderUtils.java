/*
 * Wraps the global Universal Image Loader singleton: initImageLoader configures its memory and
 * disk caches, thread pool and downloader, and the display and load helpers then delegate to it.
 * Display calls are only meant to run after initImageLoader. The placeholder path decodes raw
 * resources itself and tracks the view through a listener that holds it weakly. Option builders
 * produce DisplayImageOptions objects that are passed back in through displayImage,
 * displayImageWithListener or loadImageSync. The disk cache names files from the URL with a
 * trailing "_digits" parameter removed, so cache-busting suffixes reuse one file.
 */
package com.solmerel.future.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.solmerel.future.framework.network.OkHttpClientFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Filename : ImageLoaderUtils.java
 * ImageLoader辅助工具
 * 图片加载工具类，对ImageLoader方法的封装 图片加载，显示，缓存，清楚缓存
 */
@SuppressWarnings("deprecation")
public final class ImageLoaderUtils {

    public static void displayImage(ImageView imageView, String url,
                                     int defaultResID) {
        // One resource serves as the empty-URL, loading and failure image.
        ImageLoaderUtils.displayImageWithPlaceholders(imageView, url,
                defaultResID, defaultResID, defaultResID);
    }

    public static void displayImageWithPlaceholders(ImageView imageView,
                                                    String url, int placeholderResID, int loadingResID, int failedResID) {
        try {
            // With no URL the placeholder is decoded and set directly, and the loader is never
            // called.
            if (TextUtils.isEmpty(url)) {
                imageView.setImageBitmap(BitmapUtils2.decodeRawResource(
                        imageView.getContext(), placeholderResID));
                return;
            }
            // No options are passed, so the loader uses the configuration's defaults (disk cache
            // only); the OutOfMemoryError catch covers only work done on this thread, not the
            // asynchronous decode.
            ImageLoader.getInstance().displayImage(url, imageView,
                    new ImageViewLoadingListener(imageView, loadingResID,
                            failedResID));
        } catch (OutOfMemoryError e) {
            // 内存不足时放弃显示
        }

    }

    /**
     * Swaps placeholder images into the target view at each stage of a load.
     */
    private static class ImageViewLoadingListener implements
            ImageLoadingListener {

        /**
         * A weak reference lets the view be collected while a load is pending; later callbacks
         * then find null and do nothing.
         */
        private WeakReference<ImageView> viewRef;

        private int loadingPlaceholderRes;

        private int failedPlaceholderRes;

        ImageViewLoadingListener(ImageView imageView, int loadingResID,
                                 int failedResID) {
            this.viewRef = new WeakReference<ImageView>(imageView);
            this.loadingPlaceholderRes = loadingResID;
            this.failedPlaceholderRes = failedResID;
        }

        @Override
        public void onLoadingCancelled(String imageUrl, View view) {
        }

        @Override
        public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
            ImageView imageView = this.viewRef.get();
            if (imageView != null && bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onLoadingFailed(String imageUrl, View view, FailReason reason) {
            ImageView imageView = this.viewRef.get();
            // A resource ID of 0 means no failure image, so the view keeps whatever it shows.
            if (imageView != null && failedPlaceholderRes != 0) {
                imageView.setImageBitmap(BitmapUtils2.decodeRawResource(
                        imageView.getContext(), failedPlaceholderRes));
            }
        }

        @Override
        public void onLoadingStarted(String imageUrl, View view) {
            ImageView imageView = this.viewRef.get();
            // Like the failure case, 0 skips the loading image.
            if (imageView != null && loadingPlaceholderRes != 0) {
                imageView.setImageBitmap(BitmapUtils2.decodeRawResource(
                        imageView.getContext(), loadingPlaceholderRes));
            }

        }

    }


    public static class QueryStripFileNameGenerator extends Md5FileNameGenerator {
        @Override
        public String generate(String imageUri) {
            // The MD5 name is taken from the stripped URL, so "a.jpg?_1" and "a.jpg?_2" share one
            // disk file.
            return super.generate(stripQueryParam(imageUri));
        }

        /**
         * 去掉URL末尾形如?_123或&_123的参数，使同一图片生成相同的缓存文件名
         */
        static String stripQueryParam(String url) {
            if (url == null) return null;
            return url.replaceAll("[?&]_\\d+$", "");
        }
    }

    /**
     * 清楚图片内存缓存
     */
    public static void clearMemoryCache() {
        // Guarding on isInited lets this run before initImageLoader without touching an
        // uninitialised loader.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }

    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions
            options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    /**
     * 以指定配置显示网络图片，并监听加载过程
     *
     * @param uri       图片地址
     * @param imageView 加载图片的ImageView
     * @param options   显示配置
     * @param listener  加载监听器
     */
    public static void displayImageWithListener(String uri, ImageView imageView, DisplayImageOptions
            options, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
    }

    /**
     * 默认的显示配置：不做内存缓存，做磁盘缓存
     *
     * @param drawableId 默认的资源图片
     */
    public static DisplayImageOptions defaultDisplayOptions(int drawableId) {
        // Equivalent to displayOptions(drawableId, false, true).
        DisplayImageOptions options = displayOptions(drawableId, false, true);
        return options;
    }

    /**
     * 带预处理器的显示配置，图片在缓存到内存前由posterProcessor处理
     * @param drawableId      默认的资源图片
     * @param posterProcessor 图片预处理器
     */
    public static DisplayImageOptions displayOptionsWithProcessor(int drawableId, BitmapProcessor
            posterProcessor) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .preProcessor(posterProcessor) // 图片的预处理
                .showImageForEmptyUri(drawableId) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(drawableId) // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnLoading(drawableId) // 设置图片在加载中显示的图片
                .cacheInMemory(true) // 是否内存缓存
                .cacheOnDisk(true) // 是否磁盘缓存
                .considerExifParams(true) // 设置图片可以支持流到EXIF定向
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();
        return options;
    }

    /**
     * 带默认图片的显示配置
     * @param drawableId 默认的资源图片
     */
    public static DisplayImageOptions displayOptions(int drawableId, boolean cacheMemory, boolean
            cacheDisk) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(drawableId) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(drawableId) // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnLoading(drawableId) // 设置图片在加载中显示的图片
                .cacheInMemory(cacheMemory) // 是否内存缓存
                .cacheOnDisk(cacheDisk) // 是否磁盘缓存
                .considerExifParams(true) // 设置图片可以支持流到EXIF定向
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();
        return options;
    }

    /**
     * Sets no placeholders, so the view is left as it is while loading and after a failure.
     */
    public static DisplayImageOptions cacheOptions(boolean cacheMemory, boolean cacheDisk) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(cacheMemory) // 是否内存缓存
                .cacheOnDisk(cacheDisk) // 是否磁盘缓存
                .considerExifParams(true) // 设置图片可以支持流到EXIF定向
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();

        return options;
    }

    /**
     * 初始化ImageLoader，path为空或无效时使用应用缓存目录下的imageloader目录
     * @param path 磁盘缓存目录
     */
    public static void initImageLoader(Context context, String path) {
        String url = path;
        // Falls back for an empty path, a path that, trimmed, starts with "/imageloader", or one
        // that is only "/"; in every other case the untrimmed path is used as given.
        if (TextUtils.isEmpty(path) || path.trim().startsWith("/imageloader") || path.trim()
                .equals("/")) {
            url = context.getCacheDir().getAbsolutePath() + "/imageloader";
        }
        File cacheFile = new File(url);
        if (!cacheFile.exists()) {
            // The result of mkdirs is not checked, so a directory that cannot be created still
            // reaches the disk cache.
            cacheFile.mkdirs();
        }
        // The memory cache gets a quarter of the heap free at this moment, e.g. 40 MB free gives a
        // 10 MB LRU limit.
        int memory = (int) Runtime.getRuntime().freeMemory() / 4;
        LruMemoryCache memoryCache = new LruMemoryCache(memory);
        // Core and maximum size are both 4 and the queue is unbounded, so the pool never grows
        // past 4 threads and extra tasks wait in order.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .taskExecutor(new ThreadPoolExecutor(4,
                        4, Integer.MAX_VALUE, TimeUnit.SECONDS, new
                        LinkedBlockingQueue<Runnable>()))//固定4个线程，队列无界
                .threadPriority(Thread.NORM_PRIORITY - 2)//线程优先级
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(false)
                .cacheOnDisk(true).considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).build())//默认显示配置
                .diskCache(new UnlimitedDiskCache(cacheFile))
                .memoryCacheExtraOptions(480, 800)//内存缓存图片的最大宽高
                .memoryCache(memoryCache)//使用自定义的内存缓存策略
                .diskCacheFileNameGenerator(new QueryStripFileNameGenerator())//文件名称生成方式
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .imageDownloader(new BaseImageDownloader(context) {
                    // 网络图片的地址与其他请求一样经过服务器设置
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        // HttpUrl.parse returns null for anything that is not a valid http or
                        // https URL; such URIs are downloaded unchanged, and the rest are
                        // rewritten through OkHttpClientFactory.toServerSetting first.
                        okhttp3.HttpUrl url = okhttp3.HttpUrl.parse(imageUri);
                        return super.getStreamFromNetwork(url == null ? imageUri : OkHttpClientFactory.toServerSetting(url).toString(), extra);
                    }
                })
                .build();
        // Sets up the singleton that every other method here calls, so this must run first.
        ImageLoader.getInstance().init(config);
    }

    /*加载图片*/
    public static Bitmap loadImageSync(String uri, DisplayImageOptions options) {
        // Blocks the calling thread until the image is loaded, so it is not for the main thread.
        return ImageLoader.getInstance().loadImageSync(uri, options);
    }
}
