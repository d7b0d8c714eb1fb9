/*
 * Drives the DollarCamera activity under Robolectric the way Android and a user would. start
 * writes the introduction preference. The constructor then builds the activity and fires its
 * preview surface callbacks at 800 by 480. frame pushes a JPEG preview frame through the shadow
 * camera. touch sends a down event to the middle of a place whose coordinates are read by
 * reflection from the activity's int fields. screen draws the DemoView into a bitmap for pixel
 * checks. Every helper acts on the one activity the constructor sets up, so that must run first.
 */
package com.dalmeno.dollarcamera;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import java.io.ByteArrayOutputStream;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** DollarCamera started as Android starts it, with the camera and the user's touches. */
class CameraScreen {
    /**
     * The activity under test, set up once in the constructor; every other helper reads or drives
     * it.
     */
    final DollarCamera activity;

    /**
     * The activity's private preferences file, which lasts across starts within one test, so
     * clearing it makes the next start a first start again.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("DALMENO_DollarCAMERA", Context.MODE_PRIVATE);
    }

    /** Starts the camera screen; the introduction is marked as seen unless it is wanted. */
    static CameraScreen start(boolean introSeen) {
        // "false" is written before the activity is built, so the start skips the introduction
        // dialog; with false passed nothing is written and a cleared store shows the dialog.
        if (introSeen)
            prefs().edit().putString("DollarCAMERA_INTRODUCTION", "false").commit();
        return new CameraScreen();
    }

    CameraScreen() {
        // setup() takes the activity through create, start and resume, so the camera, mPreview and
        // demoView exist before the surface callbacks below are fired.
        activity = Robolectric.buildActivity(DollarCamera.class).setup().get();
        // No real surface is created here, so every registered callback is told by hand of a
        // created surface and then of an RGBX_8888 surface of 800 by 480, as a device would.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.mPreview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBX_8888, 800, 480);
        }
    }

    /** The camera delivers one preview frame showing the picture, as JPEG bytes. */
    void frame(Bitmap picture) {
        // The frame's bytes are JPEG, so the preview format on the activity's parameters is set to
        // match before the shadow camera hands the bytes to the preview callback.
        activity.parameters.setPreviewFormat(ImageFormat.JPEG);
        shadowOf(activity.mCamera).invokePreviewCallback(jpeg(picture));
    }

    /**
     * Quality 100 keeps decoded colours close to the bitmap's, though JPEG stays lossy and callers
     * compare through near with a tolerance.
     */
    static byte[] jpeg(Bitmap picture) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * A bitmap of one colour, used as a preview frame or a saved picture.
     */
    static Bitmap solid(int width, int height, int color) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        return picture;
    }

    /**
     * Reads an int field of the activity by reflection; a field that is missing or not an Integer
     * fails the call at once.
     */
    int field(String name) {
        return ReflectionHelpers.<Integer>getField(activity, name);
    }

    /** Touches the middle of the icon whose place calParameter keeps in nameX and nameY. */
    void touch(String name) {
        touch(name, "iconWidth");
    }

    /** Touches the middle of a place whose width (and height) calParameter keeps in size. */
    void touch(String name, String size) {
        // The same size is used for both axes. Example: with iconWidth 80 and a place at (700,
        // 40), the down event lands at (740, 80).
        int half = field(size) / 2;
        int x = field(name + "X") + half, y = field(name + "Y") + half;
        ((View) activity.demoView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /** The colour that the screen shows at the left edge of the icon's place. */
    int iconPixel(Bitmap shown, String name) {
        // Samples 4 pixels right of the place's left edge and halfway down by iconHeight, not by
        // the size field that touch uses.
        return shown.getPixel(field(name + "X") + 4, field(name + "Y") + field("iconHeight") / 2);
    }

    /** What the DemoView shows now. */
    Bitmap screen() {
        View demo = activity.demoView;
        // Software-draws the view into a new bitmap of its current size, so the view must already
        // be laid out; each call returns a fresh copy.
        Bitmap shown = Bitmap.createBitmap(demo.getWidth(), demo.getHeight(), Bitmap.Config.ARGB_8888);
        demo.draw(new Canvas(shown));
        return shown;
    }
}
