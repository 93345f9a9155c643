/*
 * Runs the in-app store screen against the server for four outcomes: no payment, a swing pack, a
 * pro pack and a purchase the server refuses. In the paying tests the static IabHelper.store is
 * swapped for a PaidStore, and it is restored after each test. buy() keeps the sign-in token in a
 * field, so purchasesOnServer() reads back the same user's purchases afterwards.
 */
package com.pellevel.golf.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.activity.InAppPurchaseActivity;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.inapp.IabHelper;
import com.pellevel.golf.util.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The add-on packs, buying one (validated by the server) and the purchase history. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private final PellevelApplication app = TestUsers.app();
    /**
     * Captured when each test instance is built, before any test replaces the static store.
     */
    private final IabHelper.Store unpaid = IabHelper.store;
    private String token;

    @After
    public void unpaidAgain() {
        // The store is static, so without this a PaidStore would stay in place for later tests in
        // the same process.
        IabHelper.store = unpaid;
    }

    /** Signs the user in and opens the store on the given pack. */
    private Activity buy(String email, String pack) {
        // Each call overwrites the token, so purchasesOnServer() always reads the user who signed
        // in last.
        token = TestUsers.signIn(email);
        Activity store = Screens.start(new Intent(app, InAppPurchaseActivity.class));
        Screens.tapRow((RecyclerView) store.findViewById(R.id.inapp_recycler_view), pack);
        return store;
    }

    private String purchasesOnServer() {
        return TestUsers.call("GET", Util.GET_PURCHASED_PRODUCTS, token, null);
    }

    @Test
    public void packsAreListedButNothingIsBoughtWithoutPaying() {
        // With the default store the rows show bare product ids, and tapping one ends in the
        // failure message.
        Activity store = buy("unpaid@golf.example", "swings_50");
        assertTrue(Screens.describe(store), Screens.describe(store).contains(
                "[swings_50] [swings_200] [games_5] [procompare_dana] [Payment failed] [Try again]"));
        // An empty list confirms that a failed payment never reaches the server.
        assertEquals("{\"productsPurchased\":[]}", purchasesOnServer());
    }

    @Test
    public void aSwingPackBoughtIsValidatedRaisesTheAllowanceAndShowsInTheHistory() {
        IabHelper.store = new PaidStore(false);
        TestUsers.withWatch();
        Activity store = buy("buyer@golf.example", "50 Swings Pack ");
        assertTrue(Screens.describe(store), Screens.describe(store).contains("[$1.99] [Payment successful]"));
        // The allowance read back from preferences is 60 after buying the 50 swings pack.
        assertEquals(60, app.getMaxAllowedSwingsFromSP());
        // With a watch connected, the first message it receives turns its in-app offer off.
        assertEquals("inApp disable", Screens.sent().get(0));

        // The pattern covers the whole response, so replaceAll leaves only the captured id. The
        // leading .* is greedy, so with several orders the last one wins, and a line break in the
        // response would leave the string unchanged.
        String orderId = purchasesOnServer().replaceAll(".*\"orderId\":\"([^\"]+)\".*", "$1");
        shadowOf(store).clickMenuItem(R.id.history);
        Activity history = Screens.follow(store);
        assertTrue(Screens.describe(history), Screens.describe(history).contains(
                "[Add-on packs 50 Swings Pack] [Order no: " + orderId + "]"));
    }

    @Test
    public void aProPackBoughtIsOwnedForLife() {
        IabHelper.store = new PaidStore(false);
        Activity store = buy("pro@golf.example", "Pro compare with Dana Whitfield ");
        assertTrue(Screens.describe(store), Screens.describe(store).contains("[Pro compare with Dana Whitfield ] [More to do] [Purchased]"));
        assertEquals("You can now compare your swings with Dana Whitfield.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        // The stored pro details are checked through the purchased product id they contain.
        assertTrue(app.getProUserDetailFromSP(), app.getProUserDetailFromSP().contains("\"productId\":\"procompare_dana\""));
    }

    @Test
    public void aPurchaseTheServerRefusesCanBeRetriedOrReported() {
        // A refunded store gives every purchase state 2, which the server refuses.
        IabHelper.store = new PaidStore(true);
        Activity store = buy("refused@golf.example", "5 Games Pack ");
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Payment not validated", shadowOf(refused).getTitle().toString());
        // Retrying sends the same refunded purchase again, so it is refused again and a new dialog
        // replaces the old one.
        Screens.clickInDialog("Try again");
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(refused, again);
        assertTrue(again.isShowing());

        Screens.clickInDialog("Report");
        // The started activity wraps the mail intent in EXTRA_INTENT, as a chooser does, so the
        // subject and body are read from the inner intent.
        Intent mail = shadowOf(store).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Payment issue [refused@golf.example]", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("\"productId\":\"games_5\""));
        // Neither retrying nor reporting records the purchase on the server.
        assertEquals("{\"productsPurchased\":[]}", purchasesOnServer());
    }
}
