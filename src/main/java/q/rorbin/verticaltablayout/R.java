package q.rorbin.verticaltablayout;

public final class R {

    private R() {
    }

    public final static class attr {
        public static final int indicator_color = 2130969049;
        public static final int indicator_corners = 2130969050;
        public static final int indicator_gravity = 2130969051;
        public static final int indicator_width = 2130969052;
        public static final int tab_height = 2130969447;
        public static final int tab_margin = 2130969448;
        public static final int tab_mode = 2130969449;

        private attr() {
        }
    }

    public final static class color {
        public static final int colorAccent = 2131099730;
        public static final int colorPrimary = 2131099731;
        public static final int colorPrimaryDark = 2131099732;

        private color() {
        }
    }

    public final static class drawable {
        public static final int man_01_none = 2131231294;
        public static final int man_01_pressed = 2131231295;
        public static final int man_02_none = 2131231296;
        public static final int man_02_pressed = 2131231297;
        public static final int man_03_none = 2131231298;
        public static final int man_03_pressed = 2131231299;
        public static final int man_04_none = 2131231300;
        public static final int man_04_pressed = 2131231301;

        private drawable() {
        }
    }

    public final static class id {
        public static final int fill = 2131362285;
        public static final int fixed = 2131362294;
        public static final int left = 2131362397;
        public static final int right = 2131362848;
        public static final int scrollable = 2131362872;

        private id() {
        }
    }

    public final static class layout {
        public static final int item_qtabview = 2131558532;

        private layout() {
        }
    }

    public final static class string {
        public static final int app_name = 2131886170;

        private string() {
        }
    }

    public final static class styleable {
        public static final int VerticalTabLayout_indicator_color = 0;
        public static final int VerticalTabLayout_indicator_corners = 1;
        public static final int VerticalTabLayout_indicator_gravity = 2;
        public static final int VerticalTabLayout_indicator_width = 3;
        public static final int VerticalTabLayout_tab_height = 4;
        public static final int VerticalTabLayout_tab_margin = 5;
        public static final int VerticalTabLayout_tab_mode = 6;
        public static final int[] VerticalTabLayout = {
                R.attr.indicator_color, R.attr.indicator_corners, R.attr.indicator_gravity,
                R.attr.indicator_width, R.attr.tab_height, R.attr.tab_margin, R.attr.tab_mode
        };

        private styleable() {
        }
    }

}
