// Stand-in for VerticalTabLayout's ITabView (q.rorbin:VerticalTabLayout is not served here).
package q.rorbin.verticaltablayout.widget;

import android.graphics.Color;

/** Holds what a tab shows. Badges and icons carry nothing here: the app gives none. */
public interface ITabView {

    /**
     * With only a private constructor and no Builder, unlike the library's, no badge can be made,
     * so adapters can only return null.
     */
    final class TabBadge {
        private TabBadge() {
        }
    }

    final class TabIcon {
        private TabIcon() {
        }
    }

    final class TabTitle {

        final String content;
        final int colorSelected;
        final int colorNormal;
        final int textSizeSp;

        private TabTitle(Builder builder) {
            content = builder.content;
            colorSelected = builder.colorSelected;
            colorNormal = builder.colorNormal;
            textSizeSp = builder.textSizeSp;
        }

        public static class Builder {

            private String content = "";
            private int colorSelected = 0xFF49A5E9;
            private int colorNormal = Color.GRAY;
            private int textSizeSp = 16;

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public Builder setTextColor(int colorSelected, int colorNormal) {
                this.colorSelected = colorSelected;
                this.colorNormal = colorNormal;
                return this;
            }

            public Builder setTextSize(int sizeSp) {
                this.textSizeSp = sizeSp;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }
}
