/*
 * Replaces FaceDetector in tests that name it in @Config. The constructor does nothing, and
 * findFaces reports either one face built from the static midX, midY and eyesDistance, or no face
 * when eyesDistance is 0. Because the statics are shared, tests set them before handing a picture
 * over and reset them afterwards.
 */
package com.dalmeno.dollarcamera;

import android.graphics.Bitmap;
import android.media.FaceDetector;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Stands in for the device's face finder: it reports the one face that the test drew, if any. */
@Implements(FaceDetector.class)
public class ShadowFaceDetector {
    static float midX, midY, eyesDistance;

    @RealObject private FaceDetector detector;

    @Implementation
    protected void __constructor__(int width, int height, int maxFaces) {
    }

    @Implementation
    protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
        if (eyesDistance == 0)
            return 0;
        // Face is an inner class, so it is built by reflection with the detector as its outer
        // object, then its fields are set directly with confidence 0.9.
        FaceDetector.Face face = ReflectionHelpers.callConstructor(FaceDetector.Face.class,
                ClassParameter.from(FaceDetector.class, detector));
        ReflectionHelpers.setField(face, "mMidPointX", midX);
        ReflectionHelpers.setField(face, "mMidPointY", midY);
        ReflectionHelpers.setField(face, "mEyesDist", eyesDistance);
        ReflectionHelpers.setField(face, "mConfidence", 0.9f);
        faces[0] = face;
        return 1;
    }
}
