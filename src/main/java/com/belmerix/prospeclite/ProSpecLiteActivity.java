/*
 * Builds and runs a spectrogram viewer screen whose whole layout is made in code in onCreate: a
 * top bar with menus and a banner, a middle area that stacks the SpecGuage spectrogram under the
 * SpectrumView marker with Play and Stop buttons, and a bottom bar with the live and log toggles
 * and a reset button. The activity registers itself as the listener for every control, and onClick
 * and onCheckedChanged pick their action from the view id. The live toggle starts a RecordTask
 * that records prospec.wav into the app data folder. Play loads that same file into a static
 * MediaPlayer; onPrepared computes the block offset and starts playbackThread, whose run loop
 * posts the playback position to progressHandler. State is held in static fields shared with
 * SpecSettings, the handlers and other classes, and file-picker results come back through
 * onActivityResult as save tasks.
 */
package com.belmerix.prospeclite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belmerix.prospeclite.CustomWidgets.AdBanner;
import com.belmerix.prospeclite.dialogs.AboutDialog;
import com.belmerix.prospeclite.dialogs.ActionMenu;
import com.belmerix.prospeclite.dialogs.AnalysisSettingsDialog;
import com.belmerix.prospeclite.dialogs.ListItem;
import com.belmerix.prospeclite.dialogs.UpgradeDialog;
import com.google.android.apps.analytics.easytracking.TrackedActivity;
import com.socialize.entity.Entity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * A single activity object serves as the listener for the media player, clicks, seek bars and
 * toggles, so every UI event ends up in one of its callbacks. Runnable supplies the body of
 * playbackThread, which polls the player's position while audio plays.
 */
public class ProSpecLiteActivity extends TrackedActivity implements
        OnCompletionListener,
        OnErrorListener,
        OnPreparedListener,
        OnClickListener,
        Runnable,
        OnSeekBarChangeListener,
        OnCheckedChangeListener 
{
    /**
     * Set to the activity itself, not the application context, in onCreate. It stays null until
     * the first onCreate runs, and the three preference files are read through it.
     */
    private static Context appContext;
    /**
     * A new builder is made on every buildConfigText call. The config dialog, the share branch and
     * the export flow each rebuild it before they read it.
     */
    static StringBuilder configText;
    static Dialog shareDialog;
    /**
     * Closed by the share, save and view item clicks in onClick.
     */
    static Dialog actionDialog = null;
    private Dialog exitDialog = null;
    private ImageView logoView;
    private static Button closeDrawerButton;
    private MultiDirectionSlidingDrawer drawer;
    private static Button openButton;
    private static Button advancedButton;
    static Bitmap snapshotBitmap;
    static Button playButton;
    private static Button stopButton;
    private static Button resetButton;
    static ToggleButton logToggle;
    static ToggleButton liveToggle;
    static Handler updateHandler = null;
    private static Handler zoomHandler = null;
    private static TextView rangeLabel;
    private static TextView zoomLabel;
    private static Dialog configDialog;
    /**
     * Default background colour, passed to SpecSettings.setColor in onCreate and used as the
     * starting colour of the colour picker.
     */
    static int backgroundColor = Color.BLACK;
    /**
     * Preselected row of the colour-mode dialog; the default of 1 selects "Pick a color".
     */
    static int colorModeIndex = 1;
    /**
     * Preselected row of the sampling-frequency dialog; the default of 0 selects the 8 kHz entry.
     */
    static int fsIndex = 0;
    /**
     * Preselected row of the analysis-window dialog; the default of 1 selects "Hamming" in that
     * dialog's list.
     */
    static int windowIndex = 1;
    /**
     * Preselected row of the FFT-length dialog; the default of 2 selects "1024".
     */
    static int nfftIndex = 2;
    /**
     * Set back to 0 each time the snapshot button opens its menu.
     */
    static int snapIndex = 0;
    private static SeekBar rangeSeekBar;
    private static SeekBar zoomSeekBar;
    private static Handler progressHandler;
    /**
     * When true, Play takes the resume branch and seeks back to the stored offset instead of
     * preparing the file again.
     */
    private static boolean paused = false;
    /**
     * Read by onPrepared: true means the prepare came from Stop and only refreshes the offsets,
     * false means playback must start.
     */
    private static boolean stopped = false;
    static boolean recordingExists = false;
    
    /**
     * Shared by the click handlers, onPrepared, run and onDestroy. A null value is the signal for
     * the run loop to end.
     */
    private static MediaPlayer mediaPlayer = null;
    /**
     * Pixel height given to both the spectrogram and marker views so that they overlap exactly in
     * the middle area.
     */
    private static float spectrogramHeight;   
    static AsyncTask liveTask;
    
    static SpecGuage specView;
    private static SpectrumView markerView;
    /**
     * Created once in onCreate with this activity as its Runnable. A Thread can be started only
     * once, which is why onPrepared checks isAlive and playbackRunning before calling start.
     */
    static Thread playbackThread;
    private static ActionMenu snapMenu;
    private static ActionMenu viewMenu;
    private static ActionMenu audioMenu;
    
    /**
     * Carries the chosen config file name from onActivityResult to the text save task, which is
     * given only the folder.
     */
    static String pendingFileName = null;
    static boolean facebookLinked = false;
    /**
     * Set true when run begins and cleared in onDestroy after the thread has been joined.
     */
    static boolean playbackRunning = false;
    private static int screenHeight;

    /**
     * Points at the ProSpec folder on external storage when it is mounted, and at the app cache
     * directory otherwise. The recording path prospec.wav and the shared config file both live
     * here.
     */
    static String appDataPath = null;
    static File appDataDir = null;
    
    /**
     * Last folder chosen for a WAV save; updated on each successful request-17 result.
     */
    static String audioPath = "/sdcard";
    /**
     * Last folder chosen for an image save; updated on each successful request-16 result.
     */
    static String specPath = "/sdcard";
    
    private View topLeftView;
    private View bottomLeftView;
    private View topRightView;
    private View bottomRightView;
    private float density;
    private Context appCtx;
    
    AboutDialog aboutDialog = null;
    private Button exportButton = null;
    private Button shareButton = null;
    private Button closeConfigButton = null;
    
    SharedPreferences licensePrefs;
    SharedPreferences feedbackPrefs;
    SharedPreferences eulaPrefs;
    
    WavRecorder analysisEngine;
    
    /**
     * Messages sent to this handler are dispatched to a TermsMessageHandler that holds a reference
     * back to this activity.
     */
    private Handler messageHandler = new Handler(new TermsMessageHandler(this));
    
    /**
     * Lets other classes reach the activity through a static call; the result is null before
     * onCreate has run.
     */
    public static Context getAppContext() {
		return appContext;
	}
    
    // =========================================================
    // Registers the handler for spectrogram updates
    // =========================================================
    public static void setUpdateHandler(Handler newHandler){
		updateHandler = newHandler;
	}
	
    // =========================================================
    // Registers the handler that receives the playback position
    // from the playback thread
    // =========================================================
    public static void setProgressHandler(Handler newHandler){
		progressHandler = newHandler;
	}
	
	/**
	 * Fills configText from the current SpecSettings. Window type codes map 0 to Hamming, 2 to Hanning,
	 * 3 to Rectangular and 4 to Blackmann; any other code, including 1, prints "null" as the
	 * window.
	 */
	public static void buildConfigText(){
	    	int windowType = SpecSettings.getWindowType();
	    	
	    	String windowName = null;
	    	
	    	if(windowType==0)
	    		windowName = "Hamming";
	    	else if(windowType==2)
	    		windowName = "Hanning";
	    	else if(windowType==3)
	    		windowName = "Rectangular";
	    	else if(windowType==4)
	    		windowName = "Blackmann";
	    	
	    	// Starting a fresh builder keeps text from earlier calls from piling up in configText.
	    	configText = new StringBuilder();
	    	
	    	// The threshold is stored as a positive number and printed with a leading minus, so a
	    	// threshold of 60 reads "-60 dB".
	    	configText.append("\nDynamic range:\t-" + SpecSettings.getThreshold() + " dB");
	    	configText.append("\nAnalysis window:\t" + windowName);
	    	// Frame and step durations are in seconds; times 1000 and truncation gives whole ms, so
	    	// 0.0256 s becomes 25 ms.
	    	configText.append("\nFrame duration: \t" + (int)(SpecSettings.getFrameDuration()*1000) + " ms");
	    	configText.append("\nFrame shift:\t" + (int)(SpecSettings.getStepDuration()*1000) + " ms");
	    	// The FFT length is printed exactly as SpecSettings returns it, with no unit.
	    	configText.append("\nFFT length:\t" + SpecSettings.getFftSize());
	    	configText.append("\n");
	    }
	    
	    public static void setZoomHandler(Handler newHandler){
			zoomHandler = newHandler;
		}
	    
    /**
     * FOR CHANGING THE BACKGROUND COLOR
     */
    public final void showColorPicker() {
        // The picker opens on the current backgroundColor, and ColorSelectListener receives the
        // colour the user picks.
        new ColorPickerDialog(this, backgroundColor,
                new ColorSelectListener(this)).dialog.show();
    }
    
    /**
     * Request code 16 saves an image through ImageSaveTask and 17 saves a WAV through WavSaveTask,
     * each at folder plus "/" plus file name. Code 18 is the config export launched from onClick.
     * Any result other than RESULT_OK does nothing.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case (16): {
            if (resultCode == Activity.RESULT_OK) {
                // The file dialog returns the folder in RESULT_PATH and the file name in
                // RESULT_FILE.
                final String filePath = data.getStringExtra("RESULT_PATH");
                final String SpecFile = data.getStringExtra("RESULT_FILE");
                // The folder is remembered so that later image saves can start from it.
                specPath = filePath;
				new ImageSaveTask(this).execute(filePath + "/" + SpecFile);
            }
            break;
        }
        case (17): {
            if (resultCode == Activity.RESULT_OK) {
                final String filePath = data.getStringExtra("RESULT_PATH");
                final String SpecFile = data.getStringExtra("RESULT_FILE");
                audioPath = filePath;
                new WavSaveTask(this).execute(filePath + "/" + SpecFile);
            }
            break;
        }
        case (18): {
            if (resultCode == Activity.RESULT_OK) {
                final String filePath = data.getStringExtra("RESULT_PATH");
                pendingFileName = data.getStringExtra("RESULT_FILE");
                // Only the folder goes to the task; the file name travels through the static
                // pendingFileName set on the line above.
                new TextSaveTask(this).execute(filePath);
            }
            break;
        }
        }
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	// Id 6 is the live toggle created in onCreate, and id 8 further down is the log toggle.
    	if (buttonView.getId() == 6) {
    		
    		if (buttonView.isChecked() == true)
			{		
				// When no recording folder is set, FolderSetupTask runs in place of a recording,
				// and liveTask stays as it was.
				if (SpecSettings.getRecordingFolder()==null)
		    	{    
					new FolderSetupTask(this).execute("dummy");
		    	}
				
				else
				{		
					if (analysisEngine == null)
						analysisEngine = new WavRecorder();
						
					// Every live start gets a new WavRecorder. liveTask keeps the running
					// RecordTask so that switching live off can notify it.
					analysisEngine = new WavRecorder();
					liveTask = new RecordTask(this).execute("dummy");

				}
			}
			
			else
			{
				// Switching live off wakes whatever is waiting on the running RecordTask's
				// monitor. If the folder-setup path started no recording, liveTask is still null.
				if (liveTask != null)
				synchronized(liveTask)
		        {
		            liveTask.notify();                  
		        }
			}
    	}
    	
    	else if (buttonView.getId() == 8)
		{
    		// Checking the log toggle pauses the analysis engine only when SpecSettings reports
    		// data ready. Otherwise the toggle is switched back off, which calls this listener
    		// again with the toggle unchecked; analysisEngine was created just above, so that
    		// second call can safely reach isPaused.
    		if (buttonView.isChecked() == true)
    		{
    			if (analysisEngine == null)
    				analysisEngine = new WavRecorder();
		    	
		    	if (SpecSettings.isDataReady()==true)
		    	   analysisEngine.setPaused(true);
		    	else
		    		logToggle.setChecked(false);
    		}
    		else
    		{
    			// The engine is resumed only when it is actually paused.
    			if (analysisEngine.isPaused()==true)
    			   analysisEngine.setPaused(false);
    		}    		
		}     
    	
    }
    
    /**
     * Numeric ids are the ones set on the views built in onCreate: 12 Play, 13 Stop, 7 Reset, 14
     * snapshot, 10 view options, 3 top-left menu, 15 audio options and 11 preferences. Inflated
     * views use their R.id values. Ids that match no branch do nothing.
     */
    public void onClick(final View v) {
        if (v.getId() == 12) {
            com.google.android.apps.analytics.easytracking.a.a().a("ButtonClicks", "Play Audio", "");
    		// A fresh play either makes the player or resets the existing one to idle, loads
    		// prospec.wav from the app data folder and prepares it asynchronously. The sound
    		// itself starts later, from onPrepared.
    		if (!paused) {
    			try {
    				try {
    					// Start playing the audio for the active file.
    					if (mediaPlayer == null) {
    						mediaPlayer = new MediaPlayer();
    					} else {
    						// reset returns a used player to the idle state, and setDataSource may
    						// only be called in that state.
    						mediaPlayer.reset();
    					}
    					mediaPlayer.setDataSource(appDataPath+"/prospec.wav");
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    				// All three callbacks go to this activity, so onPrepared, onCompletion and
    				// onError below govern the whole playback life cycle.
    				mediaPlayer.setOnCompletionListener(this);
    				mediaPlayer.setOnPreparedListener(this);
    				mediaPlayer.setOnErrorListener(this);
    				// Clearing stopped tells onPrepared that this prepare is a real play
    				// request and must start playback.
    				stopped = false;
    				mediaPlayer.prepareAsync();
    				// Shows the playback marker over the spectrogram, and the Play button is
    				// swapped for Stop.
    				SpectrumView.show();
    				playButton.setVisibility(View.GONE);
    				stopButton.setVisibility(View.VISIBLE);
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		} else {
    			// Resume playback from the stored offset.
    			playButton.setVisibility(View.GONE);
    			stopButton.setVisibility(View.VISIBLE);
    			// The listener passed here runs once the seek to the stored block offset has
    			// finished.
    			mediaPlayer.setOnSeekCompleteListener(new ResumeSeekCompleteListener(this));
    			mediaPlayer.seekTo(SpecSettings.getOffset());
    			paused = false;
    		}
    	} else if (v.getId() == 13) {
            com.google.android.apps.analytics.easytracking.a.a().a("ButtonClicks", "Stop Audio", "");
    		// Stop acts only when not paused. It swaps the buttons back, hides the marker and
    		// stops the player.
    		if (!paused) {
    			stopButton.setVisibility(View.GONE);
    			playButton.setVisibility(View.VISIBLE);
    			// stop() leaves the player unusable until it is prepared again, so prepareAsync
    			// follows with stopped set. onPrepared then only recomputes the offsets.
    			mediaPlayer.stop();
    			SpectrumView.hide();
    			
    			// Live recording and reset were disabled in onPrepared while audio played; Stop
    			// enables them again.
    			liveToggle.setEnabled(true);
    			resetButton.setEnabled(true);

    			stopped = true;

    			mediaPlayer.prepareAsync();

    		}

    	} else if (v.getId() == 7) {
            com.google.android.apps.analytics.easytracking.a.a().a("ButtonClicks", "Reset Button", "");
    		// Reset hides both playback buttons and clears the spectrogram through reinitBitmap.
    		playButton.setVisibility(View.GONE);
    		stopButton.setVisibility(View.GONE);
    		specView.reinitBitmap();
    	} else if (v.getId() == R.id.colorChange) {
            com.google.android.apps.analytics.easytracking.a.a().a("ButtonClicks", "Change Color", "");
			// The listener receives the same option array, so the row index it gets maps onto
			// these four labels in this order.
			CharSequence[] colorOptions = {"RGB", "Pick a color", "Invert", "Default"};
			AlertDialog.Builder colorBuilder = new AlertDialog.Builder(this);
			colorBuilder.setTitle("Choose color mode");
		    colorBuilder.setSingleChoiceItems(colorOptions, colorModeIndex, new OptionsDialogListener(this,colorOptions));
		    AlertDialog alert = colorBuilder.create();
		    alert.show();
    	} else if (v.getId() == R.id.leftBtnDrawer) {
            com.google.android.apps.analytics.easytracking.a.a().a("ButtonClicks", "Close drawer", "");
    		drawer.close();
    	} else if (v.getId() == 14) {
            com.google.android.apps.analytics.easytracking.a.a().a("ButtonClicks", "Snap Shot button", "");
    		// The snapshot menu's selection index starts at 0 each time it opens.
    		snapIndex = 0;
    		
    		// showAt anchors the drop-down menu to the pressed button, and show then displays it.
    		snapMenu.showAt(v);
            
            snapMenu.show();
    	} else if (v.getId() == R.id.fsChange) {
            com.google.android.apps.analytics.easytracking.a.a().a("ButtonClicks", "Change Fs", "");
    		// Three entries; the listener gets the array so that it can map the chosen row.
    		CharSequence[] fsChoices = {"8kHz - Speech","44.1kHz - Music CD ","Reset Default"};
            
		    AlertDialog.Builder sampleFbuilder = new AlertDialog.Builder(this);
		    sampleFbuilder.setTitle("Choose sampling frequency (Fs)");
		    
		    sampleFbuilder.setSingleChoiceItems(fsChoices, fsIndex, new FsChangeListener(this,fsChoices));
		    AlertDialog sampleFrequencyAlert = sampleFbuilder.create();
		    sampleFrequencyAlert.show();
		} else if (v.getId() == R.id.advancedChange) {
			com.google.android.apps.analytics.easytracking.a.a().a("ButtonClicks", "Advanced settings", "");
			// Only the dialog is shown; the settings it offers are labelled as belonging to the
			// paid version.
			AnalysisSettingsDialog asd = new AnalysisSettingsDialog(this);
	    		asd.setTitle("Advanced Settings - Available in paid version");
	    		asd.setCancelable(true); 
	    		asd.show();
    	} else if (v.getId() == R.id.closePanel) {
			com.google.android.apps.analytics.easytracking.a.a().a("ButtonClicks", "Change Analysis Window", "");
			// This list's order differs from the window type codes read in buildConfigText; the mapping
			// between the two lives in OptionSelectListener.
			CharSequence[] windowChoices = {"Rectangular","Hamming","Hanning","Blackmann","Reset Default"};
	        
		    AlertDialog.Builder AWbuilder = new AlertDialog.Builder(this);
		    AWbuilder.setTitle("Choose sampling frequency (Fs)");
		    
		    AWbuilder.setSingleChoiceItems(windowChoices, windowIndex, new OptionSelectListener(this, windowChoices));
		    AlertDialog AWalert = AWbuilder.create();
		    AWalert.show();	

    	} else if (v.getId() == R.id.bottomBtnSettings) {   		
			// The row labels are FFT lengths; the chosen row goes to FftSizeSelectListener
			// together with this array.
			CharSequence[] NFFTChoices = {"256","512","1024","2048","Reset Default"};
	        com.google.android.apps.analytics.easytracking.a.a().a("ButtonClicks", "Change NFFT", "");
		    AlertDialog.Builder NFFTbuilder = new AlertDialog.Builder(this);
		    NFFTbuilder.setTitle("Choose sampling frequency (Fs)");
		    NFFTbuilder.setSingleChoiceItems(NFFTChoices, nfftIndex, new FftSizeSelectListener(this, NFFTChoices));
		    AlertDialog NFFTalert = NFFTbuilder.create();
		    NFFTalert.show();    
    	} else if (v.getId() == R.id.shareItem) {
    		actionDialog.dismiss();
    	} else if (v.getId() == R.id.saveItem) {
    		actionDialog.dismiss();
    	} else if (v.getId() == R.id.viewItem) {
    		actionDialog.dismiss();
    	} else if (v.getId() == 10) {
			com.google.android.apps.analytics.easytracking.a.a().a("ButtonClicks", "Zoom into spec dialog", "");
	    	UpgradeDialog ud = new UpgradeDialog(this);
        
    		ud.setTitle("Time to upgrade?");
    		ud.applyIconBackground();
    		ud.setMessageText("Spectrogram zoom is only available on the paid version");
    		ud.show();

    	} else if (v.getId() == 3) {
    		// Id 3 is the top-left menu button; its menu holds About, Like and Comment.
    		viewMenu.showAt(v);
            
            viewMenu.show();
    	} else if (v.getId() == 15) {
            // Id 15 is the audio button added to the top bar; its menu holds Share, Save and
            // Listen.
            com.google.android.apps.analytics.easytracking.a.a().a("ButtonClicks", "Show audio options", "");
    		audioMenu.showAt(v);
            
            audioMenu.show();
    	} else if (v.getId() == 11) {
    		// Devices older than Honeycomb open PreferencesActivity, and newer ones open the
    		// Preferences class.
    		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
    		{
    		    Intent settingsActivity = new Intent(this,
    		            PreferencesActivity.class);
    		            startActivity(settingsActivity);
    		}
    		else
    		{
    	        Intent settingsActivity = new Intent(this,
    		            Preferences.class);
    		            startActivity(settingsActivity);
    		            
    		}

    	}
    	
        // FOR THE CONFIGURATION DIALOG     
    	else if (v.getId() == R.id.configExport) {
            com.google.android.apps.analytics.easytracking.a.a().a("ButtonClicks", "Export config file", "");
    		// The text is rebuilt first so that the export reflects the current settings.
    		buildConfigText();

    		Intent intent = new Intent(getBaseContext(), FileDialog.class);
    		// The file dialog opens at /sdcard in directory-only mode. Its result comes back to
    		// onActivityResult under code 18, where the chosen folder and name reach TextSaveTask.
    		intent.putExtra("START_PATH", "/sdcard");
    		intent.putExtra("CAN_SELECT_DIR", true);
    		intent.putExtra("SELECT_DIR_ONLY", true);
    		intent.putExtra("DIRECTORY", "config.txt");
    		startActivityForResult(intent, 18);
    	} else if (v.getId() == R.id.configShare) {
            com.google.android.apps.analytics.easytracking.a.a().a("ButtonClicks", "Share config file", "");
    		buildConfigText();
    		
    		// The config is written to prospec_config.txt in the app data folder. createNewFile
    		// leaves an existing file in place, and the new FileOutputStream then truncates it, so
    		// each share replaces the old text.
    		File NewFile = new File(appDataPath + "/" + "prospec_config.txt");
        	
        	//Use Try-Catch to handle exceptions
        	try
        	{
        	   //Create a file if it does not exist
        	   NewFile.createNewFile();
        	   FileOutputStream NewFS = new FileOutputStream(NewFile);
        	   
        	   OutputStreamWriter SpecWriter = new OutputStreamWriter(NewFS);
        	   
        	   SpecWriter.append(configText.toString());
        	   SpecWriter.close();
        	   NewFS.close();        	   
        	}
        	
        	catch (IOException e)
        	{
        	   // A failed write is only printed, and the share intent below is still sent with the
        	   // file's Uri.
        	   e.printStackTrace();
        	}
    		
    		Uri uri = Uri.fromFile(NewFile);
    		
    		Intent shareIntent = new Intent(Intent.ACTION_SEND);
    		shareIntent.setType("text/plain");
    		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "ProSpec - Current Configuration");
    		// The file goes out as a stream attachment with a text/plain type, and a chooser lets
    		// the user pick the receiving app.
    		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
    		startActivity(Intent.createChooser(shareIntent,"Share Configuration"));
    	}
    	else if (v.getId() == R.id.configExit) {
            com.google.android.apps.analytics.easytracking.a.a().a("ButtonClicks", "Close config file", "");
			// configDialog is non-null here because this button lives inside it, and that dialog
			// is created in the drawerShowConf branch.
			if (configDialog.isShowing())
				configDialog.dismiss();
		}
    	// FOR THE EXIT DIALOG  
	 else if (v.getId() == R.id.exitApp) {
            com.google.android.apps.analytics.easytracking.a.a().a("ButtonClicks", "Exit", "");
		// The exit dialog is dismissed before finish, so the activity does not close while it
		// still shows a dialog.
		exitDialog.dismiss();
		finish();
		}
	 else if (v.getId() == R.id.exitCancel) {
         com.google.android.apps.analytics.easytracking.a.a().a("ButtonClicks", "Exit Cancel", "");
		exitDialog.dismiss();
		}
	 else if (v.getId() == R.id.exitShare) {
         com.google.android.apps.analytics.easytracking.a.a().a("ButtonClicks", "Exit share", "");
		// The share text is assembled from fixed lines and sent as EXTRA_TEXT.
		String shareBody = "I recommend ProSpec - a real time acoustic spectrogram viewer for Android in the Google App store\n\n";
		shareBody += "https://play.google.com/store/apps/details?id=com.belmerix.prospeclite\n\n";
		shareBody += "http://www.acoustic-tools.example";
		
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Cool Android App - ProSpec");
		sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		// These flags keep the receiving app's screen out of this task's history when the task is
		// reset.
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
				   Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		
		startActivity(Intent.createChooser(sendIntent,"Tell the world!"));
		exitDialog.dismiss();
		}
	 
	 else if (v.getId() == R.id.drawerShowConf) {
         com.google.android.apps.analytics.easytracking.a.a().a("ButtonClicks", "Show AMS settings", "");
		buildConfigText();
		
		
    	// Each tap builds a new dialog from the eula layout. Its tvEula text view shows the config
    	// text, and its export, share and close buttons route back into onClick.
    	configDialog = new Dialog(this,R.style.PauseDialog);
        configDialog.setContentView(R.layout.eula);
        configDialog.setTitle("Configuration");
       
        TextView configView = (TextView) configDialog.findViewById(R.id.tvEula);
        String text = configText.toString();
        
        exportButton = (Button) configDialog.findViewById(R.id.configExport);
        shareButton = (Button) configDialog.findViewById(R.id.configShare);
        closeConfigButton = (Button) configDialog.findViewById(R.id.configExit);        
        
        exportButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        closeConfigButton.setOnClickListener(this);
        
        configView.setText(text);
        configDialog.show();
        
	  }
    }

    /**
     * Runs when playback ends by itself and restores the same UI state that Stop sets, but without
     * preparing the player again.
     */
    public void onCompletion(final MediaPlayer mediaPlayer) {
    	stopButton.setVisibility(View.GONE);
		playButton.setVisibility(View.VISIBLE);
		SpectrumView.hide();
		liveToggle.setEnabled(true);
		resetButton.setEnabled(true);
    }

    /**
     * The player and its polling thread are static: the thread ends once mediaPlayer is null, then
     * the player is released, and the next start makes and polls its own.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            final MediaPlayer player = mediaPlayer;
            // Clearing the static field first is what makes run leave its while loop; join then
            // waits for that loop to end before the player is released. If the thread was never
            // started, join returns at once.
            mediaPlayer = null;
            try {
                playbackThread.join();
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
            player.release();
            playbackRunning = false;
        }
    }
    /** Called when the activity is first created. */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Builds the whole screen in code, picks the storage folder, sets up the menus and shows
        // the terms dialog if they have not been accepted. Other methods depend on the static
        // views and fields assigned here.
        super.onCreate(savedInstanceState);
        
        // The thread is only created here and is started later by onPrepared on the first play.
        playbackThread = new Thread(ProSpecLiteActivity.this);
        // Phone density for scaling graphical objects
        this.density = getResources().getDisplayMetrics().density;
        SpecSettings.setDensity(this.density);

        
        this.appCtx = getApplicationContext();
        
        // Window features must be requested before setContentView, which is called further down.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
		appContext = this;
        
        // A mounted external card gives a ProSpec folder in its root, created if it is missing.
        // Otherwise the app cache directory is used. In both cases the recording folder is set.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        	File baseDir = Environment.getExternalStorageDirectory();
            appDataDir = new File(baseDir, "ProSpec");
            
            appDataPath = String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath())+"/ProSpec";
            
            SpecSettings.setRecordingFolder(appDataPath);
            
            if (!appDataDir.exists()) {  
            	appDataDir.mkdirs();
            }
        } else {
        	appDataDir = getCacheDir();
            if (!appDataDir.exists()) {  
            	appDataDir.mkdirs();
            }
        	appDataPath = appDataDir.getAbsolutePath();
        	SpecSettings.setRecordingFolder(appDataPath);
        }
        
        // Set the background color to the default setting
        SpecSettings.setColor(backgroundColor);
        // Recordings go to the same prospec.wav file that Play loads in onClick.
        SpecSettings.setPath(appDataPath+"/prospec.wav");
                
        // Share resources                
        final Entity entity = Entity.newInstance("https://play.google.com/store/apps/details?id=com.belmerix.prospeclite", "ProSpec");
        
        // connected is false when there is no active network or it is neither connected nor
        // connecting.
        ConnectivityManager mgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = mgr.getActiveNetworkInfo();
        boolean connected = true;
        if (ni == null || !ni.isConnectedOrConnecting())
        	connected = false;
        
        // getting screen info
        int width;  
        int height; 
        

        Display display = getWindowManager().getDefaultDisplay();
        // Honeycomb and later read the size into a Point, while older versions use the deprecated
        // width and height getters.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
            height = size.y;
        }
        else
        {
            width = display.getWidth();  // deprecated
            height = display.getHeight();  // deprecated
        }
        
        screenHeight = height;
        spectrogramHeight = 0;
        
        if (connected == true) {
        	spectrogramHeight = (float) (0.66 * screenHeight);
        } else {
        	spectrogramHeight = (float) (0.67 * screenHeight);
        }
        
        // Screen height minus the bottom bar (88) and the top bar (73)
        spectrogramHeight = height - 88.0f - 73.0f;
        
        // For an 800 by 480 screen, the drawer is 0.8 * 800 = 640 pixels high and round(480 *
        // 0.35) = 168 pixels wide.
        float drawerHeight = 0.8f * screenHeight;
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 0);
        
        LinearLayout.LayoutParams drawerparams = new LinearLayout.LayoutParams(
        		Math.round((width * 0.35f)), Math.round((drawerHeight)));
        
        LinearLayout.LayoutParams middleBarParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,1);
       

        RelativeLayout layout = new RelativeLayout(appCtx);
        layout.setLayoutParams(rootParams);
        layout.setGravity(Gravity.CENTER);

        openButton = new Button(appCtx);
        
        // The drawer is made with this activity, no attributes and the value 1, and it is added
        // last to the root so that it sits above the main layout.
        drawer = new MultiDirectionSlidingDrawer(this, null, 1);
        drawer.setLayoutParams(drawerparams);
        

        logoView = new ImageView(appCtx);
        logoView.setId(121);

        logoView.setImageResource(R.drawable.logo54);
        // Density-independent sizes become pixels, rounded to the nearest pixel: at density 1.5
        // the logo is 58 * 1.5 + 0.5 = 87.5, which gives 87 wide, and 68 * 1.5 + 0.5 = 102.5,
        // which gives 102 high.
        int logoHeight = (int) (68*this.density + 0.5f);
        int logoWidth = (int) (58*this.density + 0.5f);
        LinearLayout.LayoutParams logoparams = new LinearLayout.LayoutParams(logoWidth, logoHeight);

        logoView.setLayoutParams(logoparams);
        
        
        openButton.setLayoutParams(params);
        openButton.setId(1);
        openButton.setText("Open");
        openButton.setVisibility(View.GONE);
                
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The drawer is passed only for layout parameters, with attachToRoot false. The panel is
        // then added explicitly at index 0, before the logo.
        View panelView = inflater.inflate(R.layout.slideout,drawer, false);
        
        advancedButton = (Button) panelView.findViewById(R.id.advancedChange);
        closeDrawerButton = (Button) panelView.findViewById(R.id.leftBtnDrawer);

        Button colorButton = (Button) panelView.findViewById(R.id.colorChange);
        Button fsButton = (Button) panelView.findViewById(R.id.fsChange);
        Button advancedSettingsButton = (Button) panelView.findViewById(R.id.advancedChange);
        Button showConfigButton = (Button) panelView.findViewById(R.id.drawerShowConf);
        
        rangeSeekBar = (SeekBar) panelView.findViewById(R.id.rangeSeekBar);
        zoomSeekBar = (SeekBar) panelView.findViewById(R.id.zoomSeekBar);
        rangeLabel = (TextView) panelView.findViewById(R.id.rangeLabel);
        zoomLabel = (TextView) panelView.findViewById(R.id.zoomLabel);

        panelView.setId(122);

        Resources res = getResources();
        
        Drawable backgroundDrawable = res.getDrawable(R.drawable.drawer_bg);

        // An alpha of 210 out of 255 makes the drawer background partly see-through.
        backgroundDrawable.setAlpha(210);
        panelView.setBackgroundDrawable(backgroundDrawable);

        drawer.addView(panelView, 0);

        drawer.addView(logoView);
        
        // DEFINE THE LAYOUT FOR THE TOP BAR
        LinearLayout mainLayout = new LinearLayout(appCtx);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT ));
        mainLayout.setBackgroundColor(Color.WHITE);
        mainLayout.setId(255);
        
        /********************************************************
         * TOP CONTROL BAR *
         * ******************************************************/
        
        // TOP BAR VIEW
        RelativeLayout topBarLayout = new RelativeLayout(appCtx);
        // The top bar is 73 raw pixels high, the same 73 subtracted when spectrogramHeight is
        // computed.
        topBarLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 73));
        topBarLayout.setPadding(10, 5, 0, 10);
        
        topBarLayout.setBackgroundResource(R.drawable.top_bg2);
        
        // TOP BAR - RIGHT ICON
        RelativeLayout.LayoutParams rightBarParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
        		73);
        rightBarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        
        // TOP BAR - RIGHT ICON
        LinearLayout rightBarLayout = new LinearLayout(appCtx);
        rightBarLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightBarLayout.setLayoutParams(rightBarParams);
        rightBarLayout.setBackgroundResource(R.drawable.trans);
        
        // TOP BAR - MIDDLE ICON
        RelativeLayout.LayoutParams midBarParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
        		73);
        midBarParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        

        LinearLayout midIconLayout = new LinearLayout(appCtx);
        midIconLayout.setOrientation(LinearLayout.HORIZONTAL);
        midIconLayout.setLayoutParams(midBarParams);
        
        // TOP BAR - LEFT ICON
        RelativeLayout.LayoutParams leftBarParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
        		73);
        
        leftBarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        LinearLayout leftBarLayout = new LinearLayout(appCtx);
        
        leftBarLayout.setLayoutParams(leftBarParams);
        
        //Now all the buttons in the top bar
        int iconSize = (int) (35*this.density + 0.5f);
        int iconSize2 = (int) (35*this.density + 0.5f);
        
        // TOP BAR - LEFT BUTTON
        Button leftBarButton = new Button(appCtx);
        params = new LinearLayout.LayoutParams(iconSize2, iconSize,1);
        leftBarButton.setLayoutParams(params);
        leftBarButton.setBackgroundResource(R.drawable.imenu);
        leftBarButton.setId(3);
        
        // TOP BAR - RIGHT BUTTON
        Button rightBarButton = new Button(appCtx);
        rightBarButton.setLayoutParams(new LayoutParams(iconSize2, iconSize));
        rightBarButton.setBackgroundResource(R.drawable.button_facebook);
        rightBarButton.setId(4);

        // ADVERT BANNER
        int bannerWidth = (int) (165*this.density + 0.5f);
        
        // AD BANNER =============================================================
        AdBanner adBanner = new AdBanner(this);
        
        // Weight 1 lets the banner take the spare width of the middle icon layout.
        adBanner.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,1));
        // END OF AD BANNER REGION
        
        // EMPTY GRADIENT VIEW
        
        topLeftView = new View(this);
        topLeftView.setBackgroundResource(R.drawable.top_scanline_pixels);
        topLeftView.setId(21);

        bottomLeftView = new View(this);
        bottomLeftView.setBackgroundResource(R.drawable.bottom_scanline_pixels);
        bottomLeftView.setId(23);
        
        topRightView = new View(this);
        topRightView.setBackgroundResource(R.drawable.top_scanline_pixels02);
        topRightView.setId(22);
        
        bottomRightView = new View(this);
        bottomRightView.setBackgroundResource(R.drawable.bottom_scanline_pixels2);
        bottomRightView.setId(24);
        
        View midLeftView = new View(this);
        midLeftView.setBackgroundResource(R.drawable.left_scanline_pixels);
        midLeftView.setId(25);
        
        View midRightView = new View(this);
        midRightView.setBackgroundResource(R.drawable.right_scanline_pixels);
        midRightView.setId(26);

        // The scan-line views are layered onto the banner, which is then sized to 165 dp wide and
        // one icon high.
        adBanner.addLayer(topRightView);
        adBanner.addLayer(midRightView);
        adBanner.addLayer(midLeftView);
        adBanner.addLayer(bottomLeftView);
        adBanner.addLayer(bottomRightView);
        adBanner.setBannerSize(bannerWidth,iconSize2);
        
        // end of empty gradient view code

        // PLAY AND STOP BUTTON SIZE
        int playStopSize = (int) (45*this.density + 0.5f);
        
        // TOP BAR - RIGHT SIDE BUTTONS
        RelativeLayout.LayoutParams topButtonParams = new RelativeLayout.LayoutParams(iconSize2, iconSize);
        topButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        
        Button imageSnapButton = new Button(appCtx);
        // The top-right buttons share one LayoutParams object, so any change to topButtonParams
        // affects all of them.
        imageSnapButton.setLayoutParams(topButtonParams);
        imageSnapButton.setBackgroundResource(R.drawable.button_camera);
        imageSnapButton.setId(14);
        
        // TOP BAR - SAVE BUTTON
        Button saveButton = new Button(appCtx);
        saveButton.setLayoutParams(topButtonParams);
        saveButton.setBackgroundResource(R.drawable.button_save);
        saveButton.setGravity(Gravity.RIGHT);
        saveButton.setId(15);
        
        // TOP BAR - SHARE BUTTON
        Button shareButton = new Button(appCtx);
        shareButton.setLayoutParams(topButtonParams);
        shareButton.setBackgroundResource(R.drawable.button_share);
        shareButton.setGravity(Gravity.RIGHT);
        shareButton.setId(9);

        // TOP BAR - AUDIO OPTIONS BUTTON
        Button audioButton = new Button(appCtx);
        audioButton.setLayoutParams(topButtonParams);
        audioButton.setBackgroundResource(R.drawable.button_audio);
        audioButton.setId(15);

        // Add the audio options
        midIconLayout.addView(adBanner);
        
        // Only the audio and snapshot buttons go into the right bar, and the menu button goes into
        // the left bar.
        rightBarLayout.addView(audioButton);
        rightBarLayout.addView(imageSnapButton);
        leftBarLayout.addView(leftBarButton);
        
        rightBarLayout.setPadding(20, 5, 10, 0);
        leftBarLayout.setPadding(10, 5, 0, 0);
        adBanner.setPadding(0, 0, 5, 0);

        topBarLayout.addView(leftBarLayout);
        topBarLayout.addView(midIconLayout);
        topBarLayout.addView(rightBarLayout);

        
        /*********************************************************
         * MIDDLE VIEW AREA, WHERE THE SPEC IS *
         ********************************************************/
        RelativeLayout middleBarLayout = new RelativeLayout(appCtx);
        middleBarLayout.setLayoutParams(middleBarParams);
        
        // CREATE THE INSTANCE OF THE SPECTRUM
        specView = new SpecGuage(this.appCtx, null);
        specView.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT, (int) spectrogramHeight));
        specView.setPadding(0, 10, 0, 0);
        specView.setId(5);

        // CREATE THE INSTANCE OF THE WAVEFORM
        markerView = new SpectrumView(this.appCtx);
        markerView.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT, (int) spectrogramHeight));
        markerView.setPadding(0, 10, 0, 0);

        RelativeLayout.LayoutParams playStopParams = new RelativeLayout.LayoutParams(playStopSize, playStopSize);
        playStopParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        playStopParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
      
        playButton = new Button(appCtx);
        playButton.setLayoutParams(playStopParams);
        playButton.setBackgroundResource(R.drawable.button_play_icon);
        playButton.setId(12);

        stopButton = new Button(appCtx);
        stopButton.setLayoutParams(playStopParams);
        stopButton.setBackgroundResource(R.drawable.button_stop_icon);
        stopButton.setId(13);
        
        middleBarLayout.addView(specView);
        middleBarLayout.addView(markerView);
        middleBarLayout.addView(playButton);
        middleBarLayout.addView(stopButton);
        
        /********************************************************
         * BOTTOM BAR *
         ********************************************************/
        
        // BOTTOM BAR - LINEARLYOUT
        LinearLayout bottomBarLayout = new LinearLayout(appCtx);
        bottomBarLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The bottom bar is 88 raw pixels high, which matches the 88 taken off the spectrogram
        // height.
        bottomBarLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
        		88));
        bottomBarLayout.setBackgroundColor(Color.WHITE);
        bottomBarLayout.setGravity(Gravity.BOTTOM);
        bottomBarLayout.setPadding(0, 10, 0, 0);
        bottomBarLayout.setBackgroundResource(R.drawable.backgrounddark);
        
        
        /********************************************************
         * BOTTOM BAR - LEFT BUTTON *
         ********************************************************/
        LinearLayout.LayoutParams leftBottomBtnParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT,1);
        RelativeLayout leftBottomBtnLayout = new RelativeLayout(appCtx);
        leftBottomBtnLayout.setLayoutParams(leftBottomBtnParams);
        leftBottomBtnLayout.setBackgroundResource(R.drawable.button_main);
        leftBottomBtnLayout.setGravity(Gravity.BOTTOM);
        leftBottomBtnLayout.setPadding(0, 10, 0, 0);
        
        // MAIN BUTTON
        RelativeLayout.LayoutParams resetButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        resetButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        resetButton = new Button(this);
        resetButton.setLayoutParams(resetButtonParams);
        resetButton.setBackgroundResource(R.drawable.button_reset);
        resetButton.setId(7);

        new RelativeLayout.LayoutParams(iconSize2, iconSize).addRule(RelativeLayout.LEFT_OF, resetButton.getId());

        // LEFT OF, VIEW OPTIONS
        RelativeLayout.LayoutParams viewOptionsParams = new RelativeLayout.LayoutParams(iconSize2, iconSize);
        viewOptionsParams.addRule(RelativeLayout.LEFT_OF,resetButton.getId());
        viewOptionsParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        viewOptionsParams.setMargins(0, 0, 5, 0);
        Button viewOptionsButton = new Button(appCtx);
        viewOptionsButton.setLayoutParams(viewOptionsParams);
        viewOptionsButton.setBackgroundResource(R.drawable.button_eye);
        viewOptionsButton.setId(10);

        // RIGHT OF, PREFERENCES
        RelativeLayout.LayoutParams preferencesParams = new RelativeLayout.LayoutParams(iconSize2, iconSize);
        preferencesParams.addRule(RelativeLayout.RIGHT_OF,resetButton.getId());
        preferencesParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        preferencesParams.setMargins(5, 0, 0, 0);
        Button preferencesButton = new Button(appCtx);
        preferencesButton.setLayoutParams(preferencesParams);
        preferencesButton.setBackgroundResource(R.drawable.button_preferences);
        preferencesButton.setId(11);
        
        leftBottomBtnLayout.addView(resetButton);
        leftBottomBtnLayout.addView(viewOptionsButton);
        leftBottomBtnLayout.addView(preferencesButton);
        

        /********************************************************
         * BOTTOM BAR - TOGGLE BUTTONS *
         ********************************************************/
        
        LinearLayout.LayoutParams toggleParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
       
        // Ids 6 and 8 are the values onCheckedChanged tests to tell the live toggle from the log
        // toggle.
        liveToggle = new ToggleButton(this);
        liveToggle.setLayoutParams(toggleParams);
        liveToggle.setBackgroundResource(R.drawable.button_toggle_live);
        liveToggle.setId(6);
        
        logToggle = new ToggleButton(this);
        logToggle.setLayoutParams(toggleParams);
        logToggle.setBackgroundResource(R.drawable.button_toggle_log);
        logToggle.setId(8);
        
        // The live toggle, the reset group and the log toggle each have weight 1 and share the
        // bottom bar's width.
        bottomBarLayout.addView(liveToggle);
        bottomBarLayout.addView(leftBottomBtnLayout);
        bottomBarLayout.addView(logToggle);
        
        // JOIN TOP BAR, MIDDLE VIEW AND BOTTOM BAR WITH THE LINEARLAYOUT VIEW
        mainLayout.addView(topBarLayout);
        mainLayout.addView(middleBarLayout);
        mainLayout.addView(bottomBarLayout);
        
        // The drawer is added after the main layout and the hidden open button, so it is drawn on
        // top of both.
        layout.addView(mainLayout);        
        layout.addView(openButton);
        layout.addView(drawer);

        // Everything built above becomes visible only from this call on; the click listeners are
        // attached after it.
        setContentView(layout);

        audioButton.setPadding(5, 5, 10, 4);
        imageSnapButton.setPadding(5, 5, 10, 4);
        leftBarButton.setPadding(3, 3, 0, 0);
        shareButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        advancedSettingsButton.setOnClickListener(this);
        leftBarButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        liveToggle.setOnCheckedChangeListener(this);
        logToggle.setOnCheckedChangeListener(this);
        
        
        resetButton.setOnClickListener(this);
        viewOptionsButton.setOnClickListener(this);
        resetButton.setPadding(5, 0, 5, 5);
        viewOptionsButton.setPadding(0, 0, 5, 0);
        preferencesButton.setPadding(0, 5, 0, 0);
        
        rightBarButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        imageSnapButton.setOnClickListener(this);
        preferencesButton.setOnClickListener(this);
        showConfigButton.setOnClickListener(this);
        
        // Both playback buttons start hidden; onClick and onCompletion later swap them.
        playButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.GONE);

        closeDrawerButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        
        colorButton.setOnClickListener(this);
        advancedButton.setOnClickListener(this);
        fsButton.setOnClickListener(this);
        rangeSeekBar.setOnSeekBarChangeListener(this);
        zoomSeekBar.setOnSeekBarChangeListener(this);
        
        adBanner.load();
        
        // The banner's clicks go to BannerClickListener, which is given both this activity and the
        // banner.
        adBanner.setOnClickListener(new BannerClickListener(this,adBanner));
        
        // The label shows the stored threshold as a negative dB value, matching the range seek bar
        // label format.
        rangeLabel.setText("-"+Integer.toString((int)SpecSettings.getThreshold())+"dB");
        // The scale is forced to 20, and the seek bar maps progress p to a scale of p+10, so
        // the label and the slider both show the scale of 20.
        SpecSettings.setScale(20);
        zoomLabel.setText(Integer.toString((int)SpecSettings.getScale()));
        zoomSeekBar.setProgress((int)SpecSettings.getScale()-10);
        
        //Get values from shared preferences and set instance variables
        licensePrefs = appContext.getSharedPreferences("license",0);
        feedbackPrefs = appContext.getSharedPreferences("feedback", 0);
        eulaPrefs = appContext.getSharedPreferences("eula", 0);

        if(!eulaPrefs.getBoolean("eula.accepted", false))
        {	    	
		     	AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.eula_dialog)
				       .setTitle("Mobile terms of use")
				       .setCancelable(false)
				       .setPositiveButton("Agree", new ActivityEulaAcceptListener(this))
				       .setNegativeButton("Disagree", new ActivityEulaDeclineListener(this));
				
				
				AlertDialog alert = builder.create();
				alert.show();
        }
        
        // Every menu item is built the same way, with the byte 0, a title and an icon drawable.
        ListItem shareItem = new ListItem((byte) 0);
        shareItem.setTitle("Share");
        shareItem.setIcon(getResources().getDrawable(R.drawable.button_share));

        ListItem saveItem = new ListItem((byte) 0);
        saveItem.setTitle("Save");
        saveItem.setIcon(getResources().getDrawable(R.drawable.button_save));
        
        ListItem viewItem = new ListItem((byte) 0);
        viewItem.setTitle("View");
        viewItem.setIcon(getResources().getDrawable(R.drawable.menu_plotspec_nav));
        
        ListItem aboutItem = new ListItem((byte) 0);
        aboutItem.setTitle("About");
        aboutItem.setIcon(getResources().getDrawable(R.drawable.button_help));
        
        ListItem facebookItem = new ListItem((byte) 0);
        facebookItem.setTitle("Facebook");
        facebookItem.setIcon(getResources().getDrawable(R.drawable.button_facebook));
        
        ListItem likeItem = new ListItem((byte) 0);
        likeItem.setTitle("Like");
        likeItem.setIcon(getResources().getDrawable(R.drawable.likeimage));
        
        ListItem commentItem = new ListItem((byte) 0);
        commentItem.setTitle("Comment");
        commentItem.setIcon(getResources().getDrawable(R.drawable.button_comment));
        
        ListItem audioShareItem = new ListItem((byte) 0);
        audioShareItem.setTitle("Share");
        audioShareItem.setIcon(getResources().getDrawable(R.drawable.button_share));

        ListItem audioSaveItem = new ListItem((byte) 0);
        audioSaveItem.setTitle("Save");
        audioSaveItem.setIcon(getResources().getDrawable(R.drawable.button_save));

        ListItem audioListenItem = new ListItem((byte) 0);
        audioListenItem.setTitle("Listen");
        audioListenItem.setIcon(getResources().getDrawable(R.drawable.button_play_icon));
	    
        // set up the drop down lists
        snapMenu = new ActionMenu(this, 1);
        viewMenu = new ActionMenu(this, 0);
        audioMenu = new ActionMenu(this, 0);
        
        snapMenu.addItem(shareItem);
        snapMenu.addItem(saveItem);
        snapMenu.addItem(viewItem);
        
        snapMenu.setListener(new SnapActionListener(this));
        
        viewMenu.addItem(aboutItem);
        viewMenu.addItem(likeItem);
        viewMenu.addItem(commentItem);
        
        // The social listener is given the app's store-page Entity built earlier, so Like and
        // Comment act on that entity.
        viewMenu.setListener(new SocialActionListener(this,entity));
        
        audioMenu.addItem(audioShareItem);
        audioMenu.addItem(audioSaveItem);
        audioMenu.addItem(audioListenItem);
        
        audioMenu.setListener(new AudioActionListener(this));
        
        // Volume keys adjust the music stream while this activity is in front, which is the stream
        // MediaPlayer plays on by default.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    
    /**
     * Returning false tells MediaPlayer that the error was not handled, so the player then calls
     * onCompletion, which puts the buttons back to their idle state.
     */
    public boolean onError(final MediaPlayer mp, final int what, final int extra) {

        return false;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    	
    	if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// A new exit dialog is built on every Back press. Back is consumed here, so its
			// default handling doesn't finish the activity.
			exitDialog = new Dialog(this,R.style.PauseDialog);
			exitDialog.setContentView(R.layout.exit);
			exitDialog.setTitle("Are you sure you want to exit?");
			
			TextView adLabel = (TextView) exitDialog.findViewById(R.id.adLabel);
			adLabel.setText("How about letting others know about ProSpec" +
			         " before you go?");
			
			ImageView shareAd = (ImageView) exitDialog.findViewById(R.id.shareAd);
			shareAd.setImageResource(R.drawable.icon_share_big3);
			
			Button exitApp = (Button) exitDialog.findViewById(R.id.exitApp);
			Button exitCancel = (Button) exitDialog.findViewById(R.id.exitCancel);
			Button exitShare = (Button) exitDialog.findViewById(R.id.exitShare);
			
			exitApp.setOnClickListener(this);
			exitCancel.setOnClickListener(this);
			exitShare.setOnClickListener(this);
			exitDialog.show();
			return true;
		}
    	else if(keyCode == KeyEvent.KEYCODE_SEARCH)
    	{
    		// will occur when the hardware search key is pressed
    		Uri uri = Uri.parse("http://acoustic-tools.example");
    		Intent menuIntent = new Intent(Intent.ACTION_VIEW,uri);
    		startActivity(menuIntent);
    	}

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The recording is split into blocks of scale seconds, and the last partial block becomes the
     * playback window. With scale 20 the block length is 20000 ms, so a 45000 ms file gives a
     * remainder of 5000, 2 whole blocks and an offset of 40000. A 15000 ms file is shorter than a
     * block, so zoom is off, the playback length is 15000 and the offset is 0.
     */
    public void onPrepared(final MediaPlayer mp) {
        long duration = mp.getDuration();
        
        int blockLength = (int) (SpecSettings.getScale()*1000);
        if (duration > blockLength) {
        	// The remainder is handed over before the offset is stored, so the marker knows
        	// how long the final partial block is.
        	int remLength = (int) (duration%blockLength);
        	//Set offset first
        	SpecGuage.setPlaybackLength(remLength);
                
        	// duration / blockLength is long division and already truncates; floor only changes
        	// the type to a float.
        	float numBlocks = (float) Math.floor(duration / blockLength);
        	SpecSettings.setOffset((int) (blockLength*numBlocks));
                
        	SpectrumView.setZoom(true,  numBlocks);
        } else {
        	SpectrumView.setZoom(false, 0.0f);
        	SpecGuage.setPlaybackLength((int) duration);
        	SpecSettings.setOffset(0);
        }
        
        // After Stop, prepareAsync is called again only to return the player to the prepared
        // state, so stopped skips the playback start. The next Play then resumes through the
        // paused branch or a fresh prepare.
        if (!stopped) {
        	liveToggle.setEnabled(false);
			resetButton.setEnabled(false);
			// A Thread can be started only once, so the thread is started only when it is neither
			// alive nor has already set playbackRunning.
			if (!playbackThread.isAlive() && !playbackRunning) {
				playbackThread.start();
			}
            // The listener runs after the seek to the block offset finishes, and playback
            // continues from that point.
            mp.setOnSeekCompleteListener(new SeekCompleteListener(this));
            mp.seekTo(SpecSettings.getOffset());
        }
    }
    
    public void onProgressChanged(final SeekBar seekBar, final int progress,
            final boolean fromUser) {
    	// Only changes made by the user's drag are applied; changes set from code, such as the
    	// zoom bar's initial progress in onCreate, are ignored here.
    	if (fromUser) {
	        if (seekBar.getId() == R.id.rangeSeekBar) {
	        	// The range bar's progress is the threshold in dB. The axes are flagged for redraw
	        	// so that the new range shows.
	        	SpecSettings.setThreshold(progress);
	        	SpecGuage.redrawAxes = true;
	        	rangeLabel.setText("-"+Integer.toString(progress)+"dB");
	        }
	        
	        if (seekBar.getId() == R.id.zoomSeekBar) {
	        	// The zoom bar's progress is offset by 10 to give the scale in seconds, so
	        	// progress 10 means a scale of 20 and blocks of 20000 ms in onPrepared.
	        	SpecSettings.setScale(progress+10);
	        	zoomLabel.setText(Integer.toString((progress+10)));
	        }
    	}
    }
    
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    public void onStopTrackingTouch(final SeekBar seekBar) {
    }

    /**
     * The duration is read once at the start. While a player exists, the loop posts the current
     * position in milliseconds as the message code every 14 ms; once the position reaches that
     * duration, no more messages are sent. The loop ends when onDestroy clears mediaPlayer or the
     * sleep is interrupted.
     */
    public void run() {
    	int maxTime = 0;
    	int currentPosition = 0;
    	maxTime = mediaPlayer.getDuration();
    	playbackRunning = true;
    	
		while (mediaPlayer != null) {
			currentPosition = mediaPlayer.getCurrentPosition();
			
			if(currentPosition < maxTime)
			{
				// The position travels as the empty message's what value, so the receiver reads
				// milliseconds straight from msg.what.
				progressHandler.sendEmptyMessage(currentPosition);
				try {
					Thread.sleep(14);
				} catch (final InterruptedException e) {
					break;
				} catch (final Exception e) {
					break;
				}
			}
		}
	}
    
}
