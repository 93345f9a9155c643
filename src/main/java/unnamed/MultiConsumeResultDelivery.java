/*
 * Runnable posted by ConsumeTask that gives the multi-consume listener the full purchase list and
 * the matching result list.
 */
package unnamed;

import java.util.List;

class MultiConsumeResultDelivery implements Runnable {
	
	final ConsumeTask task;
	final List results;
	
	MultiConsumeResultDelivery(ConsumeTask task, List results) {
		this.task = task;
		this.results = results;
	}

	@Override
	public void run() {
		task.multiConsumeListener.onConsumeMultiFinished(task.purchases, results);
	}

}
