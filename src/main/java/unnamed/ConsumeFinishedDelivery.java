/*
 * Runnable posted by ConsumeTask that reports a single consume to its listener, pairing the first
 * purchase with the first result.
 */
package unnamed;

import com.pellevel.golf.inapp.IabResult;
import com.pellevel.golf.inapp.Purchase;

import java.util.List;

class ConsumeFinishedDelivery implements Runnable {
	
	final ConsumeTask task;
	final List results;

    ConsumeFinishedDelivery(ConsumeTask task, final List results) {
        this.task = task;
        this.results = results; 
    }

	@Override
	public void run() {
		task.consumeListener.onConsumeFinished((Purchase)task.purchases.get(0), (IabResult)results.get(0));
	}

}
