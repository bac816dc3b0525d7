package com.rv.version;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.rv.version";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "sit";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
