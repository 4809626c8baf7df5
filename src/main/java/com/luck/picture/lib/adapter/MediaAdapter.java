/*
 * Adapter for a RecyclerView grid of LocalMedia items, with an optional camera cell at position 0
 * that shifts every media position by one. The constructor copies its settings from
 * PictureSelectionConfig fields. onBindViewHolder loads a Glide thumbnail, sets the badges and
 * wires clicks. The check area toggles selection when any select flag is set. A tap on the item
 * opens a preview through SelectionListener or toggles selection, depending on media type, the
 * allow flags and selectionMode. handleSelection enforces MIME compatibility with the first
 * selected item and the maxSelectNum cap, renumbers the selection, animates, and reports the live
 * selected list through onSelectionChanged.
 */
package com.luck.picture.lib.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.config.b_2;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.c_2;
import com.luck.picture.lib.tools.g_2;
import com.luck.picture.lib.tools.h_2;
import com.luck.picture.lib.tools.i_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Duration in milliseconds of the 1f to 1.12f scale animation used when selecting and
     * deselecting.
     */
    private static final int ANIMATION_DURATION = 450;
    private boolean showCamera = true;
    private boolean selectionReset;
    private List<LocalMedia> mediaList = new ArrayList<>();
    /**
     * Kept in selection order; a selected item's number is its index plus one.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * A value of 1 makes selecting an item clear the previous selection first, in handleSelection.
     */
    private int selectionMode = 2;

    private Context context;
    private int maxSelectNum;
    private SelectionListener listener;
    private Animation selectAnimation;
    private boolean allowImageSelect;
    private boolean allowVideoSelect = false;
    private boolean allowAudioSelect = false;
    private boolean showNumber;
    private int overrideWidth;
    private int overrideHeight;
    private boolean playSound;
    private boolean useAnimation;
    private float thumbnailMultiplier;
    private int chooseMode;//选择类型
    private PictureSelectionConfig config;

    public MediaAdapter(Context context, PictureSelectionConfig config) {
        this.context = context;
        this.config = config;
        selectionMode = config.g;
        showCamera = config.z;
        this.maxSelectNum = config.h;
        allowImageSelect = config.B;
        allowVideoSelect = config.C;
        allowAudioSelect = config.D;
        showNumber = config.E;
        overrideWidth = config.q;
        overrideHeight = config.r;
        playSound = config.F;
        thumbnailMultiplier = config.u;
        chooseMode = config.a;
        useAnimation = config.x;
        selectAnimation = animation.AnimationLoader.loadAnimation(context, R.anim.p);
    }

    public void setData(List<LocalMedia> data) {
        // The caller's list reference is stored, not copied, so later changes to that list are
        // seen by getItemCount and bind.
        this.mediaList = data;
        j();
    }

    public void setSelectedList(List<LocalMedia> list) {
        // The incoming items are copied into a new list, so later changes to the caller's list do
        // not alter the selection; they are then renumbered and the listener is notified.
        List<LocalMedia> selectedData = new ArrayList<>();
        for (LocalMedia localMedia : list) {
            selectedData.add(localMedia);
        }
        this.selectedMedia = selectedData;
        refreshSelectedNumbers();
        if (null != listener) {
            listener.onSelectionChanged(selectedMedia);
        }
    }

    public List<LocalMedia> getData() {
        // Returns a lazily created empty list rather than null.
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }
        return mediaList;
    }

    public List<LocalMedia> getSelectedMedia() {
        if (selectedMedia == null) {
            selectedMedia = new ArrayList<>();
        }
        return selectedMedia;
    }

    public boolean isSelected(LocalMedia localMedia) {
        for (LocalMedia media : selectedMedia) {
            // Matching compares r() values, not object identity, so a different LocalMedia
            // instance with an equal r() counts as selected. This is a linear scan on every bind.
            if (media.r().equals(localMedia.r())) {
                return true;
            }
        }
        return false;
    }

    public void setItemSelected(MediaViewHolder holder, boolean isChecked, boolean isAnim) {
        holder.tvCheck.setSelected(isChecked);

        if (isChecked) {
            // The animation runs only when isAnim is true, which handleSelection passes; binding
            // passes false, so a recycled or rebound view does not replay it.
            if (isAnim) {
                if (selectAnimation != null) {
                    holder.tvCheck.startAnimation(selectAnimation);
                }
            }
            holder.ivImage.setColorFilter(ContextCompat.getColor(context, R.color.f0), PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.ivImage.setColorFilter(ContextCompat.getColor(context, R.color.e0), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    @Override
    public int getItemCount() {
        // For example, five media items with the camera shown give six items.
        return showCamera ? mediaList.size() + 1 : mediaList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the camera cell and 2 is a media cell; onCreateViewHolder uses the same
        // numbers.
        return showCamera && position == 0 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (getItemViewType(i) == 1) {
            CameraViewHolder cameraViewHolder = (CameraViewHolder) viewHolder;
            cameraViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onCameraClick();
                    }
                }
            });
        } else {
            // Converts the adapter position to a mediaList index. With the camera shown, adapter
            // position 3 maps to index 2.
            final int position = showCamera ? i - 1 : i;
            final MediaViewHolder holder = (MediaViewHolder) viewHolder;
            final LocalMedia media = mediaList.get(position);
            // Stores the holder's j() value in media.g, which clearSelected and
            // refreshSelectedNumbers later pass to k().
            media.g = holder.j();
            final String path = media.r();
            final String mimeType = media.s();
            if (showNumber) { //       是否开启图片数字下角标
                refreshNumber(holder, media);
            }
            final boolean isChecked = isSelected(media);
            setItemSelected(holder, isChecked, false);
            // Sets the end scale of animateSelect directly, so a checked item bound without
            // animation still looks enlarged.
            float scale = useAnimation && isChecked ? 1.12f : 1f;
            holder.ivImage.setScaleX(scale);
            holder.ivImage.setScaleY(scale);
            final int mediaType = b_2.j(mimeType);
            boolean gif = b_2.f(mimeType);
            holder.tvTypeFlag.setVisibility(gif ? View.VISIBLE : View.GONE);
            // When chooseMode equals b_2.n() the duration is always shown; otherwise it is shown
            // only when mediaType is 2.
            if (chooseMode == b_2.n()) {//如果是音频
                holder.tvDuration.setVisibility(View.VISIBLE);
                Drawable audioLeftIcon = ContextCompat.getDrawable(context, R.drawable.v1);
                g_2.b(holder.tvDuration, audioLeftIcon, 0);
            } else {
                Drawable drawableLeft = ContextCompat.getDrawable(context, R.drawable.U1);
                g_2.b(holder.tvDuration, drawableLeft, 0);
                holder.tvDuration.setVisibility(mediaType == 2 ? View.VISIBLE : View.GONE);
            }

            boolean longImage = b_2.i(media);
            holder.tvLongChart.setVisibility(longImage ? View.VISIBLE : View.GONE);

            final long duration = media.f();
            holder.tvDuration.setText(c_2.c(duration));
            if (chooseMode == b_2.n()) {
                holder.ivImage.setImageResource(R.drawable.H0);
            } else {
                com.bumptech.glide.request.RequestOptions lockedOption = new com.bumptech.glide.request.RequestOptions();
                // A fixed size takes precedence over the multiplier when either dimension is
                // positive. For example, width 200 and height 0 calls override(200, 0).
                if (overrideWidth > 0 || overrideHeight > 0) {
                    lockedOption.override(overrideWidth, overrideHeight);
                } else {
                    lockedOption.sizeMultiplier(thumbnailMultiplier);
                }
                lockedOption.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.a)
                        .d()
                        .O0(R.drawable.b1);
                com.bumptech.glide.Glide.with(context)
                        .v()
                        .load(path)
                        .apply(lockedOption)
                        .into(holder.ivImage);
            }
            // The check-area listener is attached only when at least one of the select flags is
            // set.
            if (allowImageSelect || allowVideoSelect || allowAudioSelect) {
                holder.llCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        File file = new File(path);
                        // The file's existence is checked when clicked, not when bound; a missing
                        // file calls h_2.a and leaves the selection unchanged.
                        if (!file.exists()) {
                            h_2.a(context, b_2.r(context, mediaType));
                            return;
                        }
                        handleSelection(holder, media);
                    }
                });
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = new File(path);
                    if (!file.exists()) {
                        h_2.a(context, b_2.r(context, mediaType));
                        return;
                    }
                    // && binds tighter than ||, so these are three separate cases. An image with
                    // allowImageSelect opens a preview. A video with allowVideoSelect false and
                    // selectionMode 2 falls through and is toggled by handleSelection.
                    if (mediaType == 1 && allowImageSelect ||
                            mediaType == 2 && (allowVideoSelect || selectionMode == 1) ||
                            mediaType == 3 && (allowAudioSelect || selectionMode == 1)
                            ) {
                        // Passes the mediaList index, not the adapter position.
                        listener.onPreviewClick(media, showCamera ? i - 1 : i);
                    } else {
                        handleSelection(holder, media);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            // viewType 1 inflates the camera layout and any other type inflates the media layout.
            View itemView = LayoutInflater.from(context).inflate(R.layout.Q, viewGroup, false);
            return new CameraViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.O, viewGroup, false);
            return new MediaViewHolder(itemView);
        }
    }

    /**
     * 处理媒体选择逻辑
     * @param holder 媒体项的视图持有者
     * @param media 被选择的媒体（图片、视频或音频）
     */
    private void handleSelection(MediaViewHolder holder, LocalMedia media) {
        // 获取当前媒体是否已被选中
        final boolean isChecked = holder.tvCheck.isSelected();

        // 获取已选择列表中第一个媒体的MIME类型，如果列表为空则返回空字符串
        String currentMimeType = selectedMedia.size() > 0 ? selectedMedia.get(0).s() : "";

        // 检查MIME类型是否兼容（必须是相同类型，如全部是图片、视频或音频）
        if (!TextUtils.isEmpty(currentMimeType) && !b_2.l(currentMimeType, media.s())) {
            // Compatibility is checked only against the first selected item; an empty selection
            // skips the check.
            h_2.a(context, context.getString(R.string.X));
            return;
        }

        // 如果已选择数量达到最大限制且当前媒体未被选中，则提示用户并返回
        if (selectedMedia.size() >= maxSelectNum && !isChecked) {
            // The cap blocks only new selections; deselection proceeds even at the limit. The
            // message depends on whether the first selected MIME type starts with "image". For
            // example, with maxSelectNum 9 and 9 items selected, clicking an unchecked item stops
            // here.
            String errorMsg = currentMimeType.startsWith("image")
                    ? context.getString(R.string.J, maxSelectNum)
                    : context.getString(R.string.K, maxSelectNum);
            h_2.a(context, errorMsg);
            return;
        }

        // 处理媒体选中或取消选中
        if (isChecked) {
            // 取消选中逻辑
            for (LocalMedia localMedia : selectedMedia) {
                if (localMedia.r().equals(media.r())){
                    // Removing while iterating is safe here only because the loop breaks right
                    // after, so the iterator is never advanced past the removal.
                    selectedMedia.remove(localMedia);
                    // Renumbers the remaining entries so their numbers stay contiguous after the
                    // removal.
                    refreshSelectedNumbers();
                    animateDeselect(holder.ivImage);
                    break;
                }
            }
        } else {
            // 选中逻辑
            if (selectionMode == 1) {
                // In single-selection mode the previous choice is dropped before the new one is
                // added.
                clearSelected();
            }
            selectedMedia.add(media);
            // The new item's number is its 1-based position; the third selection gets 3.
            media.G(selectedMedia.size());
            i_2.c(context, playSound);
            animateSelect(holder.ivImage);
        }

        // Passes the holder's j() value, the same value stored in media.g at bind.
        k(holder.j());

        // 更新媒体项的视觉状态
        setItemSelected(holder, !isChecked, true);

        // 如果存在监听器，通知选择变化
        if (null != listener) {
            // The listener receives the adapter's own list, not a copy.
            listener.onSelectionChanged(selectedMedia);
        }
    }

    /**
     * 执行选中动画
     */
    private void animateSelect(ImageView imageView) {
        // Does nothing when useAnimation is false; the bind step then leaves the scale at 1f.
        if (useAnimation) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.12f),
                    ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.12f)
            );
            set.setDuration(ANIMATION_DURATION);
            set.start();
        }
    }

    /**
     * 执行取消选中动画
     */
    private void animateDeselect(ImageView imageView) {
        if (useAnimation) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(imageView, "scaleX", 1.12f, 1f),
                    ObjectAnimator.ofFloat(imageView, "scaleY", 1.12f, 1f)
            );
            set.setDuration(ANIMATION_DURATION);
            set.start();
        }
    }

    /**
     * 刷新指定媒体项的选中序号显示
     */
    private void refreshNumber(MediaViewHolder holder, LocalMedia media) {
        // The text is cleared first so that a recycled view does not keep an old number. The
        // number comes from the matching selected entry's q(), set on the bound item with G, and
        // the bound item's t() is copied back into the selected entry with J.
        holder.tvCheck.setText("");
        for (LocalMedia localMedia : selectedMedia) {
            if (localMedia.r().equals(media.r())) {
                media.G(localMedia.q());
                localMedia.J(media.t());
                holder.tvCheck.setText(String.valueOf(media.q()));
            }
        }
    }

    /**
     * 清空已选中的媒体列表
     */
    private void clearSelected() {
        // Does nothing for a null or empty list.
        if (selectedMedia != null && selectedMedia.size() > 0) {
            selectionReset = true;
            // Only the first entry's g is passed to k(), and then the whole list is cleared.
            LocalMedia media = selectedMedia.get(0);
            // 考虑是否显示相机支持的情况下确定需要通知的项目索引
            int notifyPosition = config.z || selectionReset ? media.g : media.g > 0 ? media.g - 1 : 0;
            k(notifyPosition);
            selectedMedia.clear();
        }
    }

    /**
     * 刷新所有已选中媒体的序号显示（用于多选模式下）
     */
    private void refreshSelectedNumbers() {
        // Runs only when numbers are shown. It renumbers 1 to n in list order and passes each
        // item's g to k(); removing the second of three leaves numbers 1 and 2.
        if (showNumber) {
            int totalSelected = selectedMedia.size();
            for (int i = 0; i < totalSelected; i++) {
                LocalMedia media = selectedMedia.get(i);
                media.G(i + 1);
                k(media.g);
            }
        }
    }

    /**
     * 媒体项 ViewHolder
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView ivImage;
        TextView tvCheck;
        LinearLayout llCheck;
        TextView tvDuration;
        TextView tvTypeFlag;
        TextView tvLongChart;

        public MediaViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The views are looked up once per holder and reused on every bind.
            ivImage = (ImageView) itemView.findViewById(R.id.i0);
            tvCheck = (TextView) itemView.findViewById(R.id.B);
            llCheck = (LinearLayout) itemView.findViewById(R.id.s0);
            tvDuration = (TextView) itemView.findViewById(R.id.Z1);
            tvTypeFlag = (TextView) itemView.findViewById(R.id.d2);
            tvLongChart = (TextView) itemView.findViewById(R.id.e2);

        }
    }

    /**
     * 打开相机 ViewHolder
     */
    public class CameraViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView tvCameraHint;

        public CameraViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvCameraHint = (TextView) itemView.findViewById(R.id.l2);
            String mTip;
            // Uses the same chooseMode test as the bind step, so the hint matches the audio or
            // non-audio mode.
            if (chooseMode == b_2.n()) {
                mTip = context.getString(R.string.c0);
            } else {
                mTip = context.getString(R.string.b0);
            }
            tvCameraHint.setText(mTip);
        }
    }

    /**
     * onSelectionChanged fires after every change to the selection, onPreviewClick receives a
     * mediaList index, and onCameraClick comes from the camera cell.
     */
    public interface SelectionListener {
        void onSelectionChanged(List<LocalMedia> selectedMedia);

        void onPreviewClick(LocalMedia media, int position);

        void onCameraClick();
    }
}
