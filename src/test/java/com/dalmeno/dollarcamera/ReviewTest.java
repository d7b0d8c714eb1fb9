/*
 * Checks what the review screen does with a shot. save writes a stamped JPEG and a media store
 * row, and share writes a share file and opens a chooser. The delete icon releases the camera and
 * restarts the activity, and the back key returns to a live preview. assertSharesFile is also used
 * by PicturesTest for the viewer's share button.
 */
package com.dalmeno.dollarcamera;

import static com.dalmeno.dollarcamera.StartTest.FRAME;
import static com.dalmeno.dollarcamera.StartTest.near;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** The review of a shot: save, share, back icon and back key. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    @Test
    public void saveAndShareWriteTheResultAndTheBackIconRestarts() throws Exception {
        // The provider is registered under the "media" authority, so the row the app inserts on
        // save can be read back from media.inserted.
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class);
        ShadowContentResolver.registerProviderInternal("media", media);
        CameraScreen camera = CameraScreen.start(true);
        // A frame is delivered before the shot, so the shot has a preview picture to compose into
        // bitmap_take.
        camera.frame(CameraScreen.solid(320, 240, FRAME));
        camera.touch("shot");
        Bitmap result = camera.activity.bitmap_take;

        camera.touch("save");
        File folder = new File(Environment.getExternalStorageDirectory(), "DollarCamera");
        // Only names with exactly ten digits match, which leaves out DollarCameraShare.jpg in the
        // same folder.
        File[] saved = folder.listFiles((dir, name) -> name.matches("DollarCamera\\d{10}\\.jpg"));
        assertEquals(1, saved.length);
        assertEquals(camera.activity.getString(R.string.savefile) + saved[0].getName(),
                ShadowToast.getTextOfLatestToast());
        Bitmap file = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(result.getWidth(), file.getWidth());
        assertEquals(result.getHeight(), file.getHeight());
        // Every 20th pixel in each direction is compared through near with 40, since the saved
        // file went through JPEG.
        for (int x = 0; x < result.getWidth(); x += 20)
            for (int y = 0; y < result.getHeight(); y += 20)
                assertTrue(near(file.getPixel(x, y), result.getPixel(x, y), 40));
        // The inserted row's _data column holds the saved file's canonical path.
        assertEquals(saved[0].getCanonicalPath(), media.inserted.get(0).getAsString("_data"));

        camera.touch("share");
        File share = new File(folder, "DollarCameraShare.jpg");
        // Share writes the result under the fixed name DollarCameraShare.jpg, at the result's
        // width.
        assertEquals(result.getWidth(), BitmapFactory.decodeFile(share.getPath()).getWidth());
        assertSharesFile(shadowOf(camera.activity).getNextStartedActivity(), share);

        // The camera is kept before the touch so that its release can be checked afterwards.
        Camera device = camera.activity.mCamera;
        // The icon named delete releases the camera, finishes the activity and starts a new
        // DollarCamera.
        camera.touch("delete");
        assertTrue(shadowOf(device).isReleased());
        assertTrue(camera.activity.isFinishing());
        assertEquals(DollarCamera.class.getName(),
                shadowOf(camera.activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The started chooser offers an ACTION_SEND of the JPEG file. */
    static void assertSharesFile(Intent chooser, File file) {
        // The send intent sits inside the chooser's EXTRA_INTENT, and its stream must equal the
        // plain file URI.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backKeyLeavesTheReviewAndRestartsThePreview() {
        CameraScreen camera = CameraScreen.start(true);
        camera.frame(CameraScreen.solid(320, 240, FRAME));
        camera.touch("shot");
        // The preview is stopped by hand, so the check below proves that the back key restarted
        // it.
        camera.activity.mCamera.stopPreview();
        camera.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(camera.activity.mCamera).isPreviewing());
        // A blue frame sent after going back reaches (415, 190) in the USD 1 window, so the live
        // preview is on screen again instead of the shot.
        camera.frame(CameraScreen.solid(320, 240, Color.BLUE));
        assertTrue(near(camera.screen().getPixel(415, 190), Color.BLUE, 8));
    }
}
