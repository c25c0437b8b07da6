package cn.finalteam.galleryfinal;

/**
 * Stand-in for GalleryFinal's theme config (not served), under the minified names the app calls:
 * the builder takes colours and icon resources and builds the theme.
 */
public class m_2 {
    final int[] colors;
    final int[] icons;

    private m_2(int[] colors, int[] icons) {
        this.colors = colors;
        this.icons = icons;
    }

    public static class b {
        private final int[] colors = new int[6];
        private final int[] icons = new int[2];

        public b h(int color) {
            colors[0] = color;
            return this;
        }

        public b g(int color) {
            colors[1] = color;
            return this;
        }

        public b a(int color) {
            colors[2] = color;
            return this;
        }

        public b b(int color) {
            colors[3] = color;
            return this;
        }

        public b c(int color) {
            colors[4] = color;
            return this;
        }

        public b d(int color) {
            colors[5] = color;
            return this;
        }

        public b e(int icon) {
            icons[0] = icon;
            return this;
        }

        public b f(int icon) {
            icons[1] = icon;
            return this;
        }

        public m_2 a() {
            return new m_2(colors.clone(), icons.clone());
        }
    }
}
