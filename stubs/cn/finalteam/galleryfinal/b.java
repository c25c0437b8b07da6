package cn.finalteam.galleryfinal;

/**
 * Stand-in for GalleryFinal's function config (not served), under the minified names the app calls:
 * its builder takes the most photos to pick and the picker's on/off functions.
 */
public class b {

    public static class b_2 {

        public b_2 a(int maxSize) {
            return this;
        }

        public b_2 a(boolean on) {
            return this;
        }

        public b_2 b(boolean on) {
            return this;
        }

        public b_2 c(boolean on) {
            return this;
        }

        public b_2 d(boolean on) {
            return this;
        }

        public b_2 e(boolean on) {
            return this;
        }

        public b_2 f(boolean on) {
            return this;
        }

        public b_2 g(boolean on) {
            return this;
        }

        public b a() {
            return new b();
        }
    }
}
