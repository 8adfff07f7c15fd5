/*
 * Reacts to taps on the add-player dialog's online checkbox by showing the mode being switched to
 * and by enabling, or clearing and disabling, the password field. It runs before the checkbox
 * handles the click, so isChecked still shows the old state: a box that is ticked now is about to
 * become unticked. Returning false every time lets the checkbox go on to toggle itself.
 */
package solbedex.zabaphotomemory;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

class PlayerOnlineToggleListener implements View.OnTouchListener {

    final ProfilesActivity activity;
    private final EditText passwordEdit;

    PlayerOnlineToggleListener(ProfilesActivity curActivity, EditText password) {
        this.activity = curActivity;
        this.passwordEdit = password;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // act once per tap, and only when the box will toggle: lifted while still pressed
        if (event.getAction() != MotionEvent.ACTION_UP || !v.isPressed()) {
            return false;
        }
        // Ticked now means it is about to become local: the password is emptied and locked, and
        // AddPlayerClickListener only reads it on the online path.
        if (((CheckBox) v).isChecked()) {
            activity.toast = Toast.makeText(activity.getApplicationContext(), R.string.main_pop_up_add_player_not_online, Toast.LENGTH_SHORT);
            activity.toast.show();
            passwordEdit.setText(R.string.empty_string);
            passwordEdit.setEnabled(false);
        } else {
            activity.toast = Toast.makeText(activity.getApplicationContext(), R.string.main_pop_up_add_player_online, Toast.LENGTH_SHORT);
            activity.toast.show();
            passwordEdit.setEnabled(true);
        }
        return false;
    }
}
