package dorsabex.my.greco.com.mylibretto;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = (Boolean.parseBoolean("false"));
    public static final String APPLICATION_ID = "dorsabex.my.greco.com.mylibretto";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 81;
    public static final String VERSION_NAME = "3.4.7";
}
