/*
 * Dialog button listener that only dismisses the dialog; the score activity it holds is not
 * touched by the click.
 */
package unnamed;

import android.content.DialogInterface;

import com.pellevel.golf.activity.ScoreRecyclerActivity;

public class ScoreRecyclerDismissListener implements DialogInterface.OnClickListener {
    final ScoreRecyclerActivity activity;

    public ScoreRecyclerDismissListener(ScoreRecyclerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
