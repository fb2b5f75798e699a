package com.ralretec.bl_assembly;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.ralretec.bl_assembly";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mumuWithoutUpdateWithApplicationWithAgreementSplashOnlineApp";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from product flavor: mumuWithoutUpdateWithApplicationWithAgreementSplashOnlineApp
  public static final String FLAVOR_env = "online";
  public static final String FLAVOR_application = "withApplication";
  public static final String FLAVOR_app = "mumu";
  public static final String FLAVOR_splash = "withAgreementSplash";
  public static final String FLAVOR_dex = "app";
  public static final String FLAVOR_switch = "withoutUpdate";
}
