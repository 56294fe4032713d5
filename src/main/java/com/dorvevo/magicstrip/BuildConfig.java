package com.dorvevo.magicstrip;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dorvevo.magicstrip";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "goolgePlay";
  public static final int VERSION_CODE = 46;
  public static final String VERSION_NAME = "1.1.30";
}
