// Stand-in for Google Play services Google+: com.google.android.gms.plus.Account
// (Plus.AccountApi). getAccountName (obfuscated: c) gives signin.google.email of the connected
// user; b = clearDefaultAccount; a = revokeAccessAndDisconnect (a PendingResult of Status).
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

    /** getAccountName, obfuscated name */
    public String c(GoogleApiClient client) {
        return getAccountName(client);
    }

    /** clearDefaultAccount */
    public void b(GoogleApiClient client) {
        GoogleApiClient.clearAccount();
    }

    /** revokeAccessAndDisconnect */
    public PendingResult<Status> a(GoogleApiClient client) {
        GoogleApiClient.clearAccount();
        client.c();
        return new PendingResult<Status>(new Status(0));
    }
}
