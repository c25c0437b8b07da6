package cn.finalteam.galleryfinal;

/**
 * Stand-in for GalleryFinal's function config (not served), under the minified names the app calls:
 * the most photos to pick and the picker's on/off functions.
 */
public class b {
    final int maxSize;
    final boolean[] functions;

    private b(int maxSize, boolean[] functions) {
        this.maxSize = maxSize;
        this.functions = functions;
    }

    public static class b_2 {
        private int maxSize;
        private final boolean[] functions = new boolean[7];

        public b_2 a(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public b_2 a(boolean on) {
            functions[0] = on;
            return this;
        }

        public b_2 b(boolean on) {
            functions[1] = on;
            return this;
        }

        public b_2 c(boolean on) {
            functions[2] = on;
            return this;
        }

        public b_2 d(boolean on) {
            functions[3] = on;
            return this;
        }

        public b_2 e(boolean on) {
            functions[4] = on;
            return this;
        }

        public b_2 f(boolean on) {
            functions[5] = on;
            return this;
        }

        public b_2 g(boolean on) {
            functions[6] = on;
            return this;
        }

        public b a() {
            return new b(maxSize, functions.clone());
        }
    }
}
