/*
 * Loads a batch of images through the shared ImageLoader and combines bitmaps into one RGB_565
 * image. loadImages resets the shared state, stores each finished bitmap under its URL and tells
 * the LoadListener when all have arrived or on the first failure. mergeHorizontally then lays the
 * stored bitmaps left to right in URL order, shrinking them first when they are too large.
 * mergeVertically stacks two given bitmaps without using the loaded state, and recycles both.
 */
package com.dorridex.marklib.ui.mark.load;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.solmerel.future.framework.utils.NumberUtils;
import com.solmerel.future.framework.utils.OSUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadMarkPictureHelper {
	private int maxWidth = 0;
	private int maxHeight = 0;

	private List<String> imageUrls = null;
	private Map<String, Bitmap> loadedBitmaps = null;
	private int loadedCount = 0;
	private boolean loadFailed = false;
	/**
	 * Increased by each loadImages call; callbacks that carry an older value return without
	 * touching the current state.
	 */
	private int batchId = 0;

	private LoadListener listener = null;

	public LoadMarkPictureHelper() {
		imageUrls = new ArrayList<String>();
		loadedBitmaps = new HashMap<String, Bitmap>();

		maxWidth = OSUtils.getScreenWidth();
		maxHeight = OSUtils.getScreenHeight();

	}

	/**
	 * The context is not used.
	 */
	public LoadMarkPictureHelper(Context context) {
		this();
	}

	/**
	 * Shrinks every stored bitmap by one factor when the shorter side of the combined size exceeds
	 * the screen limit for the axis, and returns whether it did. For example, with maxWidth 720
	 * and a combined 1600x900 along the width, 900 > 720, so the factor is 720/1600 = 0.45 and the
	 * row ends up about 720x405.
	 */
	private boolean scaleBitmapsToFit(int[] widthAndHeight, boolean scaleWidth) {
		if (widthAndHeight == null || widthAndHeight.length != 2) {
			return false;
		}

		int threshold;
		if (scaleWidth) {
			threshold = maxWidth;
		} else {
			threshold = maxHeight;
		}

		// On a 480-wide screen the limit grows by half, so 480 becomes 720.
		if (maxWidth == 480) {
			threshold = (int) (threshold * 1.5f);
		}

		int shortestSize = Math.min(widthAndHeight[0], widthAndHeight[1]);
		if (shortestSize <= threshold) {
			// no need to scale
			return false;
		}

		float scaleFactor = threshold
				/ (float) Math.max(widthAndHeight[0], widthAndHeight[1]);

		for (Map.Entry<String, Bitmap> entry : loadedBitmaps.entrySet()) {
			String key = entry.getKey();
			Bitmap value = entry.getValue();

			if (value == null) {
				continue;
			}

			Bitmap scaledBitmap = Bitmap.createScaledBitmap(value,
					(int) (value.getWidth() * scaleFactor),
					(int) (value.getHeight() * scaleFactor), true);
			loadedBitmaps.put(key, scaledBitmap);
		}

		return true;
	}

	/**
	 * @return 返回只有两项的数字,分别是array[0]=widthSum array[1]=heightMax
	 */
	private int[] sumWidthAndMaxHeight(Map<String, Bitmap> bitmaps) {
		// Null bitmaps are skipped and leave trailing zeros, which cannot raise the maximum
		// height.
		int[] heights = new int[bitmaps.size()];
		int widthSum = 0;
		int i = 0;

		for (Map.Entry<String, Bitmap> entry : bitmaps.entrySet()) {
			Bitmap value = entry.getValue();

			if (value == null) {
				continue;
			}
			heights[i] = value.getHeight();
			widthSum += value.getWidth();
			i++;
		}

		return new int[] { widthSum, NumberUtils.maxInt(heights) };
	}

	/**
	 * 返回只有两项的数字,分别是array[0]=widthMax array[1]=heightSum
	 */
	private int[] sumHeightAndMaxWidth(Map<String, Bitmap> bitmaps) {
		int[] widths = new int[bitmaps.size()];
		int heightSum = 0;
		int i = 0;

		for (Map.Entry<String, Bitmap> entry : bitmaps.entrySet()) {
			Bitmap value = entry.getValue();

			if (value == null) {
				continue;
			}
			widths[i] = value.getWidth();
			heightSum += value.getHeight();
			i++;
		}

		return new int[] { NumberUtils.maxInt(widths), heightSum };
	}

	/**
	 * 横排拼接
	 * 
	 * @see #sumWidthAndMaxHeight(Map)
	 */
	public Bitmap mergeHorizontally() {
		int[] widthAndHeight = sumWidthAndMaxHeight(loadedBitmaps);

		// Nothing is drawn when no stored bitmap has a positive size, for example before loading
		// finishes.
		if (widthAndHeight[0] <= 0 || widthAndHeight[1] <= 0) {
			return null;
		}

		boolean hasScaling = scaleBitmapsToFit(widthAndHeight, true);
		if (hasScaling) {
			widthAndHeight = sumWidthAndMaxHeight(loadedBitmaps);
		}
		Bitmap output = Bitmap.createBitmap(widthAndHeight[0],
				widthAndHeight[1], Config.RGB_565);

		Canvas canvas = new Canvas(output);
		canvas.drawColor(Color.WHITE);

		int leftPos = 0;
		// Iterating imageUrls keeps the load order, which the HashMap would not; each source
		// bitmap is recycled once it is drawn.
		for (String url : imageUrls) {
			Bitmap bitmap = loadedBitmaps.get(url);

			if (bitmap == null) {
				continue;
			}

			canvas.drawBitmap(bitmap, leftPos, 0, null);
			leftPos += bitmap.getWidth();
			BitmapUtils.recycle(bitmap);
		}
		canvas.save();
		canvas.restore();

		// The entries now point at recycled bitmaps, so the images must be loaded again before
		// another merge.
		loadedBitmaps.clear();

		return output;
	}

	/**
	 * 竖排拼接
	 *
	 * @param first
	 *            第一个图片
	 * @param second
	 *            第二个图片
	 */
	public Bitmap mergeVertically(Bitmap first, Bitmap second) {
		// The output takes the wider width and the summed height: 800x600 over 600x400 gives
		// 800x1000, with the strip beside the narrower image left white. Callers must not reuse
		// either input afterwards.
		int widthLeft = first.getWidth();
		int heightLeft = first.getHeight();
		int widthRight = second.getWidth();

		int maxWidth = widthLeft < widthRight ? widthRight : widthLeft;

		Bitmap output = Bitmap.createBitmap(maxWidth,
				heightLeft + second.getHeight(), Config.RGB_565);

		Canvas canvas = new Canvas(output);
		canvas.drawColor(Color.WHITE);

		canvas.drawBitmap(first, 0, 0, null);

		canvas.drawBitmap(second, 0, first.getHeight(), null);

		canvas.save();
		canvas.restore();

		BitmapUtils.recycle(first);
		BitmapUtils.recycle(second);
		return output;
	}

	public void setListener(LoadListener listener) {
		this.listener = listener;
	}

	/**
	 * 加载所有图片,全部完成或首次失败时通知监听器
	 */
	public void loadImages(List<String> urls) {
		imageUrls.clear();
		loadedBitmaps.clear();

		loadedCount = 0;
		loadFailed = false;
		final int batch = ++batchId;

		imageUrls.addAll(urls);

		for (String url : imageUrls) {
			ImageLoader.getInstance().loadImage(url,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							if (batch != batchId) {
								return;
							}
							// A failure discards what was gathered so far; loadFailed limits
							// onLoadFailed to once per batch.
							loadedBitmaps.clear();
							if (listener != null && !loadFailed) {
								loadFailed = true;
								listener.onLoadFailed();
							}
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							if (batch != batchId) {
								return;
							}
							loadedCount++;
							loadedBitmaps.put(imageUri, loadedImage);

							// A failed URL never counts, so this cannot be reached after a
							// failure; an empty list starts no request and never reports.
							if (loadedCount == imageUrls.size()) {
								if (loadedCount != 0 && listener != null) {
									listener.onLoadComplete();
								}
							}

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
		}
	}

	public interface LoadListener {
		public void onLoadFailed();

		public void onLoadComplete();
	}
}
