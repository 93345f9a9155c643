package unnamed;

import android.view.View;

import com.pellevel.golf.activity.GameModeActivity;

/**
 * Click listener for the game mode screen.
 */
public class GameModeClickListener implements View.OnClickListener {

    /**
     * The GameMode Activity.
     */
    final GameModeActivity activity;

    /**
     * Instantiates a new Game mode click listener.
     *
     * @param gameModeActivity the game mode activity
     */
    public GameModeClickListener(final GameModeActivity gameModeActivity){
        this.activity = gameModeActivity;
    }

    @Override
    public void onClick(View v) {
        GameModeActivity.openHandicapDialog(this.activity, false);
    }
}
