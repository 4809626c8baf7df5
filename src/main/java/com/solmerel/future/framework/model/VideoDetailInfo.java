/*
 * Serializable description of one video. It adds lesson, sort order, play and vote counts,
 * subject, grade, owner and a selection flag to the identity, length, thumbnail, title and URL
 * fields inherited from BaseVideoDetailInfo. Getters and setters read and write the fields
 * directly, with no checks.
 */
package com.solmerel.future.framework.model;

import java.io.Serializable;

public class VideoDetailInfo  extends BaseVideoDetailInfo implements Serializable {
	/**
	 * Bytes stored from this class can be read back only while this ID stays unchanged.
	 */
	private static final long serialVersionUID = -7078674267725526376L;
	/**
	 * playTime is a string. The counts and sort are ints that stay 0 unless set.
	 */
	protected String playTime;
    protected String lesson;
    protected int sort;
    protected int playCount;
    protected int likeCount;
    protected int dislikeCount;
    protected String subjectCode;
    protected String gradeCode;
    protected String owner;
    
    /**
     * The field is not transient, so serialization writes the selection state along with the rest
     * of the object.
     */
    private boolean isSelected;
    public boolean isSelected() {
		return isSelected;
	}


	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}


	public int getDislikeCount() {
        return dislikeCount;
    }
    public String getGradeCode() {
        return gradeCode;
    }
    /**
     * The overriding accessors work on the inherited fields id, length, thumbnailUrl, title and
     * videoUrl.
     */
    @Override
    public String getId() {
        return id;
    }
    @Override
    public int getLength() {
        return length;
    }
    public String getLesson() {
        return lesson;
    }
    public int getLikeCount() {
        return likeCount;
    }
    public String getOwner() {
        return owner;
    }
    public int getPlayCount() {
        return playCount;
    }
    public String getPlayTime() {
        return playTime;
    }
    public int getSort() {
        return sort;
    }
    public String getSubjectCode() {
        return subjectCode;
    }
    @Override
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
    @Override
    public String getTitle() {
        return title;
    }
    @Override
    public String getVideoUrl() {
        return videoUrl;
    }
    public void setDislikeCount(int dislikeCount) {
        this.dislikeCount = dislikeCount;
    }
    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }
    @Override
    public void setId(String id) {
        this.id = id;
    }
    @Override
    public void setLength(int length) {
        this.length = length;
    }
    public void setLesson(String lesson) {
        this.lesson = lesson;
    }
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
    public void setOwner(String owner) {
        this.owner = owner;
    }
    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }
    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }
    public void setSort(int sort) {
        this.sort = sort;
    }
    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }
    @Override
    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
    @Override
    public void setTitle(String title) {
        this.title = title;
    }
    @Override
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
    
    /**
     * Lists every field except isSelected, in an order of its own, with length and gradeCode after
     * owner and playTime last.
     */
    @Override
	public String toString() {
		return "VideoDetailInfo [id=" + id + ", lesson=" + lesson
				+ ", title=" + title + ", thumbnailUrl=" + thumbnailUrl
				+ ", sort=" + sort + ", playCount=" + playCount + ", likeCount="
				+ likeCount + ", dislikeCount=" + dislikeCount + ", subjectCode="
				+ subjectCode + ", owner=" + owner + ", length=" + length
				+ ", gradeCode=" + gradeCode + ", videoUrl=" + videoUrl
				+ ", playTime=" + playTime + "]";
	}
   
}
