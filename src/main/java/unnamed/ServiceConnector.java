/*
 * Runnable that only makes the core lookup call for this SAFileTransfer and discards the result,
 * printing the trace if it throws IllegalAccessException.
 */
package unnamed;

import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;

public final class ServiceConnector implements Runnable {
    private SAFileTransfer fileTransfer;

    public ServiceConnector(SAFileTransfer fileTransfer){
        this.fileTransfer = fileTransfer;
    }

    @Override
    public final void run() {
        try {
            com.samsung.android.sdk.accessoryfiletransfer.b.a(SAFileTransfer.e(this.fileTransfer));
            return;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return;
        }
    }
}
