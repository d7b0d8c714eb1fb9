/*
 * Starts the camera screen under Robolectric, feeds it one solid frame and checks pixels of the
 * drawn screen. The checks are: the frame shows through unchanged in a window of the overlay;
 * elsewhere it shows blended with the overlay; the note colour appears in a set box; each icon
 * differs from the background; and an ad view is the first child of the ad layout.
 */
package com.dalmeno.dollarcamera;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.LinearLayout;
import com.google.android.gms.ads.AdView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera screen as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    static final int FRAME = Color.rgb(200, 60, 60);
    static final int USD_OVERLAY = Color.rgb(207, 232, 207);

    /**
     * Compares red, green and blue separately and ignores alpha, so with tolerance 8 the colour
     * (205,60,60) still matches FRAME.
     */
    static boolean near(int color, int expected, int tolerance) {
        return Math.abs(Color.red(color) - Color.red(expected)) <= tolerance
                && Math.abs(Color.green(color) - Color.green(expected)) <= tolerance
                && Math.abs(Color.blue(color) - Color.blue(expected)) <= tolerance;
    }

    /** The overlay drawn at alpha 200 of 255 over the frame. */
    static int blend(int overlay, int under) {
        // The weights 200 and 55 add up to 255, and integer division truncates; for USD_OVERLAY
        // over FRAME this gives (205,194,175).
        return Color.rgb((Color.red(overlay) * 200 + Color.red(under) * 55) / 255,
                (Color.green(overlay) * 200 + Color.green(under) * 55) / 255,
                (Color.blue(overlay) * 200 + Color.blue(under) * 55) / 255);
    }

    @Test
    public void startShowsTheCameraFrameUnderTheOverlayWithTheNoteAndTheIcons() {
        CameraScreen camera = CameraScreen.start(true);
        // The shadow camera records whether start already began the preview.
        assertTrue(shadowOf(camera.activity.mCamera).isPreviewing());
        camera.frame(CameraScreen.solid(320, 240, FRAME));
        Bitmap shown = camera.screen();

        // the USD 1 face box is a window in the overlay: the frame shows there as it is
        assertTrue(near(shown.getPixel(415, 190), FRAME, 8));
        assertTrue(near(shown.getPixel(200, 250), blend(USD_OVERLAY, FRAME), 8));
        // The scan covers a 70 by 28 box and passes if any single pixel matches, so the note may
        // sit anywhere inside it.
        boolean noteDrawn = false;
        for (int x = 550; x < 620; x++)
            for (int y = 112; y < 140; y++)
                noteDrawn |= near(shown.getPixel(x, y), Color.rgb(10, 54, 43), 12);
        assertTrue(noteDrawn);
        // The icon test uses exact inequality against this blended pixel, so an icon pixel only
        // slightly off the background still passes.
        int background = shown.getPixel(200, 250);
        for (String icon : new String[] {"type", "editFile", "shot", "openFile", "setting"}) {
            assertNotEquals(icon, background, camera.iconPixel(shown, icon));
        }
        LinearLayout ads = camera.activity.findViewById(R.id.AdLayout);
        assertTrue(ads.getChildAt(0) instanceof AdView);
    }
}
