/*
 * Builds and runs the main menu screen. initialize opens the ranking and player stores kept in the
 * shared application object, measures the usable screen height, and lays out a title, three menu
 * buttons, a settings panel, a settings icon and a vibration box in proportion to that height; it
 * also indexes device images into id and path arrays. initialize starts a Timer whose task runs
 * every 5 ms on a background thread; runLayoutUpdate posts layoutRunnable to the UI thread, and
 * animateButton moves one menu button a step per call through four slide phases keyed to
 * animationTime. Touches on the buttons fill game settings in globals.settings and start other
 * activities, and the play path first checks that there are enough images. Leaving takes two back
 * presses; the second saves config and closes the stores.
 */
package solbedex.zabaphotomemory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.Timer;

public class MainActivity extends Activity implements View.OnTouchListener
{
 	/**
 	 * Started in initialize with a 500 ms first delay and a 5 ms period. It is cancelled both in
 	 * releaseResources and in onDestroy; onDestroy checks for null because releaseResources clears
 	 * it.
 	 */
 	Timer timer;
	
	
	/**
	 * Timer tasks run on the Timer's own thread, where views must not be touched. runOnUiThread
	 * posts layoutRunnable to the main thread, or runs it at once if the caller is already there.
	 */
	final void runLayoutUpdate()
	{
		runOnUiThread(this.layoutRunnable);
	}
	
	/**
	 * One runnable is made per activity and reused for every posted update, rather than a new
	 * object per tick.
	 */
	private Runnable layoutRunnable = new GameAnimationRunnable(this);
	
	
	/**
	 * Play, high scores and profiles, in that order. The index selects the delay in buttonDelays
	 * and, by its parity, the slide direction in animateButton.
	 */
	Button [] menuButtons;
	/**
	 * Ticks each button waits, in animationTime units, before its slide phases begin: 0, 25 and
	 * 50.
	 */
	int [] buttonDelays;
	/**
	 * Cumulative tick counts at which each slide phase ends: 50, 90, 120 and 140. A button's whole
	 * slide therefore takes 140 ticks after its delay.
	 */
	int [] slidePhaseEnds;
	/**
	 * Shared tick count read by animateButton and reset to 0 in initialize. Button 2 finishes its
	 * slide when the count reaches 50 + 140 = 190.
	 */
	int animationTime;
	int buttonImageWidth;
	int buttonImageHeight;
	int buttonHeight;
	int buttonWidth;
	int settingsRotation;
	
	Bitmap settingsBitmap;
	Bitmap settingsBitmapCopy;
	Matrix settingsMatrix;
	
	Canvas canvas;
	
		
	GlobalVariables globals;
	Activity currentActivity;
	/**
	 * When true, onResume rebuilds the image index on every return to this screen. It stays false
	 * until initialize sets it.
	 */
	boolean needsGalleryReload;

	InputMethodManager inputMethodManager;
	Vibrator vibrator;

	Intent nextIntent;
	Toast toast;
	PlayerListAdapter profilesAdapter;
	AlertDialog.Builder waitDialogBuilder;
	AlertDialog.Builder popupBuilder;
	/**
	 * First-press flag of the double back gesture handled in onBackPressed.
	 */
	boolean backPressed;
	/**
	 * Parallel arrays filled by loadGalleryImages: index i of galleryIds and galleryPaths
	 * describes the same image, and likewise for folderIds and folderPaths. The filled lengths
	 * live in globals.settings.galleryCount and folderCount, not here.
	 */
	long [] galleryIds;
	long [] folderIds;
	String [] galleryPaths;
	String [] folderPaths;

	DisplayMetrics displayMetrics;
	int screenWidth;
	int screenHeight;
	/**
	 * Usable height in pixels, computed by computeContentHeight. Nearly every size and vertical
	 * offset on this screen is a fraction of it.
	 */
	int contentHeight;

	RelativeLayout mainLayout;
	ImageView backgroundImage;
	ImageView titleImage;
	ImageView panelImage;
	ImageView settingsButton;
	Button playButton;
	Button highScoresButton;
	Button profilesButton;
	TextView playerTitleLabel;
	TextView playersLabel;
	TextView levelLabel;
	TextView levelValue;
	TextView cardsTypeLabel;
	TextView cardsTypeValue;
	CheckBox vibrationCheckBox;

	
	/**
	 * Moves one button by one step of a four-phase slide. Phases end at slidePhaseEnds, counted
	 * from this button's own delay. Even indexes move right, left, right, left; odd indexes mirror
	 * that. Past the last threshold the button no longer moves.
	 */
	final void animateButton(int buttonIndex)
	{
		// Ticks since this button's own delay ran out. Button 1 at animationTime 30 is at tick 5,
		// still in the first phase.
		int localFrameCounter = this.animationTime - this.buttonDelays[buttonIndex];
		
		if (localFrameCounter < this.slidePhaseEnds[0])
		{
			// The per-tick step is the phase distance divided by its tick count. With screenWidth
			// 720 and buttonWidth 300 it is (720 - 300 + 150) / 50 = 11.4 px, or 570 px over the
			// phase. Steps are added to the current getX, so where a button ends up depends on
			// where it started.
			float initialMoveX = (float) (this.screenWidth- this.buttonWidth + this.buttonWidth/2.0f)/this.slidePhaseEnds[0];
			
			float moveX;
			
			if (buttonIndex%2 != 0)
	    	{
				moveX = -initialMoveX;
			}
			else
			{
				moveX = initialMoveX;
			}
			
			this.menuButtons[buttonIndex].setX(moveX+this.menuButtons[buttonIndex].getX());
		}
		else if (localFrameCounter < this.slidePhaseEnds[1])
		{
			// Second phase, with the same sample sizes: (720 - 300 - 72) / 40 = 8.7 px per tick.
			// It is subtracted here, so even buttons go back left 348 px and odd ones go right.
			float toTheLeftMoveX = (float) ((this.screenWidth- this.buttonWidth - this.screenWidth*0.1)/(this.slidePhaseEnds[1]-this.slidePhaseEnds[0]));				
			float moveX;
			
			if (buttonIndex%2 != 0)
	    	{
				moveX = -toTheLeftMoveX;
			}
			else
			{
				moveX = toTheLeftMoveX;
			}
			
			this.menuButtons[buttonIndex].setX(this.menuButtons[buttonIndex].getX()-moveX);
		}
		else if (localFrameCounter < this.slidePhaseEnds[2])
		{
			// Third phase: (720 - 300 - 144 - 72) / 30 = 6.8 px per tick, added again, 204 px in
			// total with the sample sizes.
			float toTheRightMoveX = (float) ((this.screenWidth- this.buttonWidth - this.screenWidth*0.2 - this.screenWidth*0.1)/(this.slidePhaseEnds[2]-this.slidePhaseEnds[1]));				
			float moveX;
			
			if (buttonIndex%2 != 0)
	    	{
				moveX = -toTheRightMoveX;
			}
			else
			{
				moveX = toTheRightMoveX;
			}
			
			this.menuButtons[buttonIndex].setX(moveX+this.menuButtons[buttonIndex].getX());
		}
		else if (localFrameCounter < this.slidePhaseEnds[3])
		{
			// (screenWidth - buttonWidth) / 2 is integer division, 420 / 2 = 210, so the step is
			// (720 - 300 - 144 - 210) / 20 = 3.3 px per tick, or 66 px. The four phases sum to
			// +570 - 348 + 204 - 66 = 360 px for an even button, and the mirror of that for odd
			// ones.
			float toTheCenterMoveX = (float) ((this.screenWidth- this.buttonWidth - this.screenWidth*0.2  - (this.screenWidth-this.buttonWidth)/2)/(this.slidePhaseEnds[3]-this.slidePhaseEnds[2]));				
			float moveX;
			
			if (buttonIndex%2 != 0)
	    	{
				moveX = -toTheCenterMoveX;
			}
			else
			{
				moveX = toTheCenterMoveX;
			}
			
			this.menuButtons[buttonIndex].setX(this.menuButtons[buttonIndex].getX()-moveX);
		}
	}
	
	    
	/**
	 * Converts density-independent pixels to pixels, rounding up: density 1.5 turns 50 dp into 75
	 * px, and density 2.625 turns it into 131.25, so 132. displayMetrics must already be non-null,
	 * which is why computeContentHeight assigns it before calling here.
	 */
	private int dpToPx(int dp)
	{
	    this.getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
	    
	    return (int) Math.ceil(this.displayMetrics.density * dp);
	}
	
	
	/**
	 * Stops any running vibration and drops the dialog builders and the timer; it is called only
	 * from onBackPressed, just before the activity finishes. The builder's buttons are reset with
	 * null listeners first, so it no longer holds listener objects that were built with this
	 * activity.
	 */
	private void releaseResources()
	{
		this.currentActivity = null;
	    
  	    if (this.vibrator != null)
  	    {
  	    	this.vibrator.cancel();
  	    }
	    
	    if (this.waitDialogBuilder != null)
	    {
	    	this.waitDialogBuilder = null;
	    }
	    
	    if (this.popupBuilder != null)
	    {
	    	this.popupBuilder.setPositiveButton("",null);
	    	this.popupBuilder.setNegativeButton("",null);
	    	this.popupBuilder.setNeutralButton("", null);
	    	this.popupBuilder = null;
	    }
	    
	    if (this.timer != null)
	    {
	    	this.timer.cancel();
	    	this.timer = null;
	    }
	}
	
	
	/**
	 * Reads the native heap's free, allocated and total sizes and converts each to megabytes by
	 * dividing by 1048576, which is 2^20. The DecimalFormat is set to exactly two fraction digits.
	 */
	public static void computeMemoryUsage()
	{
		Double free = new Double(Debug.getNativeHeapFreeSize());
		Double allocated = new Double(Debug.getNativeHeapAllocatedSize());
		Double avaible = new Double(Debug.getNativeHeapSize());
		Long mega = 1048576L;
		Double megaAlloc = allocated.doubleValue()/(new Double((double)mega)).doubleValue();
		Double megaAvail = avaible.doubleValue()/(double)mega;
		Double megaFree = free.doubleValue()/(double)mega;
		
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
	}
	
	/**
	 * Prepares all the state the screen needs, in an order that matters. globals comes before
	 * anything that reads settings. The vibrator comes before setupViews, because setupViews asks
	 * it whether vibration hardware exists. setupViews comes before the button sizes, because it
	 * sets contentHeight. The timer starts last, once every animation field has a value.
	 */
	final void initialize()
	{
      	this.globals = (GlobalVariables) getApplication();
      	this.globals.checkLicense();	  
  	
      	// A main menu made anew replaces the stores of the one before it, so those are closed.
      	if (this.globals.rankingStore != null)
      	{
      		// Only rankingStore is tested, because within this class both stores are created
      		// together below.
      		this.globals.rankingStore.close();
      		this.globals.playerStore.close();
      	}
  	
      	// Each store is created and opened here, and closed in onBackPressed before the activity
      	// finishes.
      	this.globals.rankingStore = new LocalRankingDao(this);
      	this.globals.rankingStore.open();
  	
      	this.globals.playerStore = new PlayerAccountDao(this);
      	this.globals.playerStore.open();

      	this.inputMethodManager = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		this.vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);    
  	
		setupViews();
  	
      	loadGalleryImages();
  	
      	// From here on every onResume rebuilds the image index; the call above has already filled
      	// it once.
      	this.needsGalleryReload = true;  	
  	
      	this.backPressed = false;
  	

		Drawable drawable = this.getResources().getDrawable(R.drawable.button_big_orange);
		
		this.buttonImageWidth = drawable.getIntrinsicWidth();
		this.buttonImageHeight = drawable.getIntrinsicHeight();
		
		// Same formula setupViews uses for its local buttonHeight, so the animation works with the
		// size the buttons were laid out at. contentHeight 1000 gives 106 px, and a 300x100 image
		// gives a width of 106 * 300 / 100 = 318. Multiplying before dividing keeps the integer
		// result from losing the ratio's fraction.
		this.buttonHeight = (int)(this.contentHeight*0.10640000000000001);
		this.buttonWidth = this.buttonHeight * this.buttonImageWidth/this.buttonImageHeight;
		
		this.menuButtons = new Button[3];
		menuButtons[0] = this.playButton;
		menuButtons[1] = this.highScoresButton;
		menuButtons[2] = this.profilesButton;
		
		this.buttonDelays = new int[3];
		
		this.buttonDelays[0] = 0;
		this.buttonDelays[1] = 25;
		this.buttonDelays[2] = 50;
		
		this.animationTime = 0;
		// Each end is the previous end plus the phase length (50, 40, 30 and 20 ticks), so the
		// phases grow shorter as the button settles.
		this.slidePhaseEnds = new int[4];

		// Left to Right
		this.slidePhaseEnds[0] = 50;
				
		// Right to Left
		this.slidePhaseEnds[1] = this.slidePhaseEnds[0] + 40;
						
		// Left to Right
		this.slidePhaseEnds[2] = this.slidePhaseEnds[1] + 30;
								
		// Right to Center
		this.slidePhaseEnds[3] = this.slidePhaseEnds[2] + 20;
		
		this.settingsBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.settings);
		// Scaled to the same square side as the settings ImageView, 0.14 of contentHeight, with
		// filtering off. settingsBitmapCopy below refers to the same object, not a separate copy.
		this.settingsBitmap = Bitmap.createScaledBitmap(this.settingsBitmap, (int)(this.contentHeight* 0.14),(int)(this.contentHeight* 0.14), false);
		this.settingsBitmapCopy = this.settingsBitmap;
		// A new Matrix is the identity, and the rotation starts at 0.
		this.settingsMatrix = new Matrix();
		
		
		this.settingsRotation = 0;
		
		this.timer = new Timer();
		// Fixed-delay schedule: the first run comes 500 ms after this call, and each later run 5
		// ms after the previous one actually started, all on the Timer's own thread.
		this.timer.schedule(new GameTimerTask(this), 500, 5);
	}
	
	
	/**
	 * Creates every menu view in code and adds it to mainLayout through
	 * GlobalVariables.addRelativeView, passing the id of a view added earlier. The order of the
	 * calls below is therefore the order in which the views must exist. contentHeight is computed
	 * before any size is derived from it.
	 */
	private void setupViews()
	{
		this.mainLayout = (RelativeLayout) findViewById(R.id.relativeLayoutMain);
  	
		this.backgroundImage = (ImageView) findViewById(R.id.imageViewBackground);
  	
		this.titleImage = new ImageView(getApplicationContext());
		this.panelImage = new ImageView(getApplicationContext());
		
		this.playButton = new Button(getApplicationContext());
		// This activity is the touch listener for all five interactive views; onTouch tells them
		// apart by reference.
		this.playButton.setOnTouchListener(this);
		
		this.highScoresButton = new Button(getApplicationContext());
		this.highScoresButton.setOnTouchListener(this);
		
		this.profilesButton = new Button(getApplicationContext());
		this.profilesButton.setOnTouchListener(this);
		
		this.settingsButton = new ImageView(getApplicationContext());
		this.settingsButton.setOnTouchListener(this);
		
		this.vibrationCheckBox = new CheckBox(getApplicationContext());
		this.vibrationCheckBox.setOnTouchListener(this);
		
		this.playerTitleLabel = new TextView(getApplicationContext());
		this.playersLabel = new TextView(getApplicationContext());
		this.levelLabel = new TextView(getApplicationContext());
		this.levelValue = new TextView(getApplicationContext());
		this.cardsTypeLabel = new TextView(getApplicationContext());
		this.cardsTypeValue = new TextView(getApplicationContext());
  	
  	
		// Loaded once and applied only to the three menu buttons; the panel labels use the default
		// face in bold.
		Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/arfmoochikncheez.ttf");
  
  	
		this.contentHeight = computeContentHeight();
  	
		int vibrationTextSize;
		int panelTextSize;
		int menuButtonsTextSize;
  	
		this.displayMetrics = this.getResources().getDisplayMetrics();
		this.screenWidth = this.displayMetrics.widthPixels;
		this.screenHeight = this.displayMetrics.heightPixels;
  	
		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(this.screenWidth, this.contentHeight);
  	
		// Masking screenLayout leaves only the size class. The text sizes below are in scaled
		// pixels per class, and an unknown class is treated like a normal screen.
		int screenSize = this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK; 
  	
		switch(screenSize)
		{
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				vibrationTextSize = 15;
				panelTextSize = 8;
		    	menuButtonsTextSize = 20;
		    	break;
		    
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				vibrationTextSize = 18;
		    	panelTextSize = 10;
		    	menuButtonsTextSize = 25;
		    	break;
		    
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				vibrationTextSize = 30;
		    	panelTextSize = 14;
		    	menuButtonsTextSize = 35;
		    	break;
		    		    	
			default:
				vibrationTextSize = 18;
		    	panelTextSize = 10;
		    	menuButtonsTextSize = 25;
		    	break;
		}
			  	
		this.titleImage.setImageResource(R.drawable.title);
		Drawable imageLogo = this.getResources().getDrawable(R.drawable.title);

		int logoIntrinsicWidth = imageLogo.getIntrinsicWidth();
		int logoIntrinsicHeight = imageLogo.getIntrinsicHeight();
		int logoWidth;
		int logoHeight = (int)(this.contentHeight*0.22);
		int logoX;
		int logoY;
  	
		// The logo's height is fixed at 22% of contentHeight, its width follows the drawable's
		// aspect ratio, and it is centred horizontally. contentHeight 1000 and a 400x200 logo give
		// 440 x 220 at x = (720 - 440) / 2 = 140 on a 720 px screen.
		logoWidth = logoHeight * logoIntrinsicWidth/logoIntrinsicHeight;
		logoX = (this.screenWidth - logoWidth)/2;
		logoY = (int)(this.contentHeight*0.04);

		GlobalVariables.addRelativeView(this.mainLayout, this.titleImage, logoWidth, logoHeight, logoX, logoY, 0, 0, -1, -1, -1, -1);
		
		this.playButton.setBackgroundResource(R.drawable.button_big_orange);
		this.playButton.setTypeface(typeFace, Typeface.BOLD);
		this.playButton.setText(R.string.main_play);
		this.playButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, menuButtonsTextSize);
		
		Drawable playButtonImage = this.getResources().getDrawable(R.drawable.button_big_orange);
		int buttonIntrinsicWidth = playButtonImage.getIntrinsicWidth();
		int buttonIntrinsicHeight = playButtonImage.getIntrinsicHeight();
		int buttonWidth;
		int buttonHeight = (int)(this.contentHeight*0.10640000000000001);
		int buttonX;
		int buttonY;
  
		buttonWidth = buttonHeight * buttonIntrinsicWidth/buttonIntrinsicHeight;
		buttonX = (this.screenWidth - buttonWidth)/2;
		buttonY = (int)(this.contentHeight*0.04);

		GlobalVariables.addRelativeView(this.mainLayout, this.playButton, buttonWidth, buttonHeight, buttonX, buttonY, 0, 0, -1, this.titleImage.getId(), -1, -1);
		// All three menu buttons start invisible but still take their place in the layout, so the
		// views after them are placed as if the buttons were shown.
		this.playButton.setVisibility(View.INVISIBLE);
  
		this.highScoresButton.setBackgroundResource(R.drawable.button_big_orange);
		this.highScoresButton.setTypeface(typeFace, Typeface.BOLD);
		this.highScoresButton.setText(R.string.main_high_scores);
		this.highScoresButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, menuButtonsTextSize);
		
		buttonY = (int)(this.contentHeight*0.04);
  		
		GlobalVariables.addRelativeView(this.mainLayout, this.highScoresButton, buttonWidth, buttonHeight, buttonX, buttonY, 0, 0, -1, this.playButton.getId(), -1, -1);
		this.highScoresButton.setVisibility(View.INVISIBLE);
  	
		this.profilesButton.setBackgroundResource(R.drawable.button_big_orange);
		this.profilesButton.setTypeface(typeFace, Typeface.BOLD);
		this.profilesButton.setText(R.string.main_profiles);
		this.profilesButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, menuButtonsTextSize);
  	
		buttonY = (int)(this.contentHeight*0.04);
  		
		GlobalVariables.addRelativeView(this.mainLayout, this.profilesButton, buttonWidth, buttonHeight, buttonX, buttonY, 0, 0, -1, this.highScoresButton.getId(), -1, -1);
		this.profilesButton.setVisibility(View.INVISIBLE);
  	
		this.panelImage.setImageResource(R.drawable.panel);
		this.panelImage.setScaleType(ScaleType.FIT_XY);
		
		Drawable panelImageDrawable = this.getResources().getDrawable(R.drawable.panel);
		int panelIntrinsicWidth = panelImageDrawable.getIntrinsicWidth();
		int panelIntrinsicHeight = panelImageDrawable.getIntrinsicHeight();
		int panelWidth;
		int panelHeight = (int)(this.contentHeight*0.24);
		int panelX;
		int panelY;
  	
		// The panel takes half the screen width and 24% of contentHeight, indented by screenWidth
		// / 20. That is integer division: 36 px on a 720 px screen.
		panelWidth = (int)(this.screenWidth*0.50);
		panelX = this.screenWidth/20;
		panelY = (int)(this.contentHeight*0.04);

		GlobalVariables.addRelativeView(this.mainLayout, this.panelImage, panelWidth, panelHeight, panelX, panelY, 0, 0, -1, this.profilesButton.getId(), -1, -1);

		// Player Title label
		this.playerTitleLabel.setText(R.string.main_player_title);
		this.playerTitleLabel.setTextColor(Color.argb(255,0,0,0));
		this.playerTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, panelTextSize);
		this.playerTitleLabel.setTypeface(null, Typeface.BOLD);
		this.playerTitleLabel.setGravity(Gravity.CENTER_VERTICAL);				
		
		// Padding of 12.5% of the panel height goes on each side, and the rest is split into six
		// equal rows for the six title and value views. A panel height of 240 gives padding 30 and
		// rows (240 - 60) / 6 = 30 px high.
		int labelPadding = (int)(panelHeight * 0.125);
		int textLabelWidth;
		int textLabelHeight;
		int textLabelX;
		int textLabelY;
		
		// Titles span the panel less both paddings and a 10% margin, starting 5% in. With a 360 px
		// panel on a 720 px screen that is 360 - 60 - 36 = 264 px wide at x = 36 + 30 + 18 = 84.
		textLabelWidth = (int)(panelWidth - labelPadding*2.0 - panelWidth*0.10);
		textLabelHeight = (panelHeight-labelPadding*2)/6;
		textLabelX = (int)(this.screenWidth/20+labelPadding+panelWidth*0.05);
		textLabelY = (int)(this.contentHeight*0.04+labelPadding);
		
		GlobalVariables.addRelativeView(this.mainLayout, this.playerTitleLabel, textLabelWidth, textLabelHeight, textLabelX, textLabelY, 0, 0, -1, this.profilesButton.getId(), -1, -1);
		
		// Players label
		int textValueWidth;
		int textValueHeight;
		int textValueX;
		int textValueY;
		
		// playerMode 0 means the one-player text; any other value shows the two-player text.
		if (this.globals.settings.playerMode == 0)
    	{
    		this.playersLabel.setText(R.string.main_players_1);
    	}
    	else
    	{
    		this.playersLabel.setText(R.string.main_players_2);
    	}
    	
		this.playersLabel.setTextColor(Color.argb(255,0,0,0));
		this.playersLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, panelTextSize);		
		this.playersLabel.setGravity(Gravity.CENTER_VERTICAL);				
				
		// Values are indented twice as far as titles: 10% in and 20% narrower, so 228 px wide at x
		// = 102 with the same sample sizes. Their y offset is 0, unlike the first title, which
		// carries the panel's top offset plus padding.
		textValueWidth = (int)(panelWidth - labelPadding*2.0 - panelWidth*0.20);
		textValueHeight = (panelHeight-labelPadding*2)/6;
		textValueX = (int)(this.screenWidth/20+labelPadding+panelWidth*0.10);
		textValueY = 0;
		
		GlobalVariables.addRelativeView(this.mainLayout, this.playersLabel, textValueWidth, textValueHeight, textValueX, textValueY, 0, 0, -1, this.playerTitleLabel.getId(), -1, -1);
				
		this.levelLabel.setText(R.string.main_level);
		this.levelLabel.setTextColor(Color.argb(255,0,0,0));
		this.levelLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, panelTextSize);
		this.levelLabel.setTypeface(null, Typeface.BOLD);
		this.levelLabel.setGravity(Gravity.CENTER_VERTICAL);
		
		textLabelX = (int)(this.screenWidth/20+labelPadding+panelWidth*0.05);
		
		GlobalVariables.addRelativeView(this.mainLayout, this.levelLabel, textLabelWidth, textLabelHeight, textLabelX, 0, 0, 0, -1, this.playersLabel.getId(), -1, -1);
		
		// A level code outside 0 to 2 matches no case and leaves the value label empty, since a
		// new TextView has no text.
		switch (this.globals.settings.level)
		{
		case 0:
			this.levelValue.setText(R.string.main_level_easy);
			break;
			
		case 1:
			this.levelValue.setText(R.string.main_level_normal);
			break;
			
		case 2:
			this.levelValue.setText(R.string.main_level_hard);
			break;			
		}
		
		this.levelValue.setTextColor(Color.argb(255,0,0,0));
		this.levelValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, panelTextSize);		
		this.levelValue.setGravity(Gravity.CENTER_VERTICAL);
		
		textValueX = (int)(this.screenWidth/20+labelPadding+panelWidth*0.10);	
		
		GlobalVariables.addRelativeView(this.mainLayout, this.levelValue, textValueWidth, textValueHeight, textValueX, 0, 0, 0, -1, this.levelLabel.getId(), -1, -1);
				
		this.cardsTypeLabel.setText(R.string.main_cards_type);
		this.cardsTypeLabel.setTextColor(Color.argb(255,0,0,0));
		this.cardsTypeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, panelTextSize);
		this.cardsTypeLabel.setTypeface(null, Typeface.BOLD);
		this.cardsTypeLabel.setGravity(Gravity.CENTER_VERTICAL);				
				
		textLabelX = (int)(this.screenWidth/20+labelPadding+panelWidth*0.05);

		GlobalVariables.addRelativeView(this.mainLayout, this.cardsTypeLabel, textLabelWidth, textLabelHeight, textLabelX, 0, 0, 0, -1, this.levelValue.getId(), -1, -1);				
		
		// Cards type codes 0, 1 and 2 each select a text; any other code leaves the label empty.
		switch(this.globals.settings.cardsType)
		{
		case 0:
			this.cardsTypeValue.setText(R.string.main_cards_type_app);
			break;
		case 1:
			this.cardsTypeValue.setText(R.string.main_cards_type_gallery);
			break;
		case 2:
			this.cardsTypeValue.setText(R.string.main_cards_type_folder);
			break;
		}
		
		
		this.cardsTypeValue.setTextColor(Color.argb(255,0,0,0));
		this.cardsTypeValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, panelTextSize);		
		this.cardsTypeValue.setGravity(Gravity.CENTER_VERTICAL);
		
		textValueX = (int)(labelPadding + this.screenWidth/20+panelWidth*0.10);		

		GlobalVariables.addRelativeView(this.mainLayout, this.cardsTypeValue, textValueWidth, textValueHeight, textValueX, 0, 0, 0, -1, this.cardsTypeLabel.getId(), -1, -1);				
		
  	
		this.settingsButton.setImageResource(R.drawable.settings);
		this.settingsButton.setScaleType(ScaleType.CENTER_INSIDE);
		
		this.settingsButton.setClickable(true);
    
  	
		Drawable settingsButtonDrawable = this.getResources().getDrawable(R.drawable.settings);
		int settingsButtonWidth = (int)(this.contentHeight*0.14);
		int settingsButtonHeight = (int)(this.contentHeight*0.14);
		// Half the width left over after the screen margin, the panel and the icon itself: (720 -
		// 36 - 360 - 140) / 2 = 92 px with contentHeight 1000.
		int settingsButtonX = (this.screenWidth-this.screenWidth/20-panelWidth-settingsButtonWidth)/2;
		int settingsButtonY = (int)(this.contentHeight*0.04);
  	
		GlobalVariables.addRelativeView(this.mainLayout, this.settingsButton, settingsButtonWidth, settingsButtonHeight, settingsButtonX, settingsButtonY, 0, 0, this.panelImage.getId(), this.profilesButton.getId(), -1, -1);
		
		this.vibrationCheckBox.setButtonDrawable(R.drawable.check_box_selector);		
		this.vibrationCheckBox.setText(R.string.main_vibration);
		this.vibrationCheckBox.setTextColor(this.getResources().getColor(R.color.black));
		this.vibrationCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, vibrationTextSize);
		this.vibrationCheckBox.setTypeface(null, Typeface.BOLD);
		this.vibrationCheckBox.setGravity(Gravity.CENTER_VERTICAL);
		
	
		Drawable emptyCheckBoxDrawable = this.getResources().getDrawable(R.drawable.check_box_empty);		

		// A left padding of 1.2 times the empty box image's width keeps the text clear of the box
		// drawn at the start. A 40 px image gives 48 px.
		this.vibrationCheckBox.setPadding((int)((emptyCheckBoxDrawable.getIntrinsicWidth() + emptyCheckBoxDrawable.getIntrinsicWidth()*0.2)), 0, 0 ,0);
		
    
		// Without vibration hardware the box is greyed, unticked and disabled, and the stored
		// setting is forced to 0 to match.
		if (this.vibrator.hasVibrator())
		{
			if (this.globals.settings.vibrationEnabled == 1)
			{
				this.vibrationCheckBox.setChecked(true);
			}
			else
			{
				this.vibrationCheckBox.setChecked(false);
			}
		}
    	else
    	{
    		this.vibrationCheckBox.setTextColor(this.getResources().getColor(R.color.gray));
    		this.vibrationCheckBox.setChecked(false);
    		this.vibrationCheckBox.setEnabled(false);
    		this.globals.settings.vibrationEnabled = 0;
    	}
    
    
		// Sized from the strip beside the panel: screen width less the margin and half the screen,
		// 720 - 36 - 360 = 324 px. Of that, 90% is used (291 px), leaving 5% on each side, so x =
		// 16.
		int vibrationCheckBoxWidth = (int)((this.screenWidth-this.screenWidth/20-this.screenWidth*0.5) * 0.9);
		int vibrationCheckBoxHeight = (int)(this.contentHeight * 0.08);
		int vibrationCheckBoxX = (int)((this.screenWidth-this.screenWidth/20-this.screenWidth*0.5) * (1 - 0.9)/2.0);
		int vibrationCheckBoxY = (int)(this.contentHeight*0.04*0.5);
		
		
		GlobalVariables.addRelativeView(this.mainLayout, this.vibrationCheckBox, vibrationCheckBoxWidth, vibrationCheckBoxHeight, vibrationCheckBoxX, vibrationCheckBoxY, 0, 0, this.panelImage.getId(), this.settingsButton.getId(), -1, -1);
	}
	
	
	/**
	 * Rebuilds the index of device images from the media store, sorted by bucket display name.
	 * Every image with both a path and a name goes into the gallery arrays, up to 1000, and those
	 * whose folder is exactly globals.imagesDir also go into the folder arrays. Counts are reset
	 * to 0 first and rise with each stored entry, so after a failure they still match what was
	 * filled.
	 */
	private void loadGalleryImages()
	{
		// Fresh arrays on each call, so entries from an earlier load never linger beyond the new
		// counts.
		this.galleryIds = new long[1000];
		this.folderIds = new long[1000];
	  	this.galleryPaths = new String[1000];
	  	this.folderPaths = new String[1000];
	  
		this.globals.settings.galleryCount = 0;
		this.globals.settings.folderCount = 0;
	  
		Cursor fillCursor = null;
		try
		{
			String [] fillProjection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA};
			String fillCriteria = "";
				  	  
			fillCursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, fillProjection, fillCriteria, null, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
		  	
			if(fillCursor.moveToFirst()) 
			{
				int fillIdIndex;
				int fillNameIndex;
				int fillPathIndex;
		  	  
				fillIdIndex = fillCursor.getColumnIndex(MediaStore.Images.Media._ID);
				fillNameIndex = fillCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
				fillPathIndex = fillCursor.getColumnIndex(MediaStore.Images.Media.DATA);
		  
		  	  
				do 
				{
					long imageId = fillCursor.getLong(fillIdIndex);
					String imageName = fillCursor.getString(fillNameIndex);
					String imagePath = fillCursor.getString(fillPathIndex);
		    	  
					if (imagePath != null && imageName != null)
					{  
						// The folder is the path with the display name cut off the end, keeping
						// the trailing slash: path /storage/pics/a.jpg with name a.jpg gives
						// /storage/pics/. That is why the comparison below appends "/" to
						// imagesDir.
						String imageFolder = imagePath.substring(0, imagePath.length() - imageName.length());

						// Beyond 1000 gallery images the rest are skipped, but the loop goes on,
						// so folder matches later in the sort order are still found.
						if (this.globals.settings.galleryCount < 1000)
						{
							this.galleryIds[this.globals.settings.galleryCount] = imageId;	  
							this.galleryPaths[this.globals.settings.galleryCount] = imagePath;
							
							this.globals.settings.galleryCount++;
						}
			  
						if (imageFolder.compareTo(this.globals.imagesDir.getAbsolutePath() + "/") == 0)
						{
							this.folderIds[this.globals.settings.folderCount] = imageId;	  
							this.folderPaths[this.globals.settings.folderCount] = imagePath;

							this.globals.settings.folderCount++;

							// The folder arrays are full. The return leaves the loop early, and
							// the finally block still closes the cursor.
							if (this.globals.settings.folderCount == 1000)
							{
								return;
							}
						}
					}	
				}while (fillCursor.moveToNext());
			}
		}
		catch (Exception exception)
		{
			// Any exception during the query or the walk ends indexing with a short centred
			// message; the counts keep what was reached.
			this.toast = Toast.makeText(this.getApplicationContext(), R.string.game_problem_android_gallery, Toast.LENGTH_SHORT);					
			this.toast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);				
			this.toast.show();
		}
		finally
		{
			if (fillCursor != null)
			{
				fillCursor.close();
			}
		}
	}
	
	
	/**
	 * Rewrites the three panel values from globals.settings; it is called from onResume. It does
	 * nothing before initialize has set globals, and a code with no case keeps the label's current
	 * text. Unlike setupViews, a playerMode other than 0 or 1 changes nothing here.
	 */
	private void refreshLabels()
	{		
		if (this.globals != null)
		{
			if (this.globals.settings != null)
			{
				switch (globals.settings.level)
				{
				case 0:
					this.levelValue.setText(R.string.main_level_easy);
					break;
					
				case 1:
					this.levelValue.setText(R.string.main_level_normal);
					break;
					
				case 2:
					this.levelValue.setText(R.string.main_level_hard);
					break;			
				}
			

							
				switch(this.globals.settings.cardsType)
				{
				case 0:
					this.cardsTypeValue.setText(R.string.main_cards_type_app);
					break;
				case 1:
					this.cardsTypeValue.setText(R.string.main_cards_type_gallery);
					break;
				case 2:
					this.cardsTypeValue.setText(R.string.main_cards_type_folder);
					break;
				}
				
				switch (this.globals.settings.playerMode)
				{
				case 0:
					this.playersLabel.setText(R.string.main_players_1);
					break;

				case 1:
					this.playersLabel.setText(R.string.main_players_2);
					break;
					
				}
			}
		}
	}

	
    /**
     * Usable height is the display height minus a fixed allowance for top and bottom bars (90 dp
     * on large and extra large screens, 50 dp otherwise) and minus the status bar. Example: a 1280
     * px tall normal screen at density 2 with a 50 px status bar gives 1280 - 100 - 50 = 1130.
     */
    private int computeContentHeight()
    {
    	int contentHeight;
  	  
    	// Preparation for content area height computation
    	this.displayMetrics = this.getResources().getDisplayMetrics();

    	// TOP and BOTTOM screen bars	
    	int barsHeight;
      
    	if (isTabletLayout())
    	{
    		barsHeight = dpToPx(90);
    	}
    	else
    	{
    		barsHeight = dpToPx(50);
    	}
      
    	// Device screen size less bottom bar, if any, and less statusBarHeight
    	contentHeight = this.displayMetrics.heightPixels - barsHeight - this.getStatusBarHeight();
  	  
    	// Large and extra large screens keep their title bar, so its height is removed as well
    	int screenSize = this.getResources().getConfiguration().screenLayout & (Configuration.SCREENLAYOUT_SIZE_MASK); 
  	  
    	switch(screenSize){
    	case Configuration.SCREENLAYOUT_SIZE_LARGE:
    	case Configuration.SCREENLAYOUT_SIZE_XLARGE:
    		contentHeight -= this.getTitleBarHeight();  
    		break;  
    	}
  	  
    	return contentHeight;
    }
  
  
    /**
     * True only for the large and extra large size classes; small, normal and undefined give
     * false.
     */
    private boolean isTabletLayout()
    {
    	boolean isTablet;
  	  
    	int largeTablet = 0;
    			 
    	if ((this.getResources().getConfiguration().screenLayout & (Configuration.SCREENLAYOUT_SIZE_MASK)) == Configuration.SCREENLAYOUT_SIZE_LARGE)
    	{
    		largeTablet = 1;  			
    	}
  	  	
    	int xlargeTablet = 0;
    			 
    	if ((this.getResources().getConfiguration().screenLayout & (Configuration.SCREENLAYOUT_SIZE_MASK)) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
    	{
    		xlargeTablet = 1;  			
    	}
  	  
    	isTablet = xlargeTablet != 0 || largeTablet != 0;
  	  
    	return isTablet;
    }
  
  
    /**
     * Takes the top edge of the window's visible display frame, in pixels, as the status bar
     * height.
     */
    public int getStatusBarHeight()
    {
    	Rect window = new Rect();
    	this.getWindow().getDecorView().getWindowVisibleDisplayFrame(window);
  	  
    	return window.top;
    }
  
  
    /**
     * The content view's top minus the status bar height. computeContentHeight subtracts this only
     * on large and extra large screens, which are the ones where onCreate keeps the title.
     */
    public int getTitleBarHeight()
    {
    	int contentViewTop;
    	int titleBarHeight;
  	  
    	contentViewTop = this.getWindow().findViewById(android.R.id.content).getTop();
  	  
    	titleBarHeight = contentViewTop - this.getStatusBarHeight();
  	  
    	return titleBarHeight;
    }
  
  
    /**
     * The first press only arms the flag, shows a hint and posts ResetFlagRunnable to this thread
     * for 2000 ms later. A second press while the flag is set saves the config, closes both
     * stores, releases resources and lets the default handling finish the activity.
     */
    @Override
	public void onBackPressed()
    {
    	if (this.backPressed)
  		{
    		this.globals.saveConfig();
  			this.globals.rankingStore.close();

			this.globals.playerStore.close();

			this.releaseResources();

    		
  			super.onBackPressed();				
  		}
  		else
  		{
  			this.backPressed = true;
  	    	this.toast = Toast.makeText(this.getApplicationContext(), R.string.main_activity_double_back, Toast.LENGTH_SHORT);					
  	    	this.toast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);				
  	    	this.toast.show();
  	    	
  			new Handler().postDelayed(new ResetFlagRunnable(this), 2000);
  		}
    }
    
    
    /**
     * requestWindowFeature must be called before setContentView, or Android throws. Small and
     * normal screens lose the title bar, and computeContentHeight relies on that split.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
	    int screenSize = this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK; 
	  
	    switch(screenSize){
	    case Configuration.SCREENLAYOUT_SIZE_SMALL:
	    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
	        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        break;
	    default:
	        // Do nothing on default 
	        break;
	    }
		
		setContentView(R.layout.activity_main_2);
		
		this.currentActivity = this;
		
		this.mainLayout = (RelativeLayout) findViewById(R.id.relativeLayoutMain);
			
		// Posting to the layout defers the rest of the setup until after onCreate returns and the
		// view is attached, when window frame measurements can be read.
		this.mainLayout.post(new MainUpdateRunnable(this));
		
	}
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	super.onCreateOptionsMenu(menu);
  	  
    	// Item ids 1 and 2 here are the ids matched in onOptionsItemSelected.
    	menu.add(0, 1, 1, R.string.menu_online_ranking);
    	menu.add(0, 2, 2, R.string.menu_about_us);
  	  
    	return true;
    }

    
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
    	switch (menuItem.getItemId())
    	{
    	case 1:
    		String rankingUrl = this.getResources().getString(R.string.online_ranking_link_site);
    		Uri rankingUri = Uri.parse(rankingUrl);
    		Intent rankingIntent = new Intent(Intent.ACTION_VIEW, rankingUri);
    		
    		// Checks that some installed app can open the link before starting it, since
    		// startActivity with no match throws; otherwise a short message is shown instead.
    		if (this.getPackageManager().queryIntentActivities(rankingIntent, 0).size() > 0)
    		{
    			this.startActivity(rankingIntent);
    		}
    		else
    		{
    			Toast problemToast = Toast.makeText(this, R.string.problem_intent, Toast.LENGTH_SHORT);
    			problemToast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);
    			problemToast.show();
    		}
    		
    		break;
    		
    	case 2:
    		Intent intent = new Intent(this, AboutUsActivity.class);
    		startActivity(intent);
    		break;
    	}
  	  
    	// Both handled items still fall through to the default handling, whose result is returned.
    	return super.onOptionsItemSelected(menuItem);
    }    
    
  
	/**
	 * Rebuilds the image index once initialize has set the reload flag, then refreshes the panel
	 * text, both before the base call.
	 */
	@Override
	protected void onResume()
	{	  
		System.gc();
		computeMemoryUsage();
		
		if (this.needsGalleryReload)
		{
			this.loadGalleryImages();
		}
	  
    	refreshLabels();
			
		super.onResume();
	}


	@Override
	protected void onDestroy()
	{
		// However the screen ends, its timer must stop ticking into it.
		if (this.timer != null)
		{
			this.timer.cancel();
		}
		super.onDestroy();
	}


	/**
	 * Acts only on ACTION_UP and always returns false, so each view's own touch handling still
	 * runs; that is what lets the checkbox toggle itself. For play, it first fixes the minimum
	 * card count for the level and the available image count for the cards type.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent)
	{
		if (motionEvent.getAction() == MotionEvent.ACTION_UP)
		{
			if (view == this.playButton)
			{
				switch (this.globals.settings.level)
				{
				case 0:
					// Minimums per level are 16, 36 and 64; any other code leaves minimumCards
					// unchanged.
					this.globals.settings.minimumCards = 16;
					break;
				case 1:
					this.globals.settings.minimumCards = 36;
					break;
				case 2:
					this.globals.settings.minimumCards = 64;
					break;
				}
				
				switch(this.globals.settings.cardsType)
				{
				case 0:
					// Built-in cards count as 100, above every minimum, so this type never reaches
					// the dialog below.
					this.globals.settings.cardCount = 100;
					break;
					
				case 1:
					// The chosen source is copied into globals.settings.cardIds and cardPaths
					// index by index, and its count becomes cardCount.
					for (int photoIndex = 0; photoIndex < this.globals.settings.galleryCount; photoIndex++)
					{
						this.globals.settings.cardIds[photoIndex] = this.galleryIds[photoIndex];
				  	  	globals.settings.cardPaths[photoIndex] = this.galleryPaths[photoIndex];
					}
			  	
					this.globals.settings.cardCount = this.globals.settings.galleryCount;	
					break;
				
				case 2:
					for (int photoIndex = 0; photoIndex < this.globals.settings.folderCount; photoIndex++)
					{
						this.globals.settings.cardIds[photoIndex] = this.folderIds[photoIndex];
				  	  	this.globals.settings.cardPaths[photoIndex] = this.folderPaths[photoIndex];
					}
			  	
					this.globals.settings.cardCount = this.globals.settings.folderCount;	
					break;
				}
				  	  
				// Too few images for the level: level 1 with 20 gallery photos gives 20 < 36, so a
				// dialog names the level and the count, and no game starts.
				if (this.globals.settings.cardCount < this.globals.settings.minimumCards)
				{
					//invoke the dialog
					View dialogView = LayoutInflater.from(this).inflate(R.layout.pop_up_impossible_game, null);	
					this.popupBuilder = new AlertDialog.Builder(this);
		      		    
					//customize the dialog
					this.popupBuilder.setTitle(this.getResources().getString(R.string.pop_up_title));
					this.popupBuilder.setIcon(R.drawable.ic_launcher_end);
		    		
					TextView levelTextView = (TextView) dialogView.findViewById(R.id.textViewLevel);
	    			
					switch(this.globals.settings.level)
		    		{
		    		    case 0:
		    		    	levelTextView.setText(R.string.main_pop_up_impossible_game_level_easy);
		    		        break;

		    		    case 1:
		    		    	levelTextView.setText(R.string.main_pop_up_impossible_game_level_normal);
		    		        break;

		    		    case 2:
		    		    	levelTextView.setText(R.string.main_pop_up_impossible_game_level_hard);
		    		        break;

		    		    default:
		    		        // nothing
		    		        break;
		    		}
					
		    		TextView imagesTextView = (TextView) dialogView.findViewById(R.id.textViewImages);
		    		
		    		switch(this.globals.settings.cardsType)
		    		{
		    		    case 1:		    		  		    	
		    		    	imagesTextView.setText(this.getResources().getString(R.string.main_pop_up_impossible_game_folder_gallery) + " " + Integer.toString(this.globals.settings.cardCount));
		    		        break;

		    		    case 2:
		    		    	imagesTextView.setText(this.getResources().getString(R.string.main_pop_up_impossible_game_folder_app) + " " + Integer.toString(this.globals.settings.cardCount));
		    		        break;

		    		    default:
		    		        // nothing
		    		        break;
		    		}
		    		
		    		
		    		this.popupBuilder.setView(dialogView);
		    		
		    		this.popupBuilder.setNeutralButton(this.getResources().getString(R.string.cancel), new CancelGameDialogListener(this));
		    		
		    		this.popupBuilder.show();

					// Returning here skips the wait dialog and the activity start below.
					return false;
				}

				
				// In one-player mode the chosen profile's name is used. A selectedPlayer of -1
				// means none was chosen, and any failure reading the profile list also falls back
				// to the default first name.
				if (this.globals.settings.playerMode == 0)
				{
					if (this.globals.settings.selectedPlayer == -1)
					{
						this.globals.settings.playerNames[0] =  this.getResources().getString(R.string.main_name_player_1);				
					}
					else
					{
						try
						{
							this.profilesAdapter = new PlayerListAdapter(this);
							this.globals.settings.playerNames[0] = ((PlayerAccount) this.profilesAdapter.players.get(this.globals.settings.selectedPlayer)).getName();
						}
						catch(Exception exception)
						{
							this.globals.settings.playerNames[0] =  this.getResources().getString(R.string.main_name_player_1);				
						}
					}
				}
				else
				{
					this.globals.settings.playerNames[0] =  this.getResources().getString(R.string.main_name_player_1);				
					this.globals.settings.playerNames[1] =  this.getResources().getString(R.string.main_name_player_2);
				}
				  
		    	View dialogView = LayoutInflater.from(this).inflate(R.layout.pop_up_wait_game, null);	
		    	// A non-cancelable wait dialog, stored in globals.dialog rather than a local so
		    	// that other code sharing globals can reach it; the game activity starts right
		    	// after it is shown.
		    	this.popupBuilder = new AlertDialog.Builder(this);
		    	this.popupBuilder.setCancelable(false);
		      		    
		    	//customize the dialog
		    	this.popupBuilder.setTitle(this.getResources().getString(R.string.pop_up_title));
		    	this.popupBuilder.setIcon(R.drawable.ic_launcher_end);
		    		
		    	this.popupBuilder.setView(dialogView);
		    		
		    	this.globals.dialog = this.popupBuilder.create(); 
		    	this.globals.dialog.show();

		    	
				this.nextIntent = new Intent(this, GameActivity.class);
				this.startActivity(this.nextIntent);
			}
			
			// The other views only start their screens and change no settings on the way.
			if (view == this.highScoresButton)
			{
				this.nextIntent = new Intent(this, LocalRankingActivity.class);
				this.startActivity(this.nextIntent);
			}
			
			if (view == this.profilesButton)
			{
				this.nextIntent = new Intent(this, ProfilesActivity.class);
				this.startActivity(this.nextIntent);
			}
			
			if (view == this.settingsButton)
			{
				this.nextIntent = new Intent(this, SettingsActivity.class);
				this.startActivity(this.nextIntent);
			}
			
			// Still pressed as the finger lifts: the box takes the tap and toggles, so the
			// setting follows it.
			if (view == this.vibrationCheckBox && view.isPressed())
			{
				if (this.globals.settings.vibrationEnabled == 1)
				{
					this.globals.settings.vibrationEnabled = 0;
				}
				else
				{
					this.globals.settings.vibrationEnabled = 1;
				}
			}
		}	
			
		return false;
	}
}
