package q.rorbin.badgeview;

public final class R {

    private R() {
    }

    public final static class string {
        public static final int app_name = 2131886170;

        private string() {
        }
    }

}
