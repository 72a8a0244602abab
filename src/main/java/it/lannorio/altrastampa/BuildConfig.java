package it.lannorio.altrastampa;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "it.lannorio.altrastampa";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "playstorePlaystoreOldAPI";
  public static final int VERSION_CODE = 31;
  public static final String VERSION_NAME = "1.7.0";
  public static final String FLAVOR_appstore = "playstore";
  public static final String FLAVOR_platform = "playstoreOldAPI";
}
