package unnamed;

import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

import com.pellevel.golf.activity.GameModeActivity;

/**
 * Installs the validating click listener on the dialog's positive button once it is shown.
 */
public class GameModeDialogShowListener implements DialogInterface.OnShowListener {

    final GameModeActivity activity;
    final AlertDialog dialog;
    final EditText text;
    final TextInputLayout layout;
    /**
     * Instantiates a new Dialog show listener.
     * @param gameModeActivity the game mode activity
     * @param alertDialog the alert dialog
     * @param parsedText the parsed text
     * @param textInputLayout the text input layout
     */
    public GameModeDialogShowListener(final GameModeActivity gameModeActivity, final AlertDialog alertDialog, final EditText parsedText, final TextInputLayout textInputLayout){
        this.activity = gameModeActivity;
        this.dialog = alertDialog;
        this.text = parsedText;
        this.layout = textInputLayout;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        final Button b = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new GameModeDialogOkListener(this));
    }
}
