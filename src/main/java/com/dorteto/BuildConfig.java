package com.dorteto;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorteto";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "IPRELEASE";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  // Fields from the variant
  public static final String IP = "https://api.example";
  public static final String IP_H5 = "https://api.example";
}
