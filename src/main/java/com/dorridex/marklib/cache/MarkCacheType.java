/*
 * Concrete CacheType with a Builder like FrameType's; PANLE_LIST_SET holds PanelListSetInfo's
 * fully qualified class name, usable as setType's class argument.
 */
package com.dorridex.marklib.cache;

import com.dorridex.marklib.cache.cache.CacheType;
import com.dorridex.marklib.ui.set.bean.PanelListSetInfo;

public class MarkCacheType extends CacheType {



	public static String PANLE_LIST_SET = getPackageName(PanelListSetInfo.class);


	public static class Builder extends BaseBuilder<MarkCacheType> {
		public Builder() {
			mCacheType = new MarkCacheType();
		}
	}
}
