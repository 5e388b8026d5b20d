// Stand-in for Google Play services Google+: com.google.android.gms.plus.Plus.
// API, SCOPE_PLUS_LOGIN, PeopleApi and AccountApi. The signed-in user comes from the settings
// described in GoogleApiClient (signin.google.*).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Plus {

    public static final Api API = new Api("Plus.API");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    private Plus() {
    }
}
