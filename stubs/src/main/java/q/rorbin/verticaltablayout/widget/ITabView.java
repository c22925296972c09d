// Stand-in for VerticalTabLayout 1.2.x (q.rorbin.verticaltablayout), written for this project: called members only.
package q.rorbin.verticaltablayout.widget;

import android.graphics.Color;
import android.view.Gravity;

/**
 * A tab of a VerticalTabLayout and the value classes that describe its icon, title and badge.
 */
public interface ITabView {

    ITabView setIcon(TabIcon icon);

    ITabView setTitle(TabTitle title);

    ITabView setBackground(int resId);

    /** Icons for the selected and normal state, the side of the title they sit on, and a size in px. */
    class TabIcon {
        private int selectedIcon;
        private int normalIcon;
        private int iconGravity = Gravity.START;
        private int iconWidth = -1;
        private int iconHeight = -1;

        public int getSelectedIcon() {
            return selectedIcon;
        }

        public int getNormalIcon() {
            return normalIcon;
        }

        public int getIconGravity() {
            return iconGravity;
        }

        /** -1 means the drawable's own width. */
        public int getIconWidth() {
            return iconWidth;
        }

        /** -1 means the drawable's own height. */
        public int getIconHeight() {
            return iconHeight;
        }

        public static class Builder {
            private final TabIcon icon = new TabIcon();

            public Builder setIcon(int selectedIcon, int normalIcon) {
                icon.selectedIcon = selectedIcon;
                icon.normalIcon = normalIcon;
                return this;
            }

            /** Gravity.TOP, BOTTOM, START/LEFT or END/RIGHT of the title. */
            public Builder setIconGravity(int gravity) {
                icon.iconGravity = gravity;
                return this;
            }

            public Builder setIconSize(int width, int height) {
                icon.iconWidth = width;
                icon.iconHeight = height;
                return this;
            }

            public TabIcon build() {
                return icon;
            }
        }
    }

    /** Title text, its colours for the selected and normal state, and its size in sp. */
    class TabTitle {
        private String content = "";
        private int selectedColor = Color.rgb(26, 148, 230);
        private int normalColor = Color.BLACK;
        private int textSize = 16;

        public String getContent() {
            return content;
        }

        public int getSelectedColor() {
            return selectedColor;
        }

        public int getNormalColor() {
            return normalColor;
        }

        public int getTextSize() {
            return textSize;
        }

        public static class Builder {
            private final TabTitle title = new TabTitle();

            public Builder setContent(String content) {
                title.content = content;
                return this;
            }

            public Builder setTextColor(int selectedColor, int normalColor) {
                title.selectedColor = selectedColor;
                title.normalColor = normalColor;
                return this;
            }

            public Builder setTextSize(int sp) {
                title.textSize = sp;
                return this;
            }

            public TabTitle build() {
                return title;
            }
        }
    }

    /**
     * Badge of a tab. Callers only name the type (their adapters return null), so it carries
     * nothing and no badge is drawn.
     */
    class TabBadge {
    }
}
