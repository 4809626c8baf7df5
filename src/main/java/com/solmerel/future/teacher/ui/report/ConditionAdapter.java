/*
 * Serves three cascading selection lists from one class, chosen by level. Level 0 lists grades,
 * level 1 lists the rooms of selectedGrade, and level 2 lists the subjects of selectedRoom within
 * that grade. The indices and highlighted views of the other levels are pushed in through the
 * setters. Clicks recolour views and report through ConditionSelectListener, which receives the
 * indices and views known for every level. Room and subject lists stay empty until their parent
 * indices are 0 or more.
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

public class ConditionAdapter extends RecyclerView.Adapter<ConditionAdapter.ConditionViewHolder> {
    private ConditionSelectListener listener;
    /**
     * -1 means nothing chosen; both getItemCount and onBindViewHolder test for values of 0 or
     * more.
     */
    private int selectedGrade = -1, selectedRoom = -1, selectedSubject = -1;
    /**
     * Kept so that the previously highlighted view can be reset to the plain colour when another
     * entry is tapped.
     */
    private TextView selectedGradeView, selectedRoomView, selectedSubjectView;
    private int level;
    private LayoutInflater inflater;
    private List<BaoGaoGradeInfo> grades = new ArrayList<>();
    private Context context;

    public ConditionAdapter(Context context, int level, ConditionSelectListener listener) {
        this.context = context;
        this.level = level;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Neither clearData nor setData notifies the adapter, so the caller must refresh the list
     * afterwards.
     */
    public void clearData() {
        grades.clear();
    }

    public void setData(List<BaoGaoGradeInfo> data) {
        grades.clear();
        grades.addAll(data);
    }

    @Override
    public void onBindViewHolder(ConditionAdapter.ConditionViewHolder holder, final int position) {
        switch (level) {
            case 0:
                holder.textView.setText(grades.get(position).getGradeName());
                holder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A second tap on the current entry resets its colour, forgets the view
                        // and reports onConditionCleared(level) instead of a selection. The stored
                        // indices change only through the setters.
                        if (selectedGrade == position) {
                            if (selectedGradeView != null) {
                                selectedGradeView.setTextColor(0xff41495e);
                                selectedGradeView = null;
                            }
                            listener.onConditionCleared(level);
                            return;
                        }
                        if (selectedGradeView != null) {
                            selectedGradeView.setTextColor(0xff41495e);
                        }
                        selectedGradeView = (TextView) view;
                        selectedGradeView.setTextColor(0xff4eb4f5);
                        // Level 0 reports only the grade position, with -1 for room and subject.
                        listener.onConditionSelected(position, -1, -1, level, (TextView) view, null, null);
                    }
                });
                break;
            case 1:
                if (selectedGrade >= 0) {
                    holder.textView.setText(grades.get(selectedGrade).getRoomVO1s().get(position).getRoomName());
                    holder.textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (selectedRoom == position) {
                                if (selectedRoomView != null) {
                                    selectedRoomView.setTextColor(0xff41495e);
                                    selectedRoomView = null;
                                }
                                listener.onConditionCleared(level);
                                return;
                            }
                            if (selectedRoomView != null) {
                                selectedRoomView.setTextColor(0xff41495e);
                            }
                            selectedRoomView = (TextView) view;
                            selectedRoomView.setTextColor(0xff4eb4f5);
                            // Reports the new room together with the stored grade index and grade
                            // view.
                            listener.onConditionSelected(selectedGrade, position, -1, level, selectedGradeView, (TextView) view, null);
                        }
                    });
                }
                break;
            case 2:
                if (selectedRoom >= 0) {
                    // Only selectedRoom is tested here. getItemCount returns 0 unless
                    // selectedGrade is also set, so no row is bound at this level otherwise.
                    holder.textView.setText(grades.get(selectedGrade).getRoomVO1s().get(selectedRoom).getSubjectVOs().get(position).getSubjectName());
                    holder.textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (selectedSubject == position) {
                                if (selectedSubjectView != null) {
                                    selectedSubjectView.setTextColor(0xff41495e);
                                    selectedSubjectView = null;
                                }
                                listener.onConditionCleared(level);
                                return;
                            }
                            TextView textView = (TextView) view;
                            textView.setTextColor(0xff4eb4f5);
                            if (selectedSubjectView != null) {
                                selectedSubjectView.setTextColor(0xff41495e);
                            }
                            selectedSubjectView = textView;
                            listener.onConditionSelected(selectedGrade, selectedRoom, position, level, selectedGradeView, selectedRoomView, textView);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public ConditionAdapter.ConditionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_condition, viewGroup, false);
        return new ConditionViewHolder(view);
    }

    public void setSelectedGrade(int selectedGrade) {
        this.selectedGrade = selectedGrade;
    }

    public void setSelectedRoom(int selectedRoom) {
        this.selectedRoom = selectedRoom;
    }

    public void setSelectedSubject(int selectedSubject) {
        this.selectedSubject = selectedSubject;
    }

    public void setSelectedGradeView(TextView selectedGradeView) {
        this.selectedGradeView = selectedGradeView;
    }

    public void setSelectedRoomView(TextView selectedRoomView) {
        this.selectedRoomView = selectedRoomView;
    }

    public void setSelectedSubjectView(TextView selectedSubjectView) {
        this.selectedSubjectView = selectedSubjectView;
    }

    @Override
    public int getItemCount() {
        // For example, at level 1 with selectedGrade 2 the count is the number of rooms in
        // grades[2]. Any level other than 0 to 2 yields 0.
        switch (level) {
            case 0:
                return grades.size();
            case 1:
                if (selectedGrade >= 0) {
                    return grades.get(selectedGrade).getRoomVO1s().size();
                } else {
                    return 0;
                }
            case 2:
                if (selectedGrade >= 0 && selectedRoom >= 0) {
                    return grades.get(selectedGrade).getRoomVO1s().get(selectedRoom).getSubjectVOs().size();
                } else {
                    return 0;
                }
            default:
                return 0;
        }
    }

    public class ConditionViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ConditionViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tv_condition_item);
        }
    }
}
