// Stand-in for the Branch SDK: BranchError under its obfuscated name io.branch.referral.x.
// a() = getMessage.
package io.branch.referral;

public class x {

    private final String message;

    public x(String message) {
        this.message = message;
    }

    /** getMessage */
    public String a() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
