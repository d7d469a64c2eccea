package com.jallatix.tobservice;

public final class BuildConfig {
  // Fields from default config.
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "com.jallatix.tobservice";
}
