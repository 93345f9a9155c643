/*
 * Runnable that declines an incoming transfer. It calls the same five-argument core method
 * AcceptFileTask uses, passing null names, an empty path and the flag false.
 */
package unnamed;

import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;

public final class RejectFileTask implements Runnable {
    private SAFileTransfer fileTransfer;
    private final int transactionId;

    public RejectFileTask(SAFileTransfer fileTransfer, int transactionId){
        this.fileTransfer = fileTransfer;
        this.transactionId = transactionId;
    }

    @Override
    public final void run() {
        try {
            // Unlike AcceptFileTask, it leaves the SAFileTransfer flag untouched. An entry for
            // transactionId must exist for the unboxing to succeed.
            com.samsung.android.sdk.accessoryfiletransfer.b.a(SAFileTransfer.e(this.fileTransfer)).a(null, ((Integer) SAFileTransfer.a(this.fileTransfer).get(Integer.valueOf(transactionId))).intValue(), "", null, false);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
