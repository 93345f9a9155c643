/*
 * Runnable that accepts an incoming file transfer: it passes the save path and file name, with the
 * flag true, to the core call for the value looked up under transactionId. It then resets to false
 * the SAFileTransfer state that RequestTransferTask sets to true.
 */
package unnamed;

import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;

public final class AcceptFileTask implements Runnable {
    private SAFileTransfer fileTransfer;
    private final String fileName;
    private final int transactionId;
    private final String savePath;

    public AcceptFileTask(SAFileTransfer fileTransfer, int transactionId, String savePath, String fileName){
        this.fileTransfer = fileTransfer;
        this.transactionId = transactionId;
        this.savePath = savePath;
        this.fileName= fileName;
    }

    @Override
    public final void run() {
        try {
            // The looked-up Integer is unboxed, so an entry for transactionId must already exist
            // when this runs.
            com.samsung.android.sdk.accessoryfiletransfer.b.a(SAFileTransfer.e(this.fileTransfer)).a(this.fileTransfer.a, ((Integer) SAFileTransfer.a(this.fileTransfer).get(Integer.valueOf(transactionId))).intValue(), this.savePath, this.fileName, true);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } finally {
            // This sits in finally, so the reset to false happens on every exit path, including
            // exceptions that are not caught here.
            SAFileTransfer.a(this.fileTransfer, false);
        }
    }
}
