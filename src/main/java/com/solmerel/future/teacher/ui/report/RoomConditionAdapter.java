/*
 * Shows room names as a single-choice filter list and reports taps to a ConditionSelectListener at
 * level 1. Tapping an unselected room highlights it, restores the previous one's color and calls
 * onConditionSelected with the room's position. Tapping the selected room again clears the
 * selection and calls onConditionCleared(1). selectedPosition keeps the choice across rebinding,
 * while selectedView lets a tap recolor the old choice without rebinding the list.
 */
package com.solmerel.future.teacher.ui.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.ui.model.BaoGaoGradeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询条件
 */
public class RoomConditionAdapter extends RecyclerView.Adapter<RoomConditionAdapter.RoomConditionViewHolder> {

    ConditionSelectListener listener;
    private LayoutInflater inflater;
    /**
     * TextView currently drawn highlighted, so a tap can reset its color directly.
     */
    private TextView selectedView;
    /**
     * Position of the highlighted room, -1 for none.
     */
    private int selectedPosition = -1;
    private List<BaoGaoGradeInfo> gradeInfos = new ArrayList<BaoGaoGradeInfo>();
    private List<BaoGaoGradeInfo.RoomVO1sBean> roomInfos = new ArrayList<>();

    public RoomConditionAdapter(Context context, ConditionSelectListener gradeListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = gradeListener;
    }

    @Override
    public RoomConditionViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = inflater.inflate(R.layout.item_condition, parent, false);
        RoomConditionViewHolder holder = new RoomConditionViewHolder(view);
        return holder;
    }

    public void onPageSelected(int position) {

    }

    /**
     * Copies the given rooms into the adapter's own list but does not notify; the caller must
     * refresh the list to show them.
     */
    public void setRoomList(List<BaoGaoGradeInfo.RoomVO1sBean> roomInfos) {
        this.roomInfos.clear();
        this.roomInfos.addAll(roomInfos);
    }

    public void clearRooms() {
        roomInfos.clear();
    }

    @Override
    public void onBindViewHolder(final RoomConditionViewHolder holder, final int position) {
        // Color is set on every bind since holders are recycled and may carry a highlight from
        // another position.
        if (position == selectedPosition) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_4eb4f5));
            selectedView = holder.titleView;
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.subject_title_color));
        }

        holder.titleView.setText(roomInfos.get(position).getRoomName());
        // The position is stored in the tag so the click handler reads the position from bind
        // time.
        holder.titleView.setTag(position);
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // Tapping the highlighted room again toggles it off.
                if (position == selectedPosition) {
                    selectedPosition = -1;
                    if (selectedView != null) {
                        selectedView.setTextColor(context.getResources().getColor(R.color.subject_title_color));
                    }
                    listener.onConditionCleared(1);
                    return;
                }

                selectedPosition = position;
                if (selectedView != null) {
                    selectedView.setTextColor(context.getResources().getColor(R.color.subject_title_color));
                }
                selectedView = (TextView) v;
                selectedView.setTextColor(context.getResources().getColor(R.color.color_4eb4f5));
                // Only room and level carry values: tapping the third room sends (-1, 2, -1, 1,
                // null, null, null).
                listener.onConditionSelected(-1, position, -1, 1, null, null, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return roomInfos.size();
    }

    public void setGradeInfos(List<BaoGaoGradeInfo> gradeInfos) {
        this.gradeInfos = gradeInfos;
    }

    private Context context;

    /**
     * Sets the highlight without notifying; it shows after the next bind.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public class RoomConditionViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public RoomConditionViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_condition_item);

        }
    }
}
