/*
 * Runnable posted by InventoryQueryTask that hands the query result and inventory, null on
 * failure, to the task's listener on the handler's thread.
 */
package unnamed;

import com.pellevel.golf.inapp.IabResult;
import com.pellevel.golf.inapp.Inventory;

class InventoryResultDelivery implements Runnable {
	
	final InventoryQueryTask task;
	final Inventory inventory;
	final IabResult result;
	
	
	InventoryResultDelivery(InventoryQueryTask task, final IabResult result, final Inventory inv) {
		this.task = task;
		this.result = result;
		this.inventory = inv;
	}

	@Override
	public void run() {
		task.listener.onQueryInventoryFinished(result, inventory);
	}

}
