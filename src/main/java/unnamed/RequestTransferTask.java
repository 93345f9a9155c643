/*
 * Runnable that registers a transfer request with the core, sets a flag on SAFileTransfer to true,
 * and then tells the request handler's listener that a transfer was requested for fileName.
 * AcceptFileTask later resets the same flag to false.
 */
package unnamed;

import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;

public final class RequestTransferTask implements Runnable {
    private SAFileTransfer fileTransfer;
    private final String fileName;
    private final com.samsung.android.sdk.accessoryfiletransfer.a requestHandler;

    public RequestTransferTask(SAFileTransfer fileTransfer, com.samsung.android.sdk.accessoryfiletransfer.a requestHandler, String fileName) {
        this.fileTransfer = fileTransfer;
        this.requestHandler = requestHandler;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        try {
            com.samsung.android.sdk.accessoryfiletransfer.b.a(SAFileTransfer.e(this.fileTransfer)).a(this.fileTransfer.a, SAFileTransfer.a());
            // Setting the flag before the callback means code reached from onTransferRequested
            // already sees it true. If the core call throws, neither the flag nor the callback is
            // touched.
            SAFileTransfer.a(this.fileTransfer, true);
            this.requestHandler.a().onTransferRequested(SAFileTransfer.a(), fileName);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
