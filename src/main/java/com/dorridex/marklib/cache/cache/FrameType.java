/*
 * Concrete CacheType whose Builder starts from a new FrameType for setType to configure.
 */
package com.dorridex.marklib.cache.cache;

/**
 * Description: 业务相关的缓存类型
 */

public class FrameType extends CacheType {

    public static class Builder extends BaseBuilder<FrameType> {
        public Builder() {
            mCacheType = new FrameType();
        }
    }
}
