/*
 * OK-button handler for the reset's network error dialog; it keeps the click listener that built
 * it, and its onClick body is empty.
 */
package unnamed;

import android.content.DialogInterface;

class RecreatePasswordDialogListener implements DialogInterface.OnClickListener{

    final RecreatePasswordClickListener recreatePasswordClickListener;
    RecreatePasswordDialogListener(RecreatePasswordClickListener rpl){
        this.recreatePasswordClickListener = rpl;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
