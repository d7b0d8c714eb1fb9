/*
 * Lets the user browse, delete, share and rotate the JPEG pictures in a "DollarCamera" folder,
 * showing one at a time in a WebView. Creation runs getPref (start index, sound and vibrate flags,
 * folder), then findView, then getData, which lists and orders the files. The SeekBar's progress
 * is the current position: the previous and next buttons only move the SeekBar, and its listener
 * copies the progress into fileInd and redraws. Delete, share and rotate all act on
 * fileName[fileInd], and delete calls getData again to rebuild the list.
 */
package com.dalmeno.dollarcamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class showPicture extends Activity {
	private WebView webView_main;
	private SeekBar seekBar_picture;
	private ImageButton imageButton_previous;
	private ImageButton imageButton_next;
	private ImageButton imageButton_delete;
	private ImageButton imageButton_share;
	private ImageButton imageButton_back;
	private ImageButton imageButton_rotate;
	private String htmlStr;
	private AdView adView;
	private MediaPlayer mpSound = null;
	private File[] filesData = null;
	/**
	 * Absolute paths of the matching pictures, newest name first; only the first fileNum slots are
	 * filled and the rest stay null.
	 */
	private String[] fileName;
	/**
	 * Index into fileName of the picture on screen, kept equal to the SeekBar progress by its
	 * listener.
	 */
	private int fileInd = 0;
    private int fileNum;
    private File folder = null;
    private Vibrator vibrator;
    private boolean bSound;
    private boolean bVibrate;
	private final static int VIBRATE_TIME = 50;
	private final static String PREF= "DALMENO_DollarCAMERA";
	private final static String PREF_RESIND= "DollarCAMERA_RESIND";
	private final static String PREF_SOUND= "DollarCAMERA_SOUND";
	private final static String PREF_FILEDIR = "DollarCAMERA_FILEDIR" ;
	private final static String PREF_VIBRATE = "DollarCAMERA_VIBRATE" ;
    
    /**
     * All three values are stored as strings: an empty index means 0, and sound and vibrate are on
     * unless the stored text is something other than "true". A non-numeric index makes parseInt
     * throw. createFolder runs last so that folder is set before getData lists it.
     */
    private void getPref(){
    	SharedPreferences settings = this.getSharedPreferences(PREF, MODE_PRIVATE);
    	String tempStr = settings.getString(PREF_RESIND, "");
    	if ("".equals(tempStr)){
    		fileInd = 0;
    	}else{
    		fileInd = Integer.parseInt(tempStr);
    	}
    	
    	tempStr = settings.getString(PREF_SOUND, "true");
    	if (tempStr.equals("true")){
    		bSound = true;
    	}else{
    		bSound = false;
    	}
    	tempStr = settings.getString(PREF_VIBRATE, "true");
    	if (tempStr.equals("true")){
    		bVibrate = true;
    	}else{
    		bVibrate = false;
    	}

    	createFolder() ;
    }
    
    /**
     * Uses "DollarCamera" under the external storage root when that root exists, and otherwise a
     * relative path of the same name; mkdirs is attempted in both cases and its result is ignored.
     */
    private void createFolder() {
        if (Environment.getExternalStorageDirectory().exists()) {
        	folder = new File(Environment.getExternalStorageDirectory(),"DollarCamera");  
            if (!folder.exists()) {
                   folder.mkdirs();
            }    
        }else{
        	folder = new File("DollarCamera");
            if (!folder.exists()) {
                   folder.mkdirs();
            }    
        }
   }
    
    private void loadPicture()
    {
    	if (fileName != null && fileNum > 0){
        	htmlStr = "<html><center>";
     		htmlStr = htmlStr + "<img height=\"100%\" ";
    		htmlStr = htmlStr + " src=\"file://"+fileName[fileInd]+ "\"/>";  
    		htmlStr = htmlStr + "</html>";
    		
    		webView_main.loadDataWithBaseURL("", htmlStr, "text/html", "UTF-8", "");
    		webView_main.getSettings().setBuiltInZoomControls(true);
    		webView_main.setInitialScale(1);
    		webView_main.setBackgroundColor(Color.TRANSPARENT);
    		webView_main.setPadding(0, 0, 0, 0);
    		webView_main.getSettings().setUseWideViewPort(true);
    	}
    }
    
    /**
     * Must run before getData, which sets the SeekBar's range and position.
     */
    private void findView(){
        webView_main = (WebView) findViewById(R.id.webView_main);
        seekBar_picture= (SeekBar) findViewById(R.id.seekBar_picture);
        imageButton_previous = (ImageButton) findViewById(R.id.imageButton_previous);
        imageButton_next= (ImageButton) findViewById(R.id.imageButton_next);
        imageButton_delete = (ImageButton) findViewById(R.id.imageButton_deleteFile);
        imageButton_share = (ImageButton) findViewById(R.id.imageButton_shareFile);
        imageButton_back = (ImageButton) findViewById(R.id.imageButton_back);
        imageButton_rotate = (ImageButton) findViewById(R.id.imageButton_rotate);
        
	    // A banner ad is built in code and added to the AdLayout container.
	    adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.BANNER);
        LinearLayout layout = (LinearLayout)findViewById(R.id.AdLayout);
        layout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    
    @Override    
    public void onDestroy(){
    	// Frees the ad view and any player left over from playSound.
    	adView.destroy();
    	if (mpSound != null){
    		mpSound.release();
    		mpSound = null;
    	}
    	super.onDestroy();
    }    
    
    private void getData() {
        // File's natural order compares path names, so the ascending sort followed by the
        // backwards loop yields names in descending order.
        filesData = folder.listFiles();
        
        fileNum = 0;
        if (filesData != null){
        	fileName = new String[filesData.length];
            Arrays.sort(filesData);
            // newest names first
            for (int i = filesData.length - 1; i >= 0; i--) {
            	File file = filesData[i];
                // Only plain files whose names start with "DollarCamera" are kept. For example,
                // DollarCamera_1.jpg, DollarCamera_2.jpg and notes.txt give fileName = [_2, _1,
                // null] and fileNum = 2.
                if (! file.isDirectory() ) {
      	              if (file.getName().startsWith("DollarCamera"))
      	              {
	                	  fileName[fileNum] = file.getAbsolutePath();	                		  
	                	  fileNum++;
      	              }
                }
            }
        } 
        
        // When filesData is null, fileNum is 0, so the length check is never reached. finish()
        // does not return, so the clamping below still runs.
        if ((fileNum == 0) || (filesData.length == 0)) {
        	finish() ;
	   }           
        
	    // Keeps the saved or previous index inside 0..fileNum-1. For example, fileInd 5 with 3
	    // pictures becomes 2.
	    if (fileInd >= (fileNum - 1)){
	    	fileInd = fileNum - 1;
	    } 
	    
	    if (fileInd < 0){
	    	fileInd = 0;
	    } 
	    
	    // The SeekBar's range maps one-to-one onto fileName indexes. setProgress only triggers the
	    // listener once the listener is registered and the value changes.
	    seekBar_picture.setMax(fileNum - 1);
	    seekBar_picture.setProgress(fileInd);
	    
   }
    
   /**
    * Vibration happens whatever the sound setting is. Any earlier player is stopped and released
    * first, so at most one MediaPlayer is held at a time. MediaPlayer.create can return null,
    * which is why start is guarded.
    */
   private void playSound(int resInd){	   
		if (bVibrate){
			vibrator.vibrate(VIBRATE_TIME);
		}
		
		if (! bSound){
			return;
		}
		
		if(mpSound != null){
			mpSound.stop();
			mpSound.release();
			mpSound = null;	
		}		
		
		switch(resInd){
		   case 1: mpSound = MediaPlayer.create(this, R.raw.click);
		           break;
		   case 2: mpSound = MediaPlayer.create(this, R.raw.deleteme);
		           break;
		   case 3: mpSound = MediaPlayer.create(this, R.raw.rotate2);
	               break;
		   default: mpSound = MediaPlayer.create(this, R.raw.cameraclick);
		}    	  

		if (mpSound != null) mpSound.start();		
   }
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {

		// The folder and flags are needed by getData and playSound. Android requires the window
		// feature and flags to be set before setContentView.
		getPref();
		
		vibrator = (Vibrator)getApplication().getSystemService(Service.VIBRATOR_SERVICE);  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showpicture);
        
        findView();
        getData();
        

        seekBar_picture.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
        { 
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
            {
            	// Runs for both user drags and the programmatic setProgress calls from the buttons
            	// and getData.
            	fileInd = progress;
            	loadPicture();
            }

            public void onStartTrackingTouch(SeekBar seekBar) 
            {
            
            }

            public void onStopTrackingTouch(SeekBar seekBar) 
            {
            
            }                       
        }); 
        
        imageButton_previous.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				playSound(1);
				// Adding fileNum - 1 instead of subtracting 1 keeps the operand non-negative, so
				// the position wraps. For example, progress 0 with 4 pictures goes to (0 + 3) % 4
				// = 3.
				seekBar_picture.setProgress((seekBar_picture.getProgress() + fileNum - 1) % fileNum);
			}        	
        	
        });

        
        imageButton_next.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				playSound(1);
				// Wraps from the last picture to the first, so with 4 pictures progress 3 goes to
				// 0.
				seekBar_picture.setProgress((seekBar_picture.getProgress() + 1) % fileNum);
			}        	
        	
        });
        
        imageButton_delete.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				playSound(1);
								
				AlertDialog.Builder dialog = new AlertDialog.Builder(showPicture.this);
				dialog.setMessage(getString(R.string.deleteConfirm));
				dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                		// After the delete, getData rebuilds the list and clamps the index.
	                		// Deleting index 2 of 3 leaves 2 pictures and the index becomes 1,
	                		// while deleting the only picture makes getData finish the activity.
	                		if ((fileName != null) && (fileInd < fileName.length)){	                			
	    					    try{
	    					    	File file = new File(fileName[fileInd]);
	    					    	file.delete();
	    					    	getData();
	    					    	loadPicture();

	    					    }catch(Exception e){
	    	                        Toast.makeText(getApplicationContext(), getString(R.string.error_file),Toast.LENGTH_SHORT).show();
	    					    }
	                		}else{
                               Toast.makeText(getApplicationContext(), getString(R.string.error_file),Toast.LENGTH_SHORT).show();
	                		}
	                }
	            });
				dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                	
	                }
	            });
				dialog.show();
				
			}        	
        	
        });

        imageButton_share.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				playSound(1);
				Intent sendIntent = new Intent(Intent.ACTION_SEND); 
		        sendIntent.putExtra(Intent.EXTRA_TITLE , getString(R.string.share_title));                                                                                          
		        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(fileName[fileInd])));
		        sendIntent.setType("image/jpeg"); 
		        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_choose)));  				
			}        	
        	
        });

        
        imageButton_back.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				playSound(1);
				finish();
				
			}        	
        	
        });
        
        imageButton_rotate.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				playSound(1);
				// Decodes the whole picture, rotates it 90 degrees clockwise with filtering, and
				// overwrites the same file as a JPEG at quality 100, so width and height swap. A
				// file that cannot be decoded only shows a toast.
				File file = new File(fileName[fileInd]) ;
		        Bitmap tempBmp = BitmapFactory.decodeFile(file.toString()); 
		        
		        if (tempBmp == null){
		        	Toast.makeText(getApplicationContext(), getString(R.string.error_file),Toast.LENGTH_LONG).show();
		        	return;
		        }
		        
		        Matrix matrix = new Matrix();
		        matrix.postRotate(90);		      
		        Bitmap rotatedBitmap = Bitmap.createBitmap(tempBmp, 0, 0, tempBmp.getWidth(), tempBmp.getHeight(), matrix, true);
		        FileOutputStream out = null;
		        try{
		        	out = new FileOutputStream(file);
		        	rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				    out.flush();
				    out.close();

				    // drop the cached image so the rotated file is shown
				    webView_main.clearCache(true);  
				    loadPicture();
		        }catch(Exception e){
		        	Toast.makeText(getApplicationContext(), getString(R.string.error_savefile),Toast.LENGTH_LONG).show();
		        	// Closes the stream if the failure happened after opening it; an error while
		        	// closing is ignored.
		        	try { if (out != null) out.close(); } catch (IOException e2) { }
		        }
			}        	
        	
        });

        // Needed for the first picture, because getData set the SeekBar's progress before the
        // listener was registered.
        loadPicture();
    }
}
