/*
 * Holds one question as shown to the user: its section, material, analysis HTML, knowledge text,
 * its answerable parts, any video data, and its scores and time spent. Most members are plain
 * accessors. Several setters also raise a companion flag: the mark score, the video, the micro
 * video and the video parse list. No method here ever lowers those flags again. The comment
 * getters parse the stored comment text as JSON on every call.
 */
package com.solmerel.future.framework.model;

import android.text.TextUtils;

import com.solmerel.future.framework.utils.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 题目基本数据结构
 */
public class QuestionInfo implements Serializable {
    private static final long serialVersionUID = 4647703228028303938L;
    private SectionInfo section;
    /**
     * Defaults to 1 until a caller sets it.
     */
    private int questionCount = 1;
    private int index;
    private int answeredCount = 0;
    private boolean isCollect = false;
    private String material;
    private String paperName;
    private String analysisHtml;
    private String konwledge;
    private String version;
    private String mCommentInfo;
    /**
     * Stays null until setAccessories is called.
     */
    private ArrayList<AccessoryInfo> accessories;
    /** VideoInfo */
    private boolean isVideo = false;
    private BaseVideoDetailInfo mVideoInfo = null;
    /** MicroVideoInfo */
    private boolean isMicroVideo = false;
    private MicroVideoDetailInfo mMicroVideoInfo = null;
    /** MicroVideoList */
    private boolean ishasVideoParse = false;
    private List<MicroVideoDetailInfo> mVideoParseList;
    /** 本题的topicId */
    private String topicId;
    /** 本题是否有结果 */
    private boolean ishasScore = false;
    /**
     * Unlike in AccessoryInfo, these scores are returned exactly as stored, without rounding.
     */
    private double mScore = 0d, mMarkScore = 0d;
    private double mAverageScore = 0d;
    private int mWasteTime = 0;
    private boolean isMultiTopic;
    private String topicNum;
    private boolean isOpenAnswer = true;

    public ArrayList<AccessoryInfo> getAccessories() {
        return accessories;
    }

    public String getAnalysisHtml() {
        return analysisHtml;
    }

    public int getAnsweredCount() {
        return answeredCount;
    }

    public double getAverageScore() {
        return mAverageScore;
    }

    public String getCommentInfo() {
        return mCommentInfo;
    }

    /**
     * Parses the comment JSON and returns the first entry of its "pics" array; for example,
     * {"pics":["a","b"]} gives "a". Empty or null text, a missing key, malformed JSON or an empty
     * array all end in null, because every exception is caught.
     */
    public String getCommentUrl() {
        if (TextUtils.isEmpty(mCommentInfo)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(mCommentInfo);
            if (obj.has("pics")) {
                JSONArray picsArray = obj.getJSONArray("pics");
                return picsArray.getString(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses the comment JSON the same way but returns the whole "pics" array. An empty array
     * comes back as is, while the other failure cases give null.
     */
    public JSONArray getCommentUrlList() {
        if (TextUtils.isEmpty(mCommentInfo)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(mCommentInfo);
            if (obj.has("pics")) {
                return obj.getJSONArray("pics");
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public int getIndex() {
        return index;
    }

    public boolean getIsCollect() {
        return isCollect;
    }

    public boolean getIsMulitTopic() {
        return isMultiTopic;
    }

    public String getKonwledge() {
        return konwledge;
    }

    public double getMarkScore() {
        return mMarkScore;
    }

    public String getMaterial() {
        return material;
    }

    public MicroVideoDetailInfo getMicroVideo() {
        return mMicroVideoInfo;
    }

    public String getPaperName() {
        return paperName;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public double getScore() {
        return mScore;
    }

    public SectionInfo getSection() {
        return section;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public String getVersion() {
        return version;
    }

    public BaseVideoDetailInfo getVideo() {
        return mVideoInfo;
    }

    /**
     * An empty list is reported as null, so callers need only a null check. hasVideoParse can
     * still be true in that case.
     */
    public List<MicroVideoDetailInfo> getVideoParse() {
        if (mVideoParseList == null || mVideoParseList.size() == 0) {
            return null;
        } else {
            return mVideoParseList;
        }
    }

    public int getWasteTime() {
        return mWasteTime;
    }

    public boolean hasVideoParse() {
        return ishasVideoParse;
    }

    public boolean isHasScore() {
        return ishasScore;
    }

    public boolean isMicroVideo() {
        return isMicroVideo;
    }

    public boolean isOpenAnswer() {
        return isOpenAnswer;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setAccessories(ArrayList<AccessoryInfo> accessories) {
        this.accessories = accessories;
    }

    public void setAnalysisHtml(String analysisHtml) {
        this.analysisHtml = analysisHtml;
    }

    public void setAnsweredCount(int count) {
        answeredCount = count;
    }

    public void setAverageScore(double score) {
        this.mAverageScore = score;
    }

    public void setCommentInfo(String commentInfo) {
        this.mCommentInfo = commentInfo;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public void setIsMultiTopic(boolean isMultiTopic) {
        this.isMultiTopic = isMultiTopic;
    }

    public void setKonwledge(String konwledge) {
        this.konwledge = konwledge;
    }

    /**
     * Also raises ishasScore; setScore leaves that flag alone.
     */
    public void setMarkScore(double score) {
        mMarkScore = score;
        ishasScore = true;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    /**
     * Raises isMicroVideo even when video is null, so the flag records that the setter ran, not
     * that a video exists.
     */
    public void setMicroVideo(MicroVideoDetailInfo video) {
        mMicroVideoInfo = video;
        isMicroVideo = true;
    }

    public void setOpenAnswer(boolean openAnswer) {
        Logger.debug("SubjectiveAccessoryInfo","setOpenAnswer isOpenAnswer = " + openAnswer);
        this.isOpenAnswer = openAnswer;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public void setScore(double score) {
        mScore = score;
    }

    public void setSection(SectionInfo section) {
        this.section = section;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * As with the micro video, isVideo becomes true even for a null argument.
     */
    public void setVideo(BaseVideoDetailInfo video) {
        mVideoInfo = video;
        isVideo = true;
    }

    /**
     * ishasVideoParse becomes true even for a null or empty list, while getVideoParse then returns
     * null.
     */
    public void setVideoParse(List<MicroVideoDetailInfo> videoList) {
        this.mVideoParseList = videoList;
        ishasVideoParse = true;
    }

    public void setWasteTime(int wasteTime) {
        this.mWasteTime = wasteTime;
    }
}
