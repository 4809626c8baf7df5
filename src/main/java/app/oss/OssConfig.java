/*
 * Fixed release constants for the OSS Android SDK named by SDK_NAME: build type, empty flavor,
 * version name 2.3.0 and version code 23; DEBUG is false.
 */
package app.oss;

/**
 * 自动生成的配置常量类：应用构建配置常量
 */
final public class OssConfig {
  public static final boolean DEBUG = false;
  public static final String SDK_NAME = "com.alibaba.sdk.android.oss_android_sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 23;
  public static final String VERSION_NAME = "2.3.0";
}
