package cn.finalteam.galleryfinal;

/**
 * Stand-in for GalleryFinal's entry point (not served), under the minified name the app calls: it
 * takes the config its picker screens would use; no picker screen is in this code.
 */
public class c_2 {

    public static void a(a coreConfig) {
    }
}
