package net.renvezo.darkapps;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.renvezo.darkapps";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "0.4.32";
  public static final int VERSION_CODE = 45;
}
