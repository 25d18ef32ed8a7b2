package com.velnotra.saltlakecomiccon;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String APPLICATION_ID = "com.velnotra.supercon";
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR = "variant_slcc";
  public final static int VERSION_CODE = 1070007;
  public final static String VERSION_NAME = "6.07";
}
