/*
 * Renders a CircleBgView into a 100×100 ARGB bitmap with native graphics and samples pixels to
 * check that it draws a black circle at the set centre and radius, and nothing when the radius is
 * 0.
 */
package com.ap.android.trunk.sdk.ad.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleBgViewTest {

    private static Bitmap draw(int x, int y, int radius) {
        CircleBgView view = new CircleBgView(RuntimeEnvironment.getApplication());
        view.setPositionX(x);
        view.setPositionY(y);
        view.setRadius(radius);
        // The view gets the same 100×100 bounds as the bitmap before it draws.
        view.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void drawsABlackCircleAtTheSetCentreAndRadius() {
        Bitmap bitmap = draw(30, 60, 20);
        assertEquals(Color.BLACK, bitmap.getPixel(30, 60));
        // Points 18 px from the centre lie inside a radius of 20, and 22 px lies outside, both
        // across and up. The 2 px margins keep antialiased edge pixels out of the check.
        assertEquals(Color.BLACK, bitmap.getPixel(30 + 18, 60));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(30 + 22, 60));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(30, 60 - 22));

        Bitmap empty = draw(30, 60, 0);
        // A radius of 0 leaves even the centre pixel transparent.
        assertEquals(Color.TRANSPARENT, empty.getPixel(30, 60));
    }
}
