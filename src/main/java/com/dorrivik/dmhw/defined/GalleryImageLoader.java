package com.dorrivik.dmhw.defined;

/**
 * The image loader handed to GalleryFinal for its picker screens; no screen of this code opens
 * the picker, so nothing asks it for an image.
 */
public class GalleryImageLoader {
}
