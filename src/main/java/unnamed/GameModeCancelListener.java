package unnamed;

import android.content.DialogInterface;

import com.pellevel.golf.activity.GameModeActivity;

/**
 * Cancels the dialog.
 */
public class GameModeCancelListener  implements DialogInterface.OnClickListener {

    /**
     * The GameMode Activity.
     */
    final GameModeActivity activity;

    /**
     * Instantiates a new Dialog dismiss click listener.
     *
     * @param gameModeActivity the game mode activity
     */
    public GameModeCancelListener(final GameModeActivity gameModeActivity){
        this.activity = gameModeActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
