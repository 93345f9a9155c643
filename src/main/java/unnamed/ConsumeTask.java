/*
 * Consumes each purchase in turn through IabHelper on whatever thread runs it, collecting one
 * IabResult per purchase in the same order. After the loop it ends the helper's async operation,
 * then, unless the helper is disposed, posts the result list through the handler to the
 * single-consume listener, the multi-consume listener, or both.
 */
package unnamed;

import android.os.Handler;

import com.pellevel.golf.inapp.IabException;
import com.pellevel.golf.inapp.IabHelper;
import com.pellevel.golf.inapp.IabResult;
import com.pellevel.golf.inapp.Purchase;

import java.util.ArrayList;
import java.util.List;

public class ConsumeTask implements Runnable {
	final IabHelper helper;
	final List purchases;
	final IabHelper.OnConsumeFinishedListener consumeListener;
	final IabHelper.OnConsumeMultiFinishedListener multiConsumeListener;
	final Handler handler;
	
	public ConsumeTask(IabHelper helper, List purchases, IabHelper.OnConsumeFinishedListener consumeListener,
			Handler handler, IabHelper.OnConsumeMultiFinishedListener multiConsumeListener) {
		this.helper = helper;
		this.purchases = purchases;
		this.consumeListener = consumeListener;
		this.handler = handler;
		this.multiConsumeListener = multiConsumeListener;
	}
	
	@Override
	public void run() {
		  final List results = new ArrayList();
          for (Purchase purchase : (List<Purchase>)purchases) {
              try {
                  helper.consume(purchase);
                  // Success is recorded with code 0 and a message naming the SKU; a failed consume
                  // stores the exception's own result, so each purchase adds exactly one entry and
                  // indexes line up.
                  results.add(new IabResult(0, "Successful consume of sku " + purchase.getSku()));
              }
              catch (IabException ex) {
                  results.add(ex.getResult());
              }
          }

          // Reached before any posting, so the operation is ended whether or not a listener is
          // set.
          helper.endAsyncOperation();

          if (!helper.disposed && consumeListener != null) {
              this.handler.post(new ConsumeFinishedDelivery(this, results));
          }

          if (!helper.disposed && multiConsumeListener != null) {
              this.handler.post(new MultiConsumeResultDelivery(this, results));
          }

	}

}
