/*
 * Shows the folder list in a PopupWindow whose content is a GridView of name labels, laid out in
 * one column in MODE_LIST or four columns in MODE_GRID. The constructor fixes the mode, then
 * builds the sizes, the layout and the popup in that order, because each step uses what the
 * previous one made. show hands the labels, the highlighted index and the row listener to the
 * adapter and list. Row taps go to the caller's listener, and taps on the surrounding area close
 * the popup.
 */
package com.solmerel.future.framework.ui.album;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmerel.future.framework.utils.DensityUtils;
import com.solmerel.future.framework.utils.UiUtils;
import com.solmerel.future.framework.utils.logger.Logger;

import res.R;

public class FolderPopupWindow {

    /**
     * Used only as the log tag in getView.
     */
    private static final String TAG = "CompositionPopWindow";

    private PopupWindow popupWindow = null;
    private GridView listView;
    private RelativeLayout gridView;
    /**
     * An inner class that reads context and mode from this window, so it must be created after
     * both are set.
     */
    private LayoutSizes sizes;
    private FolderAdapter adapter;
    /**
     * Fixed at construction; it decides the column count, the row layout and the highlight
     * colours.
     */
    private int mode;
    public static final int MODE_LIST = 0;
    public static final int MODE_GRID = 1;

    private Context context;

    public FolderPopupWindow(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        sizes = new LayoutSizes();
        initLayout();
        initPopupWindow();
    }

    /**
     * The GridView is wrapped in a full-size RelativeLayout, leaving an area around the list that
     * catches taps and closes the popup.
     */
    private void initLayout() {
        gridView = new RelativeLayout(context);
        listView = new GridView(context);
        listView.setVerticalScrollBarEnabled(false);
        adapter = new FolderAdapter();
        listView.setAdapter(adapter);
        if (mode == MODE_LIST) {
            listView.setNumColumns(1);
            // In list mode the list is a fixed four bottom-bar heights tall and scrolls beyond
            // that.
            listView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, context
                    .getResources().getDimensionPixelSize(R.dimen.photo_selector_bottom_height) * 4));
        } else {
            // Grid mode uses four columns, with the spacing and padding taken from LayoutSizes.
            listView.setBackgroundColor(Color.WHITE);
            listView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            listView.setNumColumns(sizes.COLUMN_COUNT);
            listView.setColumnWidth(sizes.getItemWidth());
            listView.setHorizontalSpacing(sizes.getSpacing());
            listView.setPadding(sizes.getSpacing(), sizes.getSpacing(), sizes.getSpacing(),
                    sizes.getSpacing());
            listView.setVerticalSpacing(sizes.getVerticalSpacing());
        }
        gridView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        gridView.addView(listView);
    }

    /**
     * Width and height are MATCH_PARENT. Because the popup is focusable and outside-touchable, it
     * can also be closed by back presses and by taps outside it.
     */
    private void initPopupWindow() {
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(gridView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(
                R.color.photo_selector_popwindow_bg)));
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.popupwindow_animation);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        // Taps on the wrapper, outside the list rows, close the popup.
        gridView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Does nothing when the popup is not showing.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public GridView getGridView() {
        return listView;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Redraws the rows from the names last passed to show.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Ignored while the popup is already showing. The caller's listener receives the tapped row
     * position, which is the index into folderNames, and setSelection scrolls the current folder
     * into view.
     */
    public void show(View source, String[] folderNames, int currentIndex,
            AdapterView.OnItemClickListener listener) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            adapter.setFolders(folderNames, currentIndex);
            listView.setOnItemClickListener(listener);
            listView.setSelection(currentIndex);
            popupWindow.showAsDropDown(source, 0, 0);
        }
    }

    /**
     * Rows come from the name array given to setFolders; selectedIndex only drives the highlight
     * and is not changed by taps.
     */
    private class FolderAdapter extends BaseAdapter {

        private int selectedIndex;

        private String[] folderNames;

        @Override
        public String getItem(int position) {
            // Returns null only when no names have been set.
            return folderNames == null ? null : folderNames[position];
        }

        public void setFolders(String[] folderNames, int currentIndex) {
            this.folderNames = folderNames;
            this.selectedIndex = currentIndex;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return folderNames == null ? 0 : folderNames.length;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Logger.debug(TAG, "getView position = " + position + " mCurrentIndex = " + selectedIndex);
            ViewHolder holder;
            // With no names the count is zero, so the list asks for no rows; returning convertView
            // covers that case.
            if (null == folderNames) {
                return convertView;
            }
            // The row layout depends on the mode, and each layout has its own id for the name
            // view, so the holder caches whichever view was found.
            if (convertView == null) {
                holder = new ViewHolder();
                if (mode == MODE_LIST) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_tpl_folder_item, parent,
                            false);
                    holder.nameView = (TextView) convertView.findViewById(R.id.gallery_dir_name);
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_tpl_folder_grid_item, parent,
                            false);
                    holder.nameView = (TextView) convertView.findViewById(R.id.folder_name);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every branch sets both the text colour and the background, because a recycled row
            // may still carry the previous highlight.
            if (position == selectedIndex) {
                if (mode == MODE_LIST) {
                    holder.nameView.setTextColor(Color.WHITE);
                    convertView.setBackgroundColor(context.getResources().getColor(
                            R.color.photo_selector_bucket_item_bg_selected));
                } else if (mode == MODE_GRID) {
                    holder.nameView.setTextColor(Color.WHITE);
                    convertView.setBackgroundResource(R.drawable.saturation_selector);
                }
            } else {
                if (mode == MODE_LIST) {
                    holder.nameView.setTextColor(context.getResources().getColor(
                            R.color.photo_selector_bucket_item_text));
                    convertView.setBackgroundColor(Color.WHITE);
                } else if (mode == MODE_GRID) {
                    holder.nameView.setTextColor(Color.parseColor("#999999"));
                    convertView.setBackgroundResource(R.drawable.global_white_bg_selector);
                }
            }

            holder.nameView.setText(getItem(position));

            ImageView arrow;
            // Only layouts that contain the arrow view are affected. The arrow shows on every row
            // except the last; with three folders, rows 0 and 1 get it.
            if ((arrow = (ImageView) convertView.findViewById(R.id.folder_choice_arrow)) != null) {
                arrow.setVisibility(View.GONE);
                if (position != getCount() - 1) {
                    arrow.setVisibility(View.VISIBLE);
                }
            }

            return convertView;
        }
    }

    /**
     * Pixel sizes for both modes, with getters that choose by mode: list mode uses no spacing and
     * the full screen width. Example: if dp2px turns 15 into 45 on a short side of 1080, grid
     * items are (1080 - 45 × 5) / 4 = 213 wide.
     */
    class LayoutSizes {

        final static int COLUMN_COUNT = 4;

        private int horizontalSpacing, verticalSpacing;
        private int listItemHeight;
        private int gridItemWidth, gridItemHeight;
        private int screenWidth = UiUtils.getScreenShortSide();

        public LayoutSizes() {
            listItemHeight = DensityUtils.dp2px(
                    context, 60.0F);
            horizontalSpacing = DensityUtils.dp2px(
                    context, 15.0F);
            verticalSpacing = DensityUtils.dp2px(
                    context, 10.0F);
            gridItemWidth = (UiUtils.getScreenShortSide() -
                    (horizontalSpacing * (COLUMN_COUNT + 1))) / COLUMN_COUNT;
            gridItemHeight = DensityUtils
                    .dp2px(context, 35.0F);
        }

        public int getSpacing() {
            return mode == MODE_LIST ? 0 : horizontalSpacing;
        }

        public int getItemHeight() {
            return mode == MODE_LIST ? listItemHeight : gridItemHeight;
        }

        public int getItemWidth() {
            return mode == MODE_LIST ? screenWidth : gridItemWidth;
        }

        public int getVerticalSpacing() {
            return mode == MODE_LIST ? 0 : verticalSpacing;
        }
    }

    private class ViewHolder {
        TextView nameView;
    }

}
