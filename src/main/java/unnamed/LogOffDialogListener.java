package unnamed;

import android.content.DialogInterface;

import com.pellevel.golf.activity.BaseActivity;

/**
 * OK handler for the network-off dialog shown on logout; it does nothing, and the dialog closes by
 * itself.
 */
public class LogOffDialogListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;
    public LogOffDialogListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
