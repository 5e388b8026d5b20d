// Stand-in for Google Play services Google+: com.google.android.gms.plus.Account
// (Plus.AccountApi). getAccountName gives signin.google.email of the connected user;
// clearDefaultAccount forgets the chosen account; revokeAccessAndDisconnect gives a PendingResult
// of Status.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class Account {

    Account() {
    }

    public String getAccountName(GoogleApiClient client) {
        return client.signedInValue(GoogleApiClient.SETTING_EMAIL);
    }

    public void clearDefaultAccount(GoogleApiClient client) {
        GoogleApiClient.clearAccount();
    }

    public PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient client) {
        GoogleApiClient.clearAccount();
        client.disconnect();
        return new PendingResult<Status>(new Status(0));
    }
}
