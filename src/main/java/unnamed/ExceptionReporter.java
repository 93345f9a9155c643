/*
 * Runnable that logs the name of a given thread and then rethrows the given throwable, wrapped in
 * a RuntimeException, on whatever thread runs it.
 */
package unnamed;

import android.util.Log;

public final class ExceptionReporter implements Runnable {
    private final Thread thread;
    private final Throwable throwable;

    public ExceptionReporter(Thread thread, Throwable throwable) {
        this.thread = thread;
        this.throwable = throwable;
    }

    @Override
    public final void run() {
        // Only the thread name is logged; the cause travels inside the thrown exception.
        Log.e("FileTransferProfileJAR/SAFileTransfer", "Exception in SAFileTransfer Handler thread :" + this.thread.getName());
        // Rethrow on the running thread so the failure is not swallowed
        throw new RuntimeException(this.throwable);
    }
}
