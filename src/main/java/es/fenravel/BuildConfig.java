package es.fenravel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "es.fenravel";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 208;
  public static final String VERSION_NAME = "1.6";
  public static final boolean DEVELOP_MODE = false;
  public static final boolean USE_CRASHLYTICS = true;
  public static final boolean DEVELOP_SERVER = false;
  public static final boolean FAKE_MEASURE = false;
  public static final String AUTHORITY_FILE_PROVIDER = "null.fileprovider";
}
