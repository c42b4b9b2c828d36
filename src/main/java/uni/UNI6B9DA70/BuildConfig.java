package uni.UNI6B9DA70;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "uni.UNI6B9DA70";
  public static final String BUILD_TYPE = "release";
  public static final String OAK = "YOUR_APP_KEY";
  public static final String UTSVersion = "36423944413730";
  public static final int VERSION_CODE = 101;
  public static final String VERSION_NAME = "1.0.1";
}
