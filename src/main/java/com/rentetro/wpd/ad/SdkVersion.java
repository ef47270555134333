package com.rentetro.wpd.ad;

/**
 * VERSION_CODE packs VERSION_NAME's parts: 1.03.004 becomes 103004, so change both together.
 */
public final class SdkVersion {

    // SDK version name.
    public static final String VERSION_NAME = "1.03.004";

    // SDK version code.
    public static final int VERSION_CODE = 103004;

    // Debug identifier
    public static final boolean DEBUG = false;
}
