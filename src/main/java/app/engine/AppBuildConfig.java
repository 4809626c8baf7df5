/*
 * Fixed constants for a release build, with version code 1110 and version name 1.2.0001; DEBUG and
 * ENABLED are both false.
 */
package app.engine;

/**
 * 自动生成的配置常量类：应用构建配置常量
 */
final public class AppBuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.solmerel.future.teacher";
    public static final String BUILD_TYPE = "release";
    public final static int VERSION_CODE = 1110;
    public final static String VERSION_NAME = "1.2.0001";
    public static final boolean ENABLED = false;
}
