/*
 * Header bar view that inflates its layout, routes clicks on its tabs and buttons through one
 * click handler, and turns them into HeadViewListener callbacks. Topic lists from teacher or
 * statistics data become HeadTopicList entries in topics, which are copied into SpinnerAdapter for
 * the topic spinner; a spinner pick reports the matching entry back. The boolean fields
 * (boardMode, onTabFirstPanel, isMore, guideShow, onSelect, isLandScrenn) carry state between
 * clicks and orientation changes, so setLandscape and the guide and panel setters depend on what
 * earlier calls set. setListener must be called before any click that reaches a callback.
 */
package com.dorridex.marklib.ui.mark.ui.head;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import res.ResourceIds;

import util.ClickGuard;

import com.solmerel.future.framework.ui.widget.nicespinner.NiceSpinner;
import com.dorridex.marklib.ui.mark.bean.MarkInfo;
import com.dorridex.marklib.ui.mark.bean.StatisInfo;
import com.dorridex.marklib.ui.mark.bean.TeacherTopic;
import com.dorridex.marklib.ui.mark.bean.head.HeadTopicList;

import java.util.ArrayList;
import java.util.List;

public class HeadView extends RelativeLayout implements View.OnClickListener {

    private TextView titleTv;
    private NiceSpinner spinner;
    /**
     * Rebuilt by both setTopicsFrom methods; spinner positions index into this list, which matches
     * the adapter's copy after a non-empty rebuild.
     */
    private List<HeadTopicList> topics = new ArrayList<>();
    private SpinnerAdapter adapter;

    private HeadViewListener listener;
    private TextView textTab2, textTab1, textTab3, textTab4, textTabFirstPanel, textTabSecondPanel, guidePort, guideLand;
    private View lineTab1, lineTab2, lineTab3, lineTab4, lineTabFirstPanel, lineTabSecondPanel;
    /**
     * Starts true; each tab_4 click runs the action for the current value and then flips it, so
     * isBoardMode tells which action the next click will take.
     */
    private boolean boardMode = true;
    private boolean onTab1 = false;
    /**
     * Open state of the first panel before the current click; setSelect reads it before onClick
     * flips it.
     */
    private boolean onTabFirstPanel = false;
    private ImageView settingImg;
    private LinearLayout moreLayout;
    /**
     * isLandScrenn decides which tabs and which guide are shown; canClick is false until
     * setCanClick(true), and until then btn_more clicks are ignored.
     */
    private boolean isLandScrenn = false, canClick;
    /**
     * Remembers the last setGuideVisibility request, so setLandscape can show the guide for the
     * new orientation.
     */
    private boolean guideShow = false;
    /**
     * Flipped on each ll_more click; setMore overwrites it without calling the listener.
     */
    private boolean isMore = false;

    // Returns the first topic after the current one that still has work left to mark.
    public String getNextUnmarkedTopic(MarkInfo info) {
        if (info == null) return "";
        String topicNum = info.getTopicNum();
        boolean find = false;
        // One pass in two phases: skip entries until the one whose topicNum matches, then test
        // only the entries after it. With A current, B having no surplus, and C having surplus 3
        // and 2 of 5 marked, C's number is returned. If the current topic is not found, or is the
        // last entry, the result is an empty string.
        for (HeadTopicList topic : topics) {
            if (find) {
                if (topic.getMarkingSurplusCount() > 0 && topic.getTopicMarked() < topic.getTeacherTodo()) {
                    return topic.getTopicNum();
                }
            } else {
                if (TextUtils.equals(topic.getTopicNum(), topicNum)) {
                    find = true;
                }
            }
        }
        return "";
    }

    public String getShowTopic() {
        if (spinner == null || topics == null) {
            return "";
        }
        // The spinner's selected index is used directly as a position in topics; an index past the
        // end gives an empty string.
        int selectIndex = spinner.getSelectedIndex();
        if (topics.size() > selectIndex) {
            return topics.get(selectIndex).getShowTopicNo();
        }
        return "";
    }

    public void setTitle(String text, boolean isColor) {
        titleTv.setVisibility(VISIBLE);
        titleTv.setText(text);
        // isColor picks one of two fixed colors; the first is the same value setSelect uses for
        // unselected tabs.
        if (isColor) {
            titleTv.setTextColor(0xFF3AB0D9);
        } else {
            titleTv.setTextColor(0xFFA6ACBB);
        }
    }

    public HeadView(Context context) {
        this(context, null);
    }

    public HeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's children here, and every
        // findViewById below depends on that.
        LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.view_head, this);

        titleTv = findViewById(ResourceIds.ViewIds.tv_title);

        findViewById(ResourceIds.ViewIds.btn_home).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.tab_1).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.tab_3).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.tab_2).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.tab_4).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.btn_more).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.tab_first_panel).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.tab_second_panel).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.tv_guide_port).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.tv_guide_land).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.ll_more).setOnClickListener(this);

        spinner = findViewById(ResourceIds.ViewIds.spinner_topic);
        spinner.setBackgroundResource(ResourceIds.DrawableIds.bg_head_spinner);
        spinner.setShowSelectItem(true);
        spinner.addOnItemClickListener(itemClickListener);
        // The adapter keeps its own list, which setItems fills from topics; it must be attached
        // before any topics are set.
        adapter = new SpinnerAdapter(getContext());
        spinner.setAdapterOut(adapter);

        textTab1 = findViewById(ResourceIds.ViewIds.tv_tab_1);
        textTab3 = findViewById(ResourceIds.ViewIds.tv_tab_3);
        textTab2 = findViewById(ResourceIds.ViewIds.tv_tab_2);
        textTab4 = findViewById(ResourceIds.ViewIds.tv_tab_4);
        // Uses the same id as titleTv, so when setSelect recolors this field it also recolors the
        // title text set by setTitle.
        textTabFirstPanel = findViewById(ResourceIds.ViewIds.tv_title);
        textTabSecondPanel = findViewById(ResourceIds.ViewIds.tv_second_panel);
        guidePort = findViewById(ResourceIds.ViewIds.tv_guide_port);
        guideLand = findViewById(ResourceIds.ViewIds.tv_guide_land);
        settingImg = findViewById(ResourceIds.ViewIds.iv_setting);
        lineTab1 = findViewById(ResourceIds.ViewIds.line_tab_1);
        lineTab3 = findViewById(ResourceIds.ViewIds.line_tab_3);
        lineTab2 = findViewById(ResourceIds.ViewIds.line_tab_2);
        lineTab4 = findViewById(ResourceIds.ViewIds.line_tab_4);
        lineTabFirstPanel = findViewById(ResourceIds.ViewIds.line_first_panel);
        lineTabSecondPanel = findViewById(ResourceIds.ViewIds.line_second_panel);
        moreLayout = findViewById(ResourceIds.ViewIds.ll_more);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is checked against topics, not the adapter. The listener receives the
            // entry, and the adapter then redraws so the selected-row background moves.
            if (listener != null && topics.size() > position) {
                listener.onTopicSelected(topics.get(position));
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Clicks that ClickGuard.isFastClick reports as too fast are dropped before any state
        // changes, so toggles such as boardMode are not flipped twice by one burst.
        if (ClickGuard.isFastClick()) return;

        int id = v.getId();
        if (id == ResourceIds.ViewIds.btn_home) {
            showHomeTab();
        } else if (id == ResourceIds.ViewIds.tab_1) {
            resetPanels();
            setSelect(id);
        } else if (id == ResourceIds.ViewIds.tab_2) {
            showTopicTab();
            setSelect(id);
        } else if (id == ResourceIds.ViewIds.tab_3) {
            // tab 3 has no click action
        } else if (id == ResourceIds.ViewIds.tab_4) {
            // With boardMode true, the click reports onBoardSwitched and sets the first label and
            // the score-board icon. The next click reports onScoreBoardClicked and sets the other
            // label and icon. The flag flips after either branch.
            if (boardMode) {
                showMarkBoard();
                setSelect(id);
                textTab4.setText("打分板");
                settingImg.setImageResource(ResourceIds.DrawableIds.ic_score_board);
            } else {
                showScoreBoard();
                setSelect(id);
                textTab4.setText("打分栏");
                settingImg.setImageResource(ResourceIds.DrawableIds.ic_score_bar);
            }
            boardMode = !boardMode;
        } else if (id == ResourceIds.ViewIds.btn_more) {
            if (canClick) {
                showMore();
            }
        } else if (id == ResourceIds.ViewIds.tab_first_panel) {
            setSelect(id);
            // The clicked tab itself is passed as the panel, so that view must be a LinearLayout
            // in the layout. isShow is the value before the flip, so the first click passes false.
            togglePanel((LinearLayout) findViewById(id), onTabFirstPanel);
            onTabFirstPanel = !onTabFirstPanel;
        } else if (id == ResourceIds.ViewIds.tab_second_panel) {
            setSelect(id);
            // Unlike the first panel, this tab keeps no open state and reports onPanelShown on
            // every click.
            showPanel((LinearLayout) findViewById(id));
        } else if (id == ResourceIds.ViewIds.tv_guide_port || id == ResourceIds.ViewIds.tv_guide_land) {
            showStatisTab();
        } else if (id == ResourceIds.ViewIds.ll_more) {
            toggleMore();
        }
    }

    /**
     * These helpers call the listener with no null check, so each one needs setListener first;
     * tab_2 maps to onHomeTabClicked and both guides map to onTopicTabClicked.
     */
    private void showTopicTab() {
        listener.onHomeTabClicked();
    }

    private void showHomeTab() {
        listener.onHomeShown();
    }

    private void showMarkBoard() {
        listener.onBoardSwitched();
    }

    private void showStatisTab() {
        listener.onTopicTabClicked();
    }

    private void showScoreBoard() {
        listener.onScoreBoardClicked();
    }

    private void showMore() {
        listener.onMoreClicked();
    }

    private void togglePanel(LinearLayout panel, boolean isShow) {
        listener.onPanelToggled(panel, isShow);
    }

    private void showPanel(LinearLayout panel) {
        listener.onPanelShown(panel);
    }

    private void resetPanels() {
        listener.onFirstPanelHidden();
    }

    private void toggleMore() {
        // The flag flips before the callback, so the listener gets the new value: the first click,
        // starting from false, reports true.
        isMore = !isMore;
        listener.onMoreToggled(moreLayout, isMore);
    }

    /**
     * Wraps a topic number or range for display in both setTopicsFrom methods.
     */
    private static final String TOPIC_FORMAT = "第%s题";

    public void setTopicsFromTeacher(String topic, List<String> nos, List<TeacherTopic> topicInfos) {
        // topics is cleared even when the inputs are rejected; the adapter and spinner are updated
        // only if at least one entry was built.
        topics.clear();
        int select = 0;
        // Entries are built only when both lists exist and have equal sizes.
        if (nos != null && topicInfos != null && nos.size() == topicInfos.size()) {
            int size = topicInfos.size();
            for (int i = 0; i < size; i++) {
                HeadTopicList item = new HeadTopicList();
                TeacherTopic gotInfo = topicInfos.get(i);
                item.setTopicNo(gotInfo.getTopicNoStr());

                // Three or more comma-separated numbers collapse to a range: "3,4,5" is formatted
                // as "3-5", while "3,4" or "3" is formatted as given.
                String[] noList = gotInfo.getTopicNoStr().split(",");
                if (noList.length > 2) {
                    item.setShowTopicNo(String.format(TOPIC_FORMAT, noList[0] + "-" + noList[noList.length - 1]));
                } else {
                    item.setShowTopicNo(String.format(TOPIC_FORMAT, gotInfo.getTopicNoStr()));
                }

                item.setTopicNum(gotInfo.getTopicSorts());
                item.setTeacherTodo(gotInfo.getTaskCount());
                item.setTopicMarked(gotInfo.getMarkedCount());
                item.setMarkingSurplusCount(gotInfo.getMarkingSurplusCount());
                topics.add(item);
                // The last entry whose topicSorts equals topic wins; with no match, index 0 is
                // selected.
                if (TextUtils.equals(topic, gotInfo.getTopicSorts())) {
                    select = i;
                }
            }
        }
        if (topics.size() > 0) {
            adapter.setItems(topics);
            spinner.setSelectedIndex(select);
            adapter.notifyDataSetChanged();
        }
    }

    public void setTopicsFromStatis(String topic, List<StatisInfo> statisInfoList) {
        topics.clear();
        int select = 0;
        // Unlike the teacher path, a null topic discards the whole list.
        if (topic != null && statisInfoList != null) {
            int size = statisInfoList.size();
            for (int i = 0; i < size; i++) {
                HeadTopicList item = new HeadTopicList();
                StatisInfo gotInfo = statisInfoList.get(i);
                item.setTopicNo(gotInfo.getNoList());

                String[] noList = gotInfo.getNoList().split(",");
                if (noList.length > 2) {
                    item.setShowTopicNo(String.format(TOPIC_FORMAT, noList[0] + "-" + noList[noList.length - 1]));
                } else {
                    item.setShowTopicNo(String.format(TOPIC_FORMAT, gotInfo.getNoList()));
                }

                item.setTopicNum(gotInfo.getIndexList());
                item.setTeacherTodo(gotInfo.getTotalCnt());
                item.setTopicMarked(gotInfo.getMarkedCnt());
                // maxToMarkCnt becomes the surplus count that getNextUnmarkedTopic tests.
                item.setMarkingSurplusCount(gotInfo.getMaxToMarkCnt());
                topics.add(item);
                if (TextUtils.equals(topic, gotInfo.getIndexList())) {
                    select = i;
                }
            }
        }
        if (topics.size() > 0) {
            adapter.setItems(topics);
            // The selection is applied only for a non-empty topic; otherwise the spinner keeps its
            // current index over the new items.
            if (topic != null && !"".equals(topic)) {
                spinner.setSelectedIndex(select);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void setLandscape(boolean isLandScrenn) {
        this.isLandScrenn = isLandScrenn;
        // When a guide was requested, the guide for the new orientation is shown first; the branch
        // below then hides the other orientation's guide.
        if (guideShow) {
            if (isLandScrenn) {
                findViewById(ResourceIds.ViewIds.tv_guide_land).setVisibility(VISIBLE);
            } else {
                findViewById(ResourceIds.ViewIds.tv_guide_port).setVisibility(VISIBLE);
            }
        }
        // Landscape hides both panel tabs and tab_4 and shows moreLayout instead. Portrait
        // reverses this and shows tab_first_panel whatever onSelect holds.
        if (this.isLandScrenn) {
            findViewById(ResourceIds.ViewIds.tab_first_panel).setVisibility(GONE);
            findViewById(ResourceIds.ViewIds.tab_second_panel).setVisibility(GONE);
            findViewById(ResourceIds.ViewIds.tab_4).setVisibility(GONE);
            findViewById(ResourceIds.ViewIds.tv_guide_port).setVisibility(GONE);
            moreLayout.setVisibility(VISIBLE);
        } else {
            findViewById(ResourceIds.ViewIds.tab_first_panel).setVisibility(VISIBLE);
            findViewById(ResourceIds.ViewIds.tab_second_panel).setVisibility(VISIBLE);
            findViewById(ResourceIds.ViewIds.tab_4).setVisibility(VISIBLE);
            findViewById(ResourceIds.ViewIds.tv_guide_land).setVisibility(GONE);
            moreLayout.setVisibility(GONE);
        }

    }

    public void setListener(HeadViewListener headViewListener) {
        this.listener = headViewListener;
    }

    public void setMore(boolean isMore) {
        this.isMore = isMore;
    }

    public void setSelect(int view) {
        // Resets every tab's text and underline to the unselected color and hides all underlines,
        // then highlights only the tab whose id matches. An unknown id leaves everything
        // unselected.
        final int select = 0xFF6FD6F9;
        final int unSelect = 0xFF3AB0D9;
        textTab1.setTextColor(unSelect);
        lineTab1.setBackgroundColor(unSelect);
        textTab2.setTextColor(unSelect);
        lineTab2.setBackgroundColor(unSelect);
        textTab3.setTextColor(unSelect);
        lineTab3.setBackgroundColor(unSelect);
        textTab4.setTextColor(unSelect);
        textTabSecondPanel.setTextColor(unSelect);
        this.textTabFirstPanel.setTextColor(unSelect);
        lineTab4.setBackgroundColor(unSelect);

        lineTab3.setVisibility(View.INVISIBLE);
        lineTab1.setVisibility(View.INVISIBLE);
        lineTab2.setVisibility(View.INVISIBLE);
        lineTab4.setVisibility(View.INVISIBLE);
        lineTabFirstPanel.setVisibility(View.INVISIBLE);
        lineTabSecondPanel.setVisibility(View.INVISIBLE);

        if (ResourceIds.ViewIds.tab_1 == view) {
            textTab1.setTextColor(select);
            lineTab1.setBackgroundColor(select);
            lineTab1.setVisibility(View.VISIBLE);
        }
        if (ResourceIds.ViewIds.tab_2 == view) {
            textTab2.setTextColor(select);
            lineTab2.setBackgroundColor(select);
            lineTab2.setVisibility(View.VISIBLE);
        }
        if (ResourceIds.ViewIds.tab_3 == view) {
            textTab3.setTextColor(select);
            lineTab3.setBackgroundColor(select);
            lineTab3.setVisibility(View.VISIBLE);
        }
        if (ResourceIds.ViewIds.tab_4 == view) {
            textTab4.setTextColor(select);
            lineTab4.setBackgroundColor(select);
            lineTab4.setVisibility(View.VISIBLE);
        }
        if (ResourceIds.ViewIds.tab_first_panel == view) {
            textTabFirstPanel.setTextColor(select);
            lineTabFirstPanel.setBackgroundColor(select);
            // Reads onTabFirstPanel before onClick flips it: the underline shows when the panel
            // was closed and is opening, and is removed when it was open.
            if (!onTabFirstPanel)
                lineTabFirstPanel.setVisibility(View.VISIBLE);
            else lineTabFirstPanel.setVisibility(View.GONE);
        }
        if (ResourceIds.ViewIds.tab_second_panel == view) {
            textTabSecondPanel.setTextColor(select);
            lineTabSecondPanel.setBackgroundColor(select);
            lineTabSecondPanel.setVisibility(View.VISIBLE);
        }
    }

    public void setGuideVisibility(int visibility) {
        // Only VISIBLE counts as shown, so INVISIBLE and GONE both clear guideShow. The guide for
        // the other orientation is always hidden.
        guideShow = visibility == VISIBLE;
        if (isLandScrenn) {
            guideLand.setVisibility(visibility);
            guidePort.setVisibility(GONE);
        } else {
            guidePort.setVisibility(visibility);
            guideLand.setVisibility(GONE);
        }
    }

    /**
     * Set by showFirstPanel and cleared by hideFirstPanel; setPanelVisibility changes the first
     * panel tab only while it is set.
     */
    private boolean onSelect = false;

    public void setPanelVisibility(int visibility) {
        // Does nothing in landscape, where setLandscape keeps these tabs hidden.
        if (!isLandScrenn) {
            findViewById(ResourceIds.ViewIds.tab_4).setVisibility(visibility);
            if (onSelect) findViewById(ResourceIds.ViewIds.tab_first_panel).setVisibility(visibility);
            findViewById(ResourceIds.ViewIds.tab_second_panel).setVisibility(visibility);
        }
    }

    public void showFirstPanel() {
        onSelect = true;
        if (!isLandScrenn) {
            findViewById(ResourceIds.ViewIds.tab_first_panel).setVisibility(VISIBLE);
        }
    }

    public void hideFirstPanel() {
        onSelect = false;
        if (!isLandScrenn) {
            findViewById(ResourceIds.ViewIds.tab_first_panel).setVisibility(GONE);
        }
    }

    public boolean isBoardMode() {
        return boardMode;
    }

    public void selectFirstTab() {
        // Highlights the first panel tab and reports it as closed, passing moreLayout as the
        // panel, without flipping onTabFirstPanel.
        setSelect(ResourceIds.ViewIds.tab_first_panel);
        togglePanel(moreLayout, false);
    }

    public void selectSecondTab() {
        // Highlights the second panel tab and reports onPanelShown with moreLayout as the panel.
        setSelect(ResourceIds.ViewIds.tab_second_panel);
        showPanel(moreLayout);
    }
}
