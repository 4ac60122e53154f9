/*
 * Compile-time build constants for a release build with debug, testing and beta flags all off, and
 * matching version, git version and build numbers.
 */
package app.core;

public final class AppConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melvovia.douyatang";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 57;
  public static final String VERSION_NAME = "1.0.25";
  public static final boolean IS_TESTING = false;
  public static final boolean IS_BETA = false;
  public static final int FLAVOR_INDEX = 0;
  public static final int GIT_VERSION_CODE = 57;
  public static final String GIT_VERSION_NAME = "1.0.25";
  public static final int BUILD_NUMBER = 57;
  public static final String BUILD_HASH = "57_2c5bef43";
}
