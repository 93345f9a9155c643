/*
 * Runnable that starts sending a file to a peer agent through the core. It then stores the
 * returned transaction value under the caller's request id, so tasks such as CancelFileTask can
 * look it up by that id.
 */
package unnamed;

import android.util.Log;

import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;

public final class SendFileTask implements Runnable {
    private SAFileTransfer fileTransfer;
    private final String peerId;
    private final String filePath;
    private final SAPeerAgent peerAgent;
    private final int requestId;

    /**
     * The last argument is the request id that later becomes the map key.
     */
    public SendFileTask(SAFileTransfer fileTransfer, SAPeerAgent peerAgent, String peerId, String filePath, int i){
        this.fileTransfer = fileTransfer;
        this.peerAgent = peerAgent;
        this.peerId = peerId;
        this.filePath = filePath;
        this.requestId = i;
    }

    @Override
    public final void run() {
        try {
            // The core call runs synchronously on this thread, and its return value becomes the
            // stored entry.
            int transactionId = com.samsung.android.sdk.accessoryfiletransfer.b.a(SAFileTransfer.e(this.fileTransfer))
                    .a(SAFileTransfer.e(this.fileTransfer), this.fileTransfer.a, this.peerAgent, this.peerId, this.filePath);
            Log.d("FileTransferProfileJAR/SAFileTransfer", "received tx from FTCore" + this.requestId + " " + transactionId);
            // Remember which core transaction belongs to this request
            SAFileTransfer.a(this.fileTransfer).put(this.requestId, transactionId);
        } catch (IllegalAccessException e2) {
            // On this path nothing is stored, so a later CancelFileTask for this request id logs
            // and aborts.
            e2.printStackTrace();
        }
    }
}
