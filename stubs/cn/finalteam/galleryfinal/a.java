package cn.finalteam.galleryfinal;

import android.content.Context;

/**
 * Stand-in for GalleryFinal's core config (not served), under the minified names the app calls: its
 * builder takes the context, the app's image loader, the theme and the functions.
 */
public class a {

    public static class b {

        public b(Context context, Object imageLoader, m_2 theme) {
        }

        public b a(cn.finalteam.galleryfinal.b functions) {
            return this;
        }

        public a a() {
            return new a();
        }
    }
}
