// Stand-in for Google Play services Google+: com.google.android.gms.plus.People (Plus.PeopleApi).
// getCurrentPerson gives the signed-in user named by the signin.google.* settings,
// or null while the client is not connected.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class People {

    People() {
    }

    public Person getCurrentPerson(GoogleApiClient client) {
        String id = client.signedInValue(GoogleApiClient.SETTING_ID);
        if (id == null) {
            return null;
        }
        return new Person(id, client.signedInValue(GoogleApiClient.SETTING_NAME),
                client.signedInValue(GoogleApiClient.SETTING_PHOTO));
    }
}
