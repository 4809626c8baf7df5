/*
 * Describes one kind of cache entry: a data class used to decode stored JSON, and a name that
 * CacheManage stores in the TYPE column through toString(). Subclasses supply a BaseBuilder whose
 * constructor creates the instance that setType fills in and returns.
 */
package com.dorridex.marklib.cache.cache;

/**
 * Description: 每一个数据类型都以 package+name 唯一标识, 所以数据的唯一性只需要保证CacheType的唯一性就ok;
 */

public abstract class CacheType {

    public static String Update;
    public static String StartPage;
    public static String ParentsInfoVipCounts;
    public static String ParentsInfoVipRates;
    public static String ParentsInfoParentLiveness;
    public static String BooleanKey;
    public static String StringCache;


    static {

        Update = getPackageName(String.class);
        StartPage = getPackageName(String.class);
        ParentsInfoVipCounts = getPackageName(String.class);
        ParentsInfoVipRates = getPackageName(String.class);
        ParentsInfoParentLiveness = getPackageName(String.class);
        BooleanKey = getPackageName(String.class);
        StringCache = getPackageName(String.class);
    }


    /**
     * 一个限制的Type
     */
    public Class<?> type;

    /**
     * package +name 唯一代表这个CacheType (包路径+静态变量名)
     */
    public String name;

    public static String getPackageName(Class<?> cls) {
        return cls.getName();
    }

    public Class<?> getDataType() {
        return type;
    }

    @Override
    public String toString() {
        return name;
    }

    public static abstract class BaseBuilder<T extends CacheType> {
        protected T mCacheType;

        protected BaseBuilder() {
        }

        /**
         * 设置缓存的类型, 唯一性由类包名和类的属性名决定;
         *
         * @param clzPackage
         * @param typeName
         * @return
         */
        public T setType(String clzPackage, String typeName) {

            // An unknown class name only prints a stack trace; type keeps its previous value (null
            // on a fresh builder) while name is still set, so getDataType can then return null.
            try {
                mCacheType.type = Class.forName(clzPackage);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            // setType fills and returns the same object each time, so calling it twice on one
            // builder reconfigures the entry already handed out.
            mCacheType.name = typeName;
            return mCacheType;
        }
    }
}
