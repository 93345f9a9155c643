package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.pellevel.golf.R;
import com.pellevel.golf.activity.GameModeActivity;

/**
 * Validates the entered number; shows an error when empty, otherwise applies it and closes the dialog.
 */
class  GameModeDialogOkListener implements View.OnClickListener{
    /**
     * The dialog show listener holding the dialog and its views.
     */
    final GameModeDialogShowListener listener;

    /**
     * Instantiates a new Ok click listener.
     *
     * @param showListener the show listener
     */
    GameModeDialogOkListener(final GameModeDialogShowListener showListener){
        this.listener = showListener;
    }
    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(this.listener.text.getText())) {
            this.listener.layout.setEnabled(true);
            this.listener.layout.setError(this.listener.activity.getString(R.string.mandatory_field));
        } else {
            final String strYardsText = this.listener.text.getText().toString();
            final int yardsEntered = Integer.parseInt(strYardsText);
            GameModeActivity.setHandicapValue(this.listener.activity, yardsEntered);
            GameModeActivity.applyHandicap(this.listener.activity, yardsEntered);
            this.listener.dialog.dismiss();
        }
    }
}
