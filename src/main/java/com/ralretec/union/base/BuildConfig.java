package com.ralretec.union.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.ralretec.union.base";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mumuWithoutUpdateWithApplicationWithAgreementSplashOnlineApp";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from product flavor: mumu
  public static final String FLAVOR_app = "mumu";
  // Fields from product flavor: withApplication
  public static final String FLAVOR_application = "withApplication";
  // Fields from product flavor: withAgreementSplash
  public static final String FLAVOR_splash = "withAgreementSplash";
  // Fields from product flavor: withoutUpdate
  public static final String FLAVOR_switch = "withoutUpdate";
  // Fields from product flavor: online
  public static final String FLAVOR_env = "online";
  // Fields from product flavor: app
  public static final String FLAVOR_dex = "app";
}
