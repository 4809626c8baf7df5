/*
 * A scoring cell that shows an item number and a score, keeps the full mark in standardScore and
 * the entered value in curScore, and can also hold scores for separate steps. type decides the
 * behaviour: 1 pins the score at 0 and 2 pins it at the full mark, and both report taps through
 * onScoreClick, while any other value expects typed input through onScoreInput. When setList has
 * supplied steps, scoreValues holds one value per step, and getCurScore and needsScore read that
 * array instead of curScore. parseScore, addScore and computeTotal turn raw input into a new score
 * without changing curScore themselves.
 */
package com.dorridex.marklib.ui.mark.ui.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solmerel.future.framework.ui.widget.CustomToast;
import com.dorridex.marklib.ui.mark.bean.MarkInfoNew;

import java.util.ArrayList;
import java.util.List;

import util.NumberParser;

import res.ResourceIds.DrawableIds;
import res.ResourceIds.LayoutIds;
import res.ResourceIds.ViewIds;

/**
 * 每一列小分的Item
 *
 */
public class ScoreItemView extends RelativeLayout implements View.OnClickListener{

    /*/编组 1  定义你的接口

    */
    public interface ScoreItemListener {
        void onScoreClick(ScoreItemView item);
        void onScoreInput(ScoreItemView item);
    }


    private TextView numView;
    private TextView scoreView;
    private View selectView;
    private ScoreItemListener listener;

    private String standardScore;//标准分
    /**
     * Empty means no score yet; getCurScoreValue and the arithmetic helpers read it as 0.
     */
    private String curScore = "";
    private boolean step = false;
    /**
     * Holds one entry per step from setList, -1 until that step is scored; it is null when no
     * steps were given.
     */
    private float scoreValues[];
    private List<MarkInfoNew.TopicDetailInfo.MarkingStepsInfo> stepList = new ArrayList<>();
    public int type = 0;

    public ScoreItemView(Context context) {
        this(context, null);
    }

    public ScoreItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.view_score_item, this);
        initViews();
    }

    private void initViews(){
        numView = (TextView) findViewById(ViewIds.tv_num);
        scoreView = (TextView) findViewById(ViewIds.tv_score);
        selectView = findViewById(ViewIds.layout_select);

        selectView.setOnClickListener(this);

        stepList = new ArrayList<>();


    }

    private  boolean isScoreInRange(float parseFloat) {
        // With standardScore unset the limit is 0, so any positive value is refused.
        if (parseFloat > getStandardScoreValue()) {
            CustomToast.showShort(getContext(),"超过满分啦!");
        } else if (parseFloat < 0) {
            CustomToast.showShort(getContext(),"低于最低分啦!");
        } else {
            return true;
        }

        return false;
    }

    public float parseScore(String score) {

        // -0.001f is the fallback and is compared right below, so input that yields it is passed
        // back unchanged and skips the range check.
        float parseFloat = NumberParser.parseFloat(score, -0.001f);

        if (parseFloat == -0.001f) {
            return parseFloat;
        }

        // A sign makes the input relative: with curScore "5", "-2" parses to -2 and becomes 3, and
        // "+2" becomes 7 if it parses, all before the range check.
        if (score.contains("+") || score.contains("-")) {
            parseFloat += getCurScoreValue();
        }

        if (isScoreInRange(parseFloat)) {
            return parseFloat;
        }

        // -1 means the value was out of range, after the toast has told the user why.
        return -1;
    }

    public String addScore(String score) {
        try {
            float standard = TextUtils.isEmpty(standardScore) ? 0 : Float.valueOf(standardScore);
            float account = TextUtils.isEmpty(curScore) ? 0 : Float.valueOf(curScore);
            float add = Float.valueOf(score);
            add = TextUtils.isEmpty(score) ? 0 : add;
            // The sum is accepted only between 0 and the full mark: curScore "4" plus "3" with
            // standard "5" gives 7, so null comes back.
            float sum = account + add;
            if (sum <= standard && sum >= 0) {
                return String.valueOf(sum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public String computeTotal(String score) {
        try {
            float standard = TextUtils.isEmpty(standardScore) ? 0 : Float.valueOf(standardScore);
            float account = TextUtils.isEmpty(curScore) ? 0 : Float.valueOf(curScore);
            float add = Float.valueOf(score);
            add = TextUtils.isEmpty(score) ? 0 : add;
            // Whole-number or zero input shifts the current score one decimal place, as when
            // another digit is typed: curScore "1" and key "2" give 12, while an input of 0.5 is
            // simply added, giving 1.5.
            if (add == 0 || add >= 1) {
                account *=10;
            }
            float sum = account + add;

            if (sum <= standard) {
                return String.valueOf(sum);
            } else if (add <= standard) {
                return String.valueOf(add);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    public float getScoreAt(int position) {
        if (scoreValues != null)
            return scoreValues[position];
        else return -1f;
    }

    public boolean hasSteps() {
        return stepList.size() != 0;
    }

    /**
     * 获取总分
     * @return 返回总分
     */
    public String getCurScore() {
        if (hasSteps()) {
            float total = 0;
            boolean none = true;
            // Steps still at -1 are skipped: values 2, -1 and 1.5 give "3.5", and all -1 gives an
            // empty string.
            for (int i = 0; i < scoreValues.length; i++) {
                float v = scoreValues[i];
                if (v != -1) {
                    none = false;
                    total += v;
                }

            }
            return none ? "" : total+"";
        }
        return curScore;
    }

    /**
     * 获取目前分数
     * @return
     */
    public float getCurScoreValue() {
        return TextUtils.isEmpty(curScore) ? 0 : Float.valueOf(curScore);
    }

    public List<MarkInfoNew.TopicDetailInfo.MarkingStepsInfo> getList() {
        return stepList;
    }

    /** The number as set, without the "." that setNum shows after it. */
    public String getNum() {return numView.getText().toString().replaceAll("\\.$", "");}

    public String getStandardScore() {
        return standardScore;
    }

    public float getStandardScoreValue() {
        return TextUtils.isEmpty(standardScore) ? 0 : Float.valueOf(standardScore);
    }

    public int getType() {
        return type;
    }

    /**
     * 总和 是否没有小分
     * @return
     */
    public boolean needsScore() {

        if (type == 1) {
            return false;
        }

        if (type == 2) {
            return false;
        }

        // With steps, any step still at -1 means the cell still needs a score, whatever scoreView
        // shows.
        if (hasSteps()) {
            for (int i = 0; i < scoreValues.length; i++) {
                if (scoreValues[i] == -1f) {
                    return true;
                }
            }
            return false;
        }

        return TextUtils.isEmpty(scoreView.getText());
    }


    public boolean isStep() {
        return step;
    }
    /**
     * 是否是空的
     * @return
     */
    public boolean isScoreEmpty() {
        if (type == 1) {
            return false;
        }

        if (type == 2) {
            return false;
        }
        // Unlike needsScore, this ignores steps and looks only at the displayed text.
        return TextUtils.isEmpty(scoreView.getText());
    }

    public void setScoreAt(int position, float value) {
        scoreValues[position] = value;
    }

    /**
     * 重置当前分数
     */
    public void resetScore() {

        // Fixed types show their value at size 18; the free-input case drops to size 10 and shows
        // the full mark as a hint.
        scoreView.setTextSize(18);

        if (type == 1) {
            curScore = "0";
            scoreView.setText("0");
        } else if (type == 2){
            curScore = standardScore;
            scoreView.setText(curScore);
        }else {
            curScore = "";
            scoreView.setText("");
            scoreView.setTextSize(10);
            scoreView.setHint("满分"+standardScore+"分");
        }
    }

    @Override
    public void onClick(View v) {
        if (type == 2) {
            listener.onScoreClick(this);

        } else if (type == 1) {
            listener.onScoreClick(this);
        } else {
            listener.onScoreInput(this);
        }

    }
    public void setCurScore(String score) {

        // Fixed types ignore the argument when setting curScore but still display it, so the shown
        // text and curScore can differ.
        if (type == 1) {
            curScore = "0";
        } else if (type == 2){
            curScore = standardScore;
        }else {
            curScore = score;
        }
        scoreView.setText(score);
    }
    public void setNum(String mNum) {
        numView.setText(mNum+".");
    }
    /**
     * 格式化步骤打分
     */
    public void setList(List<MarkInfoNew.TopicDetailInfo.MarkingStepsInfo> list) {

        // Steps are appended to stepList, while scoreValues is rebuilt at the size of this list
        // with every slot at -1.
        stepList.addAll(list);

        scoreValues = new float[list.size()];

        for (int i = 0; i < scoreValues.length; i++) {
            scoreValues[i] = -1f;
        }

    }


    /*/编组 2 暴露你的借口

    */
    public void setScoreItemListener(ScoreItemListener listener) {
        this.listener = listener;
    }

    public void setSelect(boolean select) {
        selectView.setBackgroundResource(select? DrawableIds.bg_score_selected :DrawableIds.bg_score_normal);
    }

    public void setStandardScore(String score) {
        standardScore = score;
    }

    public void setStep(boolean step) {
        this.step = step;
    }

    public void setType(int type) {
        this.type = type;
    }

}
