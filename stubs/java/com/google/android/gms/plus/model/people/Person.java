// Stand-in for Google Play services Google+: com.google.android.gms.plus.model.people.Person,
// the signed-in user named by the signin.google.* settings (see GoogleApiClient).
package com.google.android.gms.plus.model.people;

import com.google.android.gms.plus.a.a.a_2;

public class Person extends a_2 {

    public Person(String id, String displayName, String imageUrl) {
        super(id, displayName, imageUrl);
    }

    public String getDisplayName() {
        return e();
    }

    public String getId() {
        return f();
    }

    public Image getImage() {
        return g();
    }

    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        /** getUrl, obfuscated name */
        public String e() {
            return url;
        }
    }
}
