/*
 * Queries the purchase inventory through IabHelper, optionally with SKU details and extra SKUs,
 * and posts the outcome to the listener through the handler. The result starts as code 0 with a
 * success message; a failed query replaces it with the exception's result and leaves the inventory
 * null.
 */
package unnamed;

import android.os.Handler;

import com.pellevel.golf.inapp.IabException;
import com.pellevel.golf.inapp.IabHelper;
import com.pellevel.golf.inapp.IabResult;
import com.pellevel.golf.inapp.Inventory;

import java.util.List;

public class InventoryQueryTask implements Runnable {
	
	final IabHelper helper;
	  final IabHelper.QueryInventoryFinishedListener listener;
	  final Handler handler;
	  final boolean querySkuDetails;
	  final List moreSkus;
	  
	  public InventoryQueryTask(IabHelper helper, boolean querySkuDetails, List additionalSkuList, IabHelper.QueryInventoryFinishedListener listener, Handler handler) {
		this.helper = helper;
		this.querySkuDetails = querySkuDetails;
		this.moreSkus = additionalSkuList;
		this.listener = listener;
		this.handler = handler;
	}
	  
	@Override
	public void run() {
		IabResult result = new IabResult(0, "Inventory refresh successful.");
	      Inventory inv = null;
	      try {
	          inv = helper.queryInventory(querySkuDetails, moreSkus);
	      }
	      catch (IabException ex) {
	          result = ex.getResult();
	      }

	      // Ended before delivery, even when no listener is set or the helper is disposed.
	      helper.endAsyncOperation();
	      if (!helper.disposed && listener != null) {
	          this.handler.post(new InventoryResultDelivery(this, result, inv));
	      }
	}

}
