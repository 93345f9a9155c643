/*
 * BroadcastReceiver that forwards each received context and intent, unchanged, to a static method
 * on SAFileTransfer, together with the instance it was built with. It holds no other state.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;

public final class FileTransferReceiver extends BroadcastReceiver {
    private SAFileTransfer fileTransfer;

    public FileTransferReceiver(SAFileTransfer fileTransfer){
        this.fileTransfer = fileTransfer;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        SAFileTransfer.a(this.fileTransfer, context, intent);
    }
}
