// Stand-in for the Branch SDK: Branch.BranchReferralInitListener under its obfuscated name
// io.branch.referral.r. a(referringParams, error) = onInitFinished.
package io.branch.referral;

import org.json.JSONObject;

public interface r {
    void a(JSONObject referringParams, x error);
}
