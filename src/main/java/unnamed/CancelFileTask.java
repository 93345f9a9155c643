/*
 * Runnable that cancels one transfer. It maps the caller's id to the stored transaction value and
 * hands that value to the core cancel call, or logs and does nothing when no entry exists.
 */
package unnamed;

import android.util.Log;

import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;

public final class CancelFileTask implements Runnable {
    private SAFileTransfer fileTransfer;
    private final int transactionId;

    public CancelFileTask(SAFileTransfer fileTransfer, int transactionId){
        this.fileTransfer = fileTransfer;
        this.transactionId = transactionId;
    }

    @Override
    public final void run() {
        try {
            // This check guards the unboxing below. An id with no entry, such as one whose
            // SendFileTask core call threw before storing it, takes the log branch instead of
            // failing.
            if (SAFileTransfer.a(this.fileTransfer).containsKey(transactionId)) {
                com.samsung.android.sdk.accessoryfiletransfer.b.a(SAFileTransfer.e(this.fileTransfer)).a(((Integer) SAFileTransfer.a(this.fileTransfer).get(Integer.valueOf(transactionId))).intValue());
            } else {
                Log.d("FileTransferProfileJAR/SAFileTransfer", "cancelFile aborted because service connection or transaction already closed.");
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
