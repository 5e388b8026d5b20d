// Stand-in for the Branch SDK: io.branch.referral.util.LinkProperties. b(String) = setChannel,
// a(String) = setFeature, a(key, value) = addControlParameter.
package io.branch.referral.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class LinkProperties {

    private String channel;
    private String feature;
    private final Map<String, String> controlParams = new LinkedHashMap<String, String>();

    /** setChannel */
    public LinkProperties b(String channel) {
        this.channel = channel;
        return this;
    }

    /** setFeature */
    public LinkProperties a(String feature) {
        this.feature = feature;
        return this;
    }

    /** addControlParameter */
    public LinkProperties a(String key, String value) {
        controlParams.put(key, value);
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public String getFeature() {
        return feature;
    }

    public Map<String, String> getControlParams() {
        return controlParams;
    }
}
