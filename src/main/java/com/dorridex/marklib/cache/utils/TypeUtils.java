/*
 * Builds a CacheType from a type string and an interval through FrameType's builder.
 */
package com.dorridex.marklib.cache.utils;

import com.dorridex.marklib.cache.cache.CacheType;
import com.dorridex.marklib.cache.cache.FrameType;

public class TypeUtils {
 public static CacheType build(String type,String interval){
     return new FrameType.Builder()
             .setType(type,interval);
 }
}
