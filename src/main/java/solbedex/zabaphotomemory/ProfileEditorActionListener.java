/*
 * Handles the keyboard's Done action for a profile text field: the field loses focus, focus moves
 * to the given layout and the soft keyboard is hidden.
 */
package solbedex.zabaphotomemory;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ProfileEditorActionListener implements TextView.OnEditorActionListener {

    final ProfilesActivity activity;
    private final EditText editText;
    private final RelativeLayout layout;

    ProfileEditorActionListener(ProfilesActivity activity, EditText editText, RelativeLayout layout) {
        this.activity = activity;
        this.editText = editText;
        this.layout = layout;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            editText.clearFocus();
            layout.requestFocus();
            activity.inputMethodManager.hideSoftInputFromWindow(
                    v.getWindowToken(), 0
            );
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
