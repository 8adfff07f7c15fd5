/*
 * Player account screen: a list of accounts plus add, delete and network buttons, all handled in
 * onTouch when the finger is lifted. Add and delete open AlertDialogs whose listeners are separate
 * classes that receive this activity. markSelectedPlayer writes the selected flag for the account
 * at globals.settings.selectedPlayer to the players_account table. When the screen was opened from
 * the end screen, finishIfRequested closes it and clears that flag, and Back clears the flag as
 * well. cleanup detaches the list, adapter and dialog listeners before leaving.
 */
package solbedex.zabaphotomemory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ProfilesActivity extends Activity implements View.OnTouchListener
{
	/// The host Activity.
	Activity activity;
	GlobalVariables globals;
	/// The Typeface created for the Activity.
	Typeface typeface;
	InputMethodManager inputMethodManager;
	/// The TextView identifying the Activity.
	TextView titleView;
	/// Button to add a player.
	ImageView addButton;
	/// Button to delete the selected player.
	ImageView deleteButton;
	/// Network button.
	ImageView netButton;
	/// The ListView listing available player accounts.
	ListView listView;
	/// ListView adapter for the player accounts.
	PlayerListAdapter profilesAdapter;
	/// Builder of the currently shown popup.
	AlertDialog.Builder dialogBuilder;
	UserRegisterThread registerThread;
	UserCheckThread checkThread;
    CheckBox onlineCheckBox;
	/// Any toasts generated are stored here to be updated as needed.
	Toast toast;

	/**
	 * cleanup
	 * Releases resources held by this Activity.
	 */
	private void cleanup()
	{
		activity = null;
		if(listView != null)
		{
			listView.setOnItemClickListener(null);
			listView.setAdapter(null);
		}
		if(profilesAdapter != null)
			profilesAdapter.inflater = null;
		if(dialogBuilder != null)
		{
			// Replacing each button listener with null drops the builder's hold on listener
			// objects that reference this activity.
			dialogBuilder.setPositiveButton("", null);
			dialogBuilder.setNegativeButton("", null);
			dialogBuilder.setNeutralButton("", null);
			dialogBuilder = null;
		}
	}

	private void setupViews()
	{
		activity = this;
		globals = ((GlobalVariables)getApplication());
		inputMethodManager = (InputMethodManager)getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
		typeface = Typeface.createFromAsset(getAssets(), "fonts/arfmoochikncheez.ttf");
		titleView = (TextView)findViewById(R.id.textViewTitle);
		titleView.setTypeface(typeface, Typeface.BOLD);
		addButton = (ImageView)findViewById(R.id.imageViewAddPlayer);
		// All three buttons share this activity's onTouch, which tells them apart by identity.
		addButton.setOnTouchListener(this);
		deleteButton = (ImageView)findViewById(R.id.imageViewDeletePlayer);
		deleteButton.setOnTouchListener(this);
		netButton = (ImageView)findViewById(R.id.imageViewNet);
		netButton.setOnTouchListener(this);
		profilesAdapter = new PlayerListAdapter(this);
		listView = (ListView)findViewById(R.id.listViewPlayers);
		listView.setAdapter(profilesAdapter);
		// The click listener gets this activity, so it can reach profilesAdapter and globals.
		listView.setOnItemClickListener(new ProfileItemClickListener(this));
	}

	/**
	 * Requires selectedPlayer to be a valid index into the adapter's players list. At -1 the get
	 * calls below throw before the try is reached.
	 */
	final void markSelectedPlayer()
	{
        ContentValues cv = new ContentValues();
        cv.put("name", ((PlayerAccount)profilesAdapter.players.get(globals.settings.selectedPlayer)).getName());
        cv.put("type", Integer.valueOf(((PlayerAccount)profilesAdapter.players.get(globals.settings.selectedPlayer)).getType()));
        // Only the row whose _id matches this account's row id is updated, with its name, type and
        // selected=1.
        cv.put("selected", Integer.valueOf(1));
        try
        {
            ((PlayerAccount)profilesAdapter.players.get(globals.settings.selectedPlayer)).setSelected(1);
            // The in-memory flag and the database update share the try, and any failure is
            // silently ignored.
            globals.playerStore.database.update("players_account", cv, "_id=" + Long.toString(((PlayerAccount)profilesAdapter.players.get(globals.settings.selectedPlayer)).getRowId()), null);
        }
        catch(Exception ex)
        {
        }
	}

	/**
	 * Show the popup to add a player account based on user input.
	 */
	private void showAddPlayerDialog() 
	{
		View inflatedView = LayoutInflater.from(this).inflate(
				R.layout.pop_up_add_player, null);
		RelativeLayout relativeLayoutMain = (RelativeLayout)inflatedView.findViewById(R.id.relativeLayoutMain);

		dialogBuilder = new AlertDialog.Builder(this);

		// Not cancelable, so the dialog closes only through its buttons.
		dialogBuilder.setCancelable(false);
		dialogBuilder.setTitle(getResources().getString(R.string.pop_up_title));
		dialogBuilder.setIcon(R.drawable.ic_launcher_end);

		dialogBuilder.setView(inflatedView);

		final EditText editText = (EditText) inflatedView.findViewById(R.id.editTextName);
		editText.setOnEditorActionListener(new ProfileEditorActionListener(this, editText, relativeLayoutMain));
		
		final EditText editTextPassword = (EditText) inflatedView.findViewById(R.id.editTextPassword);
		editTextPassword.setOnEditorActionListener(new ProfilePasswordEditorActionListener(this, editTextPassword, relativeLayoutMain));
		
		onlineCheckBox = (CheckBox)inflatedView.findViewById(R.id.checkBoxEnableOnline);
		// The online box starts checked. Touches on it go to a listener that also holds the
		// password field.
		onlineCheckBox.setChecked(true);
        onlineCheckBox.setOnTouchListener(new PlayerOnlineToggleListener(this, editTextPassword));
		
		dialogBuilder.setPositiveButton(
				getResources().getString(R.string.ok), new AddPlayerClickListener(this, editText, editTextPassword));

		dialogBuilder.setNegativeButton(
				getResources().getString(R.string.cancel), new ProfilesNoOpClickListener(this));

		// This dialog is stored in the application-wide dialog field, unlike the delete dialog,
		// which is shown straight from its builder.
		globals.dialog = dialogBuilder.create();
		globals.dialog.show();
	}

	/**
	 * Show the pop up to confirm deletion of the player account.
	 */
	private void showDeletePlayerDialog() 
	{
		dialogBuilder = new AlertDialog.Builder(this);
		
		// Dialog title.
		dialogBuilder.setTitle(getResources().getString(R.string.pop_up_title));
		// Description.
		dialogBuilder.setMessage(getResources().getString(R.string.main_pop_up_delete_player_description));
		// Use the app logo as a decoration.
		dialogBuilder.setIcon(R.drawable.ic_launcher_end);
		// Use a No for the cancel button.
		dialogBuilder.setNegativeButton(
				getResources().getString(R.string.no), new ProfilesCancelClickListener(this));
		// Use Yes for the OK button to confirm deletion.
		dialogBuilder.setPositiveButton(
				getResources().getString(R.string.yes), new DeletePlayerClickListener(this));
		
		// Shown straight from the builder, so globals.dialog keeps whatever it held before.
		dialogBuilder.show();
	}

    /// The network button does nothing yet.
    private void onNetClick()
    {
    }

	final void finishIfRequested()
	{
		// Closes the screen only when profilesFromEndScreen is set. The flag is cleared first, so
		// a later visit stays open.
		if(globals.settings.profilesFromEndScreen == true)
		{
			globals.settings.profilesFromEndScreen = false;
			cleanup();
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profiles);
		setupViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean r;
		// The menu key is consumed and does nothing.
		if(keyCode == KeyEvent.KEYCODE_MENU)
			r = true;
		else
		{
			if(keyCode == KeyEvent.KEYCODE_BACK)
			{
				// Clearing the flag on Back keeps a later finishIfRequested from closing a screen
				// opened another way.
				if(globals.settings.profilesFromEndScreen == true)
					globals.settings.profilesFromEndScreen = false;
				cleanup();
			}
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Acting only on ACTION_UP makes each press open a dialog once rather than on every touch
		// event.
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			if(v == addButton)
				showAddPlayerDialog();
			if(v == deleteButton)
			{
				// -1 means no player is selected, so a toast is shown instead of the dialog.
				if(globals.settings.selectedPlayer != -1)
					showDeletePlayerDialog();
				else
				{
					// The toast is kept in a field so it can be updated later.
					toast = Toast.makeText(getApplicationContext(), R.string.profiles_select_to_delete, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
			if(v == netButton)
				onNetClick();
		}
		// Returning false leaves the event to the view's own handling.
		return false;
	}
}
