/*
 * Runs a memory card game on a square grid, for one player or two, with a score panel below the
 * board. onCreate sets the layout and then calls setupGame. setupGame reads app.settings to pick
 * delays, text sizes and board size, calls shuffleCards to place each chosen image id twice in
 * cardIds and cardPaths, and builds one ViewAnimator per position holding a back and a front
 * ImageView. Positions that share an id share the first position's bitmap. Per-player counters in
 * playerTimes, playerMoves and playerPairs are indexed by currentPlayer and shown by the update
 * methods. finishGame, openEndScreen and releaseResources close the game, pass results through
 * app.settings and free bitmaps, timer and listeners.
 */
package solbedex.zabaphotomemory;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewAnimator;

import animation.flip.FlipAnimator;
import animation.flip.FlipDirection;

import java.util.Timer;

public class GameActivity extends FragmentActivity {

	RelativeLayout mainLayout;
	TableLayout gameTable;
	TableRow[] tableRows;
	ImageView[] frontViews;
	ImageView[] backViews;
	ViewAnimator[] cardFlippers;
	TextView player1Label;
	TextView player2Label;
	TextView timeLabel;
	TextView timeValue;
	TextView timeLabel2;
	TextView timeValue2;
	TextView movesLabel;
	TextView movesValue;
	TextView movesLabel2;
	TextView movesValue2;
	TextView pairsLabel;
	TextView pairsValue;
	TextView pairsLabel2;
	TextView pairsValue2;
	Bitmap[] cardBitmaps;
	Bitmap tempBitmap;
	ImageView previewView;
	long[] cardIds; //card IDs in the game
	String[] cardPaths; //card file paths for photo cards
	/**
	 * Holds the two chosen board positions of the current turn. setupGame sets both to -1, which
	 * stands for an empty slot.
	 */
	int[] selectedCards;
	/**
	 * One flag per board position, set to false in shuffleCards. finishGame flips back every
	 * position whose flag is still false, so it must be true for each matched card.
	 */
	boolean[] matchedCards;
	/**
	 * Built once with this activity and handed to runOnUiThread each time postUpdate is called.
	 */
	private Runnable updateRunnable = new GameTickRunnable(this);
	long finishTime;  //time the game was finished
	/**
	 * Index into playerTimes, playerMoves and playerPairs. setupGame sets it to 0, and the display
	 * methods only handle the values 0 and 1.
	 */
	int currentPlayer;
	/**
	 * Pair counts per player. The array has playerMode + 1 entries, so 1 in one-player mode and 2
	 * in two-player mode.
	 */
	int[] playerPairs;
	int[] playerMoves;
	int matchCount;
	/**
	 * Play time per player in milliseconds. updateTimeDisplay adds a not-yet-stored amount to it
	 * before formatting.
	 */
	long[] playerTimes;
	/**
	 * Created in setupGame, but nothing is scheduled on it in this file. releaseResources cancels
	 * it and sets it to null.
	 */
	Timer gameTimer;
	long startStamp;
	long shakeStartTime;
	ImageView panelView;
	/**
	 * Set from app.settings.level: 4, 6 or 8. Together with columnCount it sizes every
	 * per-position array.
	 */
	int rowCount;
	int columnCount;
	int screenWidth;
	/**
	 * Set only for low, medium and high density. Any other density leaves the earlier value.
	 */
	int iconSize;
	DisplayMetrics displayMetrics;
	/**
	 * Shared loop variable, written by both setupGame and releaseResources. It only holds meaning
	 * while one of those loops is running.
	 */
	int cardIndex;
	int shakenFirstCard;
	int revealedCount;
	int shakenSecondCard;
	boolean shaking;
	boolean mismatchShown;
	boolean firstFrame;
	boolean previewShowing;
	boolean resultPending;
	/**
	 * True until play starts and again once finishGame runs. onKeyDown uses it to decide between
	 * leaving at once and asking first.
	 */
	boolean clockStopped;
	boolean endScreenOpened;
	long pairShownTime;
	boolean inputLocked;
	boolean pairShown;
	Intent intent;
	/**
	 * Card flip time in milliseconds, chosen by speed (400, 250 or 150) and passed to
	 * FlipAnimator.flip.
	 */
	int flipDuration;
	/**
	 * Delays in milliseconds set by speed: long is 2000, 1000 or 500, and medium is 1200, 800 or
	 * 300.
	 */
	int longDelay;
	int mediumDelay;
	/**
	 * Rebuilt by each decode method, so its contents only matter inside the method that made it.
	 */
	BitmapFactory.Options decodeOptions;
	int sampleSize;
	AlertDialog.Builder exitDialog;
	Vibrator vibrator;
	Animation vibrationAnim;
	/**
	 * The card view the preview zooms out of. showPreview reads its on-screen rectangle and hides
	 * it, and the back key sets its alpha back to 1.
	 */
	View sourceView;
	AnimatorSet previewSet;
	AnimatorSet hideSet;
	int animDuration;
	GlobalVariables app;
	Activity activity;
	/**
	 * The animator that is running or last ran for the preview. showPreview and releaseResources
	 * cancel it, and the back key clears it.
	 */
	Animator previewAnimator;
    
	//method set ups game parameters, generates and displays cards
	
	private void setupGame()
	{
		// This must run after setContentView, because it looks up relativeLayoutMain,
		// tableLayoutGame and later imageViewPreview by id. It reads speed, playerMode, level,
		// cardsType and the image counts from app.settings.
		activity = this;
		//keep reference to app
		app = (GlobalVariables)getApplication();
		//prevent screen sleeping from user inactivity
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//set field initially
		clockStopped = true;
		// No end screen has been opened for this game yet.
		endScreenOpened = false;
		// Fetched once so that releaseResources can cancel any running vibration.
		vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		//prepare speed behavior
		switch(app.settings.speed)
		{
			case 0: //slow
				longDelay = 2000;
				mediumDelay = 1200;
				flipDuration = 400;
				vibrationAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.cards_game_vibration_slow);
				break;
			case 1: //normal
				longDelay = 1000;
				mediumDelay = 800;
				flipDuration = 250;
				vibrationAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.cards_game_vibration_normal);
				break;
			case 2: //fast
				longDelay = 500;
				mediumDelay = 300;
				flipDuration = 150;
				vibrationAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.cards_game_vibration_fast);
				break;
		}
		// Assigned in every branch of the screen-size switch, including default, so it is always
		// set before use.
		int textSize;
		//get handle to main relative layout
		mainLayout = (RelativeLayout)findViewById(R.id.relativeLayoutMain);
		//get handle to game table layout
		gameTable = (TableLayout)findViewById(R.id.tableLayoutGame);
		//create panel for overall game details
		panelView = new ImageView(this.getApplicationContext());
		//set image
		panelView.setImageResource(R.drawable.panel);
		//get screen dimensions for scaling panel
		displayMetrics = this.getResources().getDisplayMetrics();
		// Used both for the panel width and as the height of the square board.
		int screenPixelWidth = displayMetrics.widthPixels;
		//screen height without the bottom space and the status bar
		int availableHeight = displayMetrics.heightPixels - (isLargeScreen() ? dpToPx(90) : dpToPx(50)) - getStatusBarHeight();
		// This is the text size in sp for every label. Two-player mode uses smaller values at each
		// screen size, because each row holds both players' columns.
		//set text size based on screen size
	    switch(this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
	    {
	        case Configuration.SCREENLAYOUT_SIZE_SMALL:
	        	if (app.settings.playerMode == 0)
				{
	        		textSize = 18;
				}
				else
				{ 
					textSize = 12;
				}
	            break;
	        case Configuration.SCREENLAYOUT_SIZE_NORMAL:
	        	
	        	if (app.settings.playerMode == 0)
				{ 
					textSize = 20;
				}
				else
				{ 
					textSize = 14;
				}
	            break;
	        case Configuration.SCREENLAYOUT_SIZE_LARGE:
	        	if (app.settings.playerMode == 0)
				{ 
					textSize = 30;
				}
				else
				{ 
					textSize = 25;
				}
	            break;
	        case Configuration.SCREENLAYOUT_SIZE_XLARGE:
	        	if (app.settings.playerMode == 0)
				{
	        		textSize = 30;
				}
				else
				{ 
					textSize = 25;
				}
	            break;
	        // Screen sizes the switch does not list, such as undefined, get the same sizes as
	        // normal screens.
	        default:
	        	if (app.settings.playerMode == 0)
				{ 
					textSize = 20;
				}
				else
				{ 
					textSize = 14;
				}
	            break;
	    }
		//panel fills the space below the square game board
		int panelWidth = screenPixelWidth - (dpToPx(5) * 2);
		// The board is a square as wide as the screen, so the panel gets the height that is left
		// minus a 5dp gap. Example: 1695 - 1080 - 15 = 600px.
		int panelHeight = availableHeight - screenPixelWidth - dpToPx(5);
		int panelPadding = dpToPx(5);
		panelView.setScaleType(ScaleType.FIT_XY);
		// Every later call passes either -1 or the getId() of a view added earlier in the same
		// slots, so each label and value is laid out against views already placed.
		GlobalVariables.addRelativeView(mainLayout, panelView, panelWidth, panelHeight, panelPadding, screenPixelWidth, 0, 0, -1, -1, -1, -1);
		//create views containing player details
		player1Label = new TextView(this.getApplicationContext());
		timeLabel = new TextView(this.getApplicationContext());
		timeValue = new TextView(this.getApplicationContext());
		movesLabel = new TextView(this.getApplicationContext());
		movesValue = new TextView(this.getApplicationContext());
		pairsLabel = new TextView(this.getApplicationContext());
		pairsValue = new TextView(this.getApplicationContext());
		//set player 2 fields
		if (app.settings.playerMode == 1)
		{
			// These views exist only in two-player mode. Every later use is guarded by playerMode
			// == 1 or by currentPlayer being 1.
			player2Label = new TextView(this.getApplicationContext());
			timeLabel2 = new TextView(this.getApplicationContext());
			timeValue2 = new TextView(this.getApplicationContext());
			movesLabel2 = new TextView(this.getApplicationContext());
			movesValue2 = new TextView(this.getApplicationContext());
			pairsLabel2 = new TextView(this.getApplicationContext());
			pairsValue2 = new TextView(this.getApplicationContext());
		}
		//TextViews are set to spread out over available panel area
		int labelHeight = (int)(panelHeight * 0.125);
		//single player
		if(app.settings.playerMode == 0)
		{
			//set fields - label 1 - left column
			timeLabel.setText(R.string.game_time);
			timeLabel.setTextColor(Color.argb(255, 0, 0, 0));
			timeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			timeLabel.setTypeface(null, Typeface.BOLD);
			timeLabel.setGravity(Gravity.CENTER_VERTICAL);
			// Three rows of time, moves and pairs. Each row is (600 - 150) / 3 = 150px high in the
			// example. Labels take a third of the panel width and values take half.
			GlobalVariables.addRelativeView(mainLayout, timeLabel, panelWidth / 3, (panelHeight - (labelHeight * 2)) / 3,
					dpToPx(5) + labelHeight + dpToPx(20), screenPixelWidth + labelHeight, 0, 0, -1, -1,  -1, -1);
			//set field - value 1
			timeValue.setTextColor(Color.argb(255, 0, 0, 0));
			timeValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);	
			timeValue.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(mainLayout, timeValue, panelWidth / 2, (panelHeight - (labelHeight * 2)) / 3,
					10, screenPixelWidth + labelHeight, 0, 0, timeLabel.getId(), -1, -1, -1);
			//set field - label 2
			movesLabel.setText(R.string.game_moves);
			movesLabel.setTextColor(Color.argb(255, 0, 0, 0));
			movesLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);	
			movesLabel.setTypeface(null, Typeface.BOLD);
			movesLabel.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(mainLayout, movesLabel, panelWidth / 3, (panelHeight - (labelHeight * 2)) / 3,
					dpToPx(5) + labelHeight + dpToPx(20), 0, 0, 0, -1, timeLabel.getId(), -1, -1);
			//set field - value 2
			movesValue.setTextColor(Color.argb(255, 0, 0, 0));
			movesValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);	
			movesValue.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(mainLayout, movesValue, panelWidth / 2, (panelHeight - (labelHeight * 2)) / 3,
					10, 0, 0, 0, movesLabel.getId(), timeValue.getId(), -1, -1);
			//set field - label 3
			pairsLabel.setText(R.string.game_pairs);
			pairsLabel.setTextColor(Color.argb(255, 0, 0, 0));
			pairsLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);	
			pairsLabel.setTypeface(null, Typeface.BOLD);
			pairsLabel.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(mainLayout, pairsLabel, panelWidth / 3, (panelHeight - (labelHeight * 2)) / 3,
					labelHeight + dpToPx(5) + dpToPx(20), 0, 0, 0, -1, movesLabel.getId(), -1, -1);
			//set field - value 3
			pairsValue.setTextColor(Color.argb(255, 0, 0, 0));
			pairsValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);	
			pairsValue.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(mainLayout, pairsValue, panelWidth / 2, (panelHeight - (labelHeight * 2)) / 3,
					10, 0, 0, 0, pairsLabel.getId(), movesValue.getId(), -1, -1);
		}
		else
		{
			//set fields - label 1 - top row
			player1Label.setText(R.string.game_player_1);
			player1Label.setTextColor(getResources().getColor(R.color.light_blue));
			player1Label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);	
			player1Label.setTypeface(null, Typeface.BOLD);
			player1Label.setGravity(Gravity.CENTER_VERTICAL);
			// Two columns of four rows: the player name, then time, moves and pairs. Each row is
			// (600 - 150) / 4 = 112px in the example, and player 2's column starts at half the
			// screen width.
			GlobalVariables.addRelativeView(mainLayout, player1Label, panelWidth / 3, (panelHeight - (labelHeight * 2)) / 4,
					dpToPx(5) + labelHeight + dpToPx(10), screenPixelWidth + labelHeight, 0, 0, -1, -1, -1, -1);
			//set field - label 2 - top row
			player2Label.setText(R.string.game_player_2);
			player2Label.setTextColor(getResources().getColor(R.color.light_blue));
			player2Label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);	
			player2Label.setTypeface(null, Typeface.BOLD);
			player2Label.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(mainLayout, player2Label, panelWidth / 3, (panelHeight - (labelHeight * 2)) / 4,
					screenPixelWidth / 2, screenPixelWidth + labelHeight, 0, 0, -1, -1, -1, -1);
			//set field - label 3
			timeLabel.setText(R.string.game_time);
			timeLabel.setTextColor(Color.argb(255, 0, 0, 0));
			timeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);	
			timeLabel.setTypeface(null, Typeface.BOLD);
			timeLabel.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(mainLayout, timeLabel, panelWidth / 5, (panelHeight - (labelHeight * 2)) / 4,
					dpToPx(5) + labelHeight + dpToPx(10), 0, 0, 0, -1, player1Label.getId(), -1, -1);
			//set field - label 4
			timeLabel2.setText(R.string.game_time);
			timeLabel2.setTextColor(Color.argb(255, 0, 0, 0));
			timeLabel2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);	
			timeLabel2.setTypeface(null, Typeface.BOLD);
			timeLabel2.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(mainLayout, timeLabel2, panelWidth / 5, (panelHeight - (labelHeight * 2)) / 4,
					screenPixelWidth / 2, 0, 0, 0, -1, player2Label.getId(), -1, -1);
			//set field - value time 1
			timeValue.setTextColor(Color.argb(255, 0, 0, 0));
			timeValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);	
			timeValue.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(mainLayout, timeValue, panelWidth / 4, (panelHeight - (labelHeight * 2)) / 4,
					0, 0, 0, 0, timeLabel.getId(), player1Label.getId(), -1, -1);
			//set field - value time 2
			timeValue2.setTextColor(Color.argb(255, 0, 0, 0));
			timeValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);	
			timeValue2.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(mainLayout, timeValue2, panelWidth / 4, (panelHeight - (labelHeight * 2)) / 4,
					0, 0, 0, 0, timeLabel2.getId(), player2Label.getId(), -1, -1);
			//set field - label 5
			movesLabel.setText(R.string.game_moves);
			movesLabel.setTextColor(Color.argb(255, 0, 0, 0));
			movesLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);	
			movesLabel.setTypeface(null, Typeface.BOLD);
			movesLabel.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(mainLayout, movesLabel, panelWidth / 5, (panelHeight - (labelHeight * 2)) / 4,
					dpToPx(5) + labelHeight + dpToPx(10), 0, 0, 0, -1, timeLabel.getId(), -1, -1);
			//set field - label 6
			movesLabel2.setText(R.string.game_moves);
			movesLabel2.setTextColor(Color.argb(255, 0, 0, 0));
			movesLabel2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);	
			movesLabel2.setTypeface(null, Typeface.BOLD);
			movesLabel2.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(mainLayout, movesLabel2, panelWidth / 5, (panelHeight - (labelHeight * 2)) / 4,
					screenPixelWidth / 2, 0, 0, 0, -1, timeLabel2.getId(), -1, -1);
			//set field - value moves 1
			movesValue.setTextColor(Color.argb(255, 0, 0, 0));
			movesValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);	
			movesValue.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(mainLayout, movesValue, panelWidth / 4, (panelHeight - (labelHeight * 2)) / 4,
					0, 0, 0, 0, movesLabel.getId(), timeValue.getId(), -1, -1);
			//set field - value moves 2
			movesValue2.setTextColor(Color.argb(255, 0, 0, 0));
			movesValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);	
			movesValue2.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(mainLayout, movesValue2, panelWidth / 4, (panelHeight - (labelHeight * 2)) / 4,
					0, 0, 0, 0, movesLabel2.getId(), timeValue2.getId(), -1, -1);
			//set field - label 7
			pairsLabel.setText(R.string.game_pairs);
			pairsLabel.setTextColor(Color.argb(255, 0, 0, 0));
			pairsLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);	
			pairsLabel.setTypeface(null, Typeface.BOLD);
			pairsLabel.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(mainLayout, pairsLabel, panelWidth / 5, (panelHeight - (labelHeight * 2)) / 4,
					labelHeight + dpToPx(5) + dpToPx(10), 0, 0, 0, -1, movesLabel.getId(), -1, -1);		
			//set field - label 8
			pairsLabel2.setText(R.string.game_pairs);
			pairsLabel2.setTextColor(Color.argb(255, 0, 0, 0));
			pairsLabel2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);	
			pairsLabel2.setTypeface(null, Typeface.BOLD);
			pairsLabel2.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(mainLayout, pairsLabel2, panelWidth / 5, (panelHeight - (labelHeight * 2)) / 4,
					screenPixelWidth / 2, 0, 0, 0, -1, movesLabel2.getId(), -1, -1);
			//set field - value pairs 1
			pairsValue.setTextColor(Color.argb(255, 0, 0, 0));
			pairsValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);	
			pairsValue.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(mainLayout, pairsValue, panelWidth / 4, (panelHeight - (labelHeight * 2)) / 4,
					0, 0, 0, 0, pairsLabel.getId(), movesValue.getId(), -1, -1);
			//set field - value pairs 2
			pairsValue2.setTextColor(Color.argb(255, 0, 0, 0));
			pairsValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);	
			pairsValue2.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(mainLayout, pairsValue2, panelWidth / 4, (panelHeight - (labelHeight * 2)) / 4,
					0, 0, 0, 0, pairsLabel2.getId(), movesValue2.getId(), -1, -1);
		}
		//set player turn color
		player1Label.setTextColor(getResources().getColor(R.color.light_blue));
		if (app.settings.playerMode == 1)
		{
			player2Label.setTextColor(getResources().getColor(R.color.light_gray));
		}
		//set time values to 0, for each player
		playerTimes = new long[app.settings.playerMode + 1];
		for(int i=0; i<app.settings.playerMode + 1; i++) {
			playerTimes[i] = 0;
		}
	    //set first player time value to formatted value
	    long seconds = playerTimes[0] / 1000;
		long minutes = seconds / 60;
		seconds = seconds % 60;
		timeValue.setText( Long.toString(minutes) + "m " + Long.toString(seconds) + "s");
		//set other player time value
		if (app.settings.playerMode == 1)
		{
			//set time value 2 to formatted value
			timeValue2.setText( Long.toString(minutes) + "m " + Long.toString(seconds) + "s");
		}
		//set player moves values to 0, for each player
		playerMoves = new int[app.settings.playerMode + 1];
		for(int i=0; i<app.settings.playerMode + 1; i++) {
			playerMoves[i] = 0;
		}
	    //set first player moves value
	    movesValue.setText( Integer.toString(0));
		//set other player moves value
		if (app.settings.playerMode == 1)
		{
			movesValue2.setText(Integer.toString(0) );
		}
		//set player pair count values to 0, for each player
		playerPairs = new int[app.settings.playerMode + 1];
		for(int i=0; i<app.settings.playerMode + 1; i++) {
			playerPairs[i] = 0;
		}
		//set matched card count to 0
		matchCount = 0;
	    //set first player pairs value
	    pairsValue.setText( Integer.toString(0));
		//set other player pairs value
		if (app.settings.playerMode == 1)
		{
			pairsValue2.setText(Integer.toString(0) );
		}
		//reset player turn
		currentPlayer = 0;
		//determine board dimensions
		switch(app.settings.level)
		{
			case 0: //4x4
				rowCount = 4;
				columnCount = 4;
				break;
			case 1: //6x6
				rowCount = 6;
				columnCount = 6;
				break;
			case 2: //8x8
				rowCount = 8;
				columnCount = 8;
				break;
		}
		// Must run after the board size is set, because it sizes cardIds, cardPaths and
		// matchedCards from rowCount * columnCount.
		shuffleCards();
		//determine icon sizes from density
		displayMetrics = this.getResources().getDisplayMetrics();
		// A density that matches none of the three cases leaves iconSize unchanged.
		switch (displayMetrics.densityDpi)
	    {
	        case DisplayMetrics.DENSITY_LOW:
	    		iconSize = 24;
	        	break;
	        case DisplayMetrics.DENSITY_MEDIUM:
	    		iconSize = 32;
	        	break;
	        case DisplayMetrics.DENSITY_HIGH:
	    		iconSize = 48;
	        	break;
	    }
		// Stored so that scalePreviewBitmap can size previews from the screen width.
		screenWidth = displayMetrics.widthPixels;
		//set table rows
		int cellDimen = (screenWidth - (dpToPx(5) * 2) - ((columnCount - 1) * dpToPx(3))) / columnCount;
		//set width to fill parent and height to wrap content
		TableLayout.LayoutParams layParamsRow = new TableLayout.LayoutParams(
		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		//set margins - left, top, right, bottom
		layParamsRow.setMargins(0, dpToPx(3), 0, 0);
		//set cell to a square of the cell size
		TableRow.LayoutParams layParamsCell = new TableRow.LayoutParams(
		cellDimen, cellDimen, 0.0f);
		// Every cell, including the first in a row, has a 3dp left margin, and the cell side
		// cellDimen was sized to fit. Example: 1080px wide, density 3, 4 columns: (1080 - 30 - 27)
		// / 4 = 255px.
		layParamsCell.setMargins(dpToPx(3), 0, 0, 0);
		// Per-position arrays use index columnCount * row + column. On a 4x4 board, row 2 column 1
		// is position 9.
		tableRows = new TableRow[rowCount];
		cardFlippers = new ViewAnimator[rowCount * columnCount];
		backViews = new ImageView[rowCount * columnCount];
		frontViews = new ImageView[rowCount * columnCount];
		for(int i=0; i < rowCount; ++i)
		{
			//create table row, add to layout
			tableRows[i] = new TableRow(this.getApplicationContext());
			//add cells to row
			for (int j=0; j < columnCount; j++)
			{
				//set card index for easy reference
				cardIndex = (columnCount * i) + j;
				//prepare new view animator
				cardFlippers[cardIndex] = new ViewAnimator(this.getApplicationContext());
				//prepare card back view
				backViews[cardIndex] = new ImageView(this.getApplicationContext());
				// Every card starts with the shared back image, stretched to fill the cell.
				backViews[cardIndex].setImageResource(R.drawable.back);
				backViews[cardIndex].setScaleType(ScaleType.FIT_XY);
				// The board position is kept as the view's tag, so a click listener can tell which
				// card it got from the view alone.
				backViews[cardIndex].setTag(cardIndex);
				backViews[cardIndex].setOnClickListener(new CardClickListener(this));
				//reuse the image of an earlier card with the same id
				boolean alreadyGenerated = false;
				// Finds the first earlier position with the same id. Example: ids 3, 7, 3 give
				// position 2 the bitmap loaded for position 0. Only the first position of each id
				// gets an entry in cardBitmaps, so each decoded image is created once and recycled
				// once.
				int cachedCardIndex = cardIndex;
				for(int c = 0; c < cardIndex; c++)
				{
					if (cardIds[c] == cardIds[cardIndex])
					{
						cachedCardIndex = c;
						alreadyGenerated = true;
						break;
					}
				}
				//only load an image for the first card with this id
				if (!alreadyGenerated)
				{
					if (app.settings.cardsType == 0)
					{
						// cardBitmaps is indexed by board position, so app.settings.cardCount
						// has to be at least rowCount * columnCount.
						loadCardImage(cardIndex);
					}
					else
					{
						// Photo cards are decoded from cardPaths at this position, sampled down to
						// about card size.
						loadPhotoCard(cardIndex);
					}
				}
				//create front view
				frontViews[cardIndex] = new ImageView(this.getApplicationContext());
				// Both cards of a pair point at the same Bitmap object through cachedCardIndex.
				frontViews[cardIndex].setImageBitmap(cardBitmaps[cachedCardIndex]);
				//centre and crop image to fill card face
				frontViews[cardIndex].setScaleType(ScaleType.CENTER_CROP);
				frontViews[cardIndex].setTag(cardIndex);
				// The front view gets its own listener type, separate from the back view's, and
				// the same position tag.
				frontViews[cardIndex].setOnClickListener(new CardSelectListener(this));
				//add back view and front view to animator
				cardFlippers[cardIndex].addView(backViews[cardIndex], layParamsCell);
				cardFlippers[cardIndex].addView(frontViews[cardIndex], layParamsCell);
				//add to table
				tableRows[i].addView(cardFlippers[cardIndex], layParamsCell);
			}
			//add row to layout
		    gameTable.addView(tableRows[i], layParamsRow);
		}
		//set game board to center in the container
		int gridMargin = (screenWidth - (columnCount * cellDimen) - ((columnCount - 1) * dpToPx(3))) / 2;
	    // Centres the board. Example: (1080 - 4*255 - 3*9) / 2 = 16, so the margins are 16 - 9 = 7
	    // left, 7 top and 16 right. The extra 3dp is taken off left and top because each cell and
	    // row already carries its own 3dp margin on those sides.
	    ViewGroup.MarginLayoutParams marginSet = (ViewGroup.MarginLayoutParams)gameTable.getLayoutParams();
	    marginSet.setMargins(gridMargin - dpToPx(3), gridMargin - dpToPx(3), gridMargin, 0);
	    // No cards are turned face up yet.
	    revealedCount = 0;
	    //initialize selection tracking array
	    selectedCards = new int[2];
	    for(int i = 0; i < selectedCards.length; i++)
	    {
	    	selectedCards[i] = -1;
	    }
		// decodeSampledFile and loadPhotoCard each replace decodeOptions with a new instance, so
		// this sample size is not what they decode with.
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inSampleSize = 10;    
		//no preview shown yet
		previewShowing = false;
		//prepare timer
		gameTimer = new Timer();
		//get animation duration from system
		animDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
		//hide loading
		app.dialog.dismiss();
    }
	
	///////////////////////////////////////////
	//public method to set player pair details//
	///////////////////////////////////////////
	final void updatePairsDisplay()
	{
		//show turn pairs afterwards
		switch(currentPlayer) 
		{
          // Writes the current player's count into that player's column. Any currentPlayer other
          // than 0 or 1 updates nothing.
          case 0: 
        	  pairsValue.setText(Integer.toString(playerPairs[currentPlayer]));
              break;
          case 1: 
        	  pairsValue2.setText(Integer.toString(playerPairs[currentPlayer]));
              break;
		}
	}
	
	/////////////////////////////////////////
	//public method to set player move details//
	/////////////////////////////////////////
	final void updateMovesDisplay()
	{
		switch(currentPlayer) 
		{
          // Same routing as the pairs display: currentPlayer 0 writes the left or only column, and
          // 1 writes player 2's column.
          case 0:
        	  movesValue.setText(Integer.toString(playerMoves[currentPlayer]));
              break;
          case 1: 
        	  movesValue2.setText(Integer.toString(playerMoves[currentPlayer]));
              break;
		}
	}

	//method shows the play time of the current player
	void updateTimeDisplay(long extraTime)
	{
		//stop updating once the stored time reaches the limit
		if (playerTimes[currentPlayer] < 10000000L)
		{
			// extraTime lets the display run ahead of the stored total. Example: stored 60000 plus
			// extra 5500 is 65 seconds, shown as "1m 5s". The limit check just above uses only the
			// stored value, 10,000,000 ms or 166m 40s.
			long seconds = (playerTimes[currentPlayer] + extraTime) / 1000L;
			long minutes = seconds / 60L;
			seconds = seconds % 60L;
			String timeText = Long.toString(minutes) + "m " + Long.toString(seconds) + "s";
			// In one-player mode the text always goes to timeValue. In two-player mode
			// currentPlayer picks the column.
			switch(app.settings.playerMode)
			{
				case 0:
					timeValue.setText(timeText);
					break;
				case 1:
					switch(currentPlayer)
					{
						case 0:
							timeValue.setText(timeText);
							break;
						case 1:
							timeValue2.setText(timeText);
							break;
					}
					break;
			}
		}
	}

	//method called to complete the game
	final void finishGame()
	{
		//set finish time
		finishTime = System.currentTimeMillis();
		//hide remaining cards
		for(int i=0; i < rowCount * columnCount; i++) 
		{
			//turn over if not matched
			if (!matchedCards[i])
			{
				// Every card whose matchedCards entry is false goes to FlipAnimator.flip with the
				// speed's flipDuration. matchedCards must already be updated for this turn, or a
				// pair just found is turned back too.
				FlipAnimator.flip(cardFlippers[i], FlipDirection.LEFT_RIGHT, flipDuration);
			}
		}
		//update pairs display
		playerPairs[currentPlayer]++;
		// The pair that ends the game is counted here as one pair and one move for currentPlayer,
		// and both displays are refreshed.
		updatePairsDisplay();
		//update moves display
		playerMoves[currentPlayer]++;
		// clockStopped is set to true next, so after this the back key leaves without the exit
		// dialog.
		updateMovesDisplay();
		//stop the clock
		clockStopped = true;
		//end screen not opened yet
		endScreenOpened = false;
	}
	
	//method determines whether calling player or given player is winning
	//returns int for current or other player
	private int leadingPlayer(int currentPlayer, int otherPlayer)
	{
		// The parameters hide the currentPlayer field. More pairs wins; with equal pairs, less
		// time wins; a full tie keeps the first argument. Example: pairs 5 and 5, times 40000 and
		// 35000, so the second player leads.
		int winningPlayer = currentPlayer;
		//higher count wins
		if (playerPairs[currentPlayer] < playerPairs[otherPlayer])
		{
			winningPlayer = otherPlayer;
		}
		//if counts are tied - lower time wins
		else if (playerPairs[currentPlayer] == playerPairs[otherPlayer])
		{
			if (playerTimes[currentPlayer] > playerTimes[otherPlayer])
			{
				winningPlayer = otherPlayer;
			}
		}
    	return winningPlayer;
	}
	
	//method launches the end screen activity
	final void openEndScreen()
	{
		//determine winning player
        if (app.settings.playerMode == 0)
        {
        	//prepare result details
        	app.settings.winner = 0;
        	// One-player results use playerMoves, and the winner is always player 0.
        	app.settings.moves = playerMoves[0];
        	// The winner's data goes through app.settings for the end screen to read. One-player
        	// mode stores moves and time, and two-player mode stores pairs and time instead.
        	app.settings.timeMillis = playerTimes[0];
        	
        }
        else
        {
        	//determine best player
            if (leadingPlayer(0, 1) == 0)
            {
            	// openEndScreen calls leadingPlayer(0, 1), so a full tie goes to player 1 (winner
            	// index 0).
            	app.settings.winner = 0;
            }
            else
            {
            	app.settings.winner = 1;
            }
            
            //store result details
        	app.settings.pairs = playerPairs[app.settings.winner];
        	app.settings.timeMillis = playerTimes[app.settings.winner];
	    	
        }
		//launch end activity
		intent =  new Intent(activity,EndGameActivity.class);
		// This activity is not finished here, so it stays in the back stack under the end screen.
		activity.startActivity(intent); 
	}

	///////////////////////////////////////////////////////////////////
	//set up pop up dialog for exit option
	///////////////////////////////////////////////////////////////////
	//method asks the user whether to leave the game
	private void showExitDialog()
	{
		// A new builder on every call, kept in the field so that releaseResources can clear its
		// buttons.
		exitDialog = new AlertDialog.Builder(this);
	  	//set title
		exitDialog.setTitle(getResources().getString(R.string.pop_up_title));
		//set msg
		exitDialog.setMessage(R.string.main_pop_up_exit_game_description);
		//set icon
		exitDialog.setIcon(R.drawable.ic_launcher_end);
		//set positive (yes) option
		exitDialog.setPositiveButton(getResources().getString(R.string.yes), new ExitDialogListener(this));
		//set negative (no) option
		exitDialog.setNegativeButton(getResources().getString(R.string.no), new DismissDialogListener(this));
		//show dialog.
		exitDialog.show();
	}
	
	////////////////////////////////////////
	//run the update task on the UI thread
	////////////////////////////////////////
	
	final void postUpdate()
	{
		// runOnUiThread runs the runnable at once when called on the UI thread, and otherwise
		// queues it there. That makes postUpdate usable from a worker thread such as a Timer's.
		runOnUiThread(updateRunnable);
	}		

	/////////////////////////////////////////////////////
	//shuffle method
	/////////////////////////////////////////////////////
	//method picks card img file paths or drawable ids (depending on card source)
	//and places each twice at random positions in the cards array
	private void shuffleCards( )
	{
	 	long cardid;
	 	String cardPath;
	 	int finalCardCount;
	 	int currentCount;
		// cardBitmaps is recreated here, before any image is loaded. Its size comes from
		// app.settings.cardCount, not from the board.
		cardBitmaps = new Bitmap[app.settings.cardCount];
		//get card total from current dimensions
		finalCardCount = rowCount * columnCount;
		//create arrays sized to cards to hold ids / resource paths
		cardIds = new long[finalCardCount];
		cardPaths = new String[finalCardCount];
		//set up way of tracking card set
		matchedCards = new boolean[finalCardCount];
		// No position starts matched.
		for(int i=0; i< finalCardCount; i++)
		{
			matchedCards[i] = false;
		}
		//images still to pick from
		int[] picked = new int[app.settings.cardCount];
		// A pool of image indices 0 to cardCount - 1. Live entries are those at or below
		// currentCount, and a picked slot is overwritten by the last live one so it cannot be
		// picked again.
		for(int i=0; i< app.settings.cardCount; i++)
		{
			picked[i] = i;
		}
		//card positions still free
		int[] pickFrom = new int[finalCardCount];
		// A pool of free board positions, used the same way as picked, with startPos marking the
		// last live entry.
		for(int i=0; i< finalCardCount; i++)
		{
			pickFrom[i] = i;
		}
		//hold replacement image picked
		int replacement;
		//hold index into free positions
		int positionIndex;
		//hold card position
		int position;
		//set current count
		currentCount = app.settings.cardCount - 1;
		//set start pos
		int startPos = (finalCardCount - 1);
        // Each pass takes one image and places it at two free positions. On a 4x4 board startPos
        // goes 15, 13, ... until it reaches -1 after 8 passes and the loop breaks, so only 8
        // images are used. Filling every position needs cardCount of at least half the board.
        while(currentCount >= 0)
        {
        	//get random image
        	replacement = (int) (Math.random() * currentCount);
        	int pickedImage = picked[replacement];
	        // Swap-remove: the live entry at the end takes the chosen slot, so the pool shrinks by
	        // one without shifting.
	        picked[replacement] = picked[currentCount];
			// cardsType 0 uses the image index itself as the id, which the drawable switches map
			// to an image. Any other source takes the id and path at that index from
			// app.settings.cardIds and cardPaths. Both arrays must be parallel and at least
			// cardCount long.
			if (app.settings.cardsType == 0)
			{
				// For built-in cards the image index is the id itself, and there is no file path.
				cardid = pickedImage;
        		cardPath = null;
			}
			else
			{
				cardid = app.settings.cardIds[pickedImage];
				cardPath = app.settings.cardPaths[pickedImage];
			}
	        //place first card of matching pair at random free position
	        positionIndex = (int) (Math.random() * startPos);
	        position = pickFrom[positionIndex];
	        pickFrom[positionIndex] = pickFrom[startPos];
	        cardIds[position] = cardid;
	        cardPaths[position] = cardPath;
	        startPos--;
	        //place matching card at random free position
	        positionIndex = (int) (Math.random() * startPos);
	        position = pickFrom[positionIndex];
	        pickFrom[positionIndex] = pickFrom[startPos];
	        cardIds[position] = cardid;
	        cardPaths[position] = cardPath;
	        startPos--;
	        //stop when all positions are filled
        	if (startPos < 0) break;
	        currentCount--;
		}
	}
	
	///////////////////////////////////////////////////////////
	///////////get status bar height//////////////
	///////////////////////////////////////////////////////////
	public int getStatusBarHeight() { 
	  // Stays 0 when the platform has no status_bar_height dimension, because getIdentifier
	  // returns 0 for a missing name.
	  int result = 0;
	  int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
	  if (resourceId > 0) {
	      result = getResources().getDimensionPixelSize(resourceId);
	  } 
	  return result;
	} 
	
	//overridden create
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{  
		//super
		super.onCreate(savedInstanceState);
		//remove title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//set layout
		setContentView(R.layout.activity_game_2);

		// setupGame looks up views by id, so it has to run after setContentView.
		setupGame();
		
	}

	//override back button
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// The menu key is swallowed by returning true.
		switch(keyCode){
		case KeyEvent.KEYCODE_MENU: //just disable here
			return true;
		case KeyEvent.KEYCODE_BACK:
			// While a preview is shown, back only closes it, with no animation: the source card
			// becomes visible again and the preview view is removed from layout.
			if (previewShowing)
			{
				//undo preview
				sourceView.setAlpha(1f);
				previewView.setVisibility(View.GONE);
				previewAnimator = null;
				previewShowing = false;
				return true;
			}
			else
			{
				// finishGame sets clockStopped back to true. When it is true, resources are released at
				// once; otherwise the user is asked first.
				if (clockStopped)
				{
					//release resources
					releaseResources();
				}
				else
				{
					//show dialog
					showExitDialog();
					// Returning true keeps the activity open while the dialog waits for an answer.
					return true;
				}
			}
		}
		// Other keys, and back when the clock is stopped, go on to the default handling once
		// resources are released.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
	    super.onPause();

	}

	/////////////////////////////////////////////////////
	//restart the activity when requested
	/////////////////////////////////////////////////////
	@Override
	protected void onResume() {
	    // restartRequested is read and cleared here. A restart frees this game's resources,
	    // launches a fresh GameActivity and finishes this one.
	    if (app.settings.restartRequested) 
	    {
	    	app.settings.restartRequested = false;
	    	//release resources
	    	releaseResources();
	    	//restart activity afterwards
	    	intent =  new Intent(activity,GameActivity.class);
			activity.startActivity(intent); 
			//finish current activity
			finish();
		}
		// Runs on both paths, including after finish() has been called.
		super.onResume();
	}

	
    ///////////////////////////////////////////////////////////////////////
 	//convert dp to px
 	private int dpToPx(int dp)
	{
        // Refreshes displayMetrics from the default display on every call, so it must not be null
        // at the first call. Example: 5dp at density 2.625 gives ceil(13.125) = 14px.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int px = (int)Math.ceil(dp * displayMetrics.density);
        return px;
	}
 	
	
    ///////////////////////////////////////////////////////////////////////
	//check whether large screen
 	private boolean isLargeScreen()
	{
 		boolean isLarge;
 		boolean isXLarge;
 		//check screen size
 		isLarge = (this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
 				Configuration.SCREENLAYOUT_SIZE_LARGE;
 		// Both large and extra-large count as large. setupGame uses the result to reserve 90dp
 		// instead of 50dp at the bottom.
 		isXLarge = (this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
 				Configuration.SCREENLAYOUT_SIZE_XLARGE;
 		//if large or extra large return true
 		return isLarge || isXLarge;
	}
 	
 	//method to free up resources prior to menu or activity destruction
 	//removes listeners and releases allocated resources
	final void releaseResources()
	{
		//just disable triggers
		for(int i=0; i < rowCount; ++i)
	 	{
			 // Clears both click listeners on every card so that no further taps reach the game.
			 for (int j=0; j < columnCount; j++)
			 {
				   cardIndex = (columnCount * i) + j;
				   backViews[cardIndex].setOnClickListener(null);
				   frontViews[cardIndex].setOnClickListener(null);
			 }
	 		}
		//dispose images
		for(int i=0; i<app.settings.cardCount; i++)
		{				
			// The null check makes a second call safe in this loop, because cardBitmaps is set to
			// null after the first. Positions that reused another card's image hold null, so each
			// shared bitmap is recycled only once.
			if (cardBitmaps != null)
			{
				if (cardBitmaps[i] != null)
				{
					//recycle image
					cardBitmaps[i].recycle();
				}
				//dispose object
				cardBitmaps[i] = null;
			}
		}
		//release array
		cardBitmaps = null;
		//cancel running preview animation
		if (previewAnimator != null)
		{
			// Stops the preview zoom if it is still running.
			previewAnimator.cancel();
		}
		if (previewView != null)
		{
			previewView.setOnClickListener(null);
		}
		//clear interpolators and listeners of the animations
		if (previewSet != null)
		{
			previewSet.setInterpolator(null);
			previewSet.addListener(null);
		}
		if (hideSet != null)
		{
			//no need to cancel here
			hideSet.setInterpolator(null);
			hideSet.addListener(null);
		}
		//end timer task
		if (gameTimer != null)
		{
			// Cancelling drops any scheduled tasks. Setting the field to null makes a later call
			// skip this step.
			gameTimer.cancel();
			gameTimer = null;
		}
		if (exitDialog != null)
		{
			exitDialog.setPositiveButton(null, null);
			exitDialog.setNegativeButton(null, null);
		}
		//allow screen to sleep again
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//stop vibration
		if (vibrator != null)
		{
			// Stops any vibration the device is still running.
			vibrator.cancel();
		}
		//request garbage collection
		System.gc();
	}

	//method scales bitmap to preview size - portrait to 60% and landscape to 80% of the screen width
	Bitmap scalePreviewBitmap(Bitmap bitmap)
	{
		// Copies every pixel into an int array of width * height entries before resizing.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// A taller-than-wide image becomes 60% of the screen width with a 3:4 width-to-height
		// frame; any other image, including a square one, becomes 80% with 4:3. Example with a
		// 1080px screen: 648 x 864 or 864 x 648.
		return height > width
				? Bitmap.createBitmap(resizePixels(pixels, width, height, screenWidth * 60 / 100, screenWidth * 60 / 100 * 4 / 3),
						screenWidth * 60 / 100, screenWidth * 60 / 100 * 4 / 3, Bitmap.Config.ARGB_8888)
				: Bitmap.createBitmap(resizePixels(pixels, width, height, screenWidth * 80 / 100, screenWidth * 80 / 100 * 3 / 4),
						screenWidth * 80 / 100, screenWidth * 80 / 100 * 3 / 4, Bitmap.Config.ARGB_8888);
	}

	//method crops source pixels to the target aspect ratio and scales them down by averaging blocks of pixels
	public static int[] resizePixels(int[] pixels, int srcWidth, int srcHeight, int dstWidth, int dstHeight)
	{
		// Output is row-major with dstWidth * dstHeight entries, in the same ARGB int format as
		// getPixels.
		int[] result = new int[dstWidth * dstHeight];
		int offsetY;
		int offsetX;
		int blockSize;
		int scaleNumerator;
		int scaleDivisor;
		// Compares the horizontal and vertical shrink factors. The smaller one sets the scale, and
		// the other axis is cropped equally on both sides.
		if (srcWidth * 1.0 / dstWidth >= srcHeight * 1.0 / dstHeight)
		{
			//source is wider - crop left and right
			blockSize = Math.max(srcHeight / dstHeight, 1);
			offsetY = 0;
			// Example: source 4000x2000 to 864x648. Ratios 4.63 and 3.09 take this branch,
			// blockSize = 2000 / 648 = 3, and offsetX = (4000 - 864*2000/648) / 2 = (4000 - 2666)
			// / 2 = 667, which keeps the centre 2666 columns.
			offsetX = (srcWidth - dstWidth * srcHeight / dstHeight) / 2;
			scaleNumerator = srcHeight;
			scaleDivisor = dstHeight;
		}
		else
		{
			//source is taller - crop top and bottom
			blockSize = Math.max(srcWidth / dstWidth, 1);
			offsetY = (srcHeight - dstHeight * srcWidth / dstWidth) / 2;
			offsetX = 0;
			scaleNumerator = srcWidth;
			scaleDivisor = dstWidth;
		}
		int blockArea = blockSize * blockSize;
		int outIndex = 0;
		for (int y = 0; y < dstHeight; y++)
		{
			// Maps an output row to a source row through integer scaling plus the crop offset.
			// Example: y = 10 gives 10 * 2000 / 648 = 30, so the block starts at source row 30.
			int rowStart = (y * scaleNumerator / scaleDivisor + offsetY) * srcWidth;
			int x = 0;
			while (x < dstWidth)
			{
				// Maps the output column the same way, including offsetX, to the top-left pixel of
				// the block.
				int index = rowStart + (x * scaleNumerator / scaleDivisor + offsetX);
				// end is blockSize rows further down, so the outer loop below steps one source row
				// at a time over blockSize rows.
				int end = index + blockSize * srcWidth;
				int blue = 0;
				int red = 0;
				int green = 0;
				for (; index < end; index += srcWidth)
				{
					for (int k = 0; k < blockSize; k++)
					{
						// Pulls the red, green and blue bytes out of an ARGB int and adds each to
						// its own sum. Alpha is ignored.
						red += pixels[index + k] >> 16 & 0xff;
						green += pixels[index + k] >> 8 & 0xff;
						blue += pixels[index + k] & 0xff;
					}
				}
				//opaque alpha plus averaged colour channels
				int alphaRed = 0xff000000 + ((red / blockArea & 0xff) << 16);
				int alphaRedGreen = ((green / blockArea & 0xff) << 8) + alphaRed;
				result[outIndex] = (blue / blockArea & 0xff) + alphaRedGreen;
				x++;
				outIndex++;
			}
		}
		return result;
	}

	//method decodes the drawable of the card at the given position
	Bitmap decodeCardDrawable(int index)
	{
		//use the first card with the same id
		for (int c = 0; c < index; c++)
		{
			// Looks for the first position holding the same id and switches to it before decoding.
			if (cardIds[c] == cardIds[index])
			{
				index = c;
				break;
			}
		}
		Bitmap bitmap;
		// Ids 0 to 99 each select one drawable. Any other id falls to default, which decodes the
		// same drawable as id 99.
		switch((int)cardIds[index])
		{
			case 0:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_0);
			    break;
			case 1:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_10);
			    break;
			case 2:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1010);
			    break;
			case 3:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1020);
			    break;
			case 4:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1022);
			    break;
			case 5:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_106);
			    break;
			case 6:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1066);
			    break;
			case 7:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1092);
			    break;
			case 8:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_112);
			    break;
			case 9:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_114);
			    break;
			case 10:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_115);
			    break;
			case 11:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1285);
			    break;
			case 12:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1286);
			    break;
			case 13:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_13);
			    break;
			case 14:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1333);
			    break;
			case 15:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_139);
			    break;
			case 16:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_149);
			    break;
			case 17:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1537);
			    break;
			case 18:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1580);
			    break;
			case 19:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1594);
			    break;
			case 20:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1608);
			    break;
			case 21:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1718);
			    break;
			case 22:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1774);
			    break;
			case 23:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_18);
			    break;
			case 24:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1808);
			    break;
			case 25:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_181);
			    break;
			case 26:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_184);
			    break;
			case 27:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1848);
			    break;
			case 28:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1863);
			    break;
			case 29:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_196);
			    break;
			case 30:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1985);
			    break;
			case 31:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1989);
			    break;
			case 32:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_201);
			    break;
			case 33:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_2058);
			    break;
			case 34:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_207);
			    break;
			case 35:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_2082);
			    break;
			case 36:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_2097);
			    break;
			case 37:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_2100);
			    break;
			case 38:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_223);
			    break;
			case 39:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_229);
			    break;
			case 40:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_23);
			    break;
			case 41:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_230);
			    break;
			case 42:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_236);
			    break;
			case 43:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_237);
			    break;
			case 44:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_239);
			    break;
			case 45:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_265);
			    break;
			case 46:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_272);
			    break;
			case 47:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_28);
			    break;
			case 48:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_280);
			    break;
			case 49:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_30);
			    break;
			case 50:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_309);
			    break;
			case 51:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_31);
			    break;
			case 52:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_32);
			    break;
			case 53:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_325);
			    break;
			case 54:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_328);
			    break;
			case 55:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_36);
			    break;
			case 56:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_370);
			    break;
			case 57:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_41);
			    break;
			case 58:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_424);
			    break;
			case 59:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_43);
			    break;
			case 60:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_430);
			    break;
			case 61:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_44);
			    break;
			case 62:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_45);
			    break;
			case 63:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_464);
			    break;
			case 64:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_468);
			    break;
			case 65:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_469);
			    break;
			case 66:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_47);
			    break;
			case 67:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_49);
			    break;
			case 68:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_541);
			    break;
			case 69:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_58);
			    break;
			case 70:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_600);
			    break;
			case 71:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_609);
			    break;
			case 72:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_61);
			    break;
			case 73:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_629);
			    break;
			case 74:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_642);
			    break;
			case 75:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_658);
			    break;
			case 76:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_663);
			    break;
			case 77:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_667);
			    break;
			case 78:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_690);
			    break;
			case 79:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_691);
			    break;
			case 80:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_710);
			    break;
			case 81:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_719);
			    break;
			case 82:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_72);
			    break;
			case 83:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_720);
			    break;
			case 84:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_727);
			    break;
			case 85:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_73);
			    break;
			case 86:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_741);
			    break;
			case 87:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_75);
			    break;
			case 88:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_765);
			    break;
			case 89:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_768);
			    break;
			case 90:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_771);
			    break;
			case 91:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_78);
			    break;
			case 92:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_8);
			    break;
			case 93:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_809);
			    break;
			case 94:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_81);
			    break;
			case 95:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_912);
			    break;
			case 96:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_915);
			    break;
			case 97:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_960);
			    break;
			case 98:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_991);
			    break;
			case 99:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_995);
			    break;
			default:
			    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imm_995);
			    break;
		}
		// Returns the full-size decode. No copy is kept in cardBitmaps, so the caller owns the
		// result.
		return bitmap;
	}

	//method zooms the preview image from the selected card to the main layout
	void showPreview(Bitmap bitmap)
	{
		// Stops an unfinished zoom so that two animators never drive the same view.
		if (previewAnimator != null)
		{
			previewAnimator.cancel();
		}
		previewView = (ImageView)findViewById(R.id.imageViewPreview);
		previewView.setImageBitmap(bitmap);
		// Puts the preview above the board and the score panel.
		previewView.bringToFront();
		Rect startBounds = new Rect();
		Rect finalBounds = new Rect();
		Point globalOffset = new Point();
		// Both rectangles are in window coordinates. Subtracting the layout's global offset gives
		// values relative to the main layout, the space the X and Y animations work in.
		sourceView.getGlobalVisibleRect(startBounds);
		findViewById(R.id.relativeLayoutMain).getGlobalVisibleRect(finalBounds, globalOffset);
		startBounds.offset(-globalOffset.x, -globalOffset.y);
		finalBounds.offset(-globalOffset.x, -globalOffset.y);
		//keep aspect ratio of the start bounds equal to the final bounds
		float startScale;
		// Widens or heightens the start rectangle to the final aspect ratio so that uniform
		// scaling lines up. Example: final 1080x1700, start 255x255 takes the else branch,
		// startScale = 255/1080 = 0.236, and deltaHeight = (401.4 - 255) / 2 = 73.2, so the start
		// grows 73px up and down.
		if ((float)finalBounds.width() / finalBounds.height() > (float)startBounds.width() / startBounds.height())
		{
			startScale = (float)startBounds.height() / finalBounds.height();
			float deltaWidth = (finalBounds.width() * startScale - startBounds.width()) / 2.0F;
			startBounds.left = (int)(startBounds.left - deltaWidth);
			startBounds.right = (int)(deltaWidth + startBounds.right);
		}
		else
		{
			startScale = (float)startBounds.width() / finalBounds.width();
			float deltaHeight = (finalBounds.height() * startScale - startBounds.height()) / 2.0F;
			startBounds.top = (int)(startBounds.top - deltaHeight);
			startBounds.bottom = (int)(deltaHeight + startBounds.bottom);
		}
		// Hides the source card while its enlarged copy is on screen. The back key sets alpha back
		// to 1.
		sourceView.setAlpha(0.0F);
		previewView.setVisibility(View.VISIBLE);
		// With the pivot at the top-left, scaling and the X/Y move both refer to the same corner,
		// so the view grows from the card's spot.
		previewView.setPivotX(0.0F);
		previewView.setPivotY(0.0F);
		previewSet = new AnimatorSet();
		previewSet.play(ObjectAnimator.ofFloat(previewView, View.X, new float[]{startBounds.left, finalBounds.left}))
				.with(ObjectAnimator.ofFloat(previewView, View.Y, new float[]{startBounds.top, finalBounds.top}))
				.with(ObjectAnimator.ofFloat(previewView, View.SCALE_X, new float[]{startScale, 1.0F}))
				.with(ObjectAnimator.ofFloat(previewView, View.SCALE_Y, new float[]{startScale, 1.0F}));
		// The move and both scales share one duration and decelerate together.
		previewSet.setDuration(animDuration);
		previewSet.setInterpolator(new DecelerateInterpolator());
		// A listener built with this activity is attached to hear the set's lifecycle events.
		previewSet.addListener(new ClearAnimatorListener(this));
		previewSet.start();
		// Stored so that a later preview, the back key or releaseResources can cancel it.
		previewAnimator = previewSet;
		// The listener gets the adjusted start rectangle and start scale, the values the zoom
		// began from.
		previewView.setOnClickListener(new ZoomClickListener(this, startBounds, startScale));
	}
 	
	
    //method decodes photo at a reduced sample size
	final Bitmap decodeSampledFile(int position)
    {
    	//prepare instance
		decodeOptions = new BitmapFactory.Options();
        //only read image dimensions
        decodeOptions.inJustDecodeBounds = true;
        //decode the file
        BitmapFactory.decodeFile(cardPaths[position], decodeOptions);
        //get image width and height
        final int imageWidth = decodeOptions.outWidth;
        // The first decode only reads bounds, so no pixels are allocated and only the size fields
        // are filled.
        final int imageHeight = decodeOptions.outHeight;
        //set final sample
        if (imageHeight > imageWidth)
        {
            // Averages the scale against an 800x600 frame along the long and short sides. Example:
            // 3000x4000 gives (5 + 5) / 2 = 5. Images smaller than the frame give 0, and a sample
            // size of 1 or less decodes at full size.
            sampleSize = ((imageHeight /800) + (imageWidth/600)) / 2;
        }
        else
        {
	    	 sampleSize = ((imageWidth/800) + (imageHeight/600)) / 2;
        }
         //sample and size image
        decodeOptions = new BitmapFactory.Options();
		decodeOptions.inSampleSize = sampleSize;   
		// The second decode applies the sample size and returns the reduced bitmap, or null if the
		// file cannot be decoded.
		return BitmapFactory.decodeFile(cardPaths[position], decodeOptions);
    }
    
    //method to create image from drawable card id and store in cardBitmaps
    private void loadCardImage(int position)
    {
		//get card as bitmap
		switch((int)cardIds[position])
		{
			// Ids 0 to 99 match a case and any other id leaves the slot untouched. After the
			// switch the decode is replaced by a 200 x 150 unfiltered copy, so every built-in card
			// face has the same pixel size.
			case 0:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_0);
			    break;
			case 1:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_10);
			    break;
			case 2:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1010);
			    break;
			case 3:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1020);
			    break;
			case 4:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1022);
			    break;
			case 5:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_106);
			    break;
			case 6:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1066);
			    break;
			case 7:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1092);
			    break;
			case 8:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_112);
			    break;
			case 9:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_114);
			    break;
			case 10:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_115);
			    break;
			case 11:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1285);
			    break;
			case 12:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1286);
			    break;
			case 13:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_13);
			    break;
			case 14:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1333);
			    break;
			case 15:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_139);
			    break;
			case 16:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_149);
			    break;
			case 17:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1537);
			    break;
			case 18:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1580);
			    break;
			case 19:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1594);
			    break;
			case 20:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1608);
			    break;
			case 21:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1718);
			    break;
			case 22:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1774);
			    break;
			case 23:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_18);
			    break;
			case 24:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1808);
			    break;
			case 25:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_181);
			    break;
			case 26:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_184);
			    break;
			case 27:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1848);
			    break;
			case 28:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1863);
			    break;
			case 29:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_196);
			    break;
			case 30:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1985);
			    break;
			case 31:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_1989);
			    break;
			case 32:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_201);
			    break;
			case 33:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_2058);
			    break;
			case 34:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_207);
			    break;
			case 35:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_2082);
			    break;
			case 36:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_2097);
			    break;
			case 37:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_2100);
			    break;
			case 38:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_223);
			    break;
			case 39:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_229);
			    break;
			case 40:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_23);
			    break;
			case 41:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_230);
			    break;
			case 42:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_236);
			    break;
			case 43:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_237);
			    break;
			case 44:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_239);
			    break;
			case 45:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_265);
			    break;
			case 46:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_272);
			    break;
			case 47:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_28);
			    break;
			case 48:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_280);
			    break;
			case 49:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_30);
			    break;
			case 50:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_309);
			    break;
			case 51:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_31);
			    break;
			case 52:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_32);
			    break;
			case 53:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_325);
			    break;
			case 54:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_328);
			    break;
			case 55:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_36);
			    break;
			case 56:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_370);
			    break;
			case 57:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_41);
			    break;
			case 58:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_424);
			    break;
			case 59:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_43);
			    break;
			case 60:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_430);
			    break;
			case 61:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_44);
			    break;
			case 62:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_45);
			    break;
			case 63:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_464);
			    break;
			case 64:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_468);
			    break;
			case 65:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_469);
			    break;
			case 66:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_47);
			    break;
			case 67:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_49);
			    break;
			case 68:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_541);
			    break;
			case 69:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_58);
			    break;
			case 70:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_600);
			    break;
			case 71:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_609);
			    break;
			case 72:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_61);
			    break;
			case 73:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_629);
			    break;
			case 74:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_642);
			    break;
			case 75:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_658);
			    break;
			case 76:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_663);
			    break;
			case 77:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_667);
			    break;
			case 78:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_690);
			    break;
			case 79:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_691);
			    break;
			case 80:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_710);
			    break;
			case 81:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_719);
			    break;
			case 82:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_72);
			    break;
			case 83:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_720);
			    break;
			case 84:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_727);
			    break;
			case 85:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_73);
			    break;
			case 86:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_741);
			    break;
			case 87:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_75);
			    break;
			case 88:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_765);
			    break;
			case 89:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_768);
			    break;
			case 90:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_771);
			    break;
			case 91:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_78);
			    break;
			case 92:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_8);
			    break;
			case 93:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_809);
			    break;
			case 94:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_81);
			    break;
			case 95:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_912);
			    break;
			case 96:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_915);
			    break;
			case 97:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_960);
			    break;
			case 98:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_991);
			    break;
			case 99:
			    cardBitmaps[position] = BitmapFactory.decodeResource(getResources(), R.drawable.imm_995);
			    break;
		}
		//scale bitmap to 200 x 150
		cardBitmaps[position] = Bitmap.createScaledBitmap(cardBitmaps[position], 200, 150, false);
    }
    
    //method to resize photo of the current card and add to cardBitmaps
    private void loadPhotoCard(int position)
    {
		//prepare instance
		decodeOptions = new BitmapFactory.Options();
        //only read image dimensions
        decodeOptions.inJustDecodeBounds = true;
        //decode the file
        BitmapFactory.decodeFile(cardPaths[position], decodeOptions);
        //get image width and height
        final int imageWidth = decodeOptions.outWidth;
        // Bounds-only pass, as in decodeSampledFile, this time scaled against a 200x150 card
        // frame.
        final int imageHeight = decodeOptions.outHeight;
        //set final sample
        if (imageHeight > imageWidth)
        {
            // Example: 3000x4000 portrait gives (4000/200 + 3000/150) / 2 = (20 + 20) / 2 = 20. A
            // landscape 4000x3000 takes the other branch and also gives 20, for an output near
            // card size.
            sampleSize = ((imageHeight /200) + (imageWidth/150)) / 2;
        }
        else
        {
	    	 sampleSize = ((imageWidth/200) + (imageHeight/150)) / 2;
        }
         //sample and size image
        decodeOptions = new BitmapFactory.Options();
		decodeOptions.inSampleSize = sampleSize;
		// Stores the result at this board position, the slot setupGame reads for this card and any
		// later card with the same id. A file that cannot be decoded leaves null here.
		cardBitmaps[position] = BitmapFactory.decodeFile(cardPaths[position], decodeOptions);
    }
	
	
}
