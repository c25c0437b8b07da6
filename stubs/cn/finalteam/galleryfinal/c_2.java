package cn.finalteam.galleryfinal;

/**
 * Stand-in for GalleryFinal's entry point (not served), under the minified name the app calls: it
 * keeps the config its picker screens would use.
 */
public class c_2 {
    private static a config;

    public static void a(a coreConfig) {
        config = coreConfig;
    }
}
