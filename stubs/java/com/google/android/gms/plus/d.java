// Stand-in for Google Play services Google+: the Plus class under its obfuscated name
// com.google.android.gms.plus.d, with g = PeopleApi and h = AccountApi (the same objects as
// Plus.PeopleApi and Plus.AccountApi).
package com.google.android.gms.plus;

public final class d {

    public static final People g = Plus.PeopleApi;
    public static final Account h = Plus.AccountApi;

    private d() {
    }
}
