/*
 * Settings screen for a scoring panel: panel type, step length, auto-commit, landscape, reversed
 * order, zero/full first and a set of preferred score chips. newIntent packs the current options
 * as extras; onCreate binds the views in initViews and only then runs readIntentExtras, which
 * pushes those options into the views and the ScoreChipAdapter, since the update methods touch
 * both. Clicks go through onClick to update methods that change a field and its icon and, for
 * ordering options, refresh the adapter. Confirm stores the options through PreferenceUtils and
 * PanelListSettings and returns them in a RESULT_OK intent under the same keys newIntent uses; the
 * back button finishes without setting a result.
 */
package com.dorridex.marklib.ui.set.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmerel.future.framework.ui.base.BaseActivity;
import com.solmerel.future.framework.ui.widget.CustomToast;
import com.solmerel.future.framework.utils.PreferenceUtils;
import com.dorridex.marklib.ui.set.adapter.ScoreChipAdapter;
import com.dorridex.marklib.ui.set.panellist.PanelListType;

import java.util.ArrayList;
import java.util.List;

import panel.PanelListSettings;

import util.NumberParser;

import res.ResourceIds;

/**
 * 打分面板设置页面
 */
public class PanelSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced by the intent's value in readIntentExtras, where a missing extra makes it null.
     */
    private String paperTopicId = "";

    private boolean autoCommit = false;
    private boolean invertOrder = false;
    private boolean zeroFullBefore = false;

    private ImageView autoCommitButton;
    private ImageView landscapeIcon;
    private ImageView invertOrderIcon;
    private ImageView zeroFullIcon;

    private TextView autoCommitLabel;

    /**
     * Starts true, but readIntentExtras defaults it to false when the extra is absent.
     */
    private boolean landscape = true;

    private ImageView defaultTypeButton;
    private ImageView addTypeButton;
    private ImageView reduceTypeButton;
    private ImageView reduceToggleButton;
    private View typeOptionsPanel;

    private PanelListType panelType = PanelListType.DEFAULT;

    /**
     * Changed by highlightScoreButton from the tapped button's text and read by the adapter calls
     * that follow.
     */
    private float stepLength = 1;
    private float maxScore;

    /**
     * When true, the auto-commit switch and its label are hidden.
     */
    private boolean backMode;//返回

    private TextView clearButton;

    /**
     * List taken from the intent; clearScores empties it in place, and every later adapter refresh
     * passes this same list.
     */
    private ArrayList<String> likeScores;

    /**
     * The seven step buttons in tag order "0" to "6".
     */
    private List<TextView> scoreButtons = new ArrayList<>();

    private ScoreChipAdapter scoreAdapter;


    public static Intent newIntent(Context context, String paperTopicId, String panelType,
                                   boolean autoCommit, boolean landscape, boolean invertOrder, boolean zeroFullBefore,
                                   float stepLen, float maxScore,
                                   ArrayList<String> likeScores,boolean backMode) {
        // The keys written here are the ones readIntentExtras reads back and finishWithResult
        // returns.
        Intent intent = new Intent();
        intent.putExtra("key_paper_topic_id", paperTopicId);
        intent.putExtra("key_panel_type", panelType);
        intent.putExtra("key_auto_commit", autoCommit);
        intent.putExtra("key_landscape", landscape);
        intent.putExtra("key_invert_order", invertOrder);
        intent.putExtra("key_zero_full_before", zeroFullBefore);
        intent.putExtra("key_step_length", stepLen);
        intent.putExtra("key_max_score", maxScore);
        intent.putStringArrayListExtra("key_like_score", likeScores);
        intent.putExtra("isBack",backMode);
        intent.setClass(context, PanelSetActivity.class);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceIds.LayoutIds.activity_panel_set);

        initViews();
        readIntentExtras();

    }


    private void initViews() {
        autoCommitButton = (ImageView) findViewById(ResourceIds.ViewIds.auto_commit_switch);
        autoCommitLabel = (TextView) findViewById(ResourceIds.ViewIds.auto_commit_label);
        defaultTypeButton = (ImageView) findViewById(ResourceIds.ViewIds.default_type_button);
        addTypeButton = (ImageView) findViewById(ResourceIds.ViewIds.add_type_button);
        reduceTypeButton = (ImageView) findViewById(ResourceIds.ViewIds.reduce_type_button);
        reduceToggleButton = (ImageView) findViewById(ResourceIds.ViewIds.reduce_toggle_button);
        typeOptionsPanel = findViewById(ResourceIds.ViewIds.type_options_panel);



        landscapeIcon = (ImageView) findViewById(ResourceIds.ViewIds.landscape_switch);
        invertOrderIcon = (ImageView) findViewById(ResourceIds.ViewIds.invert_order_icon);
        zeroFullIcon = (ImageView) findViewById(ResourceIds.ViewIds.zero_full_icon);
        clearButton = (TextView) findViewById(ResourceIds.ViewIds.clear_button);

        // 步长按钮以 "0" 到 "6" 作为tag
        View scoreButtonsParent = findViewById(ResourceIds.ViewIds.step_buttons_container);
        // The layout must contain a view tagged with each of "0" to "6" under the container, or
        // the cast result is null and setOnClickListener throws.
        for (int i = 0 ; i < 7 ; ++i) {
            TextView tv = (TextView) scoreButtonsParent.findViewWithTag(String.valueOf(i));
            tv.setOnClickListener(this);
            scoreButtons.add(tv);
        }

        RecyclerView chips = (RecyclerView) findViewById(ResourceIds.ViewIds.score_chip_list);
        // The minimum width of eleven chips matches the eleven grid columns on the next line.
        chips.setMinimumWidth((int) (getResources().getDimensionPixelSize(ResourceIds.DimenIds.score_chip_width) * 11f));
        chips.setLayoutManager(new GridLayoutManager(this, 11));
        chips.setAdapter(scoreAdapter = new ScoreChipAdapter());

        findViewById(ResourceIds.ViewIds.back_button).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.auto_commit_switch).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.confirm_button).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.default_type_item).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.custom_type_item).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.add_type_item).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.reduce_type_item).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.invert_order_item).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.zero_full_item).setOnClickListener(this);

        clearButton.setOnClickListener(this);
        landscapeIcon.setOnClickListener(this);
    }

    /**
     * updatePanelType stores a Boolean here whose toString is "true" or "false"; before any ADD or
     * REDUCE choice the tag is null and this reads as false.
     */
    private boolean isReduceToggled() {
        Object tag = reduceToggleButton.getTag();
        if (tag == null) {
            return false;
        }
        return TextUtils.equals(tag.toString(), "true");
    }

    private void commitScores() {
        PreferenceUtils.putBoolean("key_auto_commit", autoCommit);
        PreferenceUtils.putBoolean("key_landscape", landscape);
        PreferenceUtils.putBoolean("key_invert_order", invertOrder);
        PreferenceUtils.putBoolean("key_zero_full_before", zeroFullBefore);

        // A null type is stored as an empty string.
        PreferenceUtils.putString("key_panel_type", panelType == null ? "" : panelType.getType());
        // The step length is stored as text here but returned as a float in finishWithResult.
        PreferenceUtils.putString("key_step_length", String.valueOf(stepLength));
        ArrayList<String> strings = scoreAdapter.getSelectedValues();
        // A null selection from the adapter becomes an empty list, so the saved settings and the
        // result never carry null.
        if (strings == null) {
            strings = new ArrayList<>();
        }
        PanelListSettings.saveSetInfo(paperTopicId, stepLength, strings);
        finishWithResult(strings);
    }

    /**
     * Reports the options under the same keys newIntent uses, so the caller can read the result as
     * it built the request.
     */
    private void finishWithResult(ArrayList<String> scores) {
        Intent intent = new Intent();
        intent.putExtra("key_auto_commit", autoCommit);
        intent.putExtra("key_landscape", landscape);
        intent.putExtra("key_invert_order", invertOrder);
        intent.putExtra("key_zero_full_before", zeroFullBefore);

        intent.putExtra("key_panel_type", panelType == null ? "" : panelType.getType());
        intent.putExtra("key_step_length", stepLength);
        intent.putStringArrayListExtra("key_like_score", scores);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void clearScores() {
        if (likeScores != null) {
            likeScores.clear();
        }
        // Passes null as the selection so the adapter shows no chip selected; likeScores is
        // already empty for later refreshes.
        scoreAdapter.updateValues(maxScore, stepLength, null, invertOrder, zeroFullBefore);
    }

    private void updateZeroFullBefore(boolean value) {
        zeroFullBefore = value;
        if (value) {
            zeroFullIcon.setImageResource(ResourceIds.DrawableIds.check_on);
        } else {
            zeroFullIcon.setImageResource(ResourceIds.DrawableIds.check_off);
        }
        // Refreshes the adapter with likeScores, not with what is selected in it at the moment.
        scoreAdapter.updateValues(maxScore, stepLength, likeScores, invertOrder, zeroFullBefore);
    }

    private void updateInvertOrder(boolean value) {
        invertOrder = value;
        if (value) {
            invertOrderIcon.setImageResource(ResourceIds.DrawableIds.check_on);
        } else {
            invertOrderIcon.setImageResource(ResourceIds.DrawableIds.check_off);
        }
        scoreAdapter.updateValues(maxScore, stepLength, likeScores, invertOrder, zeroFullBefore);
    }

    /**
     * DEFAULT hides the options panel; ADD and REDUCE show it and mark the active option with
     * backgrounds and the Boolean tags read by isReduceToggled. DEFAULT leaves those tags
     * untouched, so custom_type_item later reopens the last sub-type.
     */
    private void updatePanelType(PanelListType type) {
        panelType = type;
        if (type == PanelListType.DEFAULT) {
            defaultTypeButton.setBackgroundResource(ResourceIds.DrawableIds.type_selected_bg);
            addTypeButton.setBackgroundResource(ResourceIds.DrawableIds.type_normal_bg);

            typeOptionsPanel.setVisibility(View.GONE);

        } else if (type == PanelListType.ADD) {
            addTypeButton.setBackgroundResource(ResourceIds.DrawableIds.type_selected_bg);
            defaultTypeButton.setBackgroundResource(ResourceIds.DrawableIds.type_normal_bg);

            reduceTypeButton.setBackgroundResource(ResourceIds.DrawableIds.type_selected_bg);
            reduceTypeButton.setTag(true);
            reduceToggleButton.setTag(false);

            typeOptionsPanel.setVisibility(View.VISIBLE);
            reduceToggleButton.setBackgroundResource(ResourceIds.DrawableIds.option_normal_bg);

        } else if (type == PanelListType.REDUCE) {
            addTypeButton.setBackgroundResource(ResourceIds.DrawableIds.type_selected_bg);
            defaultTypeButton.setBackgroundResource(ResourceIds.DrawableIds.type_normal_bg);

            reduceTypeButton.setBackgroundResource(ResourceIds.DrawableIds.option_normal_bg);
            reduceTypeButton.setTag(false);
            reduceToggleButton.setTag(true);

            typeOptionsPanel.setVisibility(View.VISIBLE);
            reduceToggleButton.setBackgroundResource(ResourceIds.DrawableIds.type_selected_bg);

        }
        // Any type other than DEFAULT forces auto-commit off, and onClick refuses to switch it
        // back on while such a type is active.
        if (type != PanelListType.DEFAULT) {
            updateAutoCommit(false);
        }
    }

    private void updateLandscape(boolean landscape) {
        this.landscape = landscape;
        if (landscape) {
            landscapeIcon.setImageResource(ResourceIds.DrawableIds.switch_on);
        } else {
            landscapeIcon.setImageResource(ResourceIds.DrawableIds.switch_off);
        }
    }

    private void updateAutoCommit(boolean autoCommit) {
        this.autoCommit = autoCommit;
        if (autoCommit) {
            autoCommitButton.setImageResource(ResourceIds.DrawableIds.switch_on);
        } else {
            autoCommitButton.setImageResource(ResourceIds.DrawableIds.switch_off);
        }
    }

    /**
     * Updates stepLength only for the button passed in; Float.valueOf throws NumberFormatException
     * if that button's text is not a number. Example: tapping a button whose text is "2" sets
     * stepLength to 2.0 and turns that button white on the selected background while the rest go
     * black on the normal one.
     */
    private void highlightScoreButton(TextView textView) {
        for (TextView tv : scoreButtons) {
            if (tv == textView) {
                stepLength = Float.valueOf(tv.getText().toString());
                tv.setBackgroundResource(ResourceIds.DrawableIds.step_selected_bg);
                tv.setTextColor(Color.WHITE);

            } else {
                tv.setBackgroundResource(ResourceIds.DrawableIds.step_normal_bg);
                tv.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Used when the screen opens to highlight the button for the intent's step length.
     */
    private void selectStepLength(float stepLength) {
        for (TextView tv : scoreButtons) {
            float step = NumberParser.parseFloat(tv.getText().toString(), 1.1f);
            // Compares floats exactly and stops at the first match; if no button matches, none is
            // highlighted and stepLength keeps the intent's value.
            if (step == stepLength) {
                highlightScoreButton(tv);
                break;
            }
        }

    }

    /**
     * The step buttons are bound by tag in initViews but reach this method through their ids.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.ViewIds.back_button) {
            finish();

        } else if (id == ResourceIds.ViewIds.auto_commit_switch) {
            // Auto-commit can only be switched while the DEFAULT type is active; otherwise a toast
            // is shown and the value stays false.
            if (panelType == PanelListType.DEFAULT) {
                updateAutoCommit(!autoCommit);
            }else{
                CustomToast.showLong(PanelSetActivity.this,"点击打分不支持自动提交");
            }

        } else if (id == ResourceIds.ViewIds.confirm_button) {
            commitScores();

        } else if (id == ResourceIds.ViewIds.default_type_item) {
            updatePanelType(PanelListType.DEFAULT);

        } else if (id == ResourceIds.ViewIds.custom_type_item) {
            // Reopens ADD or REDUCE depending on which sub-type was last marked.
            boolean toggled = isReduceToggled();
            PanelListType type = toggled ? PanelListType.REDUCE : PanelListType.ADD;
            updatePanelType(type);

        } else if (id == ResourceIds.ViewIds.add_type_item) {
            updatePanelType(PanelListType.ADD);

        } else if (id == ResourceIds.ViewIds.reduce_type_item) {
            updatePanelType(PanelListType.REDUCE);

        } else if (id == ResourceIds.ViewIds.step_button_5) {
            // highlightScoreButton must run first, because setRange reads the stepLength it has
            // just set.
            highlightScoreButton((TextView)v);
            scoreAdapter.setRange(maxScore, stepLength);

        } else if (id == ResourceIds.ViewIds.step_button_3) {
            highlightScoreButton((TextView)v);
            scoreAdapter.setRange(maxScore, stepLength);

        } else if (id ==ResourceIds.ViewIds.step_button_4) {
            highlightScoreButton((TextView)v);
            scoreAdapter.setRange(maxScore, stepLength);

        } else if (id == ResourceIds.ViewIds.step_button_7) {
            highlightScoreButton((TextView)v);
            scoreAdapter.setRange(maxScore, stepLength);

        }  else if (id ==ResourceIds.ViewIds.step_button_6) {
            highlightScoreButton((TextView)v);
            scoreAdapter.setRange(maxScore, stepLength);

        } else if (id == ResourceIds.ViewIds.step_button_2) {
            highlightScoreButton((TextView)v);
            scoreAdapter.setRange(maxScore, stepLength);

        } else if (id == ResourceIds.ViewIds.step_button_1) {
            highlightScoreButton((TextView)v);
            scoreAdapter.setRange(maxScore, stepLength);

        } else if (id == ResourceIds.ViewIds.invert_order_item) {
            updateInvertOrder(!invertOrder);

        } else if (id == ResourceIds.ViewIds.zero_full_item) {
            updateZeroFullBefore(!zeroFullBefore);

        } else if (id == ResourceIds.ViewIds.clear_button) {
            clearScores();

        } else if (id == ResourceIds.ViewIds.landscape_switch) {
            updateLandscape(!landscape);

        }
    }

    /**
     * No messages are handled by this screen.
     */
    @Override
    public boolean onMessage(Message msg) {
        return false;
    }


    private void readIntentExtras() {
        Intent intent = getIntent();
        paperTopicId = intent.getStringExtra("key_paper_topic_id");
        autoCommit = intent.getBooleanExtra("key_auto_commit", false);
        // Defaults to false here, unlike the field's initial true.
        landscape = intent.getBooleanExtra("key_landscape", false);
        invertOrder = intent.getBooleanExtra("key_invert_order", false);
        zeroFullBefore = intent.getBooleanExtra("key_zero_full_before", false);
        // Defaults to a step of 1 and a maximum score of 0 when the extras are absent.
        stepLength = intent.getFloatExtra("key_step_length", 1);
        maxScore = intent.getFloatExtra("key_max_score", 0);
        panelType = PanelListType.getType(getIntent().getStringExtra("key_panel_type"));

        //返回模式去掉自动提交
        backMode = intent.getBooleanExtra("isBack",false);
        // INVISIBLE hides the switch and label but keeps their space in the layout.
        if (backMode) {
            autoCommitButton.setVisibility(View.INVISIBLE);
            autoCommitLabel.setVisibility(View.INVISIBLE);
        }else{
            autoCommitButton.setVisibility(View.VISIBLE);
            autoCommitLabel.setVisibility(View.VISIBLE);
        }

        likeScores = intent.getStringArrayListExtra("key_like_score");
        // Runs before updateAutoCommit: for ADD or REDUCE it sets autoCommit to false, so the next
        // line applies false even if the intent passed true.
        updatePanelType(panelType);
        updateAutoCommit(autoCommit);
        updateLandscape(landscape);
        // Run before the adapter is filled so it receives the step length as matched against the
        // buttons.
        selectStepLength(stepLength);
        // updateInvertOrder and updateZeroFullBefore below also set their icons, and each
        // refreshes the adapter again with the same values.
        scoreAdapter.updateValues(maxScore, stepLength, likeScores, invertOrder, zeroFullBefore);
        updateInvertOrder(invertOrder);
        updateZeroFullBefore(zeroFullBefore);
    }
}
