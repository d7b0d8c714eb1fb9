/*
 * Checks how the note, banknote type, self-timer and high-resolution settings carry through to the
 * composed bitmap_take. tinted and assertUsdFaceTinted check that colours lie on the USD
 * dark-to-bright tint line, and hasColor looks for a colour inside a rectangle. PicturesTest
 * reuses tinted with USD_DARK and USD_BRIGHT.
 */
package com.dalmeno.dollarcamera;

import static com.dalmeno.dollarcamera.StartTest.FRAME;
import static com.dalmeno.dollarcamera.StartTest.USD_OVERLAY;
import static com.dalmeno.dollarcamera.StartTest.near;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The note, banknote type, shot, self-timer and high resolution. */
@RunWith(RobolectricTestRunner.class)
public class ShotTest {
    /**
     * The colour the note's text is expected to have in the shot.
     */
    static final int NOTE_COLOR = Color.rgb(10, 54, 43);

    /** A colour on the line from the type's dark tint colour to its bright one. */
    static boolean tinted(int color, int[] dark, int[] bright) {
        // Each channel is placed on its own dark-to-bright scale. Example with the USD ends: (150,
        // 152, 132) gives 0.503 on all three and passes, while grey (150, 150, 150) gives r 0.503
        // and b 0.616 and fails.
        double r = (Color.red(color) - dark[0]) / (double) (bright[0] - dark[0]);
        double g = (Color.green(color) - dark[1]) / (double) (bright[1] - dark[1]);
        double b = (Color.blue(color) - dark[2]) / (double) (bright[2] - dark[2]);
        // All three places must agree within 0.08, and the red place must lie between -0.05 and
        // 1.05.
        return Math.abs(r - g) < 0.08 && Math.abs(r - b) < 0.08 && r > -0.05 && r < 1.05;
    }

    static final int[] USD_DARK = {65, 67, 52}, USD_BRIGHT = {234, 236, 211};

    /** The USD 1 face box, where the overlay's window shows it, is tinted all over. */
    static void assertUsdFaceTinted(Bitmap result) {
        // h scales the shot's height back by 480/430. For a 215-high shot, h = 215 × 480 / 430 =
        // 240, so the box below is x 155 to 177 and y 75 to 119.
        int w = result.getWidth(), h = result.getHeight() * 480 / 430;
        for (int x = (int) (w * 0.485f); x < w * 0.555f; x++)
            for (int y = (int) (h * 0.315f); y < h * 0.5f; y++)
                assertTrue(x + "," + y, tinted(result.getPixel(x, y), USD_DARK, USD_BRIGHT));
        // (w / 8, h / 8), which is (40, 30) for a 320-wide shot, lies outside the window and must
        // show the overlay colour.
        assertTrue(near(result.getPixel(w / 8, h / 8), USD_OVERLAY, 8));
    }

    /**
     * Returns at the first pixel within 16 of the colour. right and bottom are exclusive, and an
     * empty rectangle gives false.
     */
    static boolean hasColor(Bitmap picture, int color, int left, int top, int right, int bottom) {
        for (int x = left; x < right; x++)
            for (int y = top; y < bottom; y++)
                if (near(picture.getPixel(x, y), color, 16))
                    return true;
        return false;
    }

    @Test
    public void typedNoteIsSavedAndDrawnIntoTheShot() {
        CameraScreen camera = CameraScreen.start(true);
        EditText edit = camera.activity.findViewById(R.id.editText_note);
        // Focus and a cursor at the end make the key events edit the note that is already there.
        edit.requestFocus();
        edit.setSelection(edit.length());
        // Six deletes remove the six-character "Hello!". The stored "mmmmmmmmmm" then shows that
        // the preference follows every edit.
        for (int i = 0; i < 6; i++)
            type(edit, KeyEvent.KEYCODE_DEL);
        for (int i = 0; i < 10; i++)
            type(edit, KeyEvent.KEYCODE_M);
        assertEquals("mmmmmmmmmm", CameraScreen.prefs().getString("DollarCAMERA_NOTE", null));

        camera.frame(CameraScreen.solid(320, 240, FRAME));
        camera.touch("shot");
        // "Hello!" spans screen x 546 to 622; the longer note reaches left of it (x 0.4 in the shot)
        assertTrue(hasColor(camera.activity.bitmap_take, NOTE_COLOR, 190, 55, 215, 70));
    }

    static void type(EditText edit, int key) {
        // Each key is sent as a down event followed by an up event.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    @Test
    public void chosenTypeChangesTheOverlayAndIsBackAtTheNextStart() {
        CameraScreen camera = CameraScreen.start(true);
        camera.frame(CameraScreen.solid(320, 240, FRAME));
        camera.touch("type");
        camera.touch("NTD100");
        // The choice is stored at once as DollarCAMERA_TYPE "8".
        assertEquals("8", CameraScreen.prefs().getString("DollarCAMERA_TYPE", null));
        Bitmap shown = camera.screen();
        // the NTD 100 window shows the frame, the USD 1 window is covered now
        assertTrue(near(shown.getPixel(566, 86), FRAME, 8));
        // At (415, 190), the frame now shows only as a blend with the overlay colour.
        assertTrue(near(shown.getPixel(415, 190), StartTest.blend(Color.rgb(230, 208, 240), FRAME), 8));

        // A second start reads the stored type, so the NTD 100 window is open again without a
        // touch.
        CameraScreen again = CameraScreen.start(true);
        again.frame(CameraScreen.solid(320, 240, FRAME));
        assertTrue(near(again.screen().getPixel(566, 86), FRAME, 8));
    }

    @Test
    public void shotTintsTheFaceBoxUnderTheOverlayAndOpensTheReview() {
        CameraScreen camera = CameraScreen.start(true);
        camera.frame(CameraScreen.solid(320, 240, FRAME));
        camera.touch("shot");
        Bitmap result = camera.activity.bitmap_take;
        assertEquals(320, result.getWidth());
        // The shot keeps the frame's 320 width and is 240 × 430 / 480 = 215 high.
        assertEquals(240 * 430 / 480, result.getHeight());
        assertUsdFaceTinted(result);
        // the review shows the result with the save icon
        Bitmap shown = camera.screen();
        assertTrue(near(shown.getPixel(100, 100), USD_OVERLAY, 8));
        assertTrue(Color.blue(camera.iconPixel(shown, "save")) > 120);
    }

    @Test
    public void selfTimerCountsDownWithTheDigitThenShoots() {
        CameraScreen camera = CameraScreen.start(true);
        camera.touch("setting");
        // One touch on timer stores "1" and toasts sec2.
        camera.touch("timer");
        assertEquals("1", CameraScreen.prefs().getString("DollarCAMERA_TIMER", null));
        assertEquals(camera.activity.getString(R.string.sec2), ShadowToast.getTextOfLatestToast());
        // setting is touched again before shooting, the same touch that opened the panel.
        camera.touch("setting");
        camera.frame(CameraScreen.solid(320, 240, FRAME));
        camera.touch("shot");
        // idle runs only what is due now, so the countdown has begun but no shot is taken yet.
        shadowOf(Looper.getMainLooper()).idle();
        int half = camera.field("iconWidth") / 2;
        // The digit is sampled at the middle of iconWidth, 6 pixels below the top of its place,
        // and must be within 24 of yellow.
        int digit = camera.screen().getPixel(camera.field("digX") + half, camera.field("digY") + 6);
        assertTrue(near(digit, Color.rgb(255, 214, 0), 24));
        assertFalse(ReflectionHelpers.<Boolean>getField(camera.activity, "bShot"));
        // After 2000 ms of looper time, the timer takes the shot from the last frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(ReflectionHelpers.<Boolean>getField(camera.activity, "bShot"));
        assertUsdFaceTinted(camera.activity.bitmap_take);
    }

    @Test
    public void highResolutionShotComposesTheCameraStill() {
        CameraScreen camera = CameraScreen.start(true);
        camera.touch("setting");
        camera.touch("resolution");
        assertEquals("true", CameraScreen.prefs().getString("DollarCAMERA_HIGHRESOLUTION", null));
        assertEquals(camera.activity.getString(R.string.resolution_high), ShadowToast.getTextOfLatestToast());
        camera.touch("setting");
        // No frame is sent here, because the high-resolution shot asks the camera for a still.
        camera.touch("shot");
        // the camera was asked for a picture: Robolectric's camera hands pic_callback 0 bytes at
        // once, which drop the last frame and, undecodable, leave the next shot free
        assertFalse(ReflectionHelpers.<Boolean>getField(camera.activity, "bShotCheck"));
        assertNull(camera.activity.bitmap_take);
        // A 1280 by 960 JPEG is handed to pic_callback by hand as the camera's still.
        camera.activity.pic_callback.onPictureTaken(
                CameraScreen.jpeg(CameraScreen.solid(1280, 960, FRAME)), camera.activity.mCamera);
        Bitmap result = camera.activity.bitmap_take;
        assertEquals(1280, result.getWidth());
        // The still keeps its 1280 width and is 960 × 430 / 480 = 860 high.
        assertEquals(960 * 430 / 480, result.getHeight());
        assertUsdFaceTinted(result);
    }
}
