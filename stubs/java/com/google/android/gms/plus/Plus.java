// Stand-in for Google Play services Google+: com.google.android.gms.plus.Plus.
// Fields as the app calls them: c = API, d = SCOPE_PLUS_LOGIN, h = AccountApi (obfuscated),
// PeopleApi and AccountApi under their real names. The signed-in user comes from the settings
// described in GoogleApiClient (signin.google.*).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Plus {

    public static final Api c = new Api("Plus.API");
    public static final Scope d = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();
    public static final Account h = AccountApi;

    private Plus() {
    }
}
