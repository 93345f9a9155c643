// Stand-in for the Samsung Accessory File Transfer SDK's SAFileTransfer: receives the files a run offers as the Gear (offer).
package com.samsung.android.sdk.accessoryfiletransfer;

import com.samsung.android.sdk.accessory.SAAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class SAFileTransfer {

    public interface EventListener {
        void onProgressChanged(int transactionId, int progress);

        void onTransferCompleted(int transactionId, String fileName, int errorCode);

        void onTransferRequested(int transactionId, String fileName);

        void onCancelAllCompleted(int errorCode);
    }

    private static final int ERROR_NONE = 0;
    private static final int ERROR_FATAL = 1;

    private static final Map<SAAgent, SAFileTransfer> open = new HashMap<>();
    private static int lastTransactionId;

    private final SAAgent agent;
    private final EventListener listener;
    private final Map<Integer, String> accepted = new HashMap<>();

    public SAFileTransfer(SAAgent agent, EventListener listener) {
        this.agent = agent;
        this.listener = listener;
        synchronized (open) {
            open.put(agent, this);
        }
    }

    /** Accepts the offered transfer, saving the file at path. */
    public void receive(int transactionId, String path) {
        accepted.put(transactionId, path);
    }

    public void close() {
        synchronized (open) {
            open.remove(agent);
        }
    }

    /**
     * Run control: the Gear offers the file at sourcePath to the agent's open file transfer. The
     * listener is asked (onTransferRequested with sourcePath); if it accepts, the file is copied and
     * onTransferCompleted reports the saved path (null if the copy failed). Returns the transaction id, or -1 with no open transfer.
     */
    public static int offer(SAAgent agent, String sourcePath) {
        SAFileTransfer ft;
        int id;
        synchronized (open) {
            ft = open.get(agent);
            id = ++lastTransactionId;
        }
        if (ft == null) {
            return -1;
        }
        ft.listener.onTransferRequested(id, sourcePath);
        String path = ft.accepted.remove(id);
        if (path != null) {
            try {
                copy(new File(sourcePath), new File(path));
                ft.listener.onProgressChanged(id, 100);
                ft.listener.onTransferCompleted(id, path, ERROR_NONE);
            } catch (IOException e) {
                ft.listener.onTransferCompleted(id, null, ERROR_FATAL); // nothing was saved
            }
        }
        return id;
    }

    private static void copy(File from, File to) throws IOException {
        to.getParentFile().mkdirs();
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
