/*
 * Stand-in for VerticalTabLayout's ITabView (q.rorbin.verticaltablayout), because no registry here
 * serves that library: what a tab shows, and the holders of its icon, title and badge.
 */
package q.rorbin.verticaltablayout.widget;

import android.widget.ImageView;
import android.widget.TextView;

import q.rorbin.badgeview.Badge;

public interface ITabView {

    TabView setBackground(int resid);

    TabView setIcon(TabIcon icon);

    TabView setTitle(TabTitle title);

    TabView setBadge(TabBadge badge);

    TabIcon getIcon();

    TabTitle getTitle();

    TabBadge getBadge();

    ImageView getIconView();

    TextView getTitleView();

    Badge getBadgeView();

    /** The icon resource a tab shows when selected; the project's tabs show it in both states. */
    class TabIcon {
        private final int mSelectedIcon;

        private TabIcon(int selectedIcon) {
            mSelectedIcon = selectedIcon;
        }

        public int getSelectedIcon() {
            return mSelectedIcon;
        }

        public static class Builder {
            private int mSelectedIcon;

            /**
             * normalIcon is ignored in this stub, unlike the library's TabIcon, which keeps it and
             * shows it while unselected.
             */
            public Builder setIcon(int selectedIcon, int normalIcon) {
                mSelectedIcon = selectedIcon;
                return this;
            }

            public TabIcon build() {
                return new TabIcon(mSelectedIcon);
            }
        }
    }

    class TabTitle {
        private final String mContent;

        private TabTitle(String content) {
            mContent = content;
        }

        public String getContent() {
            return mContent;
        }

        public static class Builder {
            private String mContent = "";

            public Builder setContent(String content) {
                mContent = content;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(mContent);
            }
        }
    }

    /** Only a type: the project's tabs take no badge settings. */
    class TabBadge {
    }
}
