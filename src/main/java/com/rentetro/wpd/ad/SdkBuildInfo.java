package com.rentetro.wpd.ad;

/**
 * Sdk Meta info
 */

public final class SdkBuildInfo {
    /**
     * debug
     */
    public static final boolean DEBUG = false;
    /**
     * package name
     */
    public static final String PACKAGE_NAME = "com.rentetro.wpd";
    /**
     * build type
     */
    public static final String BUILD_TYPE = "release";
    /**
     * version code
     */
    public static final int VERSION_CODE = 103004;
    /**
     * version name
     */
    public static final String VERSION_NAME = "1.03.004";
}
