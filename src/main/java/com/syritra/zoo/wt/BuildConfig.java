package com.syritra.zoo.wt;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.syritra.zoo.wt";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Oppo";
  public static final int VERSION_CODE = 10001;
  public static final String VERSION_NAME = "1.0.1";
  // Field from product flavor: Oppo
  public static final String ZOO_TRACK_CHANNEL = "Oppo";
}
