/*
 * Shows a list of AdInfo entries as looping banner pages, loading each image through
 * ImageLoaderUtils. It keeps a row of indicator image views in a separate container in step with
 * the selected page. Every touch goes to a GestureDetector before the base handler, so a confirmed
 * single tap reports the selected real index to OnAdClickListener, while auto-scroll still pauses
 * and resumes.
 */
package com.solmerel.future.framework.ui.adapter;

import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solmerel.future.framework.ui.widget.banner.AdInfo;
import com.solmerel.future.framework.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import res.R;

public class ImageBannerAdapter extends AutoLoopPagerAdapter {

	private final List<AdInfo> adInfos;
	/**
	 * The real index whose indicator is active; it is also the index passed to the click listener.
	 */
	private int selectedPosition;
	private DisplayImageOptions displayOptions;
	private final ViewGroup indicatorContainer;
	private OnAdClickListener listener;
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (listener != null)
				listener.onAdClick(selectedPosition);
		}
	};

	final GestureDetector gestureDetector;

	public static class ViewHolder {
		ImageView image;
		TextView title;
	}

	public ImageBannerAdapter(ViewPager viewPager, List<AdInfo> adInfos, ViewGroup indicatorContainer) {
		super(viewPager);
		this.indicatorContainer = indicatorContainer;
		this.adInfos = adInfos;
		displayOptions = ImageLoaderUtils.defaultDisplayOptions(R.drawable.image_placeholder);
		gestureDetector = new GestureDetector(viewPager.getContext(), new SingleTapListener());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base adapter always passes null, so each call inflates a fresh banner_item with a
		// new holder.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.banner_item, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.banner_image);
			holder.title = (TextView) convertView.findViewById(R.id.banner_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// position is a real index into adInfos, not an adapter page position.
		final AdInfo info = adInfos.get(position);
		ImageLoaderUtils.displayImage(holder.image, info.getUrl(), R.drawable.banner_placeholder);
		return convertView;
	}

	private void updateIndicators() {
		// Indicators are rebuilt only when their count differs and there are two or more ads; one
		// or zero ads leave the container empty.
		if (indicatorContainer.getChildCount() != adInfos.size()
				&& adInfos.size() > 1) {
			indicatorContainer.removeAllViews();
			final Resources resources = indicatorContainer.getResources();
			final int size = resources.getDimensionPixelOffset(R.dimen.banner_indicator_size);
			final int margin = resources.getDimensionPixelOffset(R.dimen.banner_indicator_size);
			for (int i = 0; i < getRealCount(); i++) {
				ImageView indicator = new ImageView(indicatorContainer.getContext());
				indicator.setAlpha(180);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
				params.setMargins(margin, 0, 0, 0);
				params.gravity = Gravity.CENTER;
				indicator.setLayoutParams(params);
				indicator.setImageDrawable(resources.getDrawable(R.drawable.banner_indicator));
				// Only the indicator at selectedPosition starts out activated.
				if (i == selectedPosition) {
					indicator.setActivated(true);
				}
				indicatorContainer.addView(indicator);
				final int count = indicatorContainer.getChildCount();
			}
		} else if (adInfos.size() <= 1) {
			indicatorContainer.removeAllViews();
		}
	};

	@Override
	public void updateIndicator(int currentInnerPosition) {
		final int indicatorCount = indicatorContainer.getChildCount();
		// Checks the larger of the two indices so both getChildAt calls stay in range. With 3
		// indicators, selected 2 and current 0, the check gives 2 < 3, so it proceeds. With no
		// indicators, only the field updates.
		final int selectedIndex = selectedPosition > currentInnerPosition ? selectedPosition : currentInnerPosition;
		if (indicatorCount > selectedIndex) {
			indicatorContainer.getChildAt(selectedPosition).setActivated(false);
			indicatorContainer.getChildAt(currentInnerPosition).setActivated(true);
		}
		selectedPosition = currentInnerPosition;
	}

	@Override
	public AdInfo getItem(int position) {
		// Returns null when there are no ads, instead of indexing an empty list.
		if (adInfos == null || adInfos.size() == 0) {
			return null;
		} else {
			return adInfos.get(position);
		}
	}

	@Override
	public int getRealCount() {
		return adInfos.size();
	}

	public void setOnAdClickListener(OnAdClickListener listener) {
		this.listener = listener;
	}

	public interface OnAdClickListener {
		void onAdClick(int position);
	}

	@Override
	public void notifyDataSetChanged() {
		// The base refresh runs first, so getCurrentRealPosition reads the rebuilt page list
		// before the indicators are drawn.
		super.notifyDataSetChanged();
		selectedPosition = getCurrentRealPosition();
		updateIndicators();
	}

	private class SingleTapListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Reports the index last set by updateIndicator and consumes the tap.
			if (listener != null)
				listener.onAdClick(selectedPosition);
			return true;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector sees every event, but its result is ignored; the base handler's false
		// return lets the pager keep scrolling.
		gestureDetector.onTouchEvent(event);
		return super.onTouch(v, event);
	}
}
