// Stand-in for Google Play services Google+: the Person model under its obfuscated name
// com.google.android.gms.plus.a.a.a_2: e() = getDisplayName, f() = getId, g() = getImage
// (whose e() is getUrl). Person extends it with the real names.
package com.google.android.gms.plus.a.a;

import com.google.android.gms.plus.model.people.Person;

public class a_2 {

    private final String id;
    private final String displayName;
    private final Person.Image image;

    protected a_2(String id, String displayName, String imageUrl) {
        this.id = id;
        this.displayName = displayName;
        this.image = new Person.Image(imageUrl);
    }

    /** getDisplayName */
    public String e() {
        return displayName;
    }

    /** getId */
    public String f() {
        return id;
    }

    /** getImage */
    public Person.Image g() {
        return image;
    }
}
