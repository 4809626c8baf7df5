/*
 * Static helpers for marking-panel settings. Per-topic step length and like-score list go through
 * the cache manager, keyed by topic number. Global flags come from preferences. loadSetInfo and
 * saveSetInfo must build the same cache type to reach the same entries.
 */
package panel;

import com.solmerel.future.framework.utils.PreferenceUtils;
import com.dorridex.marklib.cache.MarkCacheType;
import com.dorridex.marklib.cache.cache.CacheManage;
import com.dorridex.marklib.cache.cache.CacheType;
import com.dorridex.marklib.cache.utils.TypeUtils;
import com.dorridex.marklib.ui.mark.bean.MarkInfo;
import com.dorridex.marklib.ui.mark.bean.MarkInfoNew;
import com.dorridex.marklib.ui.set.bean.PanelListSetInfo;
import com.dorridex.marklib.ui.set.panellist.PanelListType;

import java.util.ArrayList;

/**
 * 全局设置
 */
public class PanelListSettings {

    /**
     * Preference key names. Renaming one leaves values saved under the old name unread.
     */
    public static final String KEY_PANEL_TYPE = "key_panel_type";

    public static final String KEY_INVERT_ORDER = "key_invert_order";

    public static final String KEY_AUTO_COMMIT = "key_auto_commit";

    public static final String KEY_LANDSCAPE = "key_landscape";

    public static final String KEY_LIKE_SCORE = "key_like_score";

    public static final String KEY_MAX_SCORE = "key_max_score";

    public static final String KEY_PAPER_TOPIC_ID = "key_paper_topic_id";

    public static final String KEY_ZERO_FULL_BEFORE = "key_zero_full_before";

    public static final String KEY_STEP_LENGTH = "key_step_length";

    /**
     * 读取
     *
     * @param topicNum 题号
     * @return 数据
     */
    public static PanelListSetInfo loadSetInfo(String topicNum) {
        // Must match the type built in saveSetInfo, or loads will not find saved data.
        CacheType type = TypeUtils.build(MarkCacheType.PANLE_LIST_SET, "panel_list_set");
        PanelListSetInfo tempInfo = null;
        try {
            // Any exception, including a ClassCastException from the cast, is printed, and null is
            // returned.
            tempInfo = (PanelListSetInfo) CacheManage.getInstance().getDataByType(topicNum, type, 5184000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempInfo;
    }

    /**
     * Appends the mark's topic number when present. For example, "A" with topic number 3 gives
     * "A3", and a null markInfo gives "A". A null topicNum gives "".
     */
    public static String getKeyPaperTopicId(String topicNum, MarkInfo markInfo) {
        if (topicNum != null) {
            return markInfo == null || markInfo.getTopicNum() == null ? topicNum : topicNum + markInfo.getTopicNum();
        } else {
            return "";
        }
    }
    /**
     * Appends the string form of the index list when markInfo and the list are non-null; otherwise
     * returns topicNum alone, or "" when it is null.
     */
    public static String getKeyPaperTopicIdNew(String topicNum, MarkInfoNew markInfo) {
        if (topicNum != null) {
            return markInfo == null || markInfo.getResult().getBaseInfo().getIndexList() == null ? topicNum : topicNum + markInfo.getResult().getBaseInfo().getIndexList();
        } else {
            return "";
        }
    }

    public static PanelListType getPanelType() {
        // When the key is unset, the default type's string is looked up, so the result follows
        // PanelListType.DEFAULT.
        return PanelListType.getType(PreferenceUtils.getString(KEY_PANEL_TYPE, PanelListType.DEFAULT.getType()));
    }

    /**
     * Each flag reads false until a true value has been stored under its key.
     */
    public static boolean isAutoCommit() {
        return PreferenceUtils.getBoolean(KEY_AUTO_COMMIT, false);
    }

    public static boolean isInvertOrder() {
        return PreferenceUtils.getBoolean(KEY_INVERT_ORDER, false);
    }

    public static boolean isLandscape() {
        return PreferenceUtils.getBoolean(KEY_LANDSCAPE, false);
    }

    public static boolean isZeroFullBefore() {
        return PreferenceUtils.getBoolean(KEY_ZERO_FULL_BEFORE, false);
    }

    /**
     * saveOrReplaceData overwrites any earlier entry for this topic. Only step length and
     * like-score list are set, so any other fields keep PanelListSetInfo's defaults.
     */
    public static void saveSetInfo(String topicNum, float mStepLength, ArrayList<String> mData) {
        PanelListSetInfo setInfo = new PanelListSetInfo();
        setInfo.setStepLength(mStepLength);
        setInfo.setLikeScore(mData);
        CacheType type = TypeUtils.build(MarkCacheType.PANLE_LIST_SET, "panel_list_set");
        CacheManage.getInstance().saveOrReplaceData(topicNum, setInfo, type);
    }

}
