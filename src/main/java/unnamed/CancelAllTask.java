/*
 * Runnable that cancels all transfers for one peer id through the core call and reports the
 * outcome through onCancelAllCompleted on the object returned by SAFileTransfer.b.
 */
package unnamed;

import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;

public final class CancelAllTask implements Runnable {
    private SAFileTransfer fileTransfer;
    private final String peerId;

    public CancelAllTask(SAFileTransfer fileTransfer, String peerId){
        this.fileTransfer = fileTransfer;
        this.peerId = peerId;
    }

    @Override
    public final void run() {
        try {
            int result = com.samsung.android.sdk.accessoryfiletransfer.b.a(SAFileTransfer.e(this.fileTransfer)).a(this.peerId);
            // Result 0 is reported as 12; 13 is passed through; anything else is not reported
            if(result == 0) {
                SAFileTransfer.b(this.fileTransfer).onCancelAllCompleted(12);
            } else if(result == 13) {
                SAFileTransfer.b(this.fileTransfer).onCancelAllCompleted(13);
            }
        } catch (IllegalAccessException iae) {
            // If the core call throws IllegalAccessException, only the trace is printed and no
            // completion callback is made.
            iae.printStackTrace();
        }
    }
}
