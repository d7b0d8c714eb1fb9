/*
 * Checks the introduction pages and the settings panel by touching places on a started
 * CameraScreen and reading toasts, preferences, camera parameters and screen pixels. The
 * introduction page is recognised by the colour at (400, 100), and toggle icons by the ON and OFF
 * colours. answer answers dialogs and idles the main looper, so the click's work has run before
 * the test checks it. Cameras added with addCamera live in ShadowCamera's static state and are
 * cleared after each test.
 */
package com.dalmeno.dollarcamera;

import static com.dalmeno.dollarcamera.StartTest.near;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The introduction, settings panel and back key. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Expected background colours of the three introduction pages, compared through near with 8.
     */
    static final int PAGE1 = Color.rgb(21, 101, 192), PAGE2 = Color.rgb(0, 131, 143), PAGE3 = Color.rgb(78, 52, 46);
    /**
     * Icon colours for a setting that is switched on and for one that is switched off.
     */
    static final int ON = Color.rgb(46, 125, 50), OFF = Color.rgb(66, 66, 66);

    @After
    public void noCameras() {
        ShadowCamera.clearCameraInfo();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static boolean showsPage(CameraScreen camera, int page) {
        // A fresh screen is drawn on every call, so the check sees the page shown at that moment.
        return near(camera.screen().getPixel(400, 100), page, 8);
    }

    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling runs whatever the click posted to the main looper before the test reads its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void introductionAsksFirstThenPagesThroughAndIsNotAskedAgain() {
        CameraScreen camera = CameraScreen.start(false);
        // With nothing in the preferences, the showIntro dialog appears as the activity starts.
        assertEquals(camera.activity.getString(R.string.showIntro),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(showsPage(camera, PAGE1));
        // The page arrows use their own size fields, nextW and prevW, instead of iconWidth.
        camera.touch("next", "nextW");
        assertTrue(showsPage(camera, PAGE2));
        camera.touch("prev", "prevW");
        assertTrue(showsPage(camera, PAGE1));
        camera.touch("next", "nextW");
        camera.touch("next", "nextW");
        assertTrue(showsPage(camera, PAGE3));
        // next on the last page ends the introduction: the page goes away, the preference becomes
        // "false" and intro_msg is toasted.
        camera.touch("next", "nextW");
        assertFalse(showsPage(camera, PAGE3));
        assertEquals("false", CameraScreen.prefs().getString("DollarCAMERA_INTRODUCTION", null));
        assertEquals(camera.activity.getString(R.string.intro_msg), toast());
        // the settings' intro icon shows it again from the first page
        camera.touch("setting");
        camera.touch("showIntro");
        assertTrue(showsPage(camera, PAGE1));

        // A second start in the same test finds the preference "false" and adds no dialog, so the
        // first start's dialog stays the only one shown.
        new CameraScreen();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void cancelAndSkipEndTheIntroduction() {
        CameraScreen camera = CameraScreen.start(false);
        // Cancelling the first dialog ends the introduction the same way that finishing its pages
        // does.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(showsPage(camera, PAGE1));
        assertEquals("false", CameraScreen.prefs().getString("DollarCAMERA_INTRODUCTION", null));
        assertEquals(camera.activity.getString(R.string.intro_msg), toast());

        // Clearing the preferences and the toast record makes the next start a first start again,
        // so the skip path is checked from scratch.
        CameraScreen.prefs().edit().clear().commit();
        ShadowToast.reset();
        camera = CameraScreen.start(false);
        answer(AlertDialog.BUTTON_POSITIVE);
        // skip uses its own size field, skipW.
        camera.touch("skip", "skipW");
        assertFalse(showsPage(camera, PAGE1));
        assertEquals("false", CameraScreen.prefs().getString("DollarCAMERA_INTRODUCTION", null));
        assertEquals(camera.activity.getString(R.string.intro_msg), toast());
    }

    @Test
    public void soundAndVibrationToggleAndEveryClickVibratesWhileOn() {
        Vibrator vibrator = RuntimeEnvironment.getApplication().getSystemService(Vibrator.class);
        CameraScreen camera = CameraScreen.start(true);
        camera.touch("setting");
        // Vibration is on at first start, so even the touch that opens the panel vibrates.
        assertTrue(shadowOf(vibrator).isVibrating());
        camera.touch("sound");
        assertEquals("false", CameraScreen.prefs().getString("DollarCAMERA_SOUND", null));
        assertEquals(camera.activity.getString(R.string.sound_off), toast());
        assertTrue(near(camera.iconPixel(camera.screen(), "sound"), OFF, 8));
        camera.touch("vibrate");
        assertEquals("false", CameraScreen.prefs().getString("DollarCAMERA_VIBRATE", null));
        assertEquals(camera.activity.getString(R.string.vibrate_off), toast());
        assertTrue(near(camera.iconPixel(camera.screen(), "vibrate"), OFF, 8));

        // 500 ms pass so the earlier vibration ends. With vibration off, the sound touch must then
        // leave the vibrator idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        camera.touch("sound");
        assertFalse(shadowOf(vibrator).isVibrating());
        camera.touch("vibrate");
        // Switching vibration back on vibrates at once for that same touch and turns the icon ON
        // again.
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(camera.activity.getString(R.string.vibrate_on), toast());
        assertTrue(near(camera.iconPixel(camera.screen(), "vibrate"), ON, 8));
    }

    @Test
    public void filterStepsThroughTheCameraEffects() {
        CameraScreen camera = CameraScreen.start(true);
        // effect-values is the raw parameter that getSupportedColorEffects reads, so listing none,
        // mono and sepia gives the filter icon effects to step through.
        camera.activity.parameters.set("effect-values", "none,mono,sepia");
        camera.touch("setting");
        // Each touch moves to the next listed effect after the current one: mono, sepia, then back
        // to none, each with its own toast.
        String[] effects = {"mono", "sepia", "none"};
        int[] names = {R.string.mono, R.string.sepia, R.string.no_filter};
        for (int i = 0; i < effects.length; i++) {
            camera.touch("filter");
            assertEquals(camera.activity.getString(names[i]), toast());
            assertEquals(effects[i], camera.activity.mCamera.getParameters().getColorEffect());
        }
    }

    @Test
    public void filterFailsWhereTheCameraListsNoEffect() {
        CameraScreen camera = CameraScreen.start(true);
        camera.touch("setting");
        // Without effect-values, the camera lists no effect and the filter icon toasts
        // set_filter_fail.
        camera.touch("filter");
        assertEquals(camera.activity.getString(R.string.set_filter_fail), toast());
    }

    static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        // ShadowCamera keeps this info statically, which is why noCameras clears it after every
        // test.
        ShadowCamera.addCameraInfo(id, info);
    }

    @Test
    public void switchWithOneCameraToastsAndWithTwoRestartsOnTheMirroredFrontCamera() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        CameraScreen camera = CameraScreen.start(true);
        camera.touch("setting");
        // With a single camera, the switch only toasts camera_one.
        camera.touch("cameraSwitch");
        assertEquals(camera.activity.getString(R.string.camera_one), toast());

        // The front camera is added after the start, and the next touch finds it, so the switch
        // looks at the camera list when it is touched.
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        Camera back = camera.activity.mCamera;
        camera.touch("cameraSwitch");
        // Switching stores DollarCAMERA_FRONTCAMERA as "true", releases the back camera and
        // restarts the activity.
        assertEquals("true", CameraScreen.prefs().getString("DollarCAMERA_FRONTCAMERA", null));
        assertTrue(shadowOf(back).isReleased());
        assertTrue(camera.activity.isFinishing());
        assertEquals(DollarCamera.class.getName(),
                shadowOf(camera.activity).getNextStartedActivity().getComponent().getClassName());

        camera = CameraScreen.start(true);
        // The new start opens camera 1. CAMERA_FACING_FRONT is also 1, so comparing the opened id
        // with it checks for the front camera added above.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        // Red on the left half and blue on the right half, x 160 to 319.
        Bitmap halves = CameraScreen.solid(320, 240, Color.RED);
        for (int x = 160; x < 320; x++)
            for (int y = 0; y < 240; y++)
                halves.setPixel(x, y, Color.BLUE);
        camera.frame(halves);
        // The front camera's frame arrives mirrored in bitmap_take: blue at x 10 and red at x 310.
        assertTrue(near(camera.activity.bitmap_take.getPixel(10, 120), Color.BLUE, 8));
        assertTrue(near(camera.activity.bitmap_take.getPixel(310, 120), Color.RED, 8));
    }

    @Test
    public void lightTurnsTheTorchOnAndOff() {
        CameraScreen camera = CameraScreen.start(true);
        // The torch has to be listed among the activity's supported flash modes for light to turn
        // it on.
        shadowOf(camera.activity.parameters).setSupportedFlashModes("off", "torch");
        camera.touch("setting");
        camera.touch("light");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.activity.mCamera.getParameters().getFlashMode());
        assertEquals(camera.activity.getString(R.string.flash_on), toast());
        camera.touch("light");
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.activity.mCamera.getParameters().getFlashMode());
        assertEquals(camera.activity.getString(R.string.flash_off), toast());
    }

    @Test
    public void lightIsDisabledWithoutATorch() {
        CameraScreen camera = CameraScreen.start(true);
        camera.touch("setting");
        camera.touch("light");
        // With no torch listed, light only toasts flash_disable.
        assertEquals(camera.activity.getString(R.string.flash_disable), toast());
    }

    @Test
    public void backKeyClosesPanelAndPickerThenAsksToExit() {
        CameraScreen camera = CameraScreen.start(true);
        // plain is taken with nothing open. The test expects the sound and USD2 places to show
        // this same pixel whenever their panel and picker are closed.
        int plain = camera.iconPixel(camera.screen(), "USD2");
        camera.touch("setting");
        assertNotEquals(plain, camera.iconPixel(camera.screen(), "sound"));
        back(camera);
        assertEquals(plain, camera.iconPixel(camera.screen(), "sound"));
        camera.touch("type");
        assertNotEquals(plain, camera.iconPixel(camera.screen(), "USD2"));
        back(camera);
        assertEquals(plain, camera.iconPixel(camera.screen(), "USD2"));

        // With nothing left to close, back asks exitMessage. Negative keeps the activity open and
        // positive finishes it.
        back(camera);
        assertEquals(camera.activity.getString(R.string.exitMessage),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(camera.activity.isFinishing());
        back(camera);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(camera.activity.isFinishing());
    }

    static void back(CameraScreen camera) {
        camera.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
