/*
 * Lets the user browse device photos grouped by folder and pick up to a set number of them,
 * returning file URIs to the caller. onCreate binds the views, then a background task queries
 * MediaStore, and buildBuckets fills an index-ordered bucket map. The grid adapter, the title and
 * the folder popup all read that map through the currentBucket index. setMode switches between the
 * grid and a ViewPager preview, while toggleSelection keeps the shared selectedImages list, the
 * tick icons and the bottom buttons in step. The done button packs the selection into the result
 * intent and finishes.
 */
package com.solmerel.future.framework.ui.album;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.LongSparseArray;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solmerel.future.framework.utils.BitmapUtils;
import com.solmerel.future.framework.utils.UiUtils;
import com.solmerel.future.framework.ui.widget.CustomToast;
import com.solmerel.future.framework.utils.logger.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.File;
import java.util.ArrayList;

import res.R;

public class AlbumActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener,
        ViewPager.OnPageChangeListener {

    /**
     * Sorted by key, so valueAt order puts the all-images entry first and the folder buckets after
     * it in ascending bucket id; currentBucket is an index into this order, not a bucket id.
     */
    private LongSparseArray<ImageBucket> buckets = new LongSparseArray<ImageBucket>();
    /**
     * Selection in tap order, capped at maxSelectNum by toggleSelection; the grid, both preview
     * modes and confirmSelection all read this one list.
     */
    private ArrayList<AlbumItem> selectedImages = new ArrayList<AlbumItem>();
    private GridView gridView;
    private ViewPager viewPager;
    private ImageView pageSelectButton;

    private ImageView backButton;
    private TextView titleText;
    private ImageView folderButton;
    private TextView doneButton;
    private TextView previewButton;

    private FolderPopupWindow folderPopup;
    private RelativeLayout bottomBar;

    private ImageGridAdapter gridAdapter;
    private ImagePagerAdapter pagerAdapter;

    /**
     * Read from the launching intent in loadImages, defaulting to 1; a value of 1 also switches
     * the result format in confirmSelection.
     */
    private int maxSelectNum;
    private static final int MODE_GRID = 0;
    private static final int MODE_PREVIEW_BUCKET = 1;
    private static final int MODE_PREVIEW_SELECTED = 2;

    /**
     * Only setMode writes this; handleBack, toggleSelection and updateTitle branch on it.
     */
    private int currentMode = MODE_GRID;

    private int currentBucket;

    private LoadImagesTask loadTask;

    /**
     * From either preview mode, back returns to the grid instead of closing the screen.
     */
    private void handleBack() {
        if (currentMode == MODE_GRID) {
            finish();
        } else {
            setMode(MODE_GRID);
        }
    }

    /**
     * With nothing selected it finishes without setResult, so the caller gets the platform default
     * RESULT_CANCELED. Single-pick sends one file URI as the intent data; multi-pick sends every
     * selected file under the "uriList" extra, in selection order.
     */
    private void confirmSelection() {

        if (selectedImages.size() > 0) {
            Intent intent = new Intent();
            if (maxSelectNum == 1) {
                intent.setData(Uri.fromFile(new File(selectedImages.get(0).getName())));
            } else {
                ArrayList<Uri> uriList = new ArrayList<Uri>();
                for (int i = 0; i < selectedImages.size(); i++) {
                    uriList.add(Uri.fromFile(new File(selectedImages.get(i).getName())));
                }
                intent.putParcelableArrayListExtra("uriList", uriList);
            }
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Runs the MediaStore query off the main thread and hands the cursor to buildBuckets back on
     * the main thread, where views may be touched.
     */
    class LoadImagesTask extends AsyncTask<Void, Void, Cursor> {

        @Override
        protected Cursor doInBackground(Void... params) {

            // Column order matters, because buildBuckets reads the cursor by position: 0 id, 1
            // size, 2 path, 3 bucket id, 4 bucket name, 6 orientation.
            String[] IMAGE_PROJECTION = {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.ORIENTATION
            };

            ContentResolver mContentResolver = getContentResolver();
            // No selection clause, so all external images are returned; the newest modified come
            // first, with ties broken by date added and then by id.
            Cursor cur = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC, " + MediaStore.Images.Media.DATE_ADDED
                            + " DESC, " + MediaStore.Images.Media._ID + " DESC");
            return cur;
        }

        @Override
        protected void onPostExecute(Cursor cur) {

            // A null cursor means the query failed; the screen shows an error toast and closes,
            // since there is nothing to pick.
            if (cur != null) {
                buildBuckets(cur);
            } else {
                CustomToast.show2(AlbumActivity.this, "获取图片列表失败", Toast.LENGTH_SHORT);
                finish();
            }
        }

    }

    /**
     * Rebuilds the map from scratch and adds each usable image both to its folder bucket and to
     * the all-images bucket. It then attaches a fresh grid adapter, selects index 0 and enters
     * grid mode. setMode uses gridAdapter, so this has to run before any setMode call.
     */
    private void buildBuckets(Cursor cur) {

        buckets.clear();

        ImageBucket allImages = new ImageBucket(Long.MAX_VALUE, "图库");
        // Key MIN_VALUE keeps the all-images bucket first
        buckets.put(Long.MIN_VALUE, allImages);

        while (cur.moveToNext()) {

            // Rows are skipped when the path is null, the file no longer exists or its header
            // gives no positive width and height.
            String path = cur.getString(2);
            if (path == null) {
                continue;
            }
            File checkFile = new File(path);
            if (!checkFile.exists()) {
                continue;
            }

            // Only the bounds are read, so corrupt or non-image files are dropped without decoding
            // their pixels.
            Options options = BitmapUtils.getBitmapBounds(path);
            if (options.outHeight <= 0 || options.outWidth <= 0) {
                continue;
            }

            long bucketId = cur.getLong(3);
            // The first row seen for a folder creates its bucket and gives it that row's display
            // name.
            ImageBucket bucket = buckets.get(bucketId);
            if (bucket == null) {
                bucket = new ImageBucket(bucketId, cur.getString(4));
                buckets.put(bucketId, bucket);
            }
            // The same AlbumItem instance goes into both buckets, so every list here and in the
            // pager shares these objects.
            AlbumItem image = new AlbumItem(cur.getLong(0), path, cur.getLong(1), String.valueOf(cur.getInt(6)));
            bucket.addImage(image);
            allImages.addImage(image);
        }
        cur.close();
        gridAdapter = new ImageGridAdapter();
        gridView.setAdapter(gridAdapter);
        currentBucket = 0;
        setMode(MODE_GRID);
    }

    /**
     * Linear scan by id, so the cost grows with the selection size.
     */
    private boolean isSelected(long imageId) {
        for (AlbumItem img : selectedImages) {
            if (img.getId() == imageId) {
                return true;
            }
        }
        return false;
    }

    /**
     * position indexes the current bucket in grid mode and the pager's list in the preview modes.
     * In grid mode the cell's mask is found through the button's parent and toggled as well; the
     * preview has no mask. A new pick beyond maxSelectNum only shows a toast. Both bottom buttons
     * are refreshed in every case.
     */
    private void toggleSelection(ImageView selecteButton, int position) {
        AlbumItem img = null;
        if (currentMode == MODE_GRID) {
            img = buckets.valueAt(currentBucket).getImage(position);
        } else {
            img = pagerAdapter.getImage(position);
        }

        ImageView relativeSelectButton = null;
        if (currentMode == MODE_GRID) {
            relativeSelectButton = (ImageView) ((View) selecteButton.getParent()).findViewById(R.id.selectMask);
        } else {
            relativeSelectButton = null;
        }

        if (isSelected(img.getId())) {
            // Removing by object matches the instance that was added, because all lists hold the
            // same AlbumItem objects.
            selectedImages.remove(img);
            selecteButton.setImageResource(R.drawable.option_off);
            if (relativeSelectButton != null) {
                relativeSelectButton.setVisibility(View.GONE);
            }
        } else if (selectedImages.size() >= maxSelectNum) {
            Toast.makeText(this, "您最多选择" + maxSelectNum + "张图片", Toast.LENGTH_SHORT).show();
        } else {

            selectedImages.add(img);
            selecteButton.setImageResource(R.drawable.option_on);
            if (relativeSelectButton != null) {
                relativeSelectButton.setVisibility(View.VISIBLE);
            }
        }

        updateDoneButton();
        updatePreviewButton();
    }

    /**
     * Only binds views and listeners; buildBuckets attaches the grid adapter later. Done and
     * preview get their listeners from updateDoneButton and updatePreviewButton once something is
     * selected.
     */
    private void initViews() {

        bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);

        backButton = (ImageView) findViewById(R.id.backButton);
        titleText = (TextView) findViewById(R.id.title);
        folderButton = (ImageView) findViewById(R.id.folderButton);
        doneButton = (TextView) findViewById(R.id.done);
        previewButton = (TextView) findViewById(R.id.preview);

        backButton.setOnClickListener(this);
        folderButton.setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.gridview);
        // Grid geometry comes from AlbumGridConfig, so it matches the cell size used in getView
        // and ThumbnailProcessor.
        gridView.setNumColumns(AlbumGridConfig.getColumnCount());
        gridView.setColumnWidth(AlbumGridConfig.getColumnWidth());
        gridView.setVerticalSpacing(AlbumGridConfig.getVerticalSpacing());
        gridView.setHorizontalSpacing(AlbumGridConfig.getHorizontalSpacing());
        gridView.setOnItemClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pageSelectButton = (ImageView) findViewById(R.id.pageSelectButton);
        viewPager.setOnPageChangeListener(this);
        pageSelectButton.setOnClickListener(this);
    }

    /**
     * Launches the picker for a result, which the caller receives in onActivityResult under
     * requestCode. A null caller is ignored.
     */
    public static final void start(Activity from, int maxImgCount, int requestCode) {
        if (from == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(from, AlbumActivity.class);
        intent.putExtra("maxSelectNum", maxImgCount);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_album);
        initViews();
        loadImages();
    }

    private void loadImages() {
        // The limit is read before the query starts, so it is set by the time any selection can
        // happen.
        maxSelectNum = getIntent().getIntExtra("maxSelectNum", 1);
        loadTask = new LoadImagesTask();
        loadTask.execute();
    }

    /**
     * Shows the images of the bucket at index currentBucket; changing that index and calling
     * notifyDataSetChanged switches folders.
     */
    class ImageGridAdapter extends BaseAdapter {

        public AlbumItem getItem(int position) {
            return buckets.valueAt(currentBucket).getImage(position);
        }

        @Override
        public int getCount() {
            // Reports no items before buildBuckets has filled the map, or when the index is past
            // the end.
            if (buckets.size() > currentBucket) {
                return buckets.valueAt(currentBucket).getImageCount();
            } else {
                return 0;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewgroup) {
            View v = convertView;
            ImageView iv;
            ImageView selectedMask;
            ImageView selectButton;

            // New cells are sized to the configured width and height, while recycled cells keep
            // the size they already have.
            if (v == null) {
                v = LayoutInflater.from(AlbumActivity.this).inflate(R.layout.layout_item_album_pic, null);
                v.setLayoutParams(new LayoutParams(AlbumGridConfig.getColumnWidth(), AlbumGridConfig
                        .getItemHeight()));
            }

            iv = (ImageView) v.findViewById(R.id.imageView);
            selectButton = (ImageView) v.findViewById(R.id.selectButton);
            selectedMask = (ImageView) v.findViewById(R.id.selectMask);

            iv.setOnClickListener(AlbumActivity.this);
            selectButton.setOnClickListener(AlbumActivity.this);

            AlbumItem item = getItem(position);

            // The tag holds the id last loaded into this view, so a recycled view already showing
            // the same image is not cleared and reloaded, for example when a selection change
            // redraws the grid.
            Object tag = iv.getTag(R.id.tag_id);
            if (tag == null || ((Long) tag) != item.getId()) {
                iv.setImageDrawable(null);
                displayImage(iv, item.getName(), AlbumGridConfig.getColumnWidth(),
                        AlbumGridConfig.getItemHeight(), true, new ThumbnailProcessor());
            }
            // The icon and mask are set on every call, because a recycled cell may carry another
            // image's state.
            selectButton.setImageResource(isSelected(item.getId()) ? R.drawable.option_on
                    : R.drawable.option_off);
            selectedMask.setVisibility(isSelected(item.getId()) ? View.VISIBLE : View.GONE);
            // Positions stored here let onClick tell which cell a tapped button or thumbnail
            // belongs to.
            selectButton.setTag(R.id.tag_position, Integer.valueOf(position));
            iv.setTag(R.id.tag_position, Integer.valueOf(position));
            iv.setTag(R.id.tag_id, Long.valueOf(item.getId()));
            return v;
        }
    }

    /**
     * Passed as a pre-processor, so it receives the decoded bitmap before display. Example: a 714
     * x 872 bitmap in a 357 x 436 cell gives width and height factors of 0.5 each.
     */
    class ThumbnailProcessor implements BitmapProcessor {
        @Override
        public Bitmap process(Bitmap bitmap) {
            return BitmapUtils.scaleBitmap(bitmap,
                    (float) AlbumGridConfig.getColumnWidth() / bitmap.getWidth(),
                    (float) AlbumGridConfig.getItemHeight() / bitmap.getHeight());
        }
    }

    /**
     * Copies the source list, so toggling selections while previewing the selection does not shift
     * the pages; positions in the copy match ViewPager positions.
     */
    class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<AlbumItem> images;

        /**
         * The pages currently created, added in instantiateItem and dropped in destroyItem.
         */
        private ArrayList<ImageView> views;

        public ImagePagerAdapter(ArrayList<AlbumItem> src) {

            images = new ArrayList<AlbumItem>(src);
            views = new ArrayList<ImageView>(images.size());
        }

        @Override
        public void destroyItem(View view, int pos, Object obj) {

            views.remove(obj);
            ((ViewPager) view).removeView((View) obj);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(View view, int pos) {
            // Each page is a fresh ImageView that loads the full image without memory caching or a
            // processor.
            ImageView iv = new ImageView(AlbumActivity.this);

            AlbumItem image = getImage(pos);
            displayImage(iv, image.getName(), UiUtils.getScreenLongSide(), UiUtils.getScreenShortSide(), false, null);

            views.add(iv);
            ((ViewPager) view).addView(iv, 0);

            return iv;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // This works because instantiateItem returns the page view itself as its key.
            return view == obj;
        }

        public AlbumItem getImage(int index) {
            return images.get(index);
        }

    }

    /**
     * Images smaller than the screen on both axes are centred at natural size. Larger ones are
     * scaled to fit.
     */
    private void displayImage(ImageView iv, final String path, final int reqWidth, final int reqHeight,
            boolean cacheInMemory, BitmapProcessor processor) {

        // Only the header is read to choose the scale type. Decoding uses RGB_565, at two bytes
        // per pixel instead of four, and a sample size worked out against the screen size, so
        // large photos load at reduced resolution. EXIF orientation is taken into account by the
        // loader.
        Options options = BitmapUtils.getBitmapBounds(path);
        if (options.outWidth < UiUtils.getScreenShortSide() && options.outHeight < UiUtils.getScreenLongSide()) {
            iv.setScaleType(ScaleType.CENTER_INSIDE);
        } else {
            iv.setScaleType(ScaleType.FIT_CENTER);
        }

        Options decodeOptions = new Options();
        decodeOptions.inPreferredConfig = Config.RGB_565;
        decodeOptions.inSampleSize = BitmapUtils.getSampleSizeFromFile(path,
                UiUtils.getScreenShortSide(), UiUtils.getScreenLongSide());
        DisplayImageOptions.Builder dob = new DisplayImageOptions.Builder();
        dob.cacheInMemory(cacheInMemory);
        dob.decodingOptions(decodeOptions);
        dob.considerExifParams(true);
        dob.imageScaleType(ImageScaleType.EXACTLY);
        if (processor != null) {
            dob.preProcessor(processor);
        }
        // The loader expects a URI with a scheme, so the plain path is wrapped as a file URI.
        String uri = ImageDownloader.Scheme.FILE.wrap(path);

        ImageLoader.getInstance().displayImage(uri, new ImageViewAware(iv), dob.build());
    }

    /**
     * An empty selection greys the button and removes its listener so it cannot fire. With a limit
     * above one, the label also shows the count; for example, 2 picked out of 9 reads 完成(2/9).
     */
    private void updateDoneButton() {
        if (selectedImages.size() == 0) {
            doneButton.setText("完成");
            doneButton.setBackgroundColor(Color.parseColor("#dcdcdc"));
            doneButton.setOnClickListener(null);
        } else {
            doneButton.setOnClickListener(this);
            doneButton.setBackgroundResource(R.drawable.saturation_2_selector);
            if (maxSelectNum > 1) {
                doneButton.setText("完成(" + selectedImages.size() + "/" + maxSelectNum + ")");
            }
        }
    }

    private void updatePreviewButton() {
        // Preview is clickable only when something is selected, which keeps MODE_PREVIEW_SELECTED
        // from opening on an empty list.
        previewButton.setOnClickListener(selectedImages.size() == 0 ? null : this);
        previewButton.setTextColor(Color.parseColor(selectedImages.size() == 0 ? "#dcdcdc" : "#5acab6"));
    }

    /**
     * Grid mode shows the folder name. Preview shows a 1-based page counter; for example, item 2
     * of 10 pages reads 3/10.
     */
    private void updateTitle() {
        if (currentMode == MODE_GRID) {
            titleText.setText(buckets.valueAt(currentBucket).getBucketName());
        } else {
            titleText.setText((viewPager.getCurrentItem() + 1) + "/" + pagerAdapter.getCount());
        }
    }

    /**
     * Each preview mode builds a new pager adapter over either the current bucket or the selection
     * and sets the page icon for position 0, so that list needs at least one image. Callers then
     * move to the page they want with setCurrentItem, and onPageSelected refreshes the icon and
     * title. Grid mode refreshes the adapter so ticks changed in the preview appear. The title is
     * updated last in every mode.
     */
    public void setMode(int newMode) {
        currentMode = newMode;
        switch (newMode) {
            case MODE_GRID:
                viewPager.setVisibility(View.GONE);
                pageSelectButton.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                previewButton.setVisibility(View.VISIBLE);
                folderButton.setVisibility(View.VISIBLE);
                gridAdapter.notifyDataSetChanged();
                break;
            case MODE_PREVIEW_SELECTED:
            case MODE_PREVIEW_BUCKET:
                viewPager.setVisibility(View.VISIBLE);
                pageSelectButton.setVisibility(View.VISIBLE);
                pagerAdapter = new ImagePagerAdapter(currentMode == MODE_PREVIEW_BUCKET ? buckets.valueAt(
                        currentBucket).getImages() : selectedImages);
                viewPager.setAdapter(pagerAdapter);
                AlbumItem image = pagerAdapter.getImage(0);
                pageSelectButton.setImageResource(isSelected(image.getId()) ? R.drawable.option_on
                        : R.drawable.option_off);
                gridView.setVisibility(View.GONE);
                previewButton.setVisibility(View.GONE);
                folderButton.setVisibility(View.GONE);
                break;
        }
        updateTitle();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Dispatches by view id. Taps on a thumbnail or select button use the position that getView
     * stored in the view's tag; the page select button uses the pager's current item.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backButton) {
            handleBack();
        } else if (id == R.id.folderButton) {
            if (null == folderPopup) {
                // Created on the first tap and reused after that; the same button closes it when
                // it is open.
                folderPopup = new FolderPopupWindow(this, FolderPopupWindow.MODE_LIST);
            }
            if (folderPopup.isShowing()) {
                folderPopup.dismiss();
            } else {
                // Labels are built in bucket index order with an image count, such as name(12), so
                // a popup row position equals the bucket index.
                String[] names = new String[buckets.size()];
                for (int i = 0; i < buckets.size(); i++) {
                    names[i] = buckets.valueAt(i).getBucketName() + "(" + buckets.valueAt(i).getImageCount() + ")";
                }
                // This activity is the row listener, so the chosen row arrives in onItemClick.
                folderPopup.show(bottomBar, names, currentBucket, this);
            }
        } else if (id == R.id.done) {
            confirmSelection();
        } else if (id == R.id.preview) {
            setMode(MODE_PREVIEW_SELECTED);
            viewPager.setCurrentItem(0);
        } else if (id == R.id.imageView) {
            setMode(MODE_PREVIEW_BUCKET);
            viewPager.setCurrentItem(((Integer) v.getTag(R.id.tag_position)).intValue());
        } else if (id == R.id.selectButton) {
            toggleSelection((ImageView) v, ((Integer) v.getTag(R.id.tag_position)).intValue());
        } else if (id == R.id.pageSelectButton) {
            toggleSelection(pageSelectButton, viewPager.getCurrentItem());
        }
    }

    /**
     * The clicked position becomes the new bucket index. The popup closes if it is open, then the
     * grid and the title are refreshed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (folderPopup != null && folderPopup.isShowing()) {
            folderPopup.dismiss();
        }
        currentBucket = position;
        gridAdapter.notifyDataSetChanged();
        updateTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(AlbumActivity.class.getSimpleName(), "onDestroy run");
        // Clears the shared loader's memory cache, which releases the bitmaps decoded for this
        // screen.
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps the page select icon and the page counter in step with the page now shown.
     */
    @Override
    public void onPageSelected(int position) {
        AlbumItem image = pagerAdapter.getImage(position);
        pageSelectButton.setImageResource(isSelected(image.getId()) ? R.drawable.option_on
                : R.drawable.option_off);
        updateTitle();
    }
}
