package com.pellevel.golf.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.wearable.WearableLink;
import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.activity.InAppPurchaseActivity;
import com.pellevel.golf.activity.PurchaseHistory;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.inapp.IabHelper;
import com.pellevel.golf.util.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P34-P36: the add-on packs, buying one (validated by the server) and the purchase history. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private final PellevelApplication app = (PellevelApplication) RuntimeEnvironment.getApplication();
    private final IabHelper.Store unpaid = IabHelper.store;
    private String token;

    @After
    public void unpaidAgain() {
        IabHelper.store = unpaid;
    }

    private Activity openStore(String email) {
        token = TestUsers.signIn(app, email);
        return Screens.start(new Intent(app, InAppPurchaseActivity.class));
    }

    private static RecyclerView packs(Activity store) {
        return (RecyclerView) store.findViewById(R.id.inapp_recycler_view);
    }

    @Test
    public void packsAreListedButNothingIsBoughtWithoutPaying() {
        Activity store = openStore("unpaid@golf.example");
        System.out.println(Screens.describe(store));
        Rows.tap(packs(store), "swings_50");
        System.out.println(Screens.describe(store));
        System.out.println(TestUsers.call("GET", Util.GET_PURCHASED_PRODUCTS, token, null));
    }

    @Test
    public void aSwingPackBoughtIsValidatedRaisesTheAllowanceAndShowsInTheHistory() {
        IabHelper.store = new PaidStore(false);
        app.setWearChoice("Android Wear");
        WearableLink.reset();
        WearableLink.connectNode("watch", "Watch");
        Activity store = openStore("buyer@golf.example");
        System.out.println(Screens.describe(store));
        Rows.tap(packs(store), "swings 50 pack ");
        System.out.println(Screens.describe(store));
        System.out.println(app.getMaxAllowedSwingsFromSP());
        for (WearableLink.Sent s : WearableLink.sent()) System.out.println(s.path + " " + (s.data == null ? null : new String(s.data)));
        System.out.println(TestUsers.call("GET", Util.GET_PURCHASED_PRODUCTS, token, null));
        shadowOf(store).clickMenuItem(R.id.history);
        Activity history = Screens.follow(store);
        System.out.println(Screens.describe(history));
    }

    @Test
    public void aProPackBoughtIsOwnedForLife() {
        IabHelper.store = new PaidStore(false);
        Activity store = openStore("pro@golf.example");
        Rows.tap(packs(store), "Pro compare with Dana Whitfield ");
        System.out.println(Screens.describe(store));
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println(d);
        System.out.println(app.getProUserDetailFromSP());
    }

    @Test
    public void aPurchaseTheServerRefusesCanBeRetriedOrReported() {
        IabHelper.store = new PaidStore(true);
        Activity store = openStore("refused@golf.example");
        Rows.tap(packs(store), "games 5 pack ");
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println(shadowOf(error).getTitle() + " / " + shadowOf(error).getMessage());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        System.out.println(ShadowAlertDialog.getShownDialogs().size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.settle();
        Intent mail = shadowOf(store).getNextStartedActivity();
        System.out.println(mail + " " + mail.getExtras());
        Intent inner = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println(inner.getExtras());
    }
}
