/*
 * Lists the exams being marked, one card per exam, each holding a nested list of session rows from
 * the inner SessionRecyclerAdapter. When a card is bound, its sessions are copied, and any session
 * flagged with both the arbitrator and the normal marker roles is split into an arbitration row
 * and a marking row. Session rows store their bean as a tag. A click on one goes to the outer
 * handleItemClick, which reads the bean's state: 4 launches MarkActivity, while 5, 41 and any
 * other value each show a message dialog. addItems and clearItems do not notify the adapter.
 */
package com.dorridex.marklib.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.solmerel.future.framework.ui.widget.DialogFactory;
import com.dorridex.marklib.ui.home.bean.MarkingInfoBean;
import com.dorridex.marklib.ui.mark.activities.MarkActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import label.ExamCategoryLabel;

import util.ClickGuard;
import util.NumberParser;

import res.ResourceIds;

public class MarkingRecyclerAdapter extends RecyclerView.Adapter<MarkingRecyclerAdapter.MarkingViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * Base title size in pixels, taken from exam_name_size and truncated to an int; the
     * constructor overwrites the 100.
     */
    private int textSize = 100;

    /** 正在阅卷列表 */
    protected List<MarkingInfoBean.ListBean> items = new ArrayList<>();

    public MarkingRecyclerAdapter(Context context) {
        this.context = context;
        this.textSize = (int) context.getResources().getDimension(ResourceIds.DimenIds.exam_name_size);
    }

    @Override
    public MarkingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(ResourceIds.LayoutIds.item_marking, parent, false);
        MarkingViewHolder holder = new MarkingViewHolder(view);
        // The adapter is the click listener for every card root. handleItemClick acts only when
        // the tag is a session bean, and cards carry their ListBean as the tag.
        holder.root.setOnClickListener(this);
        // Disabling the SeekBar stops touches from dragging it, so it only displays progress.
        holder.progressBar.setEnabled(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(MarkingViewHolder holder, int position) {
        final MarkingInfoBean.ListBean item = items.get(position);
        holder.categoryText.setText(ExamCategoryLabel.getText(item.getCategory(), item.getExamType()));
        holder.categoryText.setVisibility(View.VISIBLE);
        // 考试类型为 2 时名称使用更大的尺寸
        int textSize = this.textSize;
        // Exam type 2 multiplies the size by 1.7 and truncates the result, so a base of 20 becomes
        // 34 and a base of 15 becomes 25.
        if (item.getExamType() == 2) {
            textSize = (int) (this.textSize * 1.7);
        }
        SpannableString text =  NumberParser.toSpannable(item.getName(), textSize);
        holder.titleText.setText(text);
        // getExamTime is read as milliseconds since the epoch and printed as yyyy-MM-dd in the
        // default locale and time zone. A time near midnight can therefore show a different day on
        // devices in other zones.
        Date date = new Date(item.getExamTime());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        holder.dateText.setText(simpleDateFormat.format(date));

        //根据任务状态在子条目设置内容和进度
        holder.gradeText.setText(item.getGradeName());
        // A new layout manager and a new adapter replace the nested list's previous ones on each
        // bind, since the holder may be recycled from another exam.
        holder.sessionList.setLayoutManager(new LinearLayoutManager(context));
        // This list must not be null, because the loop below calls size() on it directly.
        List<MarkingInfoBean.ListBean.ExamSessionExtendsBean> examSessionExtends = item.getExamSessionExtends();

        // A separate list is built so that the split below does not add rows to the bean's own
        // session list.
        List<MarkingInfoBean.ListBean.ExamSessionExtendsBean> extendsBeanList = new ArrayList<>();

        // Example: sessions [A with both roles, B normal only] become [A, copy of A with the
        // arbitrator flag cleared, B]. A appears twice, first as arbitration and then as marking.
        for (int i = 0; i < examSessionExtends.size(); i++) {
            MarkingInfoBean.ListBean.ExamSessionExtendsBean sessionExtendsBean = examSessionExtends.get(i);
            extendsBeanList.add(sessionExtendsBean);
            // 同时是仲裁和普通阅卷角色时，额外添加一条普通阅卷条目
            if (sessionExtendsBean.isArbitratorRole() && sessionExtendsBean.isNormalMarkerRole()) {
                // clone() returns Object and is cast back. Clearing the copy's arbitrator flag
                // makes the session adapter and the click handler treat it as the marking entry.
                MarkingInfoBean.ListBean.ExamSessionExtendsBean clone = (MarkingInfoBean.ListBean.ExamSessionExtendsBean) sessionExtendsBean.clone();
                clone.setArbitratorRole(false);
                extendsBeanList.add(clone);
            }
        }

        // The nested adapter holds this expanded list by reference and inflates its rows with this
        // adapter's context.
        SessionRecyclerAdapter sessionRecyclerAdapter = new SessionRecyclerAdapter(extendsBeanList, context);
        holder.sessionList.setAdapter(sessionRecyclerAdapter);
        //存储数据到itemview
        holder.root.setTag(item);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when earlier cards are removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches a card's child views. contentView is protected so that the recent-list subclass can
     * restyle it.
     */
    protected class MarkingViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private TextView titleText = null;
        private TextView categoryText = null;
        private TextView progressText = null;
        private TextView dateText = null;
        private TextView gradeText = null;
        private TextView countText = null;
        private TextView nameText = null;
        private ImageView iconView = null;
        private View divider = null;
        private SeekBar progressBar = null;
        private TextView statusText = null;
        private RecyclerView sessionList;
        protected View contentView;

        public MarkingViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(ResourceIds.ViewIds.item_root);
            divider = itemView.findViewById(ResourceIds.ViewIds.status_background);
            nameText = itemView.findViewById(ResourceIds.ViewIds.status_text);
            iconView = itemView.findViewById(ResourceIds.ViewIds.arbitrate_icon);
            categoryText = itemView.findViewById(ResourceIds.ViewIds.category_text);
            titleText = itemView.findViewById(ResourceIds.ViewIds.exam_name);
            dateText = itemView.findViewById(ResourceIds.ViewIds.exam_time);
            gradeText = itemView.findViewById(ResourceIds.ViewIds.exam_grade);
            progressText = itemView.findViewById(ResourceIds.ViewIds.subject_name);
            countText = itemView.findViewById(ResourceIds.ViewIds.progress_text);
            progressBar = itemView.findViewById(ResourceIds.ViewIds.progress_bar);
            contentView = itemView.findViewById(ResourceIds.ViewIds.content_view);
            statusText = itemView.findViewById(ResourceIds.ViewIds.state_text);
            sessionList = itemView.findViewById(ResourceIds.ViewIds.session_list);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickGuard.isFastClick reports as fast are dropped before the id is checked.
        if (!ClickGuard.isFastClick()) {
            int id = v.getId();
            if (id == ResourceIds.ViewIds.item_root) {
                handleItemClick(v);
            }
            // Both ids go to the same handler, which decides from the tag alone.
            if (id == ResourceIds.ViewIds.session_root) {
                handleItemClick(v);
            }
        }
    }

    private void handleItemClick(View v) {
        Object tag = v.getTag();
        // Views without a tag are ignored.
        if (tag == null) {
            return;
        }
        if (tag instanceof MarkingInfoBean.ListBean.ExamSessionExtendsBean) {
            MarkingInfoBean.ListBean.ExamSessionExtendsBean taskTypeRefBean = (MarkingInfoBean.ListBean.ExamSessionExtendsBean) tag;
            int markedTotal = taskTypeRefBean.getMarkedTotal();
            int taskTotal = taskTypeRefBean.getTaskTotal();
            int state = taskTypeRefBean.getState();
            // The two role branches differ only in the texts of their messages. In both, state 4
            // launches MarkActivity and passes the role flag, which is false for a copied marking
            // row.
            if (taskTypeRefBean.isArbitratorRole()) {
                //仲裁
                if (state == 5){
                    DialogFactory.showMessage(context, "当前仲裁任务已结束");
                }else if (state == 4) {
                    // The ids are passed as decimal strings built by concatenation, so subject 12
                    // and exam 345 become "12" and "345".
                    MarkActivity.launch(context, "" + taskTypeRefBean.getSubjectId(), "" + taskTypeRefBean.getExamId(), taskTypeRefBean.isArbitratorRole());
                } else if (state == 41) {
                    DialogFactory.showMessage(context, "阅卷已暂停，请稍后再试");
                } else {
                    // Any state other than 4, 5 or 41 ends up here, including unknown values.
                    DialogFactory.showMessage(context, "仲裁尚未开始");
                }
            } else {
                //阅卷
                if (state ==5){
                    DialogFactory.showMessage(context,"当前阅卷任务已结束");
                }else if (state == 4) {
                    MarkActivity.launch(context, "" + taskTypeRefBean.getSubjectId(), "" + taskTypeRefBean.getExamId(), taskTypeRefBean.isArbitratorRole());
                } else if (state == 41) {
                    DialogFactory.showMessage(context, "阅卷已暂停，请稍后再试");
                } else {
                    DialogFactory.showMessage(context, "阅卷尚未开始");
                }
            }

        }
    }

    /**
     * A null list is ignored. New cards are appended after the existing ones, and duplicates are
     * kept.
     */
    public void addItems(List<MarkingInfoBean.ListBean> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * An inner class, not a static one, so it can call the outer handleItemClick and reach the
     * outer context for progress drawables.
     */
    public class SessionRecyclerAdapter extends RecyclerView.Adapter<SessionRecyclerAdapter.SessionViewHolder> implements View.OnClickListener {
        List<MarkingInfoBean.ListBean.ExamSessionExtendsBean> localList = new ArrayList<>();
        private Context context;
        /**
         * The list built by the outer bind, kept by reference; position indexes into it directly.
         */
        private List<MarkingInfoBean.ListBean.ExamSessionExtendsBean> sessions;

        public SessionRecyclerAdapter(List<MarkingInfoBean.ListBean.ExamSessionExtendsBean> sessions, Context context) {
            this.sessions = sessions;
            this.context = context;
        }

        @Override
        public void onBindViewHolder(@NonNull SessionViewHolder holder, int position) {
            final MarkingInfoBean.ListBean.ExamSessionExtendsBean sessionBean = sessions.get(position);
            holder.subjectText.setText(sessionBean.getSubjectName()+": ");
            int markedTotal = sessionBean.getMarkedTotal();
            int taskTotal = sessionBean.getTaskTotal();
            int state = sessionBean.getState();
            // Arbitration rows show arbitration counts in place of the marked and task totals, and
            // these counts also drive the progress computed below.
            if (sessionBean.isArbitratorRole()) {
                //仲裁中
                markedTotal = sessionBean.getArbitrationDone();
                taskTotal = sessionBean.getArbitrationTotal();
                holder.rowBackground.setBackgroundResource(ResourceIds.DrawableIds.arbitrate_row_background);
                // State 5 hides the bar, the counts and the arrow, leaving only the status text,
                // whose leading spaces are part of the shown string.
                if (state == 5){
                    holder.progressBar.setVisibility(View.GONE);
                    holder.statusText.setText("                          仲裁卷已结束");
                    holder.progressText.setVisibility(View.GONE);
                    holder.totalText.setVisibility(View.GONE);
                    holder.arrowIcon.setVisibility(View.GONE);
                } else if (state == 4) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    // The progress drawable and the text colour differ between arbitration rows
                    // and marking rows.
                    holder.progressBar.setProgressDrawable(MarkingRecyclerAdapter.this.context.getResources().getDrawable(ResourceIds.DrawableIds.arbitrate_progress));
                    holder.statusText.setText("仲裁进度（");
                    // With 3 of 10 done, the text reads 3/10.
                    String textFormat = markedTotal + "/" + taskTotal;
                    holder.progressText.setText(textFormat);
                    holder.progressText.setTextColor(Color.parseColor("#E69822"));
                    holder.progressText.setVisibility(View.VISIBLE);
                    holder.totalText.setVisibility(View.VISIBLE);
                } else if (state == 41) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.statusText.setText("                          暂停阅卷，请等待管理员开放阅卷");
                    holder.progressText.setVisibility(View.GONE);
                    holder.totalText.setVisibility(View.GONE);
                    holder.arrowIcon.setVisibility(View.GONE);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.statusText.setText("                         仲裁卷尚未开始");
                    holder.progressText.setVisibility(View.GONE);
                    holder.totalText.setVisibility(View.GONE);
                    holder.arrowIcon.setVisibility(View.GONE);
                }
            } else {
                // Marking rows hide rowBackground in every state except 4, whereas arbitration
                // rows keep it in all states.
                holder.rowBackground.setBackgroundResource(ResourceIds.DrawableIds.marking_row_background);
                if (state == 5){
                    holder.progressBar.setVisibility(View.GONE);
                    holder.rowBackground.setVisibility(View.GONE);
                    holder.statusText.setText("                          本学科已阅卷结束，老师您辛苦了");
                    holder.progressText.setVisibility(View.GONE);
                    holder.totalText.setVisibility(View.GONE);
                    holder.arrowIcon.setVisibility(View.GONE);
                } else if (state == 4) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.statusText.setText("阅卷进度（");
                    holder.progressBar.setProgressDrawable(MarkingRecyclerAdapter.this.context.getResources().getDrawable(ResourceIds.DrawableIds.marking_progress));
                    // %s on the two ints gives the same text as concatenation, for example 7/9.
                    holder.progressText.setText(String.format("%s/%s", markedTotal, taskTotal));
                    holder.progressText.setTextColor(Color.parseColor("#42AFF4"));
                    holder.progressText.setVisibility(View.VISIBLE);
                    holder.totalText.setVisibility(View.VISIBLE);
                } else if (state == 41) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.rowBackground.setVisibility(View.GONE);
                    holder.statusText.setText("                          暂停阅卷，请等待管理员开放阅卷");
                    holder.progressText.setVisibility(View.GONE);
                    holder.totalText.setVisibility(View.GONE);
                    holder.arrowIcon.setVisibility(View.GONE);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.rowBackground.setVisibility(View.GONE);
                    holder.statusText.setText("                          请等待管理员开放阅卷");
                    holder.progressText.setVisibility(View.GONE);
                    holder.totalText.setVisibility(View.GONE);
                    holder.arrowIcon.setVisibility(View.GONE);
                }
            }
            // The percentage is truncated to an int: 7 of 9 gives 77.7 and so 77. A zero total
            // gives 0 instead of dividing by zero, and 12 of 10 gives 120, which is clamped to 100
            // below. The progress is set even when the bar is hidden.
            int progress = taskTotal > 0 ? (int) (markedTotal * 100.0f / taskTotal) : 0;
            if (progress > 100) {
                progress = 100;
            }
            holder.progressBar.setProgress(progress);
            // The outer handleItemClick reads this tag, so a copied row hands over the copy with
            // its arbitrator flag cleared.
            holder.root.setTag(sessionBean);
            // The last row's divider is made invisible but still takes up its space. All other
            // dividers are shown, which also resets recycled rows.
            if (position == sessions.size()-1) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        @NonNull
        @Override
        public SessionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflates with the context given at construction rather than the parent's context.
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(ResourceIds.LayoutIds.item_marking_session, viewGroup, false);
            SessionViewHolder holder = new SessionViewHolder(view);
            // Each row root's listener is this adapter, which passes clicks on to the outer
            // handleItemClick.
            holder.root.setOnClickListener(this);
            holder.progressBar.setEnabled(false);
            return holder;
        }

        @Override
        public int getItemCount() {
            return sessions.size();
        }

        @Override
        public void onClick(View v) {
            // The root here has the id session_root, so the second branch is the one that fires
            // for rows.
            int id = v.getId();
            if (!ClickGuard.isFastClick()) {
                if (id == ResourceIds.ViewIds.item_root) {
                    handleItemClick(v);
                }
                if (id == ResourceIds.ViewIds.session_root) {
                    handleItemClick(v);
                }
            }
        }

        /**
         * Looks up each session row's views once, when the row is inflated.
         */
        public class SessionViewHolder extends RecyclerView.ViewHolder {

            public RelativeLayout root;
            public TextView subjectText;
            public SeekBar progressBar;
            public TextView progressText;
            public TextView totalText;
            public TextView statusText;
            public View divider;
            public RelativeLayout rowBackground;
            public ImageView arrowIcon;

            public SessionViewHolder(@NonNull View itemView) {
                super(itemView);
                root = itemView.findViewById(ResourceIds.ViewIds.session_root);
                subjectText = itemView.findViewById(ResourceIds.ViewIds.session_subject);
                progressBar = itemView.findViewById(ResourceIds.ViewIds.progress_bar);
                progressText = itemView.findViewById(ResourceIds.ViewIds.progress_text);
                totalText = itemView.findViewById(ResourceIds.ViewIds.progress_total);
                statusText = itemView.findViewById(ResourceIds.ViewIds.progress_status);
                divider = itemView.findViewById(ResourceIds.ViewIds.session_divider);
                rowBackground = itemView.findViewById(ResourceIds.ViewIds.session_background);
                arrowIcon = itemView.findViewById(ResourceIds.ViewIds.arrow_icon);


            }
        }
    }
}
