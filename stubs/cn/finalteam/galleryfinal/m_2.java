package cn.finalteam.galleryfinal;

/**
 * Stand-in for GalleryFinal's theme config (not served), under the minified names the app calls:
 * the builder takes colours and icon resources and builds the theme.
 */
public class m_2 {

    public static class b {

        public b h(int color) {
            return this;
        }

        public b g(int color) {
            return this;
        }

        public b a(int color) {
            return this;
        }

        public b b(int color) {
            return this;
        }

        public b c(int color) {
            return this;
        }

        public b d(int color) {
            return this;
        }

        public b e(int icon) {
            return this;
        }

        public b f(int icon) {
            return this;
        }

        public m_2 a() {
            return new m_2();
        }
    }
}
