package com.dorridex.marklib.cache.cache;

/**
 * A plain enum, not a CacheType, so it carries no data class or key.
 */
public enum CustomCacheType {

    Catalog,//目录
    PressList,//出版社列表
    Press,//出版社
    Book//书目
}
