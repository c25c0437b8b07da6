package cn.finalteam.galleryfinal;

import android.content.Context;

/**
 * Stand-in for GalleryFinal's core config (not served), under the minified names the app calls: the
 * context, the app's image loader, the theme and the functions.
 */
public class a {
    final Context context;
    final Object imageLoader;
    final m_2 theme;
    final cn.finalteam.galleryfinal.b functions;

    private a(Context context, Object imageLoader, m_2 theme, cn.finalteam.galleryfinal.b functions) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.theme = theme;
        this.functions = functions;
    }

    public static class b {
        private final Context context;
        private final Object imageLoader;
        private final m_2 theme;
        private cn.finalteam.galleryfinal.b functions;

        public b(Context context, Object imageLoader, m_2 theme) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.theme = theme;
        }

        public b a(cn.finalteam.galleryfinal.b functions) {
            this.functions = functions;
            return this;
        }

        public a a() {
            return new a(context, imageLoader, theme, functions);
        }
    }
}
