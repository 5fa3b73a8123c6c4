package jbk.app.Coupleday;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jbk.app.Coupleday";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.00.27";
  public static final int VERSION_CODE = 10027;
}
