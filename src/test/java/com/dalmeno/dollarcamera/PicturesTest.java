/*
 * Checks the open-file and edit-file icons and the showPicture viewer on JPEG pictures written
 * into the DollarCamera folder on external storage. folder, write and saved create files named
 * DollarCamera plus a ten-digit stamp. picked wraps a cached picture as a gallery result. viewer,
 * shown and click build the viewer, read what its WebView last loaded and press its buttons. Face
 * finding is replaced by ShadowFaceDetector, whose static face each test sets and the @After
 * method clears.
 */
package com.dalmeno.dollarcamera;

import static com.dalmeno.dollarcamera.ShotTest.USD_BRIGHT;
import static com.dalmeno.dollarcamera.ShotTest.USD_DARK;
import static com.dalmeno.dollarcamera.StartTest.FRAME;
import static com.dalmeno.dollarcamera.StartTest.USD_OVERLAY;
import static com.dalmeno.dollarcamera.StartTest.near;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.SeekBar;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Open file, gallery face and the picture viewer, on pictures written into the DollarCamera folder. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFaceDetector.class)
public class PicturesTest {
    @After
    public void noFace() {
        // The face fields are static and outlive a test, so eyesDistance goes back to 0, which
        // makes the shadow report no face in the next test.
        ShadowFaceDetector.eyesDistance = 0;
    }

    static File folder() {
        // mkdirs leaves an existing folder alone, so this can be called before every write.
        File folder = new File(Environment.getExternalStorageDirectory(), "DollarCamera");
        folder.mkdirs();
        return folder;
    }

    static File write(File file, Bitmap picture) throws IOException {
        // The file is overwritten, not appended to, and try-with-resources closes the stream even
        // when the write throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(CameraScreen.jpeg(picture));
        }
        return file;
    }

    static File saved(String stamp) throws IOException {
        // The stamp is used as given. The picture is 60 by 30 grey, and this shape lets the rotate
        // test see width and height swap.
        return write(new File(folder(), "DollarCamera" + stamp + ".jpg"), CameraScreen.solid(60, 30, Color.GRAY));
    }

    @Test
    public void openFileToastsWithoutPicturesAndOpensTheViewerWithOne() throws IOException {
        CameraScreen camera = CameraScreen.start(true);
        // With no picture in the folder, the touch only toasts no_file and starts no activity.
        camera.touch("openFile");
        assertEquals(camera.activity.getString(R.string.no_file), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(camera.activity).getNextStartedActivity());

        saved("0101000000");
        camera.touch("openFile");
        assertEquals(showPicture.class.getName(),
                shadowOf(camera.activity).getNextStartedActivity().getComponent().getClassName());
        // Once a picture exists, the touch starts the viewer and stores DollarCAMERA_RESIND as
        // "0".
        assertEquals("0", CameraScreen.prefs().getString("DollarCAMERA_RESIND", null));
    }

    @Test
    public void pickedPictureWithAFaceIsCutOutTintedAndComposedIntoTheNote() throws IOException {
        CameraScreen camera = CameraScreen.start(true);
        // editFile starts a gallery pick for any image type. Its result is fed back by hand below
        // with request code 100.
        camera.touch("editFile");
        Intent pick = shadowOf(camera.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // a white picture with the face, a darker box, around (200, 150)
        Bitmap picture = CameraScreen.solid(400, 300, Color.WHITE);
        Paint face = new Paint();
        face.setColor(FRAME);
        // The darker box spans x 160 to 240 and y 110 to 250, so it holds the reported face
        // midpoint (200, 150).
        new Canvas(picture).drawRect(160, 110, 240, 250, face);
        ShadowFaceDetector.midX = 200;
        ShadowFaceDetector.midY = 150;
        // A non-zero eyesDistance makes the shadow report this one face.
        ShadowFaceDetector.eyesDistance = 40;
        // The result Intent carries only the file URI of the picked picture.
        camera.activity.onActivityResult(100, Activity.RESULT_OK, picked(picture));

        Bitmap result = camera.activity.bitmap_take;
        // The composed result is 800 wide, although the picked picture is 400 wide.
        assertEquals(800, result.getWidth());
        // the USD 1 window (x 383 to 451, y 133 to 245) shows the tinted face, cut from the dark box only
        double tone = 0;
        int count = 0;
        // The loop keeps a few pixels inside the window, x 390 to 444 and y 155 to 239, so 55 × 85
        // = 4675 pixels are checked.
        for (int x = 390; x < 445; x++)
            for (int y = 155; y < 240; y++, count++) {
                assertTrue(ShotTest.tinted(result.getPixel(x, y), USD_DARK, USD_BRIGHT));
                // tone places each pixel's red value on the tint line: 0 at USD_DARK's red of 65
                // and 1 at USD_BRIGHT's red of 234.
                tone += (Color.red(result.getPixel(x, y)) - USD_DARK[0]) / (double) (USD_BRIGHT[0] - USD_DARK[0]);
            }
        // A mean between 0.3 and 0.6 shows mid tones, which the test takes as the darker box
        // rather than the white around it.
        assertTrue(tone / count > 0.3 && tone / count < 0.6);
        // (100, 100) lies outside the window and must show the overlay colour.
        assertTrue(near(result.getPixel(100, 100), USD_OVERLAY, 8));
        // A blue channel above 120 at the save icon shows that the review screen is up.
        assertTrue(Color.blue(camera.iconPixel(camera.screen(), "save")) > 120);
    }

    /** What the gallery hands back: the picked picture as a file URI. */
    static Intent picked(Bitmap picture) throws IOException {
        // The picture is written to the app's cache directory, outside the DollarCamera folder, so
        // it never counts as a saved picture.
        File file = write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"), picture);
        return new Intent().setData(Uri.fromFile(file));
    }

    @Test
    public void pickedPictureWithoutAFaceReturnsToTheCamera() throws IOException {
        CameraScreen camera = CameraScreen.start(true);
        camera.touch("editFile");
        // bEditFile is true from the touch until the result is handled.
        assertTrue(ReflectionHelpers.<Boolean>getField(camera.activity, "bEditFile"));
        // eyesDistance is 0 here, so no face is found. The edit then ends with bEditFile and bShot
        // both false, which puts the camera screen back.
        camera.activity.onActivityResult(100, Activity.RESULT_OK, picked(CameraScreen.solid(400, 300, FRAME)));
        assertFalse(ReflectionHelpers.<Boolean>getField(camera.activity, "bEditFile"));
        assertFalse(ReflectionHelpers.<Boolean>getField(camera.activity, "bShot"));
    }

    static showPicture viewer() {
        // setup() takes the viewer through resume, so by the time it returns the viewer has either
        // loaded its first picture or finished itself.
        return Robolectric.buildActivity(showPicture.class).setup().get();
    }

    static String shown(showPicture viewer) {
        WebView web = viewer.findViewById(R.id.webView_main);
        // The data string of the WebView's last loadDataWithBaseURL call. The tests look in it for
        // the picture's file URL.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    static void click(showPicture viewer, int button) {
        viewer.findViewById(button).performClick();
    }

    @Test
    public void viewerShowsTheNewestFirstAndWrapsBothWays() throws IOException {
        File oldest = saved("0101000000");
        saved("0202000000");
        File newest = saved("0303000000");
        // other.jpg lacks the stamped name and is left out, so three pictures give a seek bar max
        // of 2.
        write(new File(folder(), "other.jpg"), CameraScreen.solid(60, 30, Color.GRAY));
        showPicture viewer = viewer();
        // Of the three stamps, 0303000000 is the newest and is shown first.
        assertTrue(shown(viewer).contains("file://" + newest.getAbsolutePath()));
        assertEquals(2, ((SeekBar) viewer.findViewById(R.id.seekBar_picture)).getMax());
        // Previous from the first picture wraps to the last one, the oldest, and next from there
        // wraps back to the newest.
        click(viewer, R.id.imageButton_previous);
        assertTrue(shown(viewer).contains("file://" + oldest.getAbsolutePath()));
        click(viewer, R.id.imageButton_next);
        assertTrue(shown(viewer).contains("file://" + newest.getAbsolutePath()));
    }

    @Test
    public void viewerWithoutPicturesClosesItself() {
        // The folder exists but is empty, so the viewer finishes during setup.
        folder();
        assertTrue(viewer().isFinishing());
    }

    @Test
    public void deleteAsksThenDeletesTheShownPicture() throws IOException {
        File older = saved("0101000000");
        File newest = saved("0303000000");
        showPicture viewer = viewer();
        click(viewer, R.id.imageButton_deleteFile);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(viewer.getString(R.string.deleteConfirm), shadowOf(dialog).getMessage().toString());
        // Negative keeps the file. The looper is idled so the dialog's click is handled before the
        // check.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(newest.exists());

        click(viewer, R.id.imageButton_deleteFile);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(newest.exists());
        // Once the newest picture is deleted, the viewer shows the remaining older one.
        assertTrue(shown(viewer).contains("file://" + older.getAbsolutePath()));
    }

    @Test
    public void shareSendsTheShownPicture() throws IOException {
        File newest = saved("0303000000");
        showPicture viewer = viewer();
        click(viewer, R.id.imageButton_shareFile);
        ReviewTest.assertSharesFile(shadowOf(viewer).getNextStartedActivity(), newest);
    }

    @Test
    public void rotateTurnsTheShownPictureAndShowsItAgain() throws IOException {
        File newest = saved("0303000000");
        showPicture viewer = viewer();
        click(viewer, R.id.imageButton_rotate);
        // The 60 by 30 picture is written back to the same file as 30 by 60, a quarter turn.
        Bitmap rotated = BitmapFactory.decodeFile(newest.getPath());
        assertEquals(30, rotated.getWidth());
        assertEquals(60, rotated.getHeight());
        WebView web = viewer.findViewById(R.id.webView_main);
        // The file URL does not change, so the cache is cleared and the same URL is loaded again.
        assertTrue(shadowOf(web).wasClearCacheCalled());
        assertTrue(shown(viewer).contains("file://" + newest.getAbsolutePath()));
    }

    @Test
    public void backClosesTheViewer() throws IOException {
        saved("0303000000");
        showPicture viewer = viewer();
        click(viewer, R.id.imageButton_back);
        assertTrue(viewer.isFinishing());
    }
}
