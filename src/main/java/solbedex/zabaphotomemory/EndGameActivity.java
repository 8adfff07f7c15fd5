/*
 * Builds and runs the end-of-game screen once a match is over. After onCreate sets the content
 * view, a runnable is posted to the root layout; loadPlayerName resolves the single player's name
 * from the player store and then buildLayout creates every view in code. Views are sized from the
 * screen width and from a usable height that subtracts the status bar and reserved strips. In
 * single-player mode the screen compares the result with the best local ranking row for the level
 * and offers profile selection, online sharing and a new game; otherwise it reports the winner and
 * pairs. The result is written to the ranking on back or new game unless scoreShared is true, and
 * GlobalVariables.settings carries all game state in and out.
 */
package solbedex.zabaphotomemory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

/**
 * End-of-game screen. When settings.playerMode is 0, it shows the single player's result against the
 * local ranking for the level. Otherwise it shows the two-player winner. Every view is built in
 * code and placed relative to the one above it.
 */
public class EndGameActivity extends Activity implements OnTouchListener
{
	/**
	 * Application object cast to GlobalVariables; assigned only in loadPlayerName, so it stays
	 * null until that has run, which onResume checks before touching it.
	 */
	GlobalVariables globals;
	Intent intent;
	/**
	 * Context used by onTouch to start ProfilesActivity and to pass to OnlineScoreThread; set in
	 * onCreate and nulled by clearActivity just before the screen is left.
	 */
	Activity activity;
	/**
	 * Shared between the ranking lookup in buildLayout and the player lookup in onTouch; each use
	 * closes it once it has been read.
	 */
	Cursor cursor;
	/**
	 * Rows returned by playerStore.queryByType(-1); entries are cast to PlayerAccount and indexed
	 * by settings.selectedPlayer.
	 */
	List players;
	/**
	 * Assigned in getAvailableHeight before dpToPx runs, since dpToPx fills this object in place
	 * and needs it non-null.
	 */
	DisplayMetrics metrics;
	Toast toast;
	
	/**
	 * When true, the ranking insert on back and on new game is skipped and the share button shows
	 * an already-shared toast; reset to false in loadPlayerName before the layout is built.
	 */
	boolean scoreShared;
	
	RelativeLayout layoutMain;
	TextView placeholderText;
	ImageView endGameImage;
	ImageView panelImage;
	TextView winText;
	TextView playerTitle;
	TextView playerName;
	TextView levelTitle;
	TextView levelValue;
	TextView movesTitle;
	TextView movesValue;
	TextView timeTitle;
	TextView timeValue;
	TextView recordText;
	Button selectPlayerButton;
	Button shareButton;
	Button newGameButton;
	
	/**
	 * Converts density-independent pixels to pixels, rounding up so a fractional result never
	 * shrinks a strip: 50 dp at density 1.5 is 75 px, and 90 dp at density 1.33 is 119.7, which
	 * becomes 120.
	 */
	private int dpToPx(int dp)
	{
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int px = (int) Math.ceil(dp * (metrics.density));

		return px;
	}
	
	/**
	 * Drops the stored context; called on back and on new game right before the activity is left.
	 */
	private void clearActivity()
	{
		activity = null;
	}
	
	/**
	 * Fills playerNames[0] for single-player mode from the stored player list, then builds the
	 * layout. Any failure in the lookup, such as selectedPlayer being -1 or past the end of the
	 * list, resets selectedPlayer to -1 and puts the not-selected string in place of the name, so
	 * later code can rely on that -1 marker.
	 */
	@SuppressLint("NewApi")
	final void loadPlayerName()
    {
		globals = ((GlobalVariables)getApplication());
		
		// The order of the returned list defines what selectedPlayer indexes.
		players = globals.playerStore.queryByType(-1);
		
        if(globals.settings.playerMode == 0)
        {
			try
			{
				globals.settings.playerNames[0] = ((PlayerAccount) players.get(globals.settings.selectedPlayer)).getName();
			}
			catch(Exception e)
			{
				globals.settings.selectedPlayer = -1;
				globals.settings.playerNames[0] = getResources().getString(R.string.main_player_not_selected);
			}
        }
        
        // Each new layout starts unshared, so the result will be saved on leaving until the flag
        // is set.
        scoreShared = false;
        
        buildLayout();
    }
	
	/*
	 * ident = 0: small
	 * ident = 1: normal
	 * ident = 2: large
	 * ident = 3: x-large
	 */
	@SuppressLint("NewApi")
	private void buildLayout()
	{
		// Builds every view of the screen in code and adds it to relativeLayoutMain through
		// GlobalVariables.addRelativeView. Each branch first picks text sizes from the screen size
		// class, then stacks an image, a panel, label rows and buttons, each call passing the id
		// of a view added before it. The calls must stay in this order because later ones read
		// getId() of earlier views. Sizes come from width and the reduced height of
		// getAvailableHeight, not the full display.
		layoutMain = (RelativeLayout) findViewById(R.id.relativeLayoutMain);
		
		placeholderText = new TextView(getApplicationContext());
		endGameImage = new ImageView(getApplicationContext());
		panelImage = new ImageView(getApplicationContext());
		winText = new TextView(getApplicationContext());
		playerTitle = new TextView(getApplicationContext());
		playerName = new TextView(getApplicationContext());
		levelTitle = new TextView(getApplicationContext());
		levelValue = new TextView(getApplicationContext());
		movesTitle = new TextView(getApplicationContext());
		movesValue = new TextView(getApplicationContext());
		timeTitle = new TextView(getApplicationContext());
		timeValue = new TextView(getApplicationContext());
		recordText = new TextView(getApplicationContext());
		selectPlayerButton = new Button(getApplicationContext());
		// Only the three buttons get this activity as touch listener; onTouch compares the view
		// against these fields to choose the action.
		selectPlayerButton.setOnTouchListener(this);
		shareButton = new Button(getApplicationContext());
		shareButton.setOnTouchListener(this);
		newGameButton = new Button(getApplicationContext());
		newGameButton.setOnTouchListener(this);
		
		Typeface moochFont = Typeface.createFromAsset(getAssets(),"fonts/arfmoochikncheez.ttf");
		Typeface snapFont = Typeface.createFromAsset(getAssets(),"fonts/snap-itc.ttf");
	
		// Stays -1 if the size class matches none of the four cases, which then falls to the
		// default text sizes.
		int ident = -1;
		
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getAvailableHeight();
		int textOptions;
		int textSizeDefault;
		int textSizeSmall;
		int textSizeMedium;
		int textSizeHeader;
		int textSizeButton;
		
		if(globals.settings.playerMode == 0)
		{
			// Text sizes are in sp and grow with the size class: a normal screen uses 20 sp
			// default, 13 sp small and 20 sp buttons, while large and xlarge share the biggest
			// set.
			switch(getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
			{
			case Configuration.SCREENLAYOUT_SIZE_SMALL:	// small
				ident = 0;
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:	// medium
				ident = 1;
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:	// large
				ident = 2;
				break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				ident = 3;
			}
			
			switch(ident)
			{
			case 0:
				textSizeDefault = 15;
				textSizeSmall = 11;
				textSizeMedium = 18;
				break;
			case 1:
				textSizeDefault = 20;
				textSizeSmall = 13;
				textSizeMedium = 20;
				break;
			case 2:
			case 3:
				textSizeDefault = 30;
				textSizeSmall = 20;
				textSizeMedium = 30;
				break;
			default:
				textSizeDefault = 20;
				textSizeSmall = 13;
				textSizeMedium = 20;
				break;
			}
			
			String selection[] = {Integer.toString(globals.settings.level)};
			// Rows for the current level ordered by fewest moves, then shortest time, so the first
			// row is the best result so far.
			cursor = globals.rankingStore.database.query("local_ranking", globals.rankingStore.columns, "level=?", selection, null, null, "moves ASC, time ASC");
			
			RankingEntry entry;
			
			// textOptions is the number of rows the panel's inner height is divided into: 5 when
			// the record message is shown, 4 otherwise. An empty ranking keeps 5, so the first
			// result for a level counts as a record. With a best of 20 moves and 60000 ms, 20
			// moves in 55000 ms keeps 5, an exact tie of 20 moves and 60000 ms gives 4, and 19
			// moves in any time keeps 5.
			textOptions = 5;
			
			if(cursor.moveToFirst() == true)
			{
				entry = globals.rankingStore.readEntry(cursor);
				
				// not better than the best entry: no row for the record message
				if(globals.settings.moves >= entry.getMoves() && (globals.settings.moves != entry.getMoves() || globals.settings.timeMillis >= entry.getTime()))
					textOptions = 4;
			}
			cursor.close();
			
			// Chooses the ita title image when the default locale's display language name equals
			// this string, otherwise the eng image.
			if(Locale.getDefault().getDisplayLanguage().compareTo("italiano") == 0)
				endGameImage.setImageResource(R.drawable.end_game_ita);
			else
				endGameImage.setImageResource(R.drawable.end_game_eng);
			
			// Horizontal offsets are half the unused width, which centres the box: width 720 and a
			// 96 percent box of 691 px give (720 - 691) / 2 = 14 px.
			GlobalVariables.addRelativeView(layoutMain, endGameImage, (int)(width*0.96), (int)(height*0.10), (width - (int)(width*0.96))/2, (int)(height*0.5*0.04), 0, 0, -1, -1, -1, -1);
			
			panelImage.setImageResource(R.drawable.panel);
			panelImage.setScaleType(ScaleType.FIT_XY);
			GlobalVariables.addRelativeView(layoutMain, panelImage, (int)(width*0.9), (int)(height*0.38), (width - (int)(width*0.9))/2, (int)(height*1.0*0.04), 0, 0, -1, endGameImage.getId(), -1, -1);
			
			// Inner padding is one eighth of the panel height; with usable height 1000 the panel
			// is 380 px and the padding 47 px.
			int paddingX = (int)(0.125*(int)(height*0.38));
			
			playerTitle.setText(R.string.end_game_player_title);
			playerTitle.setTextColor(getResources().getColor(R.color.black));
			playerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSmall);
			playerTitle.setGravity(Gravity.CENTER_VERTICAL);
			// Each label row is (panel height - 2 * padding) / textOptions tall: with panel 380
			// and padding 47 that is 286 / 5 = 57 px, or 71 px when there are four rows. Titles
			// sit at the panel's left edge plus padding, and values start at width / 2.
			GlobalVariables.addRelativeView(layoutMain, playerTitle, (int)(0.9*width)/2, ((int)(0.38*height)-2*paddingX)/textOptions, (width - (int)(0.9*width))/2+paddingX, (int)(height*1.0*0.04)+paddingX, 0, 0, -1, endGameImage.getId(), -1, -1);
			
			// -1 is the not-selected marker set by loadPlayerName or onResume after a failed
			// lookup.
			if(globals.settings.selectedPlayer == -1)
				playerName.setText(R.string.main_player_not_selected);
			else
			{
				try
				{
					playerName.setText(globals.settings.playerNames[0]);
				}
				catch(Exception e)
				{
					globals.settings.selectedPlayer = -1;
					globals.settings.playerNames[0] = getResources().getString(R.string.main_player_not_selected);
					playerName.setText(globals.settings.playerNames[0]);
				}
			}
			
			playerName.setTextColor(getResources().getColor(R.color.black));
			playerName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSmall);
			playerName.setTypeface(null, Typeface.BOLD);
			playerName.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(layoutMain, playerName, (int)(0.9*width)/2, ((int)(0.38*height)-2*paddingX)/textOptions, width/2, (int)(height*1.0*0.04)+paddingX, 0, 0, -1, endGameImage.getId(), -1, -1);
			
			levelTitle.setText(R.string.end_game_level_title);
			levelTitle.setTextColor(getResources().getColor(R.color.black));
			levelTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSmall);
			levelTitle.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(layoutMain, levelTitle, (int)(0.9*width)/2, ((int)(0.38*height)-2*paddingX)/textOptions, (width - (int)(0.9*width))/2+paddingX, 0, 0, 0, -1, playerTitle.getId(), -1, -1);
			
			// Levels outside 0 to 2 match no case and leave the value text empty.
			switch(globals.settings.level)
			{
			case 0:	// facile
				levelValue.setText(R.string.settings_game_level_easy);
				break;
			case 1:	// normale
				levelValue.setText(R.string.settings_game_level_normal);
				break;
			case 2:	// difficile
				levelValue.setText(R.string.settings_game_level_hard);
				break;
			}
			
			levelValue.setTextColor(getResources().getColor(R.color.black));
			levelValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSmall);
			levelValue.setTypeface(null, Typeface.BOLD);
			levelValue.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(layoutMain, levelValue, (int)(0.9*width)/2, ((int)(0.38*height)-2*paddingX)/textOptions, width/2, 0, 0, 0, -1, playerName.getId(), -1, -1);
			
			movesTitle.setText(R.string.end_game_moves_title);
			movesTitle.setTextColor(getResources().getColor(R.color.black));
			movesTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSmall);
			movesTitle.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(layoutMain, movesTitle, (int)(0.9*width)/2, ((int)(0.38*height)-2*paddingX)/textOptions, (width - (int)(0.9*width))/2+paddingX, 0, 0, 0, -1, levelTitle.getId(), -1, -1);
			
			movesValue.setText(Integer.toString(globals.settings.moves));
			movesValue.setTextColor(getResources().getColor(R.color.black));
			movesValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSmall);
			movesValue.setTypeface(null, Typeface.BOLD);
			movesValue.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(layoutMain, movesValue, (int)(0.9*width)/2, ((int)(0.38*height)-2*paddingX)/textOptions, width/2, 0, 0, 0, -1, levelValue.getId(), -1, -1);
			
			timeTitle.setText(R.string.end_game_time_title);
			timeTitle.setTextColor(getResources().getColor(R.color.black));
			timeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSmall);
			timeTitle.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(layoutMain, timeTitle, (int)(0.9*width)/2, ((int)(0.38*height)-2*paddingX)/textOptions, (width - (int)(0.9*width))/2+paddingX, 0, 0, 0, -1, movesTitle.getId(), -1, -1);
			
			// Time is shown in whole minutes and seconds, dropping milliseconds: 125400 ms is 125
			// s, shown as 2m 5s.
			long totalTimeSeconds = globals.settings.timeMillis / 1000;
			long minutes = totalTimeSeconds / 60;
			long seconds = totalTimeSeconds % 60;
			
			timeValue.setText(Long.toString(minutes) + "m " + Long.toString(seconds) + "s");
			timeValue.setTextColor(getResources().getColor(R.color.black));
			timeValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSmall);
			timeValue.setTypeface(null, Typeface.BOLD);
			timeValue.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(layoutMain, timeValue, (int)(0.9*width)/2, ((int)(0.38*height)-2*paddingX)/textOptions, width/2, 0, 0, 0, -1, movesValue.getId(), -1, -1);
			
			// Only reached with 5 rows; the record row is half the panel wide and centred,
			// starting at width / 2 minus a quarter of the panel width, e.g. 360 - 162 = 198 px
			// for width 720.
			if(textOptions == 5)
			{
				recordText.setText(R.string.end_game_new_record);
				recordText.setTextColor(getResources().getColor(R.color.red));
				recordText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeDefault);
				recordText.setTypeface(null, Typeface.BOLD);
				recordText.setGravity(Gravity.CENTER);
				GlobalVariables.addRelativeView(layoutMain, recordText, (int)(0.9*width)/2, ((int)(0.38*height)-2*paddingX)/textOptions, width/2-((int)(0.9*width)/2)/2, 0, 0, 0, -1, timeTitle.getId(), -1, -1);
			}
				
			selectPlayerButton.setBackgroundResource(R.drawable.button_big_orange);
			selectPlayerButton.setTypeface(moochFont, Typeface.BOLD);
			selectPlayerButton.setText(R.string.end_game_select_player);
			selectPlayerButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeMedium);
			// Buttons are 80 percent wide and 12 percent of height scaled by 0.89, about 106 px
			// for usable height 1000, and each is stacked below the previous one.
			GlobalVariables.addRelativeView(layoutMain, selectPlayerButton, (int)(width*0.8), (int)(height*(0.12*0.89)), (width - (int)(width*0.8))/2, (int)(height*1.0*0.04), 0, 0, -1, panelImage.getId(), -1, -1);
			
			shareButton.setBackgroundResource(R.drawable.button_big_orange);
			shareButton.setTypeface(moochFont, Typeface.BOLD);
			shareButton.setText(R.string.end_game_share_score);
			shareButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeMedium);
			GlobalVariables.addRelativeView(layoutMain, shareButton, (int)(width*0.8), (int)(height*(0.12*0.89)), (width - (int)(width*0.8))/2, (int)(height*1.0*0.04), 0, 0, -1, selectPlayerButton.getId(), -1, -1);
			
			newGameButton.setBackgroundResource(R.drawable.button_big_orange);
			newGameButton.setTypeface(moochFont, Typeface.BOLD);
			newGameButton.setText(R.string.end_game_new_game);
			newGameButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeMedium);
			GlobalVariables.addRelativeView(layoutMain, newGameButton, (int)(width*0.8), (int)(height*(0.12*0.89)), (width - (int)(width*0.8))/2, (int)(height*1.0*0.04), 0, 0, -1, shareButton.getId(), -1, -1);
		}
		else
		{
			// Two-player branch: same size classes but larger text, no ranking lookup, and only
			// the new game button.
			switch(getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
			{
			case Configuration.SCREENLAYOUT_SIZE_SMALL:	// small
				ident = 0;
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:	// medium
				ident = 1;
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:	// large
				ident = 2;
				break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				ident = 3;
			}
			
			switch(ident)
			{
			case 0:
				textSizeSmall = 16;
				textSizeButton = 18;
				textSizeHeader = 20;
				break;
			case 1:
				textSizeSmall = 20;
				textSizeButton = 20;
				textSizeHeader = 25;
				break;
			case 2:
			case 3:
				textSizeSmall = 35;
				textSizeButton = 30;
				textSizeHeader = 40;
				break;
			default:
				textSizeSmall = 20;
				textSizeButton = 20;
				textSizeHeader = 25;
				break;
			}
			
			if(Locale.getDefault().getDisplayLanguage().compareTo("italiano") == 0)
				endGameImage.setImageResource(R.drawable.end_game_ita);
			else
				endGameImage.setImageResource(R.drawable.end_game_eng);
			
			GlobalVariables.addRelativeView(layoutMain, endGameImage, (int)(width*0.9), (int)(height*0.12), (width - (int)(width*0.9))/2, (int)(height*1.0*0.04), 0, 0, -1, -1, -1, -1);
			
			panelImage.setImageResource(R.drawable.panel);
			panelImage.setScaleType(ScaleType.FIT_XY);
			GlobalVariables.addRelativeView(layoutMain, panelImage, (int)(width*0.9), (int)(height*0.52), (width - (int)(width*0.9))/2, (int)(height*1.0*0.04), 0, 0, -1, endGameImage.getId(), -1, -1);
			
			// The panel here is 52 percent of height; usable height 1000 gives a 520 px panel and
			// 65 px padding, leaving 390 px of inner height split into fifths of 78 px.
			int paddingX = (int)(0.125*(int)(height*0.52));
			
			// winner 0 shows the player 1 message; any other value shows the player 2 message.
			if(globals.settings.winner == 0)	// giocatore 1
				winText.setText(R.string.end_game_win_player_1);
			else
				winText.setText(R.string.end_game_win_player_2);
			
			winText.setTextColor(getResources().getColor(R.color.red));
			winText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeHeader);
			winText.setTypeface(snapFont, Typeface.BOLD);
			winText.setGravity(Gravity.CENTER);
			// The winner header takes two of the five rows (156 px in the example above) and 80
			// percent of the panel width, centred by half the leftover width.
			GlobalVariables.addRelativeView(layoutMain, winText, (int)((int)(width*0.9)*0.8), (2*((int)(0.52*height)-2*paddingX))/5, (width - (int)((int)(width*0.9)*0.8))/2, (int)(height*1.0*0.04)+paddingX, 0, 0, -1, endGameImage.getId(), -1, -1);
			
			levelTitle.setText(R.string.end_game_level_title);
			levelTitle.setTextColor(getResources().getColor(R.color.black));
			levelTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSmall);
			levelTitle.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(layoutMain, levelTitle, (int)(0.9*width)/2, ((int)(0.52*height)-2*paddingX)/5, (width - (int)(0.9*width))/2+paddingX, 0, 0, 0, -1, winText.getId(), -1, -1);
			
			switch(globals.settings.level)
			{
			case 0:	// facile
				levelValue.setText(R.string.settings_game_level_easy);
				break;
			case 1:	// normale
				levelValue.setText(R.string.settings_game_level_normal);
				break;
			case 2:	// difficile
				levelValue.setText(R.string.settings_game_level_hard);
				break;
			}
			
			levelValue.setTextColor(getResources().getColor(R.color.black));
			levelValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSmall);
			levelValue.setTypeface(null, Typeface.BOLD);
			levelValue.setGravity(Gravity.CENTER_VERTICAL);
			// Both levelTitle and levelValue are anchored to winText, so the title and value share
			// one row.
			GlobalVariables.addRelativeView(layoutMain, levelValue, (int)(0.9*width)/2, ((int)(0.52*height)-2*paddingX)/5, width/2, 0, 0, 0, -1, winText.getId(), -1, -1);
			
			// movesTitle and movesValue are reused here for matched pairs instead of moves.
			movesTitle.setText(R.string.end_game_pairs_title);
			movesTitle.setTextColor(getResources().getColor(R.color.black));
			movesTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSmall);
			movesTitle.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(layoutMain, movesTitle, (int)(0.9*width)/2, ((int)(0.52*height)-2*paddingX)/5, (width - (int)(0.9*width))/2+paddingX, 0, 0, 0, -1, levelTitle.getId(), -1, -1);
			
			movesValue.setText(Integer.toString(globals.settings.pairs));
			movesValue.setTextColor(getResources().getColor(R.color.black));
			movesValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSmall);
			movesValue.setTypeface(null, Typeface.BOLD);
			movesValue.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(layoutMain, movesValue, (int)(0.9*width)/2, ((int)(0.52*height)-2*paddingX)/5, width/2, 0, 0, 0, -1, levelValue.getId(), -1, -1);
			
			timeTitle.setText(R.string.end_game_time_title);
			timeTitle.setTextColor(getResources().getColor(R.color.black));
			timeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSmall);
			timeTitle.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(layoutMain, timeTitle, (int)(0.9*width)/2, ((int)(0.52*height)-2*paddingX)/5, (width - (int)(0.9*width))/2+paddingX, 0, 0, 0, -1, movesTitle.getId(), -1, -1);
			
			long totalTimeSeconds = globals.settings.timeMillis / 1000;
			long minutes = totalTimeSeconds / 60;
			long seconds = totalTimeSeconds % 60;
			
			timeValue.setText(Long.toString(minutes) + "m " + Long.toString(seconds) + "s");
			timeValue.setTextColor(getResources().getColor(R.color.black));
			timeValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSmall);
			timeValue.setTypeface(null, Typeface.BOLD);
			timeValue.setGravity(Gravity.CENTER_VERTICAL);
			GlobalVariables.addRelativeView(layoutMain, timeValue, (int)(0.9*width)/2, ((int)(0.52*height)-2*paddingX)/5, width/2, 0, 0, 0, -1, movesValue.getId(), -1, -1);
			
			newGameButton.setBackgroundResource(R.drawable.button_big_orange);
			newGameButton.setTypeface(moochFont, Typeface.BOLD);
			newGameButton.setText(R.string.end_game_new_game);
			newGameButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeButton);
			// The new game button sits twice the usual gap below the panel, since no other button
			// is stacked here.
			GlobalVariables.addRelativeView(layoutMain, newGameButton, (int)(width*0.8), (int)(height*0.12), (width - (int)(width*0.8))/2, (int)(height*2.0*0.04), 0, 0, -1, panelImage.getId(), -1, -1);
		}
	}
	
	/**
	 * Returns the height the layout is sized against: display height minus a reserved strip of 90
	 * dp on large and xlarge screens or 50 dp otherwise, minus the status bar, and on large and
	 * xlarge screens also minus the action bar. On a normal screen with 1280 px height, density 2
	 * and a 50 px status bar this gives 1280 - 100 - 50 = 1130.
	 */
	private int getAvailableHeight()
	{
		int height;
		
		// Must be set before dpToPx runs, because dpToPx writes display metrics into this object.
		metrics = getResources().getDisplayMetrics();
		
		if(isLargeScreen() == true)
			height = metrics.heightPixels - dpToPx(90) - getStatusBarHeight();
		else
			height = metrics.heightPixels - dpToPx(50) - getStatusBarHeight();
		
		if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE ||
		(getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
			height = height - getActionBarHeight();
		
		return height;
	}
	
	/**
	 * True for the large and xlarge size classes only; small, normal and undefined give false.
	 */
	private boolean isLargeScreen()
	{
		boolean isLarge = false;
		
		if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
			isLarge = true;
		if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
			isLarge = true;
		
		return isLarge;
	}
	
	/**
	 * Reads the top of the window's visible frame, which is the space the status bar takes above
	 * it.
	 */
	public int getStatusBarHeight()
	{
        Rect rectangle = new Rect();
        Window window= getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        
        return rectangle.top;
	}

	/**
	 * Distance from the window top to the content view, minus the status bar, leaving the height
	 * of whatever bar sits between them.
	 */
	public int getActionBarHeight()
	{
	    return getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop() - getStatusBarHeight();
	}
	
	/**
	 * Sets up a window without a title bar, inflates activity_end_game and queues EndGameRunnable
	 * on relativeLayoutMain, so it runs on the UI thread after onCreate returns rather than inside
	 * it.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_end_game);
		
		activity = this;
		
		layoutMain = (RelativeLayout) findViewById(R.id.relativeLayoutMain);
		layoutMain.post(new EndGameRunnable(this));
	}

	/**
	 * Inflates the end_game menu; onKeyDown consumes the menu key, so the key itself never reaches
	 * the default handling.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.end_game, menu);
		
		return true;
	}
	
	/**
	 * The menu key is reported as handled without calling super. Back in single-player mode saves
	 * the result to the local ranking unless it was shared, then clears the context and lets super
	 * run the default back handling; other keys go straight to super.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean handled = false;
    	
        if(keyCode == KeyEvent.KEYCODE_MENU)
        {
            handled = true;
        }
        else
        {
        	if(keyCode == KeyEvent.KEYCODE_BACK)
        	{
        		if(globals.settings.playerMode == 0)	// INFORMAZIONI CLASSIFICA
        		{
        			if(scoreShared == false)
        				globals.rankingStore.insertEntry(globals.settings.playerNames[0], globals.settings.level, globals.settings.moves, globals.settings.timeMillis);
        		}
        		
        		clearActivity();
        	}
        	
        	handled = super.onKeyDown(keyCode, event);
        }
 
        return handled;
    }
    
    /**
     * Runs on each return to the screen, including after ProfilesActivity is started from
     * selectPlayerButton. It rereads the player list and refreshes playerName from selectedPlayer,
     * using the same -1 fallback as loadPlayerName. globals and playerName are set only by
     * loadPlayerName and buildLayout, so until those have run this block is skipped.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onResume()
    {
		if(globals != null)
		{
			if(globals.settings.playerMode == 0)	// INFORMAZIONI GIOCATORE
			{
				if(playerName != null)
				{
					if(globals.settings.selectedPlayer == -1)
						playerName.setText(R.string.main_player_not_selected);
					else
					{
						try
						{
							players = globals.playerStore.queryByType(-1);
							
							globals.settings.playerNames[0] = ((PlayerAccount) players.get(globals.settings.selectedPlayer)).getName();
							playerName.setText(globals.settings.playerNames[0]);
						}
						catch(Exception e)
						{
							globals.settings.selectedPlayer = -1;
							globals.settings.playerNames[0] = getResources().getString(R.string.main_player_not_selected);
							playerName.setText(globals.settings.playerNames[0]);
						}
					}
			    }
			}
		}
		
		super.onResume();
    }

	/**
	 * Acts only on ACTION_UP and always returns false, so the event is not consumed and the
	 * button's own touch handling still runs. The select button opens ProfilesActivity with
	 * profilesFromEndScreen set, share acts only in single-player mode, and new game saves and
	 * finishes.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			if(v == selectPlayerButton)
			{
				globals.settings.profilesFromEndScreen = true;
				intent = new Intent(activity, ProfilesActivity.class);
				activity.startActivity(intent);
			}
			
			if(v == shareButton && globals.settings.playerMode == 0)
			{
				if(scoreShared == true)
				{
					toast = Toast.makeText(getApplicationContext(), R.string.end_game_already_share, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				else
				{
					// Looks for a players_account row with selected equal to 0 and type equal to
					// 1, passed as query arguments. One match is enough to start OnlineScoreThread
					// with name, level, moves and time as strings; otherwise a toast asks for an
					// online player.
					String selection[] = {Integer.toString(0), Integer.toString(1)};
					cursor = globals.playerStore.database.query("players_account", globals.playerStore.columns, "selected=? and type=?", selection, null, null, null);
					
					if(cursor.moveToFirst() == true)
					{
						Thread onlineScore = new OnlineScoreThread(activity, globals.settings.playerNames[0], Integer.toString(globals.settings.level), Integer.toString(globals.settings.moves), Long.toString(globals.settings.timeMillis));
						onlineScore.start();
					}
					else
					{
						toast = Toast.makeText(getApplicationContext(), R.string.game_select_online_player, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					cursor.close();
				}
			}
			
			if(v == newGameButton)
			{
				//SALVO INFORMAZIONI NELLA CLASSIFICA
				if(globals.settings.playerMode == 0)	// INFORMAZIONI CLASSIFICA
				{
					// The result is saved before leaving, unless it was shared. Then restartRequested
					// is raised and the activity finishes.
					if(scoreShared == false)
						globals.rankingStore.insertEntry(globals.settings.playerNames[0], globals.settings.level, globals.settings.moves, globals.settings.timeMillis);
				}
				
				// Set in both modes, after the optional ranking insert.
				globals.settings.restartRequested = true;
				clearActivity();
				finish();
			}
		}
		
		return false;
	}
}
