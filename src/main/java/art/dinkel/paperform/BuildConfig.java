package art.dinkel.paperform;

public final class BuildConfig {
    public static final String APPLICATION_ID = "art.dinkel.paperform";
    public static final String BUILD_TYPE = "debug";
    public static final String VERSION_NAME = "0.1.2-dev";
    public static final int VERSION_CODE = 3;
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
