package art.dinkel.paperform;

public final class R {

    private R() {}

    public static final class string {
        public static int app_name = 2131230721;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2131296256;

        private style() {}
    }
}
