/*
 * Decodes, resamples, scales, crops, rotates, compresses and saves Android Bitmaps, and offers a
 * few file and URI helpers. Most decode helpers first read only the image bounds with
 * inJustDecodeBounds, pick an inSampleSize from them, then decode a smaller image.
 * decodeSampledBytes reads the shared targetWidth and targetHeight fields, so setTargetSize,
 * setTargetSizeScale and resetTargetSize affect every later caller. compressImageFile and
 * compressAndSaveImage decode a file, shrink it by JPEG quality or by pixel size toward a KB
 * budget, correct its EXIF orientation, and write it through saveBitmap. Many methods catch I/O
 * and decode failures and return null, false or nothing instead of throwing.
 */
package com.solmerel.future.framework.utils;

import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.solmerel.future.framework.network.OkHttpClientFactory;
import com.solmerel.future.framework.ui.widget.CustomToast;
import com.solmerel.future.framework.utils.logger.Logger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 对Bitmap进行裁切缩放
 *
 */
public class BitmapUtils {

    private static final String TAG = "d";

    /**
     * Base edge length of the square decode target. setTargetSizeScale multiplies it, and
     * resetTargetSize restores it.
     */
    public static final int DEFAULT_SIZE = 128;

    /**
     * Shared by all callers. decodeSampledBytes uses targetWidth * targetHeight as its pixel
     * budget. Each setter gives both fields the same value.
     */
    private static int targetWidth = DEFAULT_SIZE;

    private static int targetHeight = DEFAULT_SIZE;

    public static Bitmap loadRawResource(Context context, int resourceId) {
        // RGB_565 halves memory per pixel but drops alpha. loadRawResourceRgb565 uses the same
        // options; BitmapUtils2 decodes with them and closes the resource stream.
        return BitmapUtils2.decodeRawResource(context, resourceId);
    }

    public static Bitmap loadRawResourceRgb565(Context context, int resourceId) {
        return BitmapUtils2.decodeRawResource(context, resourceId);
    }

    /**
     * 通过EXIF信息获取图片的拍摄旋转角度
     *
     * @param filepath 文件路径
     * @return 旋转角度
     */
    public static int getExifRotation(String filepath) {
        // Maps the EXIF orientation tag to clockwise degrees for applyRotation; for example,
        // ORIENTATION_ROTATE_90 gives 90. Only the three pure rotations are recognised. Normal,
        // undefined, mirrored or transposed orientations give 0, and so does an unreadable file,
        // because the IOException is only printed.
        try {
            ExifInterface exif = new ExifInterface(filepath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_UNDEFINED:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Restores the 128x128 target, a pixel budget of 16384, for later decodeSampledBytes calls.
     */
    public static void resetTargetSize() {
        targetWidth = DEFAULT_SIZE;
        targetHeight = DEFAULT_SIZE;
    }

    /**
     * 缩放和裁切至允许的最大尺寸
     */
    public static Bitmap scaleAndCrop(Bitmap bitmap, int maxWidth, int maxLength, int minLength) {
        // Scales to height minLength first, then picks a branch by the resulting width
        // imgFinalLength. If it lies in [maxWidth, maxLength], the bitmap is only scaled. If it is
        // wider, it is center-cropped horizontally to maxLength. If it is narrower, it is
        // center-cropped vertically and scaled to width maxWidth. Example: 400x100 with maxWidth
        // 200, maxLength 300 and minLength 50 gives scaleY 0.5 and imgFinalLength 200, which is in
        // range, so the result is 200x50. A null input returns null.
        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth(), bitmapHeight = bitmap.getHeight();
            Log.d(TAG, "resizeBitmap() :" + bitmapWidth + "," + bitmapHeight);
            // scaleX would bring the width to maxWidth, and scaleY brings the height to minLength.
            // maxWidth therefore acts as the minimum allowed output width.
            float scaleX = 1.0f * maxWidth / bitmapWidth, scaleY = 1.0f * minLength / bitmapHeight;
            float imgFinalLength = bitmapWidth * scaleY;
            try {
                if (imgFinalLength >= maxWidth && imgFinalLength <= maxLength) {
                    // 未超长的情况, 缩放后直接返回
                    if (scaleY == 1.0f) {
                        // When no scaling is needed, the caller gets the same instance back rather
                        // than a copy.
                        return bitmap;
                    }
                    return scaleBitmap(bitmap, scaleY, scaleY);
                } else if (imgFinalLength > maxLength) {
                    // 超长的情况, 缩放并且裁横向
                    if (scaleY > 1.0f) {
                        // When the image is being enlarged, it is cropped before scaling so only
                        // the part that survives is enlarged. Example: 100x25 with maxLength 150
                        // and minLength 50 gives scaleY 2 and imgFinalLength 200. sourceWidth is
                        // 150*100/200 = 75 and cropStart is 12, so a 75x25 strip is scaled to
                        // 150x50.
                        int sourceWidth = (int) (maxLength * bitmapWidth / imgFinalLength);
                        int cropStart = (bitmapWidth - sourceWidth) / 2;
                        Bitmap tempBitmap = Bitmap.createBitmap(bitmap, cropStart, 0, sourceWidth, bitmapHeight);
                        return scaleBitmap(tempBitmap, scaleY, scaleY);
                    }
                    if (scaleY < 1.0f) {
                        bitmap = scaleBitmap(bitmap, scaleY, scaleY);
                    }
                    // Center-crops a maxLength-wide window of height minLength from the scaled
                    // bitmap. Example: 1000x100 with maxLength 300 and minLength 50 is scaled by
                    // 0.5 to 500x50, then cropped from x=100 to 300x50.
                    int cropStart = (bitmap.getWidth() - maxLength) / 2;
                    return Bitmap.createBitmap(bitmap, cropStart, 0, maxLength, minLength);
                } else {
                    // 短于最小宽度的情况, 裁纵向后按宽度缩放
                    int sourceHeight = (int) (minLength / scaleX);
                    // Keeps the central band whose height becomes minLength after scaling by
                    // scaleX. Example: 100x400 with maxWidth 200 and minLength 50 gives
                    // imgFinalLength 12.5, which is below 200. scaleX is 2 and sourceHeight is 25,
                    // so rows 187 to 211 are taken and scaled to 200x50.
                    int cropStart = (bitmapHeight - sourceHeight) / 2;
                    Bitmap tempBitmap = Bitmap.createBitmap(bitmap, 0, cropStart, bitmapWidth, sourceHeight);
                    return scaleBitmap(tempBitmap, scaleX, scaleX);
                }
            } catch (NullPointerException npe) {
                Log.e(TAG, "resizeBitmap NullPointerException " + npe);
            } catch (OutOfMemoryError ome) {
                Log.e(TAG, "resizeBitmap OutOfMemoryError " + ome);
            }

        }
        return null;
    }

    /**
     * 根据角度对bitmap旋转
     */
    public static Bitmap rotateBitmap(int degree, Bitmap sourceBitmap) {
        // Always builds a filtered copy, even for 0 degrees, unlike applyRotation. A null source
        // is returned as null. Note that the angle comes first in the parameter list.
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotateBitmap = sourceBitmap;
        if (sourceBitmap != null) {
            rotateBitmap = Bitmap
                    .createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        }
        return rotateBitmap;
    }

    public static Bitmap applyRotation(int rotation, Bitmap sourceBitmap) {
        // At 0 degrees the input instance itself is returned. Any other angle produces a new
        // bitmap, whose width and height are swapped for 90 or 270. A null source with a nonzero
        // angle throws from getWidth.
        if (rotation == 0) {
            return sourceBitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap
                .createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
    }

    /**
     * Creates the directory if needed and writes JPEG at quality 100; saveBitmap does the same
     * with a chosen quality. The file is opened before the null check, so a null bitmap leaves an
     * empty file. On an open or write failure the file is deleted, and the caller is not told.
     */
    public static void saveBitmapJpeg(Bitmap bitmap, String path, String fileName) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        File fileSave = new File(path, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileSave);
            if (bitmap != null) {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    fos.flush();
                }
            }
        } catch (FileNotFoundException e) {
            fileSave.delete();
        } catch (IOException e) {
            fileSave.delete();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Replaces any existing file. It returns false if the old file can't be deleted, if
     * createNewFile fails (for example when the parent directory is missing, since none is
     * created), or on IOException. The compress result is ignored, so true means only that the
     * file was created and written to.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        try {
            File file = new File(path);
            if (file.exists()) {
                if (!file.delete()) {
                    Log.e(TAG, "删除头像临时文件失败");
                    return false;
                }
            }
            if (file.createNewFile()) {
                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    // Closing in finally releases the stream even when compress or flush throws.
                    // That exception then reaches the catch blocks below and the method returns
                    // false.
                    out.close();
                }
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

	/**
	 * Quality is fixed at 80; formats such as PNG ignore it. The result of deleting an existing
	 * file is not checked, since FileOutputStream truncates the file anyway. A missing parent
	 * directory raises FileNotFoundException, and the method returns false.
	 */
	public static boolean saveBitmapWithFormat(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        try {
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(format, 80, out);
            out.flush();
            out.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 修改输出图片大小 基于128的倍数
     * 
     * @param scale 放大倍数
     */
    public static void setTargetSizeScale(int scale) {
        // Example: scale 2 gives 256x256, a pixel budget of 65536 for decodeSampledBytes. The
        // value stays in effect for all callers until it is changed or reset.
        targetHeight = targetWidth = scale * DEFAULT_SIZE;
    }

    /**
     * 自定义输出图片大小
     * 
     * @param outWidth 宽度
     * @param outHeight 高度
     */
    public static void setTargetSize(int outWidth, int outHeight) {
        // The target is a square on the larger side; for example, (300, 200) gives 300x300.
        targetWidth = outWidth > outHeight ? outWidth : outHeight;
        // 保证长宽相等
        targetHeight = targetWidth;
    }

    /**
     * 圆形裁剪
     */
    public static Bitmap circleCrop(Bitmap bitmap) {
        // Produces a circular ARGB_8888 image from a square region of the source. Wide images use
        // the horizontally centered square, while tall images use the top square starting at y=0.
        // Example: 200x100 gives roundPx 50 and src (50,0,150,100), so the output is 100x100.
        // Pixels outside the circle are transparent. A null bitmap throws.
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        float srcLeft = 0f, srcRight = 0f, srcBottom = 0f, roundPx = 0f;
        if (width <= height) {
            // Integer division happens before the float assignment, so an odd side loses half a
            // pixel; for example, width 101 gives roundPx 50.
            roundPx = width / 2;
            srcBottom = width;
            srcRight = width;
            height = width;
        } else {
            roundPx = height / 2;
            srcLeft = (width - height) / 2;
            srcBottom = height;
            srcRight = width - srcLeft;
            width = height;
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas mCanvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect src = new Rect((int) srcLeft, 0, (int) srcRight, (int) srcBottom);
        final Rect dst = new Rect(0, 0, (int) srcBottom, (int) srcBottom);
        final RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);
        // Clearing to fully transparent keeps everything outside the circle at alpha 0 in the
        // result.
        mCanvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xFF424242);
        mCanvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // With SRC_IN, the source bitmap is kept only where the circle was already drawn. The
        // paint color above therefore serves only as the mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mCanvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * 缩放图片
     */
    public static Bitmap scaleBitmap(Bitmap bm, float scaleWidth, float scaleHeight) {
        // 取得图片大小
        int width = bm.getWidth();
        // The output size is width*scaleWidth by height*scaleHeight, rounded by createBitmap.
        // Filtering is on, for smoother scaling.
        int height = bm.getHeight();
        // 设置长宽比例
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 重新生成图片 新的宽和高
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

    /**
     * 拉伸图片到指定尺寸
     */
    public static Bitmap scaleBitmapTo(Bitmap bm, double newWidth, double newHeight) {
        // 拿到图片的宽和高
        float width = bm.getWidth();
        // Computes separate factors for each axis, so the aspect ratio is not kept. Example:
        // 400x300 to 200x200 uses factors 0.5 and about 0.667.
        float height = bm.getHeight();
        // 计算好缩放比例
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        // 声明一个矩阵
        Matrix matrix = new Matrix();
        // 引用缩放比例
        matrix.postScale(scaleWidth, scaleHeight);
        bm = Bitmap.createBitmap(bm, 0, 0, (int) width, (int) height, matrix, true);
        return bm;
    }

    /**
     * Convert Bitmap to byte array.
     * 
     * @param bitmap The bitmap to convert.
     * @param format May be one of {@link android.graphics.Bitmap.CompressFormat#PNG} {@link
     *        android.graphics.Bitmap.CompressFormat#JPEG}
     * @return Return byte array,if convert failed, return null.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        // A null bitmap gives null. The compress result is not checked, so on failure the returned
        // array is whatever was written, possibly empty.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(format, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Convert byte array to Bitmap.
     * 
     * @param bytes The byte array to convert.
     * @return Return bitmap
     */
    public static Bitmap bytesToBitmap(byte[] bytes) {
        // A null or empty array gives null without calling the decoder. BitmapFactory also returns
        // null for data it can't decode.
        if (bytes != null && bytes.length != 0) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else {
            return null;
        }
    }

    /**
     * @Description 压缩图片，计算压缩比例
     */
    public static int calculateInSampleSize(int srcWidth, int srcHeight, int maxWidth, int maxHeight) {
        // Doubles the sample size while half the source dimensions, divided by it, still exceed a
        // limit. The result is a power of two, at least 1. Example: 4000x3000 with a 1000x1000
        // limit gives halves of 2000x1500. At 1, 2000 exceeds 1000, so the size becomes 2. At 2,
        // the halves are 1000x750 and neither exceeds the limit, so the result is 2 and the decode
        // is about 2000x1500. The decoded image stays at least as large as the limits. The log
        // line is written even on success.
        int inSampleSize = 1;
        if (srcWidth > maxWidth || srcHeight > maxHeight) {
            int halfW = srcWidth / 2;
            int halfH = srcHeight / 2;
            // 计算出实际宽度和目标宽度的比率
            while ((halfW / inSampleSize) > maxWidth || (halfH / inSampleSize) > maxHeight) {
                inSampleSize *= 2;
            }
        }
        Logger.error(TAG, "calculateInSampleSize outWidth = " + srcWidth + " outHeight = " + srcHeight
                + " requestWidth = " + maxWidth + " requestHeight = " + maxHeight + " inSampleSize = " + inSampleSize);

        return inSampleSize;
    }

    /**
     * Orients the image so w is the short side, then compares it with a 960x1280 frame. The
     * smaller of the two rounded side ratios becomes the sample size. Example: 3000x4000 gives
     * round(3.125) = 3 and round(3.125) = 3, so n is 3. The value need not be a power of two, and
     * BitmapFactory may round it down.
     */
    private static int computeSampleSize(BitmapFactory.Options options) {
        int w = options.outWidth;
        int h = options.outHeight;
        int n = 1;

        if (w > h) {
            int temp = w;
            w = h;
            h = temp;
        }

        if (w > 960 || h > 1280) {
            int hh = 1280;
            int wh = 960;

            n = (int) Math.round((float) w / (float) wh);
            int hn;
            if ((hn = (int) Math.round((float) h / (float) hh)) < n) {
                n = hn;
            }

            // Rounding can give 0. Example: w 400 and h 1300 pass the size check through h, but
            // round(400/960) is 0, so n is clamped to 1.
            if (n <= 0) {
                n = 1;
            }
        }

        return n;
    }

    /**
     * 获取压缩比
     * 
     * @param filePath 文件路径
     * @return 压缩比(int)
     */
    public static int getSampleSizeFromFile(String filePath, int maxWidth, int maxHeight) {
        // Reads bounds only. For an unreadable file BitmapFactory leaves outWidth and outHeight at
        // -1, so calculateInSampleSize returns 1.
        BitmapFactory.Options options = getBitmapBounds(filePath);
        int s = calculateInSampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
        return s;
    }

    /**
     * @Description 压缩图像文件
     * @param srcPath 待压缩文件路径
     * @param targetPath 压缩后图片保存路径
     * @param filename 压缩后图片文件名
     * @param maxStroageByte 所期望得到的图片大小，单位：KB
     */
    public static void compressImageFile(Context context, String srcPath, String targetPath, String filename,
            double maxStroageByte) {
        // maxStroageByte is a budget in KB. Files over budget are sampled with computeSampleSize,
        // drawn in grayscale, and lowered in JPEG quality in steps of 5. They are then rotated
        // from EXIF and saved at the chosen quality. Files within budget, including a missing
        // source whose length is 0, are decoded in full and re-encoded at quality 100 rather than
        // copied.
        File source = new File(srcPath);
        long file_size = source.length() / 1024;// 得到图片大小，单位为KB
        if (file_size > maxStroageByte) {
            // 如果图片大小大于期望大小的话进行压缩,否则直接保存图片
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass: fills only outWidth and outHeight, which computeSampleSize needs,
            // without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, options);
            options.inSampleSize = computeSampleSize(options);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            // inPurgeable and inInputShareable are deprecated and ignored on recent Android
            // versions.
            options.inPurgeable = true;
            options.inInputShareable = true;

            Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
            if (bitmap == null) {
                return;
            }

            // 去色后绘制到新图上
            Bitmap newbmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(newbmp);
            Paint paint = new Paint();
            Rect dst = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // A saturation of 0 turns the color matrix into a grayscale filter. Every image saved
            // by this branch is therefore black and white.
            ColorMatrix cMatrix = new ColorMatrix();
            cMatrix.setSaturation(0);
            ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cMatrix);
            paint.setColorFilter(cf);
            cv.drawBitmap(bitmap, null, dst, paint);

            // Holds the last quality tried, which saveBitmap uses again for the real write. The
            // bytes in baos are used only to measure the size.
            int yuansuzhi = 100;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 第一步判断图片大小
            newbmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int options2 = 100;
            // Tries quality 95, 90 and so on down to 30, at most 14 re-encodes, stopping early
            // once the size fits. Example: a 500 KB result at quality 100 with a budget of 200
            // keeps dropping until it is at most 200 KB. If quality 30 is reached first, that
            // quality is used even though the file is still over budget.
            while (baos.toByteArray().length / 1024 > maxStroageByte) { // 循环判断如果压缩后图片是否大于maxStroageByte,大于继续压缩
                baos.reset();// 重置baos即清空baos

                options2 -= 5;
                yuansuzhi = options2;
                newbmp.compress(Bitmap.CompressFormat.JPEG, options2, baos);
                if (options2 <= 30)
                    break;
            }
            // Rotation is applied only after the quality has been chosen, so the size search
            // measured the unrotated bitmap.
            Bitmap finalmp = applyRotation(getExifRotation(srcPath), newbmp);
            saveBitmap(finalmp, targetPath, filename, yuansuzhi);
            // Recycling frees native pixel memory straight away instead of waiting for garbage
            // collection.
            if (!bitmap.isRecycled()) {// 判断图片是否已经回收
                bitmap.recycle();
            }
            if (finalmp != null && !finalmp.isRecycled()) {// 判断图片是否已经回收
                finalmp.recycle();
            }
        } else { // 如果图片小于设定要求的大小的话，则不压缩
            Bitmap bitmapsmall = null;
            try {
                bitmapsmall = BitmapFactory.decodeFile(srcPath);
                // An OutOfMemoryError from this full-size decode shows a toast and ends without
                // writing anything.
                saveBitmap(bitmapsmall, targetPath, filename, 100);
            } catch (OutOfMemoryError ome) {
                CustomToast.show2(context, "内存不足,无法保存图片", Toast.LENGTH_LONG);
                ome.printStackTrace();
                return;
            }
        }

    }

    /**
     * yASU is the JPEG quality, from 0 to 100. The directory is created if needed. A failed open
     * or write deletes the target file, and the failure is not reported.
     */
    public static void saveBitmap(Bitmap bitmap, String path, String fileName, int yASU) {

        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        File fileSave = new File(path, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileSave);
            if (bitmap != null) {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, yASU, fos)) {
                    fos.flush();
                }
            }
        } catch (FileNotFoundException e) {
            fileSave.delete();
        } catch (IOException e) {
            fileSave.delete();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * A value of -1 means no limit for that constraint. lowerBound is the smallest sample that
     * fits the pixel budget, ceil(sqrt(w*h/maxNumOfPixels)). upperBound is the largest sample that
     * keeps the short side at least minSideLength. Example: 1024x768 with a budget of 16384 gives
     * ceil(sqrt(48)) = 7, and minSideLength -1 returns 7.
     */
    private static int computeMinSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt((w * h / maxNumOfPixels)));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength),
                Math.floor(h / minSideLength));

        // When the two bounds conflict, the pixel budget wins.
        if (upperBound < lowerBound) {
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Rounds the minimum sample up. Values up to 8 become the next power of two, so 7 becomes 8.
     * Larger values become the next multiple of 8, so 13 becomes 16 and 20 becomes 24.
     */
    public static int computePowerOfTwoSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeMinSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /***
     * @Description 压缩图像文件, 用于存储到本地
     * @param srcPath 待压缩文件路径
     * @param targetPath 压缩后图片保存路径
     * @param filename 压缩后图片文件名
     */
    public static void saveCompressedOrCopy(String srcPath, String targetPath, String filename) {
        // The fallback path joins targetPath and filename without a separator, so targetPath must
        // end with one. saveBitmap, by contrast, uses new File(path, name).
        String fileName = targetPath + filename;
        Bitmap oldbitmap = null;

        try {
            // Full-resolution RGB_565 decode, re-encoded at quality 50. If the decode runs out of
            // memory, the raw file is copied instead.
            oldbitmap = decodeFile(srcPath);
            // save imagefile
            saveBitmap(oldbitmap, targetPath, filename, 50);
        } catch (OutOfMemoryError ome) {
            copyFile(srcPath, fileName);
        }

        return;
    }

    /**
     * A missing source does nothing. IOExceptions during the copy are swallowed, so a partial
     * target file can remain. Both streams are closed in finally.
     */
    public static void copyFile(String oldPath, String newPath) {
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) {// 文件存在时
                inStream = new FileInputStream(oldPath); // 读入原文件
                fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];
                while ((byteread = inStream.read(buffer)) > 0) {
                    fs.write(buffer, 0, byteread);
                }
            }
        } catch (IOException e) {
            // 复制失败时只关闭流
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (fs != null) {
                    fs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * The result of the delete is ignored.
     */
    public static void deleteFile(String oldpath) {
        File oldfile = new File(oldpath);
        if (oldfile.exists()) {
            oldfile.delete();
        }
    }

    /**
     * 从InputStream中读取数据解码成图
     */
    public static Bitmap decodeStream(InputStream is) {
        // Buffers the whole stream in memory because the bounds pass and the real decode both need
        // the same bytes. The stream is not closed here, so the caller still owns it. Any
        // exception gives null.
        if (is == null) {
            return null;
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int byteread;
            while ((byteread = is.read(buffer)) != -1) {
                baos.write(buffer, 0, byteread);
            }
            byte[] data = baos.toByteArray();

            return decodeSampledBytes(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 由文件路径读取byte[]并解码成图
     */
    public static Bitmap decodeFromPathBytes(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Bytes that can't be read arrive as null, and decodeSampledBytes then returns null.
        return decodeSampledBytes(IoUtils.readBytes(path));
    }

    /**
     * 根据期望尺寸进行bitmap压缩
     */
    public static Bitmap decodeSampledBytes(byte[] b) {
        // Two-pass decode constrained by the shared pixel budget targetWidth*targetHeight.
        // Example: with the default 128x128, a 1024x768 image gives a minimum of 7, rounded to 8,
        // so the decode is 128x96 in RGB_565.
        if (b == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(b, 0, b.length, options);
            options.inSampleSize = computePowerOfTwoSampleSize(options, -1, targetWidth * targetHeight);
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length, options);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取图片的边界,在不加载图片的条件下取到宽高之类的信息
     * 
     * @param path 文件路径
     * @return 图片边界(包括宽高等）
     */
    public static BitmapFactory.Options getBitmapBounds(String path) {
        // No pixel memory is allocated. For an unreadable path, outWidth and outHeight are -1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * 根据url下载图片
     */
    public static Bitmap downloadBitmap(String url) throws IOException {
        // A blocking call through the shared OkHttp client, so it must not run on the main thread.
        // Only status 200 is decoded, at full size with no sampling. Other statuses and any
        // exception give null.
        final Request request = new Request.Builder().url(url).get().build();

        OkHttpClient httpClient = OkHttpClientFactory.getClient();
        Bitmap bitmap = null;
        try {
            final Response response = httpClient.newCall(request).execute();
            try {
                if (response.code() == 200) {
                    final InputStream inputStream = response.body().byteStream();
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                }
            } finally {
                // Closing in finally releases the connection even when the decode fails.
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 获取当前壁纸
     * 
     * @param c context
     * @return 当前壁纸的bitmap
     */
    public static Bitmap getWallpaperBitmap(Context c) {
        try {
            // A drawable that is not a BitmapDrawable causes a ClassCastException, which is caught
            // like any other failure and gives null. forgetLoadedWallpaper drops the manager's
            // cached copy, while the returned bitmap keeps its own reference.
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(c);
            Bitmap bitmap = ((BitmapDrawable) wallpaperManager.getDrawable()).getBitmap();
            wallpaperManager.forgetLoadedWallpaper();
            return bitmap;
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * 对高宽比差异不大的图片进行缩放和旋转操作, 使用前可以先用{@link #getBitmapBounds(String)}获取宽高值, 并结合其他条件进行判断
     * 
     * @return srcBitmap不为空时, 返回处理结果, 否则返回null
     */
    public static Bitmap scaleRotateBitmap(Bitmap sourceBitmap, int targetWidth, int targetHeight) {
        // Portrait sources are rotated 90 degrees so the long side ends up horizontal. scaleW is
        // based on the long side and scaleH on the short side. Example: 600x800 with target
        // 400x300 gives both factors 0.5, so the rotated 800x600 becomes 400x300. The parameters
        // shadow the static target fields.
        Bitmap resultBitmap = null;
        if (sourceBitmap != null) {
            boolean isLandscape = sourceBitmap.getWidth() > sourceBitmap.getHeight();
            float rotation = isLandscape ? 0f : 90f;
            float scaleW = targetWidth / (float) Math.max(sourceBitmap.getWidth(), sourceBitmap.getHeight());
            float scaleH = targetHeight / (float) Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight());
            Matrix specialMatrix = new Matrix();
            // The scale is applied after the rotation, so scaleW acts on the rotated x axis, which
            // holds the long side.
            specialMatrix.postRotate(rotation);
            specialMatrix.postScale(scaleW, scaleH);
            resultBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                    specialMatrix, true);
        }

        return resultBitmap;
    }

    /**
     * 创建缩放和旋转后的Bitmap, 结合{@link #scaleRotateBitmap(Bitmap, int, int)}使用
     */
    public static Bitmap decodeScaledRotatedFile(String filePath, int targetWidth, int targetHeight) {
        // The long side is always passed first, so targetWidth bounds the long side. Example:
        // 3000x4000 with target 800x600 gives halves of 2000x1500. The sample grows to 2, then 4,
        // where the halves are 500x375 and fit, so the image decodes at 750x1000.
        // scaleRotateBitmap then makes it 800x600. A missing file gives a null bitmap, and the
        // result is null.
        BitmapFactory.Options opt = getBitmapBounds(filePath);
        int originwidth = opt.outWidth;
        int originheight = opt.outHeight;
        int sampleSize;
        if (originwidth >= originheight) {
            // 先根据源文件的长宽比计算出采样尺寸,这样采样的图片跟原图的长宽比是相同的
            sampleSize = BitmapUtils.calculateInSampleSize(originwidth, originheight, targetWidth, targetHeight);
        } else {
            sampleSize = BitmapUtils.calculateInSampleSize(originheight, originwidth, targetWidth, targetHeight);
        }
        Bitmap srcBitmap = BitmapUtils.decodeFileWithSampleSize(filePath, sampleSize);
        return scaleRotateBitmap(srcBitmap, targetWidth, targetHeight);
    }

    /**
     * 对宽高比差异明显的图片进行缩小处理 宽高比差异不大的图片使用{@link #scaleRotateBitmap(Bitmap, int, int)}更合适
     */
    public static Bitmap scaleBitmapToSize(Bitmap sourceBitmap, int targetWidth, int targetHeight) {
        Bitmap resultBitmap = null;
        if (sourceBitmap != null) {
            // Without rotation, the long-side factor is always applied to x. Example: 1000x500
            // with target 200x100 gives 200x100, but 500x1000 gives 100x200.
            float scaleW = targetWidth / (float) Math.max(sourceBitmap.getWidth(), sourceBitmap.getHeight());
            float scaleH = targetHeight / (float) Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight());
            Matrix specialMatrix = new Matrix();
            specialMatrix.postScale(scaleW, scaleH);
            resultBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                    specialMatrix, true);
        }

        return resultBitmap;
    }

    /**
     * 按一定的范围生成Bitmap, 结合{@link #scaleBitmapToSize(Bitmap, int, int)}使用
     */
    public static Bitmap decodeFileScaled(String filePath, int targetWidth, int targetHeight) {
        // Uses the same long-side-first sampling as decodeScaledRotatedFile, followed by a plain
        // scale with no rotation.
        BitmapFactory.Options opt = getBitmapBounds(filePath);
        int originwidth = opt.outWidth;
        int originheight = opt.outHeight;
        int sampleSize;
        if (originwidth >= originheight) {
            // 先根据源文件的长宽比计算出采样尺寸,这样采样的图片跟原图的长宽比是相同的
            sampleSize = BitmapUtils.calculateInSampleSize(originwidth, originheight, targetWidth, targetHeight);
        } else {
            sampleSize = BitmapUtils.calculateInSampleSize(originheight, originwidth, targetWidth, targetHeight);
        }
        Bitmap srcBitmap = BitmapUtils.decodeFileWithSampleSize(filePath, sampleSize);
        return scaleBitmapToSize(srcBitmap, targetWidth, targetHeight);
    }

    /**
     * 从intent中取得文件路径
     */
    public static String getPathFromIntent(Context context, Intent intent) {
        String result = "";
        if (ContentResolver.SCHEME_CONTENT.equals(intent.getScheme())) {
            Uri uri = intent.getData();
            String[] filename = { MediaStore.Images.Media.DATA };
            Cursor cursor = context.getContentResolver().query(uri, filename, null, null,
                    null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(filename[0]);
                        if (index >= 0) {
                            result = cursor.getString(index);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        } else if (ContentResolver.SCHEME_FILE.equals(intent.getScheme())) {
            result = Uri.decode(intent.getDataString()).substring(7);
        }
        return result;
    }

    /**
     * 使用最简单的压缩方式进行压缩保存
     */
    public static void compressAndSaveImage(Context context, String srcPath, String targetPath, String filename,
            double maxStroageByte) {
        // Decodes at full size in RGB_565, measures the size at JPEG quality 100, and shrinks the
        // bitmap once if it is over budget. It then saves at quality 98 after the EXIF rotation.
        // The result is not measured again after scaling.
        Bitmap bitmapsmall = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 1;
            bitmapsmall = BitmapFactory.decodeFile(srcPath, options);
        } catch (OutOfMemoryError ome) {
            CustomToast.show2(context, "内存不足,无法保存图片", Toast.LENGTH_LONG);
            ome.printStackTrace();
            return;
        }
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            if (bitmapsmall != null && bitmapsmall.compress(Bitmap.CompressFormat.JPEG, 100, baos)) {
                // Integer division truncates to whole KB.
                long currentSize = baos.toByteArray().length / 1024;// 当前图片大小
                if (currentSize > maxStroageByte) {
                    // Dividing each side by sqrt(ratio) divides the pixel count by ratio. Example:
                    // 800 KB with a budget of 200 gives ratio 4, so each side is halved.
                    double ration = currentSize / maxStroageByte;// 需要压缩的比例
                    bitmapsmall = scaleBitmapTo(bitmapsmall, bitmapsmall.getWidth() / Math.sqrt(ration),
                            bitmapsmall.getHeight() / Math.sqrt(ration));
                }
                saveBitmap(applyRotation(getExifRotation(srcPath), bitmapsmall), targetPath, filename, 98);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }

    /**
     * 以最省内存的方式读取本地的图片
     */
    public static Bitmap decodeFile(String filePath) {
        // A sample size of 1 keeps full resolution. Memory is saved only by RGB_565, which uses 2
        // bytes per pixel instead of 4.
        return decodeFileWithSampleSize(filePath, 1);
    }

    /**
     * Returns null if the file is missing or can't be decoded, as BitmapFactory.decodeFile does.
     */
    public static Bitmap decodeFileWithSampleSize(String filePath, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        return bitmap;
    }

}
