package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.pellevel.golf.activity.BaseActivity;

/**
 * OK handler of the install dialog: opens the store page of the companion watch app, or its web
 * page when no store app is installed.
 */
public class StoreDialogListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;
    final String packageName;
    public StoreDialogListener(BaseActivity baseActivity, String packageName) {
        this.activity = baseActivity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
