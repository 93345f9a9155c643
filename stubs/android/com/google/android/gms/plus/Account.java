// Stand-in for Google Play services' Google+ account API: the signed-in account is the one the
// client names (Builder.setAccountName) when the device has that Google account; else there is none.
package com.google.android.gms.plus;

import android.accounts.AccountManager;

import com.google.android.gms.common.api.GoogleApiClient;

public class Account {

    public void clearDefaultAccount(GoogleApiClient client) {
    }

    public String getAccountName(GoogleApiClient client) {
        String name = client.getAccountName();
        for (android.accounts.Account account : AccountManager.get(client.getContext()).getAccountsByType("com.google")) {
            if (account.name.equals(name)) {
                return name;
            }
        }
        return null;
    }
}
