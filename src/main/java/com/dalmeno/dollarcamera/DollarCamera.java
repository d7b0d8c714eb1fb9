/*
 * Runs a full-screen camera activity that turns a photo into a mock banknote: the chosen note
 * image and a caption are laid over either a live or still camera frame, whose photo rectangle is
 * recoloured into the note's two-tone palette, or over a face cut from a gallery picture. Preview
 * opens and sizes the camera, the preview callback decodes each frame into bitmap_take and redraws
 * DemoView, and DemoView paints the screen and routes every touch through a chain of state flags
 * (bIntro, bShot, bSetType, bSetting, bEditFile). A capture runs shot, then shot2, which tints the
 * photo through setTrans and showColor and then paints the overlay and caption onto it, after
 * which save or share write it as JPEG. Every stage shares bitmap_take, width_trans and
 * height_trans, and the type index 0 to 18 that selects a row in each parallel table. onCreate
 * must run getPref, then calParameter, then getBitmapDollar, since the overlay is scaled to the
 * screen size that calParameter measures.
 */
package com.dalmeno.dollarcamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.FaceDetector;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class DollarCamera extends Activity {
    /**
     * The caption drawn on the note; loaded from preferences, then read from the note field and
     * saved again on every key event there.
     */
    String note;
    /**
     * Holds the Uri returned by the gallery picker; decodeUri opens it twice, once for bounds and
     * once for pixels.
     */
    Uri selectedImage;
    /**
     * Output directory for saved and shared JPEGs, set by createFolder at the end of getPref; the
     * open-file button lists it.
     */
    File 		   folder=null;
	/**
	 * The working image shared by every stage: the latest preview frame, the decoded still or the
	 * cropped face, and after shot2 the finished composite that save and share compress.
	 */
	Bitmap 		   bitmap_take = null;
	/**
	 * Overlay for the current type, scaled by getBitmapDollar to screenWidth by screenHeight, that
	 * is the screen minus the banner strip; shot2 also uses its height to crop live frames.
	 */
	Bitmap 		   bitmapDollar;
    Bitmap bitmapShowIntro, bitmapSetting, bitmapShot, bitmapTouch, bitmapBack, bitmapShare, bitmapSave;
    Bitmap bitmapTypeNormal, bitmapTypeUSD1, bitmapTypeUSD2, bitmapTypeUSD5, bitmapTypeUSD10, bitmapTypeUSD20, bitmapTypeUSD50, bitmapTypeUSD100;
    Bitmap bitmapTypeNTD50, bitmapTypeNTD100, bitmapTypeNTD200, bitmapTypeNTD1000, bitmapTypeCNY5, bitmapTypeCNY10, bitmapTypeCNY20, bitmapTypeCNY50, bitmapTypeCNY100;
    Bitmap bitmapTypeJPY1000, bitmapTypeJPY5000, bitmapTypeJPY10000, bitmapTypeKRW1000, bitmapTypeKRW5000, bitmapTypeKRW10000, bitmapTypeKRW50000, bitmapEditFile, bitmapOpenCamera;
    Bitmap bitmapSoundOn, bitmapSoundOff, bitmapVibrateOn, bitmapVibrateOff, bitmapCameraSwitch, bitmapOpenFile, bitmapLightOn, bitmapLightOff;
    Bitmap bitmapHigh, bitmapLow, bitmapDig1, bitmapDig2, bitmapDig3, bitmapDig4, bitmapDig5, bitmapDig6, bitmapDig7, bitmapDig8, bitmapDig9, bitmapDig10;
    Bitmap bitmapNoFilter, bitmapAqua, bitmapBlackBoard, bitmapMono, bitmapNegative, bitmapPosterize, bitmapSepia, bitmapSolarize, bitmapWhiteBoard;
    Bitmap bitmapNoTimer, bitmapSec2, bitmapSec5, bitmapSec10;
    Preview mPreview;
    FrameLayout framelayout;
    Camera mCamera = null;
    AdView adView;
    /**
     * Counts successful saves; the interstitial is asked for when the count modulo 29 equals 1, so
     * on the 1st, 30th and 59th save.
     */
    int adCnt; //adview counter
    Camera.Parameters parameters = null;
    Camera.PictureCallback pic_callback;
    /**
     * Request code for the gallery pick; onActivityResult ignores results carrying any other code.
     */
    private static final int SELECT_IMAGE = 100; // get image from Gallery
    /**
     * Name of the private preferences file; every setting below is stored there as a string,
     * booleans as "true" or "false" and indexes as decimal text.
     */
    private static final String PREF = "DALMENO_DollarCAMERA";
    private static final String PREF_NOTE = "DollarCAMERA_NOTE";
    private static final String PREF_TYPE = "DollarCAMERA_TYPE";
    private static final String PREF_RESIND = "DollarCAMERA_RESIND";
    private static final String PREF_TIMER = "DollarCAMERA_TIMER";
    private static final String PREF_SOUND = "DollarCAMERA_SOUND";
    private static final String PREF_VIBRATE = "DollarCAMERA_VIBRATE";
    private static final String PREF_FRONTCAMERA = "DollarCAMERA_FRONTCAMERA";
    private static final String PREF_INTRODUCTION = "DollarCAMERA_INTRODUCTION";
    private static final String PREF_HIGHRESOLUTION = "DollarCAMERA_HIGHRESOLUTION";
    /**
     * Pixel-count ceiling: sizes whose width times height exceed it are left out when
     * surfaceChanged ranks camera sizes, and calParameter derives maxW and maxH from it for
     * gallery decoding.
     */
    private static final int MAX_PIC_SIZE = 8000000;
    private static final int VIBRATE_TIME = 100; // vibrate for 100 ms
	private Vibrator vibrator;
	private int screenWidth,screenHeight;
	/**
	 * width_disp and height_disp are the full display; width_take and height_take the size of the
	 * last decoded camera frame; width_trans and height_trans the size of the image now in
	 * bitmap_take, which onDraw scales to the display.
	 */
	private int width_disp, height_disp, width_take, height_take, width_trans, height_trans; // total preview, only show preview, take preview, modified preview
    /**
     * FaceDetector is created with this capacity and onActivityResult reads only faceDetected[0],
     * so at least one slot is needed.
     */
    private static final int numberOfFace = 1; // must be >= 1
    private FaceDetector myFaceDetect;
    private FaceDetector.Face faceDetected[];
    private int numberOfFaceDetected;
    private MediaPlayer mpSound= null;
    private boolean bSound,bVibrate;
    private boolean bSetting = false;
    private boolean bLight = false;
    private boolean bFrontCamera = false;
    private boolean bIntro = false;
    /**
     * highWidth and highHeight record the picture size chosen in surfaceChanged; maxW and maxH are
     * the lower bounds decodeUri keeps while halving a gallery image.
     */
    private int highWidth, highHeight,maxW,maxH;
	private MyTimer  mt;
    /**
     * Period of the ticker that drives the self-timer; onTick explains how it meets the 1000 ms
     * steps.
     */
    private static final int TICK_INTERVAL = 900;
    /**
     * timerInd picks the delay in the order off, 2 s, 5 s, 10 s; timerCount is the remaining delay
     * in milliseconds, and a value above zero both keeps onTick counting and makes onDraw show a
     * digit.
     */
    int timerInd, timerCount = 0;
    DemoView demoView;
    LinearLayout layoutDemo = null;
    private int USD1X,USD1Y,USD2X,USD2Y,USD5X,USD5Y,USD10X,USD10Y,USD20X,USD20Y,USD50X,USD50Y,USD100X,USD100Y;
    private int NTD50X,NTD50Y,NTD100X,NTD100Y,NTD200X,NTD200Y,NTD1000X,NTD1000Y;
    private int KRW1000X,KRW1000Y,KRW5000X,KRW5000Y,KRW10000X,KRW10000Y;
    private int CNY5X,CNY5Y,CNY10X,CNY10Y,CNY20X,CNY20Y,CNY50X,CNY50Y,CNY100X,CNY100Y;
    private int normalX, normalY,typeX,typeY,shotX,shotY,touchX,touchY,settingX,settingY,saveX,saveY,deleteX,deleteY,shareX,shareY,editFileX,editFileY,digX,digY;
	private int soundX,soundY,vibrateX,vibrateY,cameraSwitchX,cameraSwitchY,timerX,timerY;
    private int lightX,lightY,openFileX,openFileY,resolutionX,resolutionY;
    private int prevX,prevY,nextY,introX,introY;
    private int nextX,prevW,nextW,prevH,nextH; //prevX means left startX
    private int skipX,skipY,skipW,skipH;
    private int showIntroX,showIntroY;
    private int filterInd,filterX,filterY;
	private int adview_height;
	private int iconWidth, iconHeight;
	private boolean bEditFile;
	private int type;
	private boolean bShot;
	private boolean bSetType = false;
    /**
     * tempInData is a one-row pixel buffer of width_trans ints used by showColor and
     * editFileSetTrans; a null dataIndex tells setTrans to rebuild that buffer before tinting, so
     * every path that changes the image size or type sets it to null.
     */
    int []tempInData,tempOutData,dataIndex;
    /**
     * Alpha for the overlay and buttons on most screens, against 255 for elements drawn fully
     * opaque.
     */
    private static final int BUTTON_ALPHA = 200;
    private static final int BUTTON_SELECT_ALPHA = 255;
	/**
	 * Set by shot before takePicture and cleared at the end of the picture callback, so repeated
	 * shutter taps cannot queue a second capture.
	 */
	private boolean bShotCheck = false;
	private boolean bHighResolution = false;
    /**
     * Page of the introduction, 0 to 2; touching next on page 2 makes it 3, which closes the
     * introduction.
     */
    private int introStage = 0;

    /**
     * Banner height in dp; calParameter converts it to pixels and removes it from screenHeight so
     * the controls are laid out above the ad row.
     */
    private static final int ADVIEW_HEIGHT = 50;

	/**
	 * controlX, controlY, controlW and controlH are parallel tables indexed by type 0 to 18
	 * giving, as fractions of the image size, the rectangle that receives the photo; for type 0 on
	 * a 1080 by 1920 display this is x 516, y 592, width 92, height 505.
	 */
	private float controlX[]={0.47857141f,0.47142857f,0.47857141f,0.47857141f,0.47857141f,0.47857141f,0.35285714f
			,0.14f,0.648f,0.644f,0.53f,0.625f,0.6383333f,0.625f
			  ,0.6042857f,0.5914286f,0.6042857f,0.61142856f,0.5814286f};
	private float controlY[]={0.3086842f,0.2715254f,0.3086842f,0.3086842f,0.3086842f,0.3086842f,0.12244186f,
							0.16900498f,0.051282052f,0.09243698f,0.3412963f,0.2845033f,0.26205674f,0.2865704f
				  ,0.098507464f,0.09195402f,0.09825073f,0.10149254f,0.11363637f};
	private float controlW[]={0.08571429f,0.08571429f,0.08571429f,0.08571429f,0.08571429f,0.08571429f,0.14142857f
			,0.16f,0.12f,0.1f,0.05f,0.18333334f,0.16666667f,0.18333334f
			  ,0.18571429f,0.19285715f,0.18571429f,0.18571429f,0.18571429f};
	private float controlH[]={0.2631579f,0.23728813f,0.2631579f,0.2631579f,0.2631579f,0.2631579f,0.4651163f
					,0.4477612f,0.2991453f,0.25210086f,0.1388889f,0.33112583f,0.39007092f,0.433213f
				  ,0.5970149f,0.57471263f,0.5081633f,0.53731346f,0.48295453f};

	/**
	 * color1 holds the RGB that dark pixels map to and color2 the RGB that bright pixels map to
	 * when showColor and editFileSetTrans recolour the photo for each type.
	 */
	private int color1R[]={65,86,51,59,64,55,41,42,181,42,93,106,135,87,40,55,102,51,174};
	private int color1G[]={67,87,50,60,69,47,41,24,61,51,95,109,84,109,21,71,69,102,50};
	private int color1B[]={52,83,45,64,72,43,37,37,70,23,113,152,71,84,54,76,50,51,68};
	private int color2R[]={234,224,255,207,238,216,212,170,224,202,214,206,228,211,150,158,143,204,250};
	private int color2G[]={236,222,242,196,217,203,214,141,181,201,215,222,198,223,131,179,112,204,206};
	private int color2B[]={211,198,218,161,192,166,195,153,174,166,226,240,192,213,152,187,88,204,205};
	
	/**
	 * Caption centre as fractions of screenWidth and screenHeight, per type; with type 0 on a 1080
	 * by 1770 layout the text is centred at x 788 on baseline 558.
	 */
	private float textX[]={0.73f,0.74714285f,0.73f,0.73f,0.73f,0.73f,0.8057143f
			  ,0.222f,0.866f,0.858f,0.766f,0.84833336f,0.855f,0.8516667f
			  ,0.15f,0.15714286f,0.13714285f,0.12428571f,0.12428571f};
	private float textY[]={0.31578946f,0.28135592f,0.31578946f,0.31578946f,0.31578946f,0.31578946f,0.6976744f,
			  0.8606965f,0.115384616f,0.14705883f,0.1712963f,0.9072848f,0.9113475f,0.89169675f
			  ,0.73731345f,0.7586207f,0.7696793f,0.7522388f,0.71590906f};
	/**
	 * Caption size as a fraction of screenHeight; 0.07 of 1770 gives about 124 px.
	 */
	private float textSize[]={0.07f,0.07f,0.07f,0.07f,0.07f,0.07f,0.07f,0.07f
					  ,0.07f,0.07f,0.07f,0.07f,0.07f,0.07f
				  ,0.07f,0.07f,0.07f,0.07f,0.07f};
	/**
	 * Caption colour per type, combined through Color.rgb.
	 */
	private int textR[]={10,10,10,10,10,10,10,135,135,135,135,92,92,92,102,102,102,102,102};
	private int textG[]={54,54,54,54,54,54,54,61,61,61,61,81,81,81,52,52,52,52,52};
	private int textB[]={43,43,43,43,43,43,43,91,91,91,91,70,70,70,56,56,56,56,56};
    /**
     * Supplies the per-row offset that varies the dither pattern in both tint loops.
     */
    private Random rnd = new Random();

    /**
     * CountDownTimer
     */
    private class MyTimer extends CountDownTimer {
        /**
         * @param millisInFuture	The number of millis in the future from the call to {@link #start()}
         *   							until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval	The interval along the way to receive
         *   							{@link #onTick(long)} callbacks.
         */
        public MyTimer(long millisInFuture, long countDownInterval) {
            // A CountDownTimer with the given span and tick period; the activity uses it only as a
            // periodic ticker.
            super(millisInFuture, countDownInterval);
        }

        /**
         * onFinish is empty; with the 24-hour span given in onCreate the timer serves only as a
         * source of ticks.
         */
        @Override
        public void onFinish() { // Do nothing
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Acts as the self-timer. Each tick removes 1000 ms although ticks come 900 ms apart,
            // and the first tick comes as soon as the timer starts, so a 2000 ms count fires on
            // the second tick, about 0.9 s later. Clamping to 0 stops onDraw from showing digits
            // once the shot is taken.
            if(timerCount>0) {
                timerCount -= 1000;
                if(timerCount<=0) {
                    timerCount = 0;
                    // Reaching zero triggers the same capture as a shutter tap with no timer set.
                    shot();
                }
                // Redraws on every tick so the digit drawn by onDraw follows timerCount.
                demoView.invalidate();
            }
        }
    }

    /**
     * Registers an already written JPEG in the media store with its path, MIME type and the
     * current time as capture time, so gallery apps can list it; save calls it only after the file
     * is closed.
     */
    public static void addImageToGallery(final String filePath, final Context context) {

	    ContentValues values = new ContentValues();

	    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
	    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
	    values.put(MediaStore.MediaColumns.DATA, filePath);

	    // insert returns the new row's Uri, which is discarded here.
	    context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * Full-screen ad shown by displayInterstitial; its listener reloads a fresh one each time one
	 * is closed.
	 */
	InterstitialAd interstitial;
	// Camera nv21格式為默認, 不用setPreviewFormat
	private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		// Called for each preview frame once surfaceCreated installs this callback; turns the
		// frame into a mutable RGB_565 bitmap in bitmap_take and redraws, so the live screen and a
		// low-resolution shot both work from the newest frame.
		public void onPreviewFrame(byte[] data, Camera camera) {
			// parameters is assigned in surfaceChanged before startPreview, so it describes the
			// frames being delivered.
			int format = parameters.getPreviewFormat();
			// While a picture is shown (bShot) or a gallery face is being edited, incoming frames
			// are dropped so bitmap_take keeps that image.
			if (!bEditFile && !bShot) {
                // The previous frame is released before decoding the next one, so only one full
                // frame is held at a time.
                if (bitmap_take != null) {
                    bitmap_take.recycle();
                    bitmap_take = null;
                }
                // YUV frames become a Bitmap by compressing them to JPEG at quality 80 and
                // decoding that JPEG; any other format is handed to BitmapFactory directly.
                if (format == ImageFormat.NV21 || format == ImageFormat.YUY2
                        || format == ImageFormat.NV16) {
                    int width = parameters.getPreviewSize().width;
                    int height = parameters.getPreviewSize().height;
                    YuvImage yuv_image = new YuvImage(data, format, width,
                            height, null);
                    Rect rect = new Rect(0, 0, width, height);
                    ByteArrayOutputStream output_stream = new ByteArrayOutputStream();
                    yuv_image.compressToJpeg(rect, 80, output_stream);
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    // RGB_565 uses two bytes per pixel, half of ARGB_8888, and matches every other
                    // bitmap decoded here.
                    opt.inPreferredConfig = Bitmap.Config.RGB_565;
                    bitmap_take = BitmapFactory.decodeByteArray(output_stream
                            .toByteArray(), 0, output_stream.size(), opt);
                } else {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.RGB_565;
                    bitmap_take = BitmapFactory.decodeByteArray(data, 0,
                            data.length, opt);
                }
                // A frame that fails to decode leaves bitmap_take null, which onDraw and shot both
                // check.
                if (bitmap_take != null) {
                    width_take = bitmap_take.getWidth();
                    height_take = bitmap_take.getHeight();
                    // Front-camera frames are mirrored horizontally so the screen reads like a
                    // mirror.
                    if (bFrontCamera) {
                        Matrix m = new Matrix();
                        // horizontal flip for the front camera
                        m.preScale(-1, 1);
                        bitmap_take = Bitmap.createBitmap(bitmap_take, 0, 0,
                                width_take, height_take, m, false);
                    }
                    // The copy is mutable, which showColor needs for setPixels and shot2 needs to
                    // wrap a Canvas around it.
                    bitmap_take = bitmap_take.copy(Bitmap.Config.RGB_565, true);
                    // A fresh frame has not been transformed, so the trans size equals the frame
                    // size.
                    width_trans = width_take;
                    height_trans = height_take;
                    demoView.invalidate();
                }
            }
        }
    };
    
	/**
	 * Shows the interstitial only once one has finished loading; otherwise the call does nothing
	 * and queues nothing.
	 */
	public void displayInterstitial() {
		  if (interstitial.isLoaded()) {
			  interstitial.show();
		  }
	}
    /**
     * Builds the whole screen: window flags, preferences, layout geometry, overlay, still-capture
     * callback, caption field, ad views, camera surface, ticker and the optional introduction
     * prompt.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	//Remove top Tab
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);    
        //Keep light for Camera
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Used by playSound for the short haptic pulse.
        vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
    	setContentView(R.layout.activity_dollar_camera);
        //########initialize some variables
        getPref();
        // Measures the screen, lays out every button and decodes all icons; getBitmapDollar needs
        // the screenWidth and screenHeight it sets.
        calParameter();
        // Loads the overlay for the stored type.
        getBitmapDollar();
        //create callback to get data of the taken picture
		pic_callback = new Camera.PictureCallback() {
			// Receives the full-resolution still requested by shot in high-resolution mode;
			// decodes it into bitmap_take, mirrors it for the front camera, and hands it to shot2
			// for tinting and overlay.
			@Override
			public void onPictureTaken(byte[] data, final Camera camera) {
				if (bitmap_take != null) {
					bitmap_take.recycle();
					bitmap_take = null;
				}
				// Decode options for the still: RGB_565 plus the purgeable and input-sharing
				// hints, to limit memory for large JPEGs.
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inPreferredConfig = Bitmap.Config.RGB_565;   
				/*
				Inpurgeable is used to dictate how the constructed bitmap will behave with regards to the pixel data. 
				If true, the pixel data can be purged and then restored if needed. If false, the pixel data will be loaded 
				and then held in memory, unable to be purged.*/
				opt.inPurgeable = true;
				//If inInputShareable is set true, it may reference the byte[] supplied to construct the Bitmap, but this is no guarantee is made.
				opt.inInputShareable = true; 
				// Sets the inNativeAlloc field through reflection where the platform has it;
				// getField throws when the field does not exist, and that exception is ignored so
				// decoding goes on without it.
				try {
					Field field;
					field = BitmapFactory.Options.class.getField("inNativeAlloc");
					field.setBoolean(opt, true);   
				} catch (Exception e) {

				}
				bitmap_take = BitmapFactory.decodeByteArray(data, 0, data.length, opt);	
				if (bitmap_take!=null){
					width_take = bitmap_take.getWidth();
					height_take = bitmap_take.getHeight();
			    	if(bFrontCamera)
			    	{
			    		Matrix m = new Matrix();
			    		m.preScale(-1,1);
			    		bitmap_take = Bitmap.createBitmap(bitmap_take, 0, 0, width_take, height_take, m, false);
			    	}
					// As for preview frames: a mutable copy for showColor and the shot2 canvas,
					// tinted and cropped by the still's own size.
					bitmap_take = bitmap_take.copy(Bitmap.Config.RGB_565, true);
					// The still replaces the preview frame, so its own size becomes the reference
					// for the tint rectangle and the crop in shot2.
					width_trans = width_take;
					height_trans = height_take;
					shot2();
				}
				//shot() will change ShotCheck to true again and again for mutiple PictureCallback
				bShotCheck = false;
			}
		};        
        
        // The caption field starts with the stored note and feeds every edit back to the note
        // field and preferences.
        EditText edittext;
        edittext = (EditText)findViewById(R.id.editText_note);
        edittext.setText(note);
        edittext.setOnKeyListener(new View.OnKeyListener() {
	       public boolean onKey(View v, int keyCode, KeyEvent event) {
	           EditText edittext = (EditText)findViewById(R.id.editText_note);
	           // The note is read from the widget on each key event, so onDraw shows the new
	           // caption on the next redraw.
	           note = edittext.getText().toString();
		        SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
		        settings.edit().putString(PREF_NOTE, note).commit();
                // Returning false leaves the key to the EditText so typing still edits the text.
                return false;
            }
        });
        layoutDemo = (LinearLayout)findViewById(R.id.DrawLayout);
        // DemoView paints everything above the camera surface and receives all touches.
        demoView = new DemoView(this);
        layoutDemo.addView(demoView);
	    //###########for AdMob
	    adView = new AdView(this);
	    // Banner placed in the AdLayout row; its standard banner height matches the 50 dp that
	    // calParameter subtracts from the usable height.
	    adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    adView.setAdSize(AdSize.BANNER);
	    LinearLayout layout = (LinearLayout)findViewById(R.id.AdLayout);
	    layout.addView(adView);
	    AdRequest adrequest = new AdRequest.Builder().build();
	    adView.loadAd(adrequest);
	    
	    //############for interstitial ad
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");
	    // Create ad request.
	      
	    AdRequest adRequest = new AdRequest.Builder().build();
	      
	    // Begin loading your interstitial.
	    interstitial.loadAd(adRequest);
	    // After an interstitial is closed a new one is requested, so a later displayInterstitial
	    // can find one loaded.
	    interstitial.setAdListener(new AdListener() {
	      public void onAdClosed() {
	      super.onAdClosed();
	      AdRequest adRequest = new AdRequest.Builder().build();
	        interstitial.loadAd(adRequest);
	      };
	    });
	        
        // Adding the SurfaceView leads to surfaceCreated and surfaceChanged, which open and
        // configure the camera.
        mPreview = new Preview(this);
        framelayout = (FrameLayout)findViewById(R.id.preview);
        framelayout.addView(mPreview);

        demoView.invalidate();  //invalidate() runs onDraw(Canvas canvas) of demoView

		mt = new MyTimer(1000*60*60*24,TICK_INTERVAL); //avoid timer over
		// A 24-hour span with a 900 ms period gives about 96,000 ticks; every touch-down cancels
		// it, and the shutter branch and onResume start it again.
		mt.start();
	    // While the stored introduction flag is still "true", a dialog offers the introduction,
	    // whose pages onDraw already paints behind it.
	    if(bIntro) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(this.getString(R.string.showIntro));
            // The positive button does nothing, so the introduction pages stay on screen.
            DialogInterface.OnClickListener dIgnListener  = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            };
            dialog.setPositiveButton(this.getString(R.string.ok), dIgnListener);
            // The negative button ends the introduction and stores "false" so later launches skip
            // it; the toast appears only when the stored flag actually changes.
            dIgnListener  = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    bIntro = false;
                    SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
                    String tempStr = settings.getString(PREF_INTRODUCTION, "true");
                    if (tempStr.equals("true")) {
                        settings.edit().putString(PREF_INTRODUCTION, "false").commit();
                        Toast.makeText(getApplicationContext(), getString(R.string.intro_msg), Toast.LENGTH_LONG).show();
                    }
                    demoView.invalidate();
                }
            };
            dialog.setNegativeButton(this.getString(R.string.cancel), dIgnListener);
            dialog.show();
        }
    }

    /**
     * Transparent view layered over the camera preview; onDraw paints the screen for the current
     * state and onTouchEvent maps a press to the button under it.
     */
    private class DemoView extends View {
        public DemoView(Context context) {
            super(context);
        }

        /**
         * Handles only ACTION_DOWN, with checks in a fixed priority: introduction, shown picture,
         * type button, type picker, settings button, settings panel, open file, gallery edit,
         * shutter; the first branch whose state or rectangle matches wins. Each button is an
         * iconWidth by iconHeight rectangle from its top-left X and Y, edges included.
         */
        @SuppressLint("SimpleDateFormat")
		@Override
        public boolean onTouchEvent(MotionEvent event) {
        	float eventX = event.getX();
        	float eventY = event.getY();
        	// The base class still sees the event, but its result is ignored and true is returned
        	// below.
        	super.onTouchEvent(event);
        	switch(event.getAction())
        	{
        		case MotionEvent.ACTION_DOWN:
            		// Every press stops the ticker, which also halts a running countdown; only the
            		// shutter branch with a timer set, and onResume, start it again.
            		mt.cancel();
            		if(bIntro)
            		{
                        // On the introduction only skip, previous and next respond; any other
                        // touch is ignored.
                        if (eventX >= skipX && eventX <= (skipX + skipW) && eventY >= skipY && eventY <= (skipY + skipH)) {
                            bIntro = false;
                            playSound(1);
                            SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
                            String tempStr = settings.getString(PREF_INTRODUCTION, "true");
                            if (tempStr.equals("true")) {
                                settings.edit().putString(PREF_INTRODUCTION, "false").commit();
                                Toast.makeText(getApplicationContext(), getString(R.string.intro_msg), Toast.LENGTH_LONG).show();
                            }
                            demoView.invalidate();
                        } else if (eventX >= prevX && eventX <= (prevX + prevW) && eventY >= prevY && eventY <= (prevY + prevH)) {
                            // Previous stops at page 0.
                            if(introStage>0)
                                introStage--;
                            playSound(1);
                            demoView.invalidate();
                        } else if (eventX >= nextX && eventX <= (nextX + nextW) && eventY >= nextY && eventY <= (nextY + nextH)) {
                            introStage++;
                            playSound(1);
                            // Leaving the last page ends the introduction the same way skip does.
                            if(introStage==3) {
                                bIntro = false;
                                SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
                                String tempStr = settings.getString(PREF_INTRODUCTION, "true");
                                if (tempStr.equals("true")) {
                                    settings.edit().putString(PREF_INTRODUCTION, "false").commit();
                                    Toast.makeText(getApplicationContext(), getString(R.string.intro_msg), Toast.LENGTH_LONG).show();
                                }
                            }
                            demoView.invalidate();
                        }
            		}
                    else if(bShot)
                    {
                        // Save writes bitmap_take, already composed by shot2, as a quality-100
                        // JPEG in folder, registers it with the gallery, and counts the save for
                        // the interstitial.
                        if (eventX >= saveX && eventX <= (saveX + iconWidth) && eventY >= saveY && eventY <= (saveY + iconHeight)) {
                            playSound(1);
                            FileOutputStream out = null;
                            try {
                                // MMddHHmmss gives a ten-digit month, day, hour, minute and second
                                // stamp, so names sort by time within a year.
                                SimpleDateFormat timeStampFormat = new SimpleDateFormat("MMddHHmmss");
                                String filename="DollarCamera"+timeStampFormat.format(new Date())+".jpg";
                                File photo=new File(folder.toString(), filename);
                                out = new FileOutputStream(photo);
                                bitmap_take.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                out.flush();
                                out.close();
                                String strSave = getString(R.string.savefile);
                                Toast.makeText(getApplicationContext(), strSave +filename, Toast.LENGTH_LONG).show();
						        // The canonical path gives the media store an absolute file path.
						        addImageToGallery(photo.getCanonicalPath(), getContext()); 
                                adCnt++;
                                // With adCnt starting at 0, saves number 1, 30, 59 and so on show
                                // the interstitial.
                                if((adCnt % 29) == 1)
                                	displayInterstitial();
                            } catch (Exception e) {
                				Toast.makeText(getApplicationContext(), getString(R.string.error_savefile), Toast.LENGTH_SHORT).show();
                				// Any failure, a missing folder included, gives one error toast;
                				// the stream is closed if it had been opened.
                				try { if (out != null) out.close(); } catch (IOException e2) { }
                            }
                        }
                        else if (eventX >= shareX && eventX <= (shareX + iconWidth) && eventY >= shareY && eventY <= (shareY + iconHeight)) {
                            playSound(1);
                            FileOutputStream out = null;
                            try {
                                // Share always writes the same file name, replacing the previous
                                // share, and passes it as a file Uri through the system chooser.
                                String filename="DollarCameraShare.jpg";
                                File photo=new File(folder.toString(), filename);
                                out = new FileOutputStream(photo); 
                                bitmap_take.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                out.flush();
                                out.close();
                                String strSave = getString(R.string.savefile);	
                                Toast.makeText(getApplicationContext(), strSave +filename, Toast.LENGTH_LONG).show();
                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                sendIntent.putExtra(Intent.EXTRA_TITLE,getString(R.string.share_title));
                                sendIntent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(photo));
                                sendIntent.setType("image/jpeg");
                                startActivity(Intent.createChooser(sendIntent, getString(R.string.share_choose)));
                            } catch (Exception e) {
                				Toast.makeText(getApplicationContext(), getString(R.string.error_savefile), Toast.LENGTH_SHORT).show();
                				try { if (out != null) out.close(); } catch (IOException e2) { }
                            }
                        }
                        else if (eventX >= deleteX && eventX <= (deleteX + iconWidth) && eventY >= deleteY && eventY <= (deleteY + iconHeight)) {
                        	// Back from a picture releases the camera and restarts the activity
                        	// with its own intent, so onCreate rebuilds everything from the stored
                        	// settings.
                        	bShot = false;
                            playSound(1);
							if (mCamera != null) {
								mCamera.setPreviewCallback(null);
								mCamera.release();
								mCamera = null;
							}
							Intent intent = getIntent();
							finish();
							startActivity(intent);
                        }	        					
                    }
					else if (!bEditFile && !bSetType && eventX >= typeX && eventX <= (typeX + iconWidth) && eventY >= typeY && eventY <= (typeY + iconHeight)) {
						// Opens the type picker; the button is not active while a gallery face is
						// being edited.
						bSetType = true;
						playSound(1);
					}
                    else if(bSetType) {
						// The picker maps USD1 to USD100, NTD50 to NTD1000, KRW1000 to KRW10000,
						// then CNY5 to CNY100 onto type 0 to 18 in that order, the same order as
						// every per-type table.
						if (eventX >= USD1X && eventX <= (USD1X + iconWidth) && eventY >= USD1Y && eventY <= (USD1Y + iconHeight)) {
							playSound(1);
							type = 0;
							// Clearing dataIndex makes the next setTrans rebuild its buffers for
							// the new type, and getBitmapDollar swaps the overlay.
							dataIndex = null;
							bSetType = false;
							getBitmapDollar();
						}
						else if (eventX >= USD2X && eventX <= (USD2X + iconWidth) && eventY >= USD2Y && eventY <= (USD2Y + iconHeight)) {
							playSound(1);
							type = 1;
							dataIndex = null;
							bSetType = false;
							getBitmapDollar();
						}
						else if (eventX >= USD5X && eventX <= (USD5X + iconWidth) && eventY >= USD5Y && eventY <= (USD5Y + iconHeight)) {
							playSound(1);
							type = 2;
							dataIndex = null;
							bSetType = false;
							getBitmapDollar();
						}
						else if (eventX >= USD10X && eventX <= (USD10X + iconWidth) && eventY >= USD10Y && eventY <= (USD10Y + iconHeight)) {
							playSound(1);
							type = 3;
							dataIndex = null;
							bSetType = false;
							getBitmapDollar();
						}
						else if (eventX >= USD20X && eventX <= (USD20X + iconWidth) && eventY >= USD20Y && eventY <= (USD20Y + iconHeight)) {
							playSound(1);
							type = 4;
							dataIndex = null;
							bSetType = false;
							getBitmapDollar();
						}
						else if (eventX >= USD50X && eventX <= (USD50X + iconWidth) && eventY >= USD50Y && eventY <= (USD50Y + iconHeight)) {
							playSound(1);
							type = 5;
							dataIndex = null;
							bSetType = false;
							getBitmapDollar();
						}
						else if (eventX >= USD100X && eventX <= (USD100X + iconWidth) && eventY >= USD100Y && eventY <= (USD100Y + iconHeight)) {
							playSound(1);
							type = 6;
							dataIndex = null;
							bSetType = false;
							getBitmapDollar();
						}

						else if (eventX >= NTD50X && eventX <= (NTD50X + iconWidth) && eventY >= NTD50Y && eventY <= (NTD50Y + iconHeight)) {
							playSound(1);
							type = 7;
							dataIndex = null;
							bSetType = false;
							getBitmapDollar();
						}
						else if (eventX >= NTD100X && eventX <= (NTD100X + iconWidth) && eventY >= NTD100Y && eventY <= (NTD100Y + iconHeight)) {
							playSound(1);
							type = 8;
							dataIndex = null;
							bSetType = false;
							getBitmapDollar();
						}
						else if (eventX >= NTD200X && eventX <= (NTD200X + iconWidth) && eventY >= NTD200Y && eventY <= (NTD200Y + iconHeight)) {
							playSound(1);
							type = 9;
							dataIndex = null;
							bSetType = false;
							getBitmapDollar();
						}
						else if (eventX >= NTD1000X && eventX <= (NTD1000X + iconWidth) && eventY >= NTD1000Y && eventY <= (NTD1000Y + iconHeight)) {
							playSound(1);
							type = 10;
							dataIndex = null;
							bSetType = false;
							getBitmapDollar();
						}
						else if (eventX >= KRW1000X && eventX <= (KRW1000X + iconWidth) && eventY >= KRW1000Y && eventY <= (KRW1000Y + iconHeight)) {
							playSound(1);
							type = 11;
							dataIndex = null;
							bSetType = false;
							getBitmapDollar();
						}
						else if (eventX >= KRW5000X && eventX <= (KRW5000X + iconWidth) && eventY >= KRW5000Y && eventY <= (KRW5000Y + iconHeight)) {
							playSound(1);
							type = 12;
							dataIndex = null;
							bSetType = false;
							getBitmapDollar();
						}
						else if (eventX >= KRW10000X && eventX <= (KRW10000X + iconWidth) && eventY >= KRW10000Y && eventY <= (KRW10000Y + iconHeight)) {
							playSound(1);
							type = 13;
							dataIndex = null;
							bSetType = false;
							getBitmapDollar();
						}
						else if (eventX >= CNY5X && eventX <= (CNY5X + iconWidth) && eventY >= CNY5Y && eventY <= (CNY5Y + iconHeight)) {
							playSound(1);
							type = 14;
							dataIndex = null;
							bSetType = false;
							getBitmapDollar();
						}
						else if (eventX >= CNY10X && eventX <= (CNY10X + iconWidth) && eventY >= CNY10Y && eventY <= (CNY10Y + iconHeight)) {
							playSound(1);
							type = 15;
							dataIndex = null;
							bSetType = false;
							getBitmapDollar();
						}
						else if (eventX >= CNY20X && eventX <= (CNY20X + iconWidth) && eventY >= CNY20Y && eventY <= (CNY20Y + iconHeight)) {
							playSound(1);
							type = 16;
							dataIndex = null;
							bSetType = false;
							getBitmapDollar();
						}
						else if (eventX >= CNY50X && eventX <= (CNY50X + iconWidth) && eventY >= CNY50Y && eventY <= (CNY50Y + iconHeight)) {
							playSound(1);
							type = 17;
							dataIndex = null;
							bSetType = false;
							getBitmapDollar();
						}
						else if (eventX >= CNY100X && eventX <= (CNY100X + iconWidth) && eventY >= CNY100Y && eventY <= (CNY100Y + iconHeight)) {
							playSound(1);
							type = 18;
							dataIndex = null;
							bSetType = false;
							getBitmapDollar();
						}
						else if (eventX >= settingX && eventX <= (settingX + iconWidth) && eventY >= settingY && eventY <= (settingY + iconHeight)) {
							// The back icon at the settings position closes the picker without
							// changing type.
							playSound(1);
							bSetType = false;
						}
						// Runs after any touch while the picker is open, a miss included, and
						// stores the type then in force.
						SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
						settings.edit().putString(PREF_TYPE, String.valueOf(type)).commit();
	                }
                    else if (eventX >= settingX && eventX <= (settingX + iconWidth) && eventY >= settingY && eventY <= (settingY + iconHeight)) {
                        // The settings icon toggles the panel; it is tested before the panel
                        // branch, so the same spot also closes it.
                        bSetting = !bSetting;
                        playSound(1);
                    }
					else if (bSetting) {
                        // Sound toggle, saved as a string and confirmed by toast; since playSound
                        // runs after the flip, turning sound off is silent and turning it on
                        // clicks.
                        if (eventX >= soundX && eventX <= (soundX + iconWidth) && eventY >= soundY && eventY <= (soundY + iconHeight)) {
                            bSound = !bSound;
                            demoView.invalidate();
                			String tempStr;
                            SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
                			if(bSound)
                				tempStr = "true";
                			else
                				tempStr = "false";
                			settings.edit().putString(PREF_SOUND, tempStr).commit();
                			playSound(1);
                			if(bSound)
                				Toast.makeText(getApplicationContext(), getString(R.string.sound_on), Toast.LENGTH_SHORT).show();
                			else                			
                				Toast.makeText(getApplicationContext(), getString(R.string.sound_off), Toast.LENGTH_SHORT).show();
                        }
                        else if (eventX >= vibrateX && eventX <= (vibrateX + iconWidth) && eventY >= vibrateY && eventY <= (vibrateY + iconHeight)){
                            // Vibration toggle, saved the same way as the sound flag.
                            bVibrate = !bVibrate;
                            demoView.invalidate();
                			String tempStr;
                            SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
                			if(bVibrate)
                				tempStr = "true";
                			else
                				tempStr = "false";
                			settings.edit().putString(PREF_VIBRATE, tempStr).commit();
                			playSound(1);
                			if(bVibrate)
                				Toast.makeText(getApplicationContext(), getString(R.string.vibrate_on), Toast.LENGTH_SHORT).show();
                			else                			
                				Toast.makeText(getApplicationContext(), getString(R.string.vibrate_off), Toast.LENGTH_SHORT).show();
                        }
                        else if (eventX >= filterX && eventX <= (filterX + iconWidth) && eventY >= filterY && eventY <= (filterY + iconHeight)) {
                			// setFilter moves to the next colour effect the camera supports and
                			// applies it.
                			setFilter();
                            demoView.invalidate();
                			playSound(1);
                        }
                        else if (eventX >= timerX && eventX <= (timerX + iconWidth) && eventY >= timerY && eventY <= (timerY + iconHeight)) {
                            // Cycles 0 to 3 and wraps: off, 2 s, 5 s, 10 s.
                            timerInd++;
                            if(timerInd==4) //off,2s,5s,10s
                            	timerInd = 0;
                            demoView.invalidate();
                            SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
                            settings.edit().putString(PREF_TIMER, String.valueOf(timerInd)).commit();
                            playSound(1);
                            // timerInd only holds 0 to 3, so the default branch covers the off
                            // state.
                            switch(timerInd){
                            default:
                				Toast.makeText(getApplicationContext(), getString(R.string.no_timer), Toast.LENGTH_SHORT).show();
                				break;
                            case 1: 
                				Toast.makeText(getApplicationContext(), getString(R.string.sec2), Toast.LENGTH_SHORT).show();
                				break;
                            case 2: 
                				Toast.makeText(getApplicationContext(), getString(R.string.sec5), Toast.LENGTH_SHORT).show();
                				break;
                            case 3: 
                				Toast.makeText(getApplicationContext(), getString(R.string.sec10), Toast.LENGTH_SHORT).show();
                            	break;
                            }                           
                        }
                        else if (eventX >= cameraSwitchX && eventX <= (cameraSwitchX + iconWidth) && eventY >= cameraSwitchY && eventY <= (cameraSwitchY + iconHeight)) {
                            playSound(1);
                            // With a single camera the front/back flag is left as it is.
                            if( Camera.getNumberOfCameras() <= 1 )
                            {
                				Toast.makeText(getApplicationContext(), getString(R.string.camera_one), Toast.LENGTH_SHORT).show();                	
                            }
                            else
                            {
                            	// The choice is saved and the activity restarted, because
                            	// bFrontCamera is read only when surfaceCreated opens the camera.
                            	bFrontCamera = !bFrontCamera;
                    			String tempStr;
                                SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
                    			if(bFrontCamera)
                    				tempStr = "true";
                    			else
                    				tempStr = "false";
                    			settings.edit().putString(PREF_FRONTCAMERA, tempStr).commit();
								// Dropping the preview callback before release keeps frames from
								// reaching a released camera.
								if (mCamera != null) {
									mCamera.setPreviewCallback(null);
									mCamera.release();
									mCamera = null;
								}
								Intent intent = getIntent();
								finish();
								startActivity(intent);
                            }
                        }
                        else if (eventX >= lightX && eventX <= (lightX + iconWidth) && eventY >= lightY && eventY <= (lightY + iconHeight)) {
                        	demoView.invalidate();
                			playSound(1);
                			// Uses the parameters cached by surfaceChanged, or reads them when
                			// none are cached yet.
                			if (parameters == null && mCamera != null)
                                parameters = mCamera.getParameters();
                			if(parameters==null)
                			{
		        				Toast.makeText(getApplicationContext(), getString(R.string.flash_disable), Toast.LENGTH_SHORT).show();
                			}
                			else
                			{
                                List<String> pList = parameters.getSupportedFlashModes();
                                // A null list means the camera offers no flash modes.
                                if(pList==null)
    	                		{
			        				Toast.makeText(getApplicationContext(), getString(R.string.flash_disable), Toast.LENGTH_SHORT).show();
                				}
                                else if (pList.contains(Parameters.FLASH_MODE_TORCH)) {                        	
                                	// Torch mode is switched only when the camera lists it among
                                	// its flash modes.
                                	bLight = !bLight;
                                	if(bLight) {
                                		parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
				        				Toast.makeText(getApplicationContext(), getString(R.string.flash_on), Toast.LENGTH_SHORT).show();
                                	}
                                	else
                                	{
                                		parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
				        				Toast.makeText(getApplicationContext(), getString(R.string.flash_off), Toast.LENGTH_SHORT).show();
                                	}
                                	try {
                                		mCamera.setParameters(parameters);
									} catch (Exception e) {
				        				Toast.makeText(getApplicationContext(), getString(R.string.flash_disable), Toast.LENGTH_SHORT).show();										
									}
                                }
                                else {
				        			Toast.makeText(getApplicationContext(), getString(R.string.flash_disable), Toast.LENGTH_SHORT).show();
                                }
                			}
                        }
                        else if (eventX >= resolutionX && eventX <= (resolutionX + iconWidth) && eventY >= resolutionY && eventY <= (resolutionY + iconHeight)) {
                        	// High resolution makes shot take a full still; low resolution freezes
                        	// the current preview frame instead.
                        	bHighResolution = ! bHighResolution;
                            demoView.invalidate();
                            String tempStr;
                            SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
                            if(bHighResolution)
                                tempStr = "true";
                            else
                                tempStr = "false";
                            settings.edit().putString(PREF_HIGHRESOLUTION, tempStr).commit();
                            playSound(1);
                            if(bHighResolution)
                                Toast.makeText(getApplicationContext(), getString(R.string.resolution_high), Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(getApplicationContext(), getString(R.string.resolution_low), Toast.LENGTH_SHORT).show();
                            // Clears dataIndex so the buffers are rebuilt before the next tint.
                            dataIndex = null;
                        }
                        else if (eventX >= showIntroX && eventX <= (showIntroX + iconWidth) && eventY >= showIntroY && eventY <= (showIntroY + iconHeight)) {
                            playSound(1);
                			// Restarts the introduction from its first page.
                			bIntro = true;
                			introStage = 0;
                            demoView.invalidate();
                        }
                        else {
                            // Any touch in the panel that misses every icon closes it.
                            bSetting = false;
                			playSound(1);
                        }	        					  
                    } else if (eventX >= openFileX && eventX <= (openFileX + iconWidth) && eventY >= openFileY && eventY <= (openFileY + iconHeight)) {
                        demoView.invalidate();
            			playSound(1);
        				Toast.makeText(getApplicationContext(), getString(R.string.open_file), Toast.LENGTH_SHORT).show();
                        // listFiles returns null when folder is not a readable directory, which is
                        // reported as no memory card.
                        File[] filesData = folder.listFiles();
                        int ind;
                        if(filesData!=null)
                        {
                        	// After sorting by path the loop walks from the end and stops at the
                        	// first regular file whose name starts with DollarCamera, so it finds
                        	// the name that sorts last; ind ends at -1 when none matches.
                        	Arrays.sort(filesData);
                        	for(ind=filesData.length-1;ind>=0;ind--){
                        		if(filesData[ind].isDirectory())
                        			continue;
                    			if (filesData[ind].getName().startsWith("DollarCamera"))
                    				break;
                        	}
                        	if(ind<0)
            					Toast.makeText(getApplicationContext(), getString(R.string.no_file), Toast.LENGTH_SHORT).show();
                        	else
                        	{
                                Toast.makeText(getApplicationContext(), getString(R.string.file_path) + filesData[ind].getAbsolutePath(), Toast.LENGTH_LONG).show();
                                SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
                                // The picture viewer is opened with index 0 stored for it; the
                                // found path is only shown in the toast.
                                settings.edit().putString(PREF_RESIND, String.valueOf(0)).commit();
                                Intent intent = new Intent();
                    			intent.setClass(DollarCamera.this, showPicture.class);     			
                    			startActivity(intent);
                        	}
                        }else {
                			Toast.makeText(getApplicationContext(), getString(R.string.no_memory_card), Toast.LENGTH_SHORT).show();
                        }
            		}                           
                    else if (eventX >= editFileX && eventX <= (editFileX + iconWidth) && eventY >= editFileY && eventY <= (editFileY + iconHeight)) {
                        playSound(1);
                		// Entering gallery mode opens the image picker; leaving it lets the
                		// preview callback resume filling bitmap_take with live frames.
                		bEditFile = !bEditFile;
                		if(bEditFile)
                		{
		                	Intent intent = new Intent();
		                	intent.setType("image/*");
		                	intent.setAction(Intent.ACTION_PICK);
		                	startActivityForResult(intent,SELECT_IMAGE);	
                		}
            		}
                    else if (eventX >= shotX && eventX <= (shotX + iconWidth) && eventY >= shotY && eventY <= (shotY + iconHeight)) {
	        			// With no timer the shot is immediate; otherwise the count is loaded and
	        			// the ticker restarted, and since its first tick fires at once a 10 s
	        			// delay takes ten ticks, about 8.1 s.
	        			if(timerInd==0)
                            shot();
	        			else
                        {
                            playSound(1);
                            // Cancelling before start makes the countdown begin from this press.
                            mt.cancel();
                            if(timerInd==1)
                                timerCount = 2000;
                            else if(timerInd==2)
                                timerCount = 5000;
                            else
                                timerCount = 10000;
                            mt.start();
                        }
                    }
                    // One redraw after any handled press so the new state appears at once.
                    demoView.invalidate();
                    break;
        	}
        	// true keeps this view as the target of the rest of the gesture.
        	return true;
        } 
        
        /**
         * Paints the first active state in the order introduction, shown picture, settings, type
         * picker, live view. Paint objects and the introduction bitmaps are created afresh on each
         * call.
         */
        @SuppressLint("DrawAllocation")
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Anti-aliasing smooths the scaled bitmaps and the caption.
            Paint paint = new Paint();
            paint.setAntiAlias(true); 
            paint.setStyle(Paint.Style.FILL);
            if(bIntro)
            {
                // Sizes are checked because createScaledBitmap rejects zero dimensions.
                if(screenWidth > 0 && screenHeight > 0) {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bitmapIntro = null, bitmapSkip, bitmapPrev, bitmapNext;
                    // Pages 1 and 2 have their own image; page 0 and any other value use the first
                    // one.
                    switch (introStage) {
                        case 1:
                            bitmapIntro = BitmapFactory.decodeResource(getResources(), R.drawable.explanation_share, opt);
                            if (bitmapIntro != null && bitmapIntro.getWidth() > 0 && bitmapIntro.getHeight() > 0)
                                bitmapIntro = Bitmap.createScaledBitmap(bitmapIntro, screenWidth, screenHeight, true);
                            break;
                        case 2:
                            bitmapIntro = BitmapFactory.decodeResource(getResources(), R.drawable.explanation_looking, opt);
                            if (bitmapIntro != null && bitmapIntro.getWidth() > 0 && bitmapIntro.getHeight() > 0)
                                bitmapIntro = Bitmap.createScaledBitmap(bitmapIntro, screenWidth, screenHeight, true);
                            break;
                        default:
                            bitmapIntro = BitmapFactory.decodeResource(getResources(), R.drawable.explanation_camera_setting, opt);
                            if (bitmapIntro != null && bitmapIntro.getWidth() > 0 && bitmapIntro.getHeight() > 0)
                                bitmapIntro = Bitmap.createScaledBitmap(bitmapIntro, screenWidth, screenHeight, true);
                            break;
                    }
                    bitmapSkip = BitmapFactory.decodeResource(getResources(), R.drawable.skip, opt);
                    bitmapSkip = Bitmap.createScaledBitmap(bitmapSkip, skipW, skipH, true);
                    bitmapPrev = BitmapFactory.decodeResource(getResources(), R.drawable.prev, opt);
                    bitmapPrev = Bitmap.createScaledBitmap(bitmapPrev, prevW, prevH, true);
                    bitmapNext = BitmapFactory.decodeResource(getResources(), R.drawable.next, opt);
                    bitmapNext = Bitmap.createScaledBitmap(bitmapNext, nextW, nextH, true);
                    // The page and its navigation buttons are drawn only when the page image
                    // decoded.
                    if (bitmapIntro != null) {
                        canvas.drawBitmap(bitmapIntro, introX, introY, paint);
                        canvas.drawBitmap(bitmapSkip, skipX, skipY, paint);
                        canvas.drawBitmap(bitmapPrev, prevX, prevY, paint);
                        canvas.drawBitmap(bitmapNext, nextX, nextY, paint);
                    }
                }
            }
            else if(bShot)
            {
                paint.setAlpha(BUTTON_SELECT_ALPHA);
                if (bitmap_take != null) {
                	// Scales the canvas by display over image size so the image fills the display,
                	// and the inverse scale restores it for the buttons; a 1280 by 720 picture on
                	// 1080 by 1920 gets factors 0.84 and 2.67.
                	canvas.scale((float)width_disp/width_trans,(float)height_disp/height_trans);
                    canvas.drawBitmap(bitmap_take, 0, 0, paint);
                	canvas.scale((float)width_trans/width_disp,(float)height_trans/height_disp);
                }
                // Buttons are drawn semi-transparent over the picture.
                paint.setAlpha(BUTTON_ALPHA);
	        	canvas.drawBitmap(bitmapSave, saveX, saveY, paint);
                canvas.drawBitmap(bitmapShare, shareX, shareY, paint);
                canvas.drawBitmap(bitmapBack, deleteX, deleteY, paint);
            }
            else if(bSetting) {
                // Settings: each toggle shows the icon for its current state at the slot laid out
                // in calParameter.
                paint.setAlpha(BUTTON_SELECT_ALPHA);
                canvas.drawBitmap(bitmapBack, settingX, settingY, paint);
                if(bSound)
                    canvas.drawBitmap(bitmapSoundOn, soundX, soundY, paint);
        		else                			
                    canvas.drawBitmap(bitmapSoundOff, soundX, soundY, paint);
                if(bVibrate)
                    canvas.drawBitmap(bitmapVibrateOn, vibrateX, vibrateY, paint);
        		else                			
                    canvas.drawBitmap(bitmapVibrateOff, vibrateX, vibrateY, paint);
                // The icon follows filterInd in the same order setFilter cycles through.
                switch (filterInd) {
                    case 1:
                        canvas.drawBitmap(bitmapAqua, filterX, filterY, paint);
                        break;
                    case 2:
                        canvas.drawBitmap(bitmapBlackBoard, filterX, filterY, paint);
                        break;
                    case 3:
                        canvas.drawBitmap(bitmapMono, filterX, filterY, paint);
                        break;
                    case 4:
                        canvas.drawBitmap(bitmapNegative, filterX, filterY, paint);
                        break;
                    case 5:
                        canvas.drawBitmap(bitmapPosterize, filterX, filterY, paint);
                        break;
                    case 6:
                        canvas.drawBitmap(bitmapSepia, filterX, filterY, paint);
                        break;
                    case 7:
                        canvas.drawBitmap(bitmapSolarize, filterX, filterY, paint);
                        break;
                    case 8:
                        canvas.drawBitmap(bitmapWhiteBoard, filterX, filterY, paint);
                        break;
					default:
						canvas.drawBitmap(bitmapNoFilter, filterX, filterY, paint);
						break;
                }
                switch (timerInd) {
                    case 1:
                        canvas.drawBitmap(bitmapSec2, timerX, timerY, paint);
                        break;
                    case 2:
                        canvas.drawBitmap(bitmapSec5, timerX, timerY, paint);
                        break;
					case 3:
						canvas.drawBitmap(bitmapSec10, timerX, timerY, paint);
						break;
					default:
						canvas.drawBitmap(bitmapNoTimer, timerX, timerY, paint);
						break;
                }
                canvas.drawBitmap(bitmapCameraSwitch, cameraSwitchX, cameraSwitchY, paint);
                if(bLight)
                    canvas.drawBitmap(bitmapLightOn, lightX, lightY, paint);
        		else                			
                    canvas.drawBitmap(bitmapLightOff, lightX, lightY, paint);
                if(bHighResolution)
                    canvas.drawBitmap(bitmapHigh, resolutionX, resolutionY, paint);
                else
                    canvas.drawBitmap(bitmapLow, resolutionX, resolutionY, paint);
				canvas.drawBitmap(bitmapShowIntro, showIntroX, showIntroY, paint);
            } 
            else if(bSetType) {
				// The picker shows all 19 type icons and a back icon at the settings position.
				canvas.drawBitmap(bitmapBack, settingX, settingY, paint);
				canvas.drawBitmap(bitmapTypeUSD1,USD1X ,USD1Y ,paint);
				canvas.drawBitmap(bitmapTypeUSD2,USD2X ,USD2Y ,paint);
				canvas.drawBitmap(bitmapTypeUSD5,USD5X ,USD5Y ,paint);
				canvas.drawBitmap(bitmapTypeUSD10,USD10X ,USD10Y ,paint);
				canvas.drawBitmap(bitmapTypeUSD20,USD20X ,USD20Y ,paint);
				canvas.drawBitmap(bitmapTypeUSD50,USD50X ,USD50Y ,paint);
				canvas.drawBitmap(bitmapTypeUSD100,USD100X ,USD100Y ,paint);
				canvas.drawBitmap(bitmapTypeNTD50,NTD50X ,NTD50Y ,paint);
				canvas.drawBitmap(bitmapTypeNTD100,NTD100X ,NTD100Y ,paint);
				canvas.drawBitmap(bitmapTypeNTD200,NTD200X ,NTD200Y ,paint);
				canvas.drawBitmap(bitmapTypeNTD1000,NTD1000X ,NTD1000Y ,paint);
				canvas.drawBitmap(bitmapTypeKRW1000,KRW1000X ,KRW1000Y ,paint);
				canvas.drawBitmap(bitmapTypeKRW5000,KRW5000X ,KRW5000Y ,paint);
				canvas.drawBitmap(bitmapTypeKRW10000,KRW10000X ,KRW10000Y ,paint);
				canvas.drawBitmap(bitmapTypeCNY5,CNY5X ,CNY5Y ,paint);
				canvas.drawBitmap(bitmapTypeCNY10,CNY10X ,CNY10Y ,paint);
				canvas.drawBitmap(bitmapTypeCNY20,CNY20X ,CNY20Y ,paint);
				canvas.drawBitmap(bitmapTypeCNY50,CNY50X ,CNY50Y ,paint);
				canvas.drawBitmap(bitmapTypeCNY100,CNY100X ,CNY100Y ,paint);
			}
			else {
                if (bitmap_take != null) {
                    // In gallery mode the face is scaled into the type's photo rectangle of the
                    // display, the same way shot2 composes it.
                    if(bEditFile){
                        int x = (int) (width_disp * controlX[type]);
                        int y = (int) (height_disp * controlY[type]);
                        int w = (int) (width_disp * controlW[type]);
                        int h = (int) (height_disp * controlH[type]);
    					Bitmap tempBmp=Bitmap.createScaledBitmap(bitmap_take,w,h,true);
    					canvas.drawBitmap(tempBmp, x, y, paint);                    
                    }
                    else {
                		// Live view: the frame is stretched to the display with the same pair of
                		// scales as the shown picture.
                		canvas.scale((float)width_disp/width_trans,(float)height_disp/height_trans);
                        canvas.drawBitmap(bitmap_take, 0, 0, paint);
                		canvas.scale((float)width_trans/width_disp,(float)height_trans/height_disp);
                    }
                }
                paint.setAlpha(BUTTON_ALPHA);
				// The overlay is drawn at alpha 200 so the frame under it stays visible.
				canvas.drawBitmap(bitmapDollar, 0, 0, paint);
                paint.setAlpha(BUTTON_SELECT_ALPHA);
                // Caption settings come from the type tables; screenHeight here already excludes
                // the banner.
                paint.setTextSize(screenHeight * textSize[type]);
                paint.setColor(Color.rgb(textR[type], textG[type], textB[type]));
                paint.setTextAlign(Align.CENTER);
                canvas.drawText(note, screenWidth * textX[type], screenHeight * textY[type], paint);
				// A running countdown shows its whole seconds, so 4000 ms shows 4 and 10000 ms
				// shows 10; case 0 falls through to the digit 1.
				if(timerCount>0) {
					paint.setAlpha(BUTTON_SELECT_ALPHA);
					switch (timerCount/1000) {
						case 0:
						case 1:
                            canvas.drawBitmap(bitmapDig1, digX, digY, paint);
							break;
						case 2:
                            canvas.drawBitmap(bitmapDig2, digX, digY, paint);
							break;
						case 3:
                            canvas.drawBitmap(bitmapDig3, digX, digY, paint);
							break;
						case 4:
                            canvas.drawBitmap(bitmapDig4, digX, digY, paint);
							break;
						case 5:
                            canvas.drawBitmap(bitmapDig5, digX, digY, paint);
							break;
						case 6:
                            canvas.drawBitmap(bitmapDig6, digX, digY, paint);
							break;
						case 7:
                            canvas.drawBitmap(bitmapDig7, digX, digY, paint);
							break;
						case 8:
                            canvas.drawBitmap(bitmapDig8, digX, digY, paint);
							break;
						case 9:
                            canvas.drawBitmap(bitmapDig9, digX, digY, paint);
							break;
						case 10:
                            canvas.drawBitmap(bitmapDig10, digX, digY, paint);
							break;
						default:
							break;
					}
				}
                paint.setAlpha(BUTTON_ALPHA);
				// The top-left type icon shows the current note; type 0 and any value outside 1 to
				// 18 use the USD1 icon.
				switch (type) {
					case 1:
	                    canvas.drawBitmap(bitmapTypeUSD2, typeX, typeY, paint);
						break;
					case 2:
	                    canvas.drawBitmap(bitmapTypeUSD5, typeX, typeY, paint);
						break;
					case 3:
	                    canvas.drawBitmap(bitmapTypeUSD10, typeX, typeY, paint);
						break;
					case 4:
	                    canvas.drawBitmap(bitmapTypeUSD20, typeX, typeY, paint);
						break;
					case 5:
	                    canvas.drawBitmap(bitmapTypeUSD50, typeX, typeY, paint);
						break;
					case 6:
	                    canvas.drawBitmap(bitmapTypeUSD100, typeX, typeY, paint);
						break;
					case 7:
	                    canvas.drawBitmap(bitmapTypeNTD50, typeX, typeY, paint);
						break;
					case 8:
	                    canvas.drawBitmap(bitmapTypeNTD100, typeX, typeY, paint);
						break;
					case 9:
	                    canvas.drawBitmap(bitmapTypeNTD200, typeX, typeY, paint);
						break;
					case 10:
	                    canvas.drawBitmap(bitmapTypeNTD1000, typeX, typeY, paint);
						break;
					case 11:
	                    canvas.drawBitmap(bitmapTypeKRW1000, typeX, typeY, paint);
						break;
					case 12:
	                    canvas.drawBitmap(bitmapTypeKRW5000, typeX, typeY, paint);
						break;
					case 13:
	                    canvas.drawBitmap(bitmapTypeKRW10000, typeX, typeY, paint);
						break;
					case 14:
	                    canvas.drawBitmap(bitmapTypeCNY5, typeX, typeY, paint);
						break;
					case 15:
	                    canvas.drawBitmap(bitmapTypeCNY10, typeX, typeY, paint);
						break;
					case 16:
	                    canvas.drawBitmap(bitmapTypeCNY20, typeX, typeY, paint);
						break;
					case 17:
	                    canvas.drawBitmap(bitmapTypeCNY50, typeX, typeY, paint);
						break;
					case 18:
	                    canvas.drawBitmap(bitmapTypeCNY100, typeX, typeY, paint);
						break;
					default:
	                    canvas.drawBitmap(bitmapTypeUSD1, typeX, typeY, paint);
						break;
				}
				// The gallery button shows the return-to-camera icon while in gallery mode.
				if(bEditFile)
                    canvas.drawBitmap(bitmapOpenCamera, editFileX, editFileY, paint);
				else
                    canvas.drawBitmap(bitmapEditFile, editFileX, editFileY, paint);
                canvas.drawBitmap(bitmapShot, shotX, shotY, paint);
                canvas.drawBitmap(bitmapOpenFile, openFileX, openFileY, paint);
                canvas.drawBitmap(bitmapSetting, settingX, settingY, paint);
			}
        }
    }

    /**
     * Redraws and restarts the ticker that onPause and onStop cancel.
     */
    public void onResume() {
    	demoView.invalidate();
        super.onResume();
        // start begins a new 24-hour span, so the ticker resumes from its full length.
        mt.start();
    }

    /**
     * Stops the ticker and frees the banner before the activity goes away.
     */
    public void onDestroy() {
    	mt.cancel();
        adView.destroy();
    	super.onDestroy();
    }
        
    /**
     * Camera surface: opens the camera when the surface appears, picks picture and preview sizes
     * when it is sized, and releases the camera when it goes away.
     */
    class Preview extends SurfaceView implements SurfaceHolder.Callback {
        /**
         * Holder of this view's surface; shot registers the callback on it again before a still
         * capture.
         */
        SurfaceHolder mHolder;

        Preview(Context context) {
            super(context);

            // Install a SurfaceHolder.Callback so we get notified when the
            // underlying surface is created and destroyed.
            mHolder = getHolder();
            // Registers this view for its own surface lifecycle callbacks.
            mHolder.addCallback(this);
            // Push-buffer type is what camera preview needs on older platform versions; newer ones
            // ignore it.
            mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        public void surfaceCreated(SurfaceHolder holder) {
            // The Surface has been created, acquire the camera and tell it where to draw.
           	if(mCamera==null)
           	{
	        	// bFrontCamera chooses which open call is made; a failed open toasts and finishes
	        	// the activity.
	        	if(bFrontCamera) {
					try {
						mCamera =android.hardware.Camera.open(android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
					} catch (Exception e) {
						mCamera=null;
	        			Toast.makeText(getApplicationContext(), getString(R.string.open_camera_fail), Toast.LENGTH_SHORT).show();
	        			finish();	
					}
	        	}
	        	else{
					try {
						mCamera = Camera.open();
					} catch (Exception e) {
						mCamera=null;
        				Toast.makeText(getApplicationContext(), getString(R.string.open_camera_fail), Toast.LENGTH_SHORT).show();
        				finish();	
					}
				}

            	// The camera draws into this surface and hands every frame to previewCallback; on
            	// an IOException the camera is released and the activity finishes.
            	if(mCamera !=null && holder != null)
            	{
					try {
						mCamera.setPreviewDisplay(holder);
						mCamera.setPreviewCallback(previewCallback);
					} catch (IOException e) {
						mCamera.release();
						mCamera = null;
   						Toast.makeText(getApplicationContext(), getString(R.string.error_camera), Toast.LENGTH_SHORT).show();
   						finish();		        			
					}
            	}

           	}
        }
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Surface will be destroyed when we return, so release the camera.
            if (mCamera != null) {
				// The callback is removed first so no frame arrives during release; mCamera is
				// nulled so the next surfaceCreated opens a new one.
				mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
            }
        }
        /**
         * Runs after each resize: selects a picture size and a preview size with the same ranking,
         * caches parameters and the supported colour effects, applies them and starts the preview.
         */
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        	// Target shape as height over width of the usable screen; each camera size's height
        	// over width is compared with it.
        	float sizeRatio = (float) screenHeight / screenWidth;
        	if (mCamera != null) {
	        	List<Camera.Size> sList=null;
	        	Camera.Size        cs=null;
                // Fresh parameters are read on each size change and kept for the light and filter
                // buttons.
                parameters = mCamera.getParameters();
	        	//-----高解析度-----
	        	sList = parameters.getSupportedPictureSizes();
	        	if(sList!=null){
	        		int sNum=sList.size();
	        		// Keeps the top half of the list: num slots, each -1 until filled, with
	        		// maxData holding width plus height in descending order and maxIndex the
	        		// matching list index.
	        		int num =sNum/2;
	        		int[]   maxData=new int[num];
	        		for(int i=0;i<num;i++)
	        			maxData[i]=-1;
	        		int[]   maxIndex=new int[num];
	        		for(int i=0;i<num;i++)
	        			maxIndex[i]=-1;
	        		// Entries from index 1 on are inserted: the first slot whose value does not
	        		// exceed the entry's sum is taken, lower slots shift down one, and entries
	        		// above MAX_PIC_SIZE pixels are skipped.
	        		for(int i=1;i<sList.size();i++)
	        		{
	        			for(int j=0;j<num;j++)
	        			{
	        				if((sList.get(i).width+sList.get(i).height)>=maxData[j] &&
	        						((double)sList.get(i).width * sList.get(i).height) <= MAX_PIC_SIZE){
			                    // Shifting from the bottom keeps the slots sorted; the last slot's
			                    // content drops off.
			                    for(int k=num-1;k>j;k--){
			            		    maxData[k]=maxData[k-1];
			            		    maxIndex[k]=maxIndex[k-1];
			                    }     
		        				maxIndex[j]=i;
		        				maxData[j]=sList.get(i).width+sList.get(i).height;
		        				break;
	        				}
	        			}	        				
	        		}
	        		// Among slots 1 to num-1 the size whose height over width is closest to
	        		// sizeRatio wins; maxIdx stays 0, so list entry 0 is used, when there are
	        		// fewer than four sizes (num at most 1) or no slot qualifies. With sizeRatio
	        		// 1.64, 1280 by 960 (ratio 0.75) beats 1920 by 1080 (0.56).
	        		int maxIdx = 0;
	        		float minDiff = 9999;
	        		for(int i=1;i<num;i++)
	        			if(maxIndex[i]!=-1 && 
	        			   minDiff > Math.abs(((float)sList.get(maxIndex[i]).height/sList.get(maxIndex[i]).width)-sizeRatio))
	        			{
	        				minDiff = Math.abs(((float)sList.get(maxIndex[i]).height/sList.get(maxIndex[i]).width)-sizeRatio);
	        				maxIdx = maxIndex[i];
	        			}
		        	cs=sList.get(maxIdx);	            	
                	highWidth=cs.width;
                	highHeight=cs.height;
	            	// The picture size matters only for takePicture in high-resolution mode.
	            	parameters.setPictureSize(highWidth,highHeight);
	        	}
	        	
	        	//-----width preview-----
	        	sList = parameters.getSupportedPreviewSizes();
	        	if(sList!=null){
	        		int sNum=sList.size();
	        		int num =sNum/2;
	        		int[]   maxData=new int[num];
	        		for(int i=0;i<num;i++)
	        			maxData[i]=-1;
	        		int[]   maxIndex=new int[num];
	        		for(int i=0;i<num;i++)
	        			maxIndex[i]=-1;
	        		for(int i=1;i<sList.size();i++)
	        		{
	        			for(int j=0;j<num;j++)
	        			{
	        				if((sList.get(i).width+sList.get(i).height)>=maxData[j] &&
	        						((double)sList.get(i).width * sList.get(i).height) <= MAX_PIC_SIZE){
			                    for(int k=num-1;k>j;k--){
			            		    maxData[k]=maxData[k-1];
			            		    maxIndex[k]=maxIndex[k-1];		            		    
			                    }     
		        				maxIndex[j]=i;
		        				maxData[j]=sList.get(i).width+sList.get(i).height;
		        				break;
	        				}
	        			}	        				
	        		}
	        		// Same ranking applied to preview sizes; the winner becomes the width_take by
	        		// height_take of every decoded frame.
	        		int maxIdx = 0;
	        		float minDiff = 9999;
	        		for(int i=1;i<num;i++)
	        			if(maxIndex[i]!=-1 && 
	        			   minDiff > Math.abs(((float)sList.get(maxIndex[i]).height/sList.get(maxIndex[i]).width)-sizeRatio))
	        			{
	        				minDiff = Math.abs(((float)sList.get(maxIndex[i]).height/sList.get(maxIndex[i]).width)-sizeRatio);
	        				maxIdx = maxIndex[i];
	        			}
		        	cs=sList.get(maxIdx);       	
	        		parameters.setPreviewSize(cs.width, cs.height);
	        	}    
                
                //set filter effect
	        	supportColorEffects = parameters.getSupportedColorEffects();
	        	
                // Parameters are applied before startPreview so the preview runs at the chosen
                // size; failing to start finishes the activity.
                mCamera.setParameters(parameters);
                try {
					mCamera.startPreview();
				} catch (Exception e) {
   					Toast.makeText(getApplicationContext(), getString(R.string.error_camera), Toast.LENGTH_SHORT).show();
   					finish();		        			
				}
        	}
        }
    }
    
    /**
     * Releases the sound player and stops the ticker while the activity is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mpSound!=null)      
        {
        	mpSound.stop();
            mpSound.release();
            mpSound=null;
        }            
    	mt.cancel();
    }

    /**
     * Cancels the ticker again; cancelling a stopped CountDownTimer has no effect.
     */
    @Override
    protected void onStop() {
    	super.onStop();
    	mt.cancel();
    }   
    
    /**
     * Decodes a gallery image in two passes, bounds only to learn its size and then a subsampled
     * RGB_565 decode; throws IOException if the Uri cannot be opened and returns null if the
     * stream cannot be decoded.
     */
    private Bitmap decodeUri(Uri selectedImage) throws IOException {

        //取得原圖片尺寸
        BitmapFactory.Options o = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        o.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(selectedImage);
        BitmapFactory.decodeStream(in, null, o);
        // The first stream is spent, so a second one is opened for the pixel pass.
        in.close();

        //計算合適的縮圖尺寸
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale=1;
		// Halves while both halves stay at least maxW by maxH, so the result never drops below
		// those bounds. With maxW 2121 and maxH 3771, a 16000 by 12000 image halves once (scale 2)
		// and stops because 3000 is below 3771.
		while(true){
			if (width_tmp/2<maxW || height_tmp/2<maxH) break;
			width_tmp/=2;
		    height_tmp/=2;
			scale*=2;
		}
		
        //以inSampleSize 來壓縮圖片
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // inSampleSize 2 keeps every second pixel in each direction, a quarter of the pixels.
        o2.inSampleSize = scale;
        o2.inPurgeable = true;
        o2.inInputShareable = true;
        o2.inPreferredConfig = Bitmap.Config.RGB_565;
		try {
		    Field field;
			field = BitmapFactory.Options.class.getField("inNativeAlloc");
			field.setBoolean(o2, true);   
		} catch (Exception e) {
			
		}
        in = getContentResolver().openInputStream(selectedImage);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, o2);
        in.close();
        return bitmap;
    }
    
    /**
     * Handles the gallery pick: decodes the image, finds one face, crops around it into
     * bitmap_take, tints it and composes the picture; with no face or any exception it leaves
     * gallery mode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == SELECT_IMAGE && resultCode == RESULT_OK) {
			// The old frame is dropped first; bEditFile already keeps the preview callback from
			// refilling it.
			if (bitmap_take!=null){
				bitmap_take.recycle();
				bitmap_take=null;	    	
			}
		    selectedImage = data.getData();
		    try {
			    Bitmap tempbitmap= decodeUri(selectedImage);
				if(tempbitmap!=null)
	    		{
		    		// FaceDetector takes an RGB_565 bitmap, which decodeUri produces.
		    		faceDetected = new FaceDetector.Face[numberOfFace];
		    		myFaceDetect = new FaceDetector(tempbitmap.getWidth(), tempbitmap.getHeight(),numberOfFace);
		    		// findFaces returns how many slots of faceDetected it filled.
		    		numberOfFaceDetected = myFaceDetect.findFaces(tempbitmap, faceDetected);
		    		// With no face found the activity returns to live mode.
		    		if(numberOfFaceDetected==0) {
                        bEditFile = false;
			    	}
			    	else 
			    	{
						// The crop is 2r wide and 3.5r tall, r being the eye distance, starting r
						// left of and r above the face midpoint: a midpoint at 400,300 with r 80
						// gives x 320, y 220, 160 by 280.
						FaceDetector.Face face = faceDetected[0];
			            PointF faceMidPoint = new PointF();
			            face.getMidPoint(faceMidPoint);
			            int x =(int) faceMidPoint.x;
			            int y =(int) faceMidPoint.y;
			            int r = (int) face.eyesDistance();
			            // A crop reaching past an image edge makes createBitmap throw, and the
			            // catch then leaves gallery mode.
			            bitmap_take=Bitmap.createBitmap(tempbitmap,x-r,y-r,r*2,(int)(r*3.5));
			            // The full decoded image is recycled once the crop exists.
			            tempbitmap.recycle();
                        // Tints the whole crop and sets width_trans and height_trans to its size
                        // before shot2 composes it.
                        editFileSetTrans();
	                	shot2();
	                	demoView.invalidate();
			    	}
	    		} 
		    }
		    catch (Exception e) {
                bEditFile = false;
		    }
      }
    }

    /**
     * Reads every stored setting with its first-run default: type 0, note "Hello!", no timer,
     * sound and vibration on, back camera, low resolution, introduction shown; then makes the
     * output folder.
     */
    private void getPref() { 
        SharedPreferences settings = getSharedPreferences(PREF, MODE_PRIVATE);
        String tempStr = settings.getString(PREF_TYPE, "0");
        // parseInt reads the decimal text written by the type picker.
        type = Integer.parseInt(tempStr);
        // The colour effect is not stored, so every launch starts at no filter.
        filterInd = 0;
		note = settings.getString(PREF_NOTE, "Hello!");
        timerInd  = Integer.parseInt(settings.getString(PREF_TIMER, "0"));
        tempStr = settings.getString(PREF_SOUND, "true");
        if(tempStr.equals("true"))
        	bSound = true;
        else
        	bSound = false;
        tempStr = settings.getString(PREF_VIBRATE, "true");
        if(tempStr.equals("true"))
        	bVibrate = true;
        else
        	bVibrate = false;
        tempStr = settings.getString(PREF_FRONTCAMERA, "false");
        if(tempStr.equals("true"))
        	bFrontCamera = true;
        else
        	bFrontCamera = false;
        tempStr = settings.getString(PREF_HIGHRESOLUTION, "false");
        if(tempStr.equals("true"))
            bHighResolution = true;
        else
            bHighResolution = false;
        
        tempStr = settings.getString(PREF_INTRODUCTION, "true");
        if(tempStr.equals("true"))
        	bIntro = true;
        else
        	bIntro = false;
        createFolder();
	}
	
    /**
     * Starts a capture: in high-resolution mode asks the camera for a still that arrives in
     * pic_callback; otherwise composes the current preview frame at once.
     */
    private void shot() {
 		if(bHighResolution) {
 			if (!bShotCheck && mCamera !=null) {
 				bShotCheck = true;  //blocks further captures until the picture callback has run
 				try {
					// takePicture needs a running preview, so the preview is restarted just before
					// the call.
					mCamera.stopPreview();
					mPreview.mHolder.addCallback(mPreview);
					mPreview.mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
					mCamera.startPreview();
                    mCamera.takePicture(null, null, pic_callback);
				} catch (Exception e) { 
   					// If any camera call fails the guard is cleared so the user can try again.
   					bShotCheck = false;
   					Toast.makeText(getApplicationContext(), getString(R.string.open_camera_fail), Toast.LENGTH_LONG).show();
   				}
 			}
 		}
 		else {
			// Without a decoded frame a low-resolution tap does nothing.
			if(bitmap_take!=null)
    			shot2();
 		}
    }
    
    /**
     * Turns bitmap_take into the finished picture and switches to the shown-picture state;
     * setTrans first tints the photo rectangle, then the overlay and caption are painted on.
     */
    private void shot2() {
		// resInd 0 plays the shutter sound.
		playSound(0);
    	// Forces setTrans to rebuild its buffers for the current width_trans.
    	dataIndex = null;
    	setTrans();
		if (bitmap_take != null) {
			// Gallery mode: a new display-sized bitmap gets the face scaled into the type's
			// rectangle, then the overlay and caption, matching the live view.
			if(bEditFile){
				Bitmap tempBmp = Bitmap.createBitmap(width_disp, height_disp, Bitmap.Config.RGB_565);
				Canvas canvs2 = new Canvas(tempBmp);
				Paint paint = new Paint();
				
                int x = (int) (width_disp * controlX[type]);
                int y = (int) (height_disp * controlY[type]);
                int w = (int) (width_disp * controlW[type]);
                int h = (int) (height_disp * controlH[type]);
				// The crop is stretched to the rectangle without keeping its aspect ratio.
				Bitmap tempBmp2=Bitmap.createScaledBitmap(bitmap_take,w,h,true);
				canvs2.drawBitmap(tempBmp2, x, y, paint);
				canvs2.drawBitmap(bitmapDollar, 0, 0, paint);
                paint.setTextSize(screenHeight * textSize[type]);
                paint.setColor(Color.rgb(textR[type], textG[type], textB[type]));
                paint.setTextAlign(Align.CENTER);
				canvs2.drawText(note, screenWidth * textX[type], screenHeight * textY[type], paint);
                // A mutable copy of the composite becomes bitmap_take, ready for save and share.
                bitmap_take = tempBmp.copy(Bitmap.Config.RGB_565, true);
				// The result is display-sized, so onDraw's scale factors become 1.
				width_trans = width_disp;
				height_trans = height_disp;
			}
			else {
				// Live frames are cut to the part under the overlay, which excludes the banner
				// strip: a 720-high frame with overlay height 1770 and display height 1920 keeps
				// 720*1770/1920 = 663 rows.
				bitmap_take = Bitmap.createBitmap(bitmap_take,0,0,width_trans,height_trans*bitmapDollar.getHeight()/height_disp);
				Canvas canvs2 = new Canvas(bitmap_take);
				Paint paint = new Paint();
				
				// Scales the canvas from screen units to frame units so the screen-sized overlay
				// and screen-positioned caption land where they appear live; the last line undoes
				// the scale.
				canvs2.scale((float)width_trans/width_disp,(float)height_trans/height_disp);
				canvs2.drawBitmap(bitmapDollar, 0, 0, paint);
                paint.setTextSize(screenHeight * textSize[type]);
                paint.setColor(Color.rgb(textR[type], textG[type], textB[type]));
                paint.setTextAlign(Align.CENTER);

                canvs2.drawText(note, screenWidth * textX[type], screenHeight * textY[type], paint);
				canvs2.scale((float)width_disp/width_trans,(float)height_disp/height_trans);
			}
		}
		// The shown-picture state makes the preview callback drop frames and onDraw show save,
		// share and back.
		bShot = true;
		demoView.invalidate();
    }

    /**
     * Effects the camera reports, cached by surfaceChanged or on first use in setFilter.
     */
    List<String> supportColorEffects = null;
    
    /**
     * Advances filterInd to the next effect in the cycle that the camera supports, sets it on
     * parameters, names it in a toast and applies it. Unsupported effects are skipped: from 0,
     * with aqua missing and blackboard present, it lands on 2.
     */
    private void setFilter()
    {
    	if(parameters == null && mCamera != null)
            parameters = mCamera.getParameters();
    	while(true){
	    	filterInd++;
	    	// Nine effects, 0 none to 8 whiteboard; reaching 9 wraps to 0.
	    	if(filterInd >= 9) {//none,aqua,blackboard,mono,negative,posterize,sepia,solarize,whiteboard
	    		filterInd = 0;
	    	}
	    	if(parameters == null && mCamera != null)
	            parameters = mCamera.getParameters();
	    	// With no camera parameters or no effect list the step ends with a toast, leaving
	    	// filterInd advanced by one.
	    	if(parameters==null)
	    	{
			    Toast.makeText(getApplicationContext(), getString(R.string.set_filter_fail), Toast.LENGTH_SHORT).show();			
			    return;
	    	}
            if(supportColorEffects==null)	
            	supportColorEffects = parameters.getSupportedColorEffects();
            if(supportColorEffects==null)
            {
			    Toast.makeText(getApplicationContext(), getString(R.string.set_filter_fail), Toast.LENGTH_SHORT).show();			
			    return;
            }
            boolean bCheck = false;
        	switch(filterInd){
        	case 0: if(supportColorEffects.indexOf(Parameters.EFFECT_NONE) != -1)
            			bCheck = true;
        			if(bCheck)
        				parameters.setColorEffect(Parameters.EFFECT_NONE);
        			break;
        	case 1: if(supportColorEffects.indexOf(Parameters.EFFECT_AQUA) != -1)
            			bCheck = true;
        			if(bCheck)
        				parameters.setColorEffect(Parameters.EFFECT_AQUA);
        			break;
        	case 2: if(supportColorEffects.indexOf(Parameters.EFFECT_BLACKBOARD) != -1)
            			bCheck = true;
        			if(bCheck)
        				parameters.setColorEffect(Parameters.EFFECT_BLACKBOARD);
        			break;
            case 3: if(supportColorEffects.indexOf(Parameters.EFFECT_MONO) != -1)
            			bCheck = true;
        			if(bCheck)
        				parameters.setColorEffect(Parameters.EFFECT_MONO);
        			break;
            case 4: if(supportColorEffects.indexOf(Parameters.EFFECT_NEGATIVE) != -1)
            			bCheck = true;
        			if(bCheck)
        				parameters.setColorEffect(Parameters.EFFECT_NEGATIVE);
        			break;
            case 5: if(supportColorEffects.indexOf(Parameters.EFFECT_POSTERIZE) != -1 )
            			bCheck = true;        			
        			if(bCheck)
        				parameters.setColorEffect(Parameters.EFFECT_POSTERIZE);
        			break;
            case 6: if(supportColorEffects.indexOf(Parameters.EFFECT_SEPIA) !=  -1)
            			bCheck = true;        			
        			if(bCheck)
        				parameters.setColorEffect(Parameters.EFFECT_SEPIA);
        			break;
            case 7: if(supportColorEffects.indexOf(Parameters.EFFECT_SOLARIZE) != -1 )
            			bCheck = true;
        			if(bCheck)
        				parameters.setColorEffect(Parameters.EFFECT_SOLARIZE);
        			break;
            case 8: if(supportColorEffects.indexOf(Parameters.EFFECT_WHITEBOARD)!= -1)
            			bCheck = true;
        			if(bCheck)
        				parameters.setColorEffect(Parameters.EFFECT_WHITEBOARD);
        			break;
        	}
            // The loop ends only on an effect found in the supported list.
            if(bCheck && parameters.getColorEffect()!=null)
            	break;
    	}    	  
    	switch(filterInd){
    	case 1:
			Toast.makeText(getApplicationContext(), getString(R.string.aqua), Toast.LENGTH_SHORT).show();
    		break;
    	case 2:
			Toast.makeText(getApplicationContext(), getString(R.string.blackboard), Toast.LENGTH_SHORT).show();
    		break;
    	case 3:
			Toast.makeText(getApplicationContext(), getString(R.string.mono), Toast.LENGTH_SHORT).show();
    		break;
    	case 4:
			Toast.makeText(getApplicationContext(), getString(R.string.negative), Toast.LENGTH_SHORT).show();
    		break;
    	case 5:
			Toast.makeText(getApplicationContext(), getString(R.string.posterize), Toast.LENGTH_SHORT).show();
    		break;
    	case 6:
			Toast.makeText(getApplicationContext(), getString(R.string.sepia), Toast.LENGTH_SHORT).show();
    		break;
    	case 7:
			Toast.makeText(getApplicationContext(), getString(R.string.solarize), Toast.LENGTH_SHORT).show();
    		break;
    	case 8:
			Toast.makeText(getApplicationContext(), getString(R.string.whiteboard), Toast.LENGTH_SHORT).show();
    		break;
    	default:
			Toast.makeText(getApplicationContext(), getString(R.string.no_filter), Toast.LENGTH_SHORT).show();			
			break;
    	}
    	// A rejected effect gives a toast instead of an exception.
    	try {
        	if (mCamera!=null && parameters!=null)
                mCamera.setParameters(parameters);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), getString(R.string.set_filter_fail), Toast.LENGTH_SHORT).show();			
		}
    }
    
    /**
     * Vibrates for 100 ms when vibration is on, and when sound is on plays one clip: 1 the click,
     * 2 and 3 other clips, anything else the shutter click. The previous player is stopped and
     * released first, so only one exists at a time.
     */
    private void playSound(int resInd) {
    	if(bVibrate)
			vibrator.vibrate(VIBRATE_TIME);
		if(bSound) {	    	    
	    	if (mpSound!=null)      
	    	{
	    		mpSound.stop();
	            mpSound.release();
	            mpSound=null;
	    	}            
	    	switch(resInd)
	    	{
	    	case 1: mpSound=MediaPlayer.create(this, R.raw.click);
    				break;
	    	case 2: mpSound=MediaPlayer.create(this, R.raw.deleteme);
    				break;
	    	case 3: mpSound=MediaPlayer.create(this, R.raw.rotate2);
	    			break;
			default:mpSound=MediaPlayer.create(this, R.raw.cameraclick);
					break;
	    	}
            // MediaPlayer.create returns null when the clip cannot be prepared, so start is
            // guarded.
            if (mpSound!=null)
            	mpSound.start();		
		}	    	
    }

    /**
     * Returns the smallest integer text size at which str measures at least textSize pixels wide,
     * counting up from 1.
     */
    private int measureTextSize(String str,float textSize)
    {
	    Paint paint = new Paint();
	    int size=0;
	    // measureText grows with the size, so the loop stops once the width reaches the target.
	    do{
	        size++;  
	        paint.setTextSize(size);
	    }while(paint.measureText(str)<textSize);
	    return size;
    }
    /**
     * Back unwinds one state at a time: shown picture to live preview, then the settings panel,
     * then the type picker; from the live view it asks before finishing. Other keys get the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	if(bShot) {
	            bShot = false; 
	            dataIndex = null;
				// Restarts the preview, which a still capture stops, and clears dataIndex for the
				// next tint.
				mCamera.startPreview();
        	}
        	else if(bSetting) {
                bSetting = false;
            }
            else if(bSetType) {
                bSetType = false;
            }
        	else
        	{
                AlertDialog.Builder dialog = new AlertDialog.Builder(DollarCamera.this);                        
                dialog.setMessage(getString(R.string.exitMessage));

                DialogInterface.OnClickListener okClick  = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
					    finish();
                    }
                 };
                 dialog.setPositiveButton(getString(R.string.ok), okClick);
                 // 建立並顯示Dialog
                 DialogInterface.OnClickListener cancelClick  = new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int which) {
                     }
                  };
                 dialog.setNegativeButton(getString(R.string.cancel), cancelClick);
                 dialog.show();            	
        	}
            break;
        default:
            handled = super.onKeyDown(keyCode, event);
            break;
        }
        // true for back keeps the default back handling from finishing the activity.
        return handled;
    }
    
/**
 * Makes the output folder: DollarCamera under external storage when that directory exists,
 * otherwise a relative DollarCamera path.
 */
@SuppressWarnings("deprecation")
private void createFolder(){
        if(android.os.Environment.getExternalStorageDirectory().exists())
        {
        	folder=new File(Environment.getExternalStorageDirectory(),"DollarCamera");
		    if (!folder.exists()) 
			    folder.mkdirs();    
        }
        else
        {
           	folder=new File("DollarCamera");
		    if (!folder.exists()) 
			    folder.mkdirs();
        }    
    }  	    

  private  void getBitmapDollar() {  	
	BitmapFactory.Options opt = new BitmapFactory.Options();
	opt.inPreferredConfig = Bitmap.Config.RGB_565;   
	// Picks the overlay drawable for type; 0 and out-of-range values use the default.
	switch(this.type)
  	{
  		case 1: bitmapDollar=BitmapFactory.decodeResource(getResources(), R.drawable.usd2, opt);
  	  			break;  	  			
  		case 2: bitmapDollar=BitmapFactory.decodeResource(getResources(), R.drawable.usd1, opt);
	  			break;  	  			
  		case 3: bitmapDollar=BitmapFactory.decodeResource(getResources(), R.drawable.usd1, opt);
	  			break;  	  			
  		case 4: bitmapDollar=BitmapFactory.decodeResource(getResources(), R.drawable.usd1, opt);
	  			break;  	  			
  		case 5: bitmapDollar=BitmapFactory.decodeResource(getResources(), R.drawable.usd1, opt);
	  			break;  	  			
  		case 6: bitmapDollar=BitmapFactory.decodeResource(getResources(), R.drawable.usd100, opt);
	  			break;  	  			
  		case 7: bitmapDollar=BitmapFactory.decodeResource(getResources(), R.drawable.ntd50, opt);
	  			break;  	  			
  		case 8: bitmapDollar=BitmapFactory.decodeResource(getResources(), R.drawable.ntd100, opt);
	  			break;  	  			
  		case 9: bitmapDollar=BitmapFactory.decodeResource(getResources(), R.drawable.ntd200, opt);
	  			break; 
  		case 10: bitmapDollar=BitmapFactory.decodeResource(getResources(), R.drawable.ntd1000, opt);
	  			break; 
  		case 11: bitmapDollar=BitmapFactory.decodeResource(getResources(), R.drawable.krw1000, opt);
	  			break; 
  		case 12: bitmapDollar=BitmapFactory.decodeResource(getResources(), R.drawable.krw5000, opt);
	  			break; 
  		case 13: bitmapDollar=BitmapFactory.decodeResource(getResources(), R.drawable.krw10000, opt);
	  			break; 
  		case 14: bitmapDollar=BitmapFactory.decodeResource(getResources(), R.drawable.cny5, opt);
	  			break; 
  		case 15: bitmapDollar=BitmapFactory.decodeResource(getResources(), R.drawable.cny10, opt);
	  			break;
  		case 16: bitmapDollar=BitmapFactory.decodeResource(getResources(), R.drawable.cny20, opt);
	  			break; 
  		case 17: bitmapDollar=BitmapFactory.decodeResource(getResources(), R.drawable.cny50, opt);
	  			break; 
  		case 18: bitmapDollar=BitmapFactory.decodeResource(getResources(), R.drawable.cny100, opt);
	  			break; 
		default: bitmapDollar=BitmapFactory.decodeResource(getResources(), R.drawable.usd1, opt);
  	  			break;  	  			
  	}		
	// Scaled to the screen minus the banner so it covers the whole drawing area; calParameter must
	// have set screenWidth and screenHeight.
	bitmapDollar=Bitmap.createScaledBitmap(bitmapDollar, screenWidth, screenHeight, true);
  }
    
  /**
   * Derives every layout value from the display size and decodes all icons at iconWidth by
   * iconHeight. Example on 1080 by 1920 with a 150 px banner: screenHeight 1770, icons 252 px,
   * right column at x 702.
   */
  private void calParameter(){
        //-----計算參數--------
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth=dm.widthPixels;
        screenHeight=dm.heightPixels;
	    width_disp = screenWidth;
	    height_disp = screenHeight;
        
	    // maxH and maxW are computed before the banner is removed, giving the size with the
	    // screen's shape and about MAX_PIC_SIZE pixels: 1080 by 1920 gives 2121 by 3771.
	    maxH = (int) Math.sqrt((float) MAX_PIC_SIZE * screenHeight/screenWidth);
	    maxW = maxH * screenWidth/screenHeight;
		// Converts 50 dp to pixels with the display density, e.g. 150 px at density 3.
		adview_height=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ADVIEW_HEIGHT, getResources().getDisplayMetrics());
		screenHeight-=adview_height;
	  		
		introX = 0;
		introY = 0;
		// Introduction buttons share a row at 8/9 of the height, each a ninth of width and height,
		// at 6/9, 7/9 and 8/9 of the width: x 720, 840 and 960 at y 1573 in the example.
		nextY = (screenHeight<<3)/9;
		prevY = nextY;
		skipY = nextY;
		skipX = (screenWidth*6)/9;
		prevX = (screenWidth*7)/9;
		nextX = (screenWidth*8)/9;
		nextW = screenWidth/9;
		prevW = nextW;
		skipW = nextW;
		nextH = screenHeight/9;
		prevH = nextH;
		skipH = nextH;
				
        // get bitmap according to the resolution of phone    
		iconWidth = screenHeight/7;
        iconHeight = iconWidth;
		// Settings panel: four columns centred on 1/5 to 4/5 of the width, one row two icons from
		// the top and one row three icons above the bottom; in the example the first column is at
		// x 90 and the rows at y 504 and 1014.
		soundX = screenWidth/5 - iconWidth/2 ;
		vibrateX = screenWidth/5 - iconWidth/2 ;
		soundY = screenHeight - iconHeight * 3;
		vibrateY = iconHeight*2;
		filterX = screenWidth/5*2 - iconWidth/2 ;
		cameraSwitchX = screenWidth/5*3 - iconWidth/2 ;
		showIntroX = screenWidth/5*4 - iconWidth/2 ;
		resolutionX = screenWidth/5*4 - iconWidth/2 ;
		timerX = screenWidth/5*2 - iconWidth/2 ;
		filterY = screenHeight - iconHeight * 3;
		timerY = iconHeight*2;
		lightX = screenWidth/5*3 - iconWidth/2 ;
		lightY = screenHeight - iconHeight * 3;
		cameraSwitchY = iconHeight*2;
		resolutionY = iconHeight*2;
		showIntroY = screenHeight - iconHeight * 3;
        // Right-hand column for shutter, gallery list and settings, 1.5 icons from the right edge;
        // save, share and back reuse it in the shown-picture state, and the countdown digit sits
        // one icon above the shutter.
        shotX=screenWidth-iconWidth*3/2;
        shotY=iconHeight*3;
        openFileX = shotX;
        openFileY = screenHeight - iconHeight * 3/2;
        settingX = shotX;
        settingY = iconHeight/2;
        digX = shotX;
        digY  = shotY-iconHeight;
        touchX = iconWidth/2;
        touchY = screenHeight - iconHeight * 3/2;
        saveX=screenWidth-iconWidth*3/2;
        deleteX = saveX;
        shareX=saveX;
        deleteY = iconHeight/2;
        shareY = screenHeight/2-iconHeight/2;
        saveY=screenHeight-iconHeight*3/2;
        
        // Type picker: three rows at 1.5, 3 and 4.5 icons down, with columns centred on each
        // eighth of the width; in the example USD1 sits at x 9, y 378.
        int typeWidth = screenWidth/8;
	USD100Y=USD50Y=USD20Y=USD10Y=USD5Y=USD2Y=USD1Y=iconHeight*3/2;
	KRW10000Y=KRW5000Y=KRW1000Y=NTD1000Y=NTD200Y=NTD100Y=NTD50Y=iconHeight*3;
	normalY=CNY100Y=CNY50Y=CNY20Y=CNY10Y=CNY5Y=iconHeight*9/2;
	CNY5X=NTD50X=USD1X=typeWidth-iconWidth/2;
	CNY10X=NTD100X=USD2X=typeWidth*2-iconWidth/2;
	CNY20X=NTD200X=USD5X=typeWidth*3-iconWidth/2;
	CNY50X=NTD1000X=USD10X=typeWidth*4-iconWidth/2;
	CNY100X=KRW1000X=USD20X=typeWidth*5-iconWidth/2;
	normalX=KRW5000X=USD50X=typeWidth*6-iconWidth/2;
	KRW10000X=USD100X=typeWidth*7-iconWidth/2;
	
        // The type icon and the gallery button sit on the left edge, the latter level with the
        // shutter.
        typeX=iconWidth/2;
        typeY=iconHeight/2;
        editFileX = iconWidth/2;
        editFileY = shotY; 
	    // Every icon is decoded as RGB_565 and scaled to the icon square.
	    BitmapFactory.Options opt = new BitmapFactory.Options();
	    opt.inPreferredConfig = Bitmap.Config.RGB_565;  
		bitmapTypeNormal=BitmapFactory.decodeResource(getResources(), R.drawable.normal, opt);
		bitmapTypeNormal=Bitmap.createScaledBitmap(bitmapTypeNormal, iconWidth, iconHeight, true);
		bitmapTypeUSD1=BitmapFactory.decodeResource(getResources(), R.drawable.type_usd1, opt);
		bitmapTypeUSD1=Bitmap.createScaledBitmap(bitmapTypeUSD1, iconWidth, iconHeight, true);
		bitmapTypeUSD2=BitmapFactory.decodeResource(getResources(), R.drawable.type_usd2, opt);
		bitmapTypeUSD2=Bitmap.createScaledBitmap(bitmapTypeUSD2, iconWidth, iconHeight, true);
		bitmapTypeUSD5=BitmapFactory.decodeResource(getResources(), R.drawable.type_usd5, opt);
		bitmapTypeUSD5=Bitmap.createScaledBitmap(bitmapTypeUSD5, iconWidth, iconHeight, true);
		bitmapTypeUSD10=BitmapFactory.decodeResource(getResources(), R.drawable.type_usd10, opt);
		bitmapTypeUSD10=Bitmap.createScaledBitmap(bitmapTypeUSD10, iconWidth, iconHeight, true);
		bitmapTypeUSD20=BitmapFactory.decodeResource(getResources(), R.drawable.type_usd20, opt);
		bitmapTypeUSD20=Bitmap.createScaledBitmap(bitmapTypeUSD20, iconWidth, iconHeight, true);
		bitmapTypeUSD50=BitmapFactory.decodeResource(getResources(), R.drawable.type_usd50, opt);
		bitmapTypeUSD50=Bitmap.createScaledBitmap(bitmapTypeUSD50, iconWidth, iconHeight, true);
		bitmapTypeUSD100=BitmapFactory.decodeResource(getResources(), R.drawable.type_usd100, opt);
		bitmapTypeUSD100=Bitmap.createScaledBitmap(bitmapTypeUSD100, iconWidth, iconHeight, true);
		bitmapTypeNTD50=BitmapFactory.decodeResource(getResources(), R.drawable.type_ntd50, opt);
		bitmapTypeNTD50=Bitmap.createScaledBitmap(bitmapTypeNTD50, iconWidth, iconHeight, true);
		bitmapTypeNTD100=BitmapFactory.decodeResource(getResources(), R.drawable.type_ntd100, opt);
		bitmapTypeNTD100=Bitmap.createScaledBitmap(bitmapTypeNTD100, iconWidth, iconHeight, true);
		bitmapTypeNTD200=BitmapFactory.decodeResource(getResources(), R.drawable.type_ntd200, opt);
		bitmapTypeNTD200=Bitmap.createScaledBitmap(bitmapTypeNTD200, iconWidth, iconHeight, true);
		bitmapTypeNTD1000=BitmapFactory.decodeResource(getResources(), R.drawable.type_ntd1000, opt);
		bitmapTypeNTD1000=Bitmap.createScaledBitmap(bitmapTypeNTD1000, iconWidth, iconHeight, true);
		bitmapTypeCNY5=BitmapFactory.decodeResource(getResources(), R.drawable.type_cny5, opt);
		bitmapTypeCNY5=Bitmap.createScaledBitmap(bitmapTypeCNY5, iconWidth, iconHeight, true);
		bitmapTypeCNY10=BitmapFactory.decodeResource(getResources(), R.drawable.type_cny10, opt);
		bitmapTypeCNY10=Bitmap.createScaledBitmap(bitmapTypeCNY10, iconWidth, iconHeight, true);
		bitmapTypeCNY20=BitmapFactory.decodeResource(getResources(), R.drawable.type_cny20, opt);
		bitmapTypeCNY20=Bitmap.createScaledBitmap(bitmapTypeCNY20, iconWidth, iconHeight, true);
		bitmapTypeCNY50=BitmapFactory.decodeResource(getResources(), R.drawable.type_cny50, opt);
		bitmapTypeCNY50=Bitmap.createScaledBitmap(bitmapTypeCNY50, iconWidth, iconHeight, true);
		bitmapTypeCNY100=BitmapFactory.decodeResource(getResources(), R.drawable.type_cny100, opt);
		bitmapTypeCNY100=Bitmap.createScaledBitmap(bitmapTypeCNY100, iconWidth, iconHeight, true);
		bitmapTypeJPY1000=BitmapFactory.decodeResource(getResources(), R.drawable.type_jpy1000, opt);
		bitmapTypeJPY1000=Bitmap.createScaledBitmap(bitmapTypeJPY1000, iconWidth, iconHeight, true);
		bitmapTypeJPY5000=BitmapFactory.decodeResource(getResources(), R.drawable.type_jpy5000, opt);
		bitmapTypeJPY5000=Bitmap.createScaledBitmap(bitmapTypeJPY5000, iconWidth, iconHeight, true);
		bitmapTypeJPY10000=BitmapFactory.decodeResource(getResources(), R.drawable.type_jpy10000, opt);
		bitmapTypeJPY10000=Bitmap.createScaledBitmap(bitmapTypeJPY10000, iconWidth, iconHeight, true);
		bitmapTypeKRW1000=BitmapFactory.decodeResource(getResources(), R.drawable.type_krw1000, opt);
		bitmapTypeKRW1000=Bitmap.createScaledBitmap(bitmapTypeKRW1000, iconWidth, iconHeight, true);
		bitmapTypeKRW5000=BitmapFactory.decodeResource(getResources(), R.drawable.type_krw5000, opt);
		bitmapTypeKRW5000=Bitmap.createScaledBitmap(bitmapTypeKRW5000, iconWidth, iconHeight, true);
		bitmapTypeKRW10000=BitmapFactory.decodeResource(getResources(), R.drawable.type_krw10000, opt);
		bitmapTypeKRW10000=Bitmap.createScaledBitmap(bitmapTypeKRW10000, iconWidth, iconHeight, true);
		bitmapTypeKRW50000=BitmapFactory.decodeResource(getResources(), R.drawable.type_krw50000, opt);
		bitmapTypeKRW50000=Bitmap.createScaledBitmap(bitmapTypeKRW50000, iconWidth, iconHeight, true);
		bitmapOpenCamera=BitmapFactory.decodeResource(getResources(), R.drawable.return_shooting, opt);
		bitmapOpenCamera=Bitmap.createScaledBitmap(bitmapOpenCamera, iconWidth, iconHeight, true);
		bitmapEditFile=BitmapFactory.decodeResource(getResources(), R.drawable.search_photo, opt);
		bitmapEditFile=Bitmap.createScaledBitmap(bitmapEditFile, iconWidth, iconHeight, true);
		bitmapTouch=BitmapFactory.decodeResource(getResources(), R.drawable.touch, opt);
		bitmapTouch=Bitmap.createScaledBitmap(bitmapTouch, iconWidth, iconHeight, true);
		bitmapShot=BitmapFactory.decodeResource(getResources(), R.drawable.shooting, opt);
  	  	bitmapShot=Bitmap.createScaledBitmap(bitmapShot, iconWidth, iconHeight, true);
		bitmapSetting=BitmapFactory.decodeResource(getResources(), R.drawable.setting, opt);
  	  	bitmapSetting=Bitmap.createScaledBitmap(bitmapSetting, iconWidth, iconHeight, true);
		bitmapBack=BitmapFactory.decodeResource(getResources(), R.drawable.back, opt);
	  	bitmapBack=Bitmap.createScaledBitmap(bitmapBack, iconWidth, iconHeight, true);

        bitmapVibrateOn=BitmapFactory.decodeResource(getResources(), R.drawable.shock_on, opt);
        bitmapVibrateOn=Bitmap.createScaledBitmap(bitmapVibrateOn, iconWidth, iconHeight, true);
        bitmapVibrateOff=BitmapFactory.decodeResource(getResources(), R.drawable.shock_off, opt);
        bitmapVibrateOff=Bitmap.createScaledBitmap(bitmapVibrateOff, iconWidth, iconHeight, true);
        bitmapSoundOn=BitmapFactory.decodeResource(getResources(), R.drawable.sound_on, opt);
        bitmapSoundOn=Bitmap.createScaledBitmap(bitmapSoundOn, iconWidth, iconHeight, true);
        bitmapSoundOff=BitmapFactory.decodeResource(getResources(), R.drawable.sound_off, opt);
        bitmapSoundOff=Bitmap.createScaledBitmap(bitmapSoundOff, iconWidth, iconHeight, true);
        bitmapCameraSwitch=BitmapFactory.decodeResource(getResources(), R.drawable.camera_switch, opt);
        bitmapCameraSwitch=Bitmap.createScaledBitmap(bitmapCameraSwitch, iconWidth, iconHeight, true);
        bitmapOpenFile=BitmapFactory.decodeResource(getResources(), R.drawable.selectphoto, opt);
        bitmapOpenFile=Bitmap.createScaledBitmap(bitmapOpenFile, iconWidth, iconHeight, true);
        bitmapLightOn=BitmapFactory.decodeResource(getResources(), R.drawable.light, opt);
        bitmapLightOn=Bitmap.createScaledBitmap(bitmapLightOn, iconWidth, iconHeight, true);
        bitmapLightOff=BitmapFactory.decodeResource(getResources(), R.drawable.light_off, opt);
        bitmapLightOff=Bitmap.createScaledBitmap(bitmapLightOff, iconWidth, iconHeight, true);
        bitmapHigh=BitmapFactory.decodeResource(getResources(), R.drawable.high, opt);
        bitmapHigh=Bitmap.createScaledBitmap(bitmapHigh, iconWidth, iconHeight, true);
        bitmapLow=BitmapFactory.decodeResource(getResources(), R.drawable.low, opt);
        bitmapLow=Bitmap.createScaledBitmap(bitmapLow, iconWidth, iconHeight, true);
        bitmapDig1=BitmapFactory.decodeResource(getResources(), R.drawable.dig1, opt);
        bitmapDig1=Bitmap.createScaledBitmap(bitmapDig1, iconWidth, iconHeight, true);
        bitmapDig2=BitmapFactory.decodeResource(getResources(), R.drawable.dig2, opt);
        bitmapDig2=Bitmap.createScaledBitmap(bitmapDig2, iconWidth, iconHeight, true);
        bitmapDig3=BitmapFactory.decodeResource(getResources(), R.drawable.dig3, opt);
        bitmapDig3=Bitmap.createScaledBitmap(bitmapDig3, iconWidth, iconHeight, true);
        bitmapDig4=BitmapFactory.decodeResource(getResources(), R.drawable.dig4, opt);
        bitmapDig4=Bitmap.createScaledBitmap(bitmapDig4, iconWidth, iconHeight, true);
        bitmapDig5=BitmapFactory.decodeResource(getResources(), R.drawable.dig5, opt);
        bitmapDig5=Bitmap.createScaledBitmap(bitmapDig5, iconWidth, iconHeight, true);
        bitmapDig6=BitmapFactory.decodeResource(getResources(), R.drawable.dig6, opt);
        bitmapDig6=Bitmap.createScaledBitmap(bitmapDig6, iconWidth, iconHeight, true);
        bitmapDig7=BitmapFactory.decodeResource(getResources(), R.drawable.dig7, opt);
        bitmapDig7=Bitmap.createScaledBitmap(bitmapDig7, iconWidth, iconHeight, true);
        bitmapDig8=BitmapFactory.decodeResource(getResources(), R.drawable.dig8, opt);
        bitmapDig8=Bitmap.createScaledBitmap(bitmapDig8, iconWidth, iconHeight, true);
        bitmapDig9=BitmapFactory.decodeResource(getResources(), R.drawable.dig9, opt);
        bitmapDig9=Bitmap.createScaledBitmap(bitmapDig9, iconWidth, iconHeight, true);
        bitmapDig10=BitmapFactory.decodeResource(getResources(), R.drawable.dig10, opt);
        bitmapDig10=Bitmap.createScaledBitmap(bitmapDig10, iconWidth, iconHeight, true);

        bitmapNoFilter=BitmapFactory.decodeResource(getResources(), R.drawable.no_filter, opt);
        bitmapNoFilter=Bitmap.createScaledBitmap(bitmapNoFilter, iconWidth, iconHeight, true);
        bitmapAqua=BitmapFactory.decodeResource(getResources(), R.drawable.aqua, opt);
        bitmapAqua=Bitmap.createScaledBitmap(bitmapAqua, iconWidth, iconHeight, true);
        bitmapBlackBoard=BitmapFactory.decodeResource(getResources(), R.drawable.black_board, opt);
        bitmapBlackBoard=Bitmap.createScaledBitmap(bitmapBlackBoard, iconWidth, iconHeight, true);
        bitmapMono=BitmapFactory.decodeResource(getResources(), R.drawable.mono, opt);
        bitmapMono=Bitmap.createScaledBitmap(bitmapMono, iconWidth, iconHeight, true);
        bitmapNegative=BitmapFactory.decodeResource(getResources(), R.drawable.negative, opt);
        bitmapNegative=Bitmap.createScaledBitmap(bitmapNegative, iconWidth, iconHeight, true);
        bitmapPosterize=BitmapFactory.decodeResource(getResources(), R.drawable.posterize, opt);
        bitmapPosterize=Bitmap.createScaledBitmap(bitmapPosterize, iconWidth, iconHeight, true);
        bitmapSepia=BitmapFactory.decodeResource(getResources(), R.drawable.sepia, opt);
        bitmapSepia=Bitmap.createScaledBitmap(bitmapSepia, iconWidth, iconHeight, true);
        bitmapSolarize=BitmapFactory.decodeResource(getResources(), R.drawable.solarize, opt);
        bitmapSolarize=Bitmap.createScaledBitmap(bitmapSolarize, iconWidth, iconHeight, true);
        bitmapWhiteBoard=BitmapFactory.decodeResource(getResources(), R.drawable.white_board, opt);
        bitmapWhiteBoard=Bitmap.createScaledBitmap(bitmapWhiteBoard, iconWidth, iconHeight, true);
        bitmapNoTimer=BitmapFactory.decodeResource(getResources(), R.drawable.time_off, opt);
        bitmapNoTimer=Bitmap.createScaledBitmap(bitmapNoTimer, iconWidth, iconHeight, true);
        bitmapSec2=BitmapFactory.decodeResource(getResources(), R.drawable.sec2, opt);
        bitmapSec2=Bitmap.createScaledBitmap(bitmapSec2, iconWidth, iconHeight, true);
        bitmapSec5=BitmapFactory.decodeResource(getResources(), R.drawable.sec5, opt);
        bitmapSec5=Bitmap.createScaledBitmap(bitmapSec5, iconWidth, iconHeight, true);
        bitmapSec10=BitmapFactory.decodeResource(getResources(), R.drawable.sec10, opt);
        bitmapSec10=Bitmap.createScaledBitmap(bitmapSec10, iconWidth, iconHeight, true);
		bitmapShowIntro=BitmapFactory.decodeResource(getResources(), R.drawable.intro, opt);
		bitmapShowIntro=Bitmap.createScaledBitmap(bitmapShowIntro, iconWidth, iconHeight, true);
        
        bitmapSave=BitmapFactory.decodeResource(getResources(), R.drawable.save, opt);
  	  	bitmapSave=Bitmap.createScaledBitmap(bitmapSave, iconWidth, iconHeight, true);
        bitmapShare=BitmapFactory.decodeResource(getResources(), R.drawable.share_file, opt);
  	  	bitmapShare=Bitmap.createScaledBitmap(bitmapShare, iconWidth, iconHeight, true);
  }

	/**
	 * Fills dataIndex with 0 to width_trans-1; setTrans reads only whether it is null.
	 */
	private void transNormal() {
		dataIndex = new int[width_trans];
		for (int i = 0; i < width_trans; i++)
			dataIndex[i] = i;
	}

	/**
	 * Recolours the type's photo rectangle of bitmap_take in place, one row at a time, mapping
	 * each pixel's brightness onto the line from color1 to color2 with a small ordered dither.
	 * Needs a mutable bitmap and tempInData at least width_trans long.
	 */
	private void showColor() {
		int r1 = color1R[type];
		int g1 = color1G[type];
		int b1 = color1B[type];
		int r2 = color2R[type];
		int g2 = color2G[type];
		int b2 = color2B[type];
		// The rectangle is scaled by the bitmap's own size, and rows y to y+h and columns x to x+w
		// are both taken inclusive.
		int x = (int) (width_trans * controlX[type]);
		int y = (int) (height_trans * controlY[type]);
		int w = (int) (width_trans * controlW[type]);
		int h = (int) (height_trans * controlH[type]);
		for (int i = y; i <= y + h; i++) {
			bitmap_take.getPixels(tempInData, 0, width_trans, 0, i, width_trans, 1);
			// A random 0 to 2 per row shifts the dither so rows do not line up.
			int shift= rnd.nextInt(3);
			for (int j = x; j <= x + w ; j++) {
				// Brightness is (3R+4G+B)/8; the weights sum to 8, so white maps to 255.
				int rf = (((Color.red(tempInData[j])*3 + Color.green(tempInData[j])*4 + Color.blue(tempInData[j])) >> 3));
				// Adds -100, -50, 0, 50 or 100 by position, a five-step dither.
				rf += (((i+j+shift)%5)-2)*50;
				int f = 255 - rf;
				// Blends the two type colours and divides by 256: pixel 200,100,50 with zero
				// dither gives rf 131 and, for type 0, colour 151,153,133. Dithered rf can leave 0
				// to 255, which can push results out of range, hence the clamps.
				int r = (r1 * f + r2 * rf)>>8;
				int g = (g1 * f + g2 * rf)>>8;
				int b = (b1 * f + b2 * rf)>>8;
				if (r > 255)
					r = 255;
				else if (r < 0)
					r = 0;
				if (g > 255)
					g = 255;
				else if (g < 0)
					g = 0;
				if (b > 255)
					b = 255;
				else if (b < 0)
					b = 0;

				tempInData[j] = Color.rgb(r, g, b);
			}
			// Each row is written back before the next is read.
			bitmap_take.setPixels(tempInData, 0, width_trans, 0, i, width_trans, 1);
		}
	}

    /**
     * Same recolouring as showColor but over every pixel of bitmap_take, used for the gallery face
     * crop; it also resets width_trans, height_trans and the row buffer to the crop's size.
     */
    private void editFileSetTrans() {
        // Returns without change when there is no image.
        if (bitmap_take == null)
            return;
		width_trans = bitmap_take.getWidth();
		height_trans = bitmap_take.getHeight();
		// tempInData must match the new width before the per-row getPixels below.
		tempInData = new int[width_trans];
		tempOutData = null;
		int r1 = color1R[type];
		int g1 = color1G[type];
		int b1 = color1B[type];
		int r2 = color2R[type];
		int g2 = color2G[type];
		int b2 = color2B[type];

		// Works one buffer row at a time, like showColor.
		for (int i = 0; i < height_trans; i++) {
			bitmap_take.getPixels(tempInData, 0, width_trans, 0, i, width_trans, 1);
			int shift= rnd.nextInt(3);
			for (int j = 0; j < width_trans; j++) {
				int rf = (((Color.red(tempInData[j])*3 + Color.green(tempInData[j])*4 + Color.blue(tempInData[j])) >> 3));
				rf += (((i+j+shift)%5)-2)*50;
				int f = 255 - rf;
				int r = (r1 * f + r2 * rf)>>8;
				int g = (g1 * f + g2 * rf)>>8;
				int b = (b1 * f + b2 * rf)>>8;
				if (r > 255)
					r = 255;
				else if (r < 0)
					r = 0;
				if (g > 255)
					g = 255;
				else if (g < 0)
					g = 0;
				if (b > 255)
					b = 255;
				else if (b < 0)
					b = 0;

				tempInData[j] = Color.rgb(r, g, b);
			}
			bitmap_take.setPixels(tempInData, 0, width_trans, 0, i, width_trans, 1);
		}
	}

	/**
	 * Prepares buffers when dataIndex is null, then tints the photo rectangle through showColor.
	 */
	private void setTrans() {
		if (dataIndex == null) {
			// width_take and height_take come from the last decoded camera frame or still; until
			// one exists the method returns before tinting.
			if (width_take > 0 && height_take > 0) {
					transNormal();
                tempInData=new int[width_trans];
				tempOutData=null;
			} else
				return;
		}

			// showColor runs on every call that gets here, also when dataIndex was already set.
			showColor();
	}
}
