/*
 * greenDAO entity bean for the DATA_CACHE table: a Long primary key, three string columns forming
 * the lookup key, the cached content, two Long timestamps and a description. Every field is a
 * boxed or reference type, so any column may be null, including id before the row is stored. The
 * full constructor takes every column in declaration order, so positional callers must keep that
 * order when columns change.
 */
package com.dorridex.marklib.cache.greendao;

/**
 * DATA_CACHE 表的一行：按 (dataId, type, contentKey) 缓存的一段 JSON 文本
 */
public class DataCache {
    private Long id;
    private String dataId;
    private String type;
    private String contentKey;
    private String content;
    /**
     * Nothing here sets or converts the timestamps; their unit is whatever the writer of the row
     * stores.
     */
    private Long createTime;
    private Long updateTime;
    private String description;

    public DataCache() {
    }

    public DataCache(Long id, String dataId, String type, String contentKey, String content, Long createTime,
                     Long updateTime, String description) {
        this.id = id;
        this.dataId = dataId;
        this.type = type;
        this.contentKey = contentKey;
        this.content = content;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.description = description;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContentKey() {
        return contentKey;
    }

    public void setContentKey(String contentKey) {
        this.contentKey = contentKey;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
