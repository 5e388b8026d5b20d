/*
 * Tutor listing response built on BaseResponse: filter facets as Facet_data, the listing payload,
 * a paid_membership flag, and counts and available credit stored as strings. It only stores
 * values, so callers must parse the counts or compare them as text. Any of them is null when not
 * set.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models;

import com.cyvivik.base.models.BaseResponse;

public class GetTutorListing extends BaseResponse {
    /**
     * Facet_data is Parcelable, so the facets from this response can be passed on alone through
     * Bundles or Intents.
     */
    private Facet_data facet_data;
    private Result_data_tutorlisting result_data;
    private String shortlisted_count;
    private String recommended_tutor_count;
    private String demo_done_count;
    private String demo_send_count;
    private String credit_available;
    private String notification_count;
    /**
     * Defaults to false, the only field here whose unset value is not null.
     */
    private boolean paid_membership;

    public boolean isPaid_membership() {
        return paid_membership;
    }

    public void setPaid_membership(boolean paid_membership) {
        this.paid_membership = paid_membership;
    }

    public String getShortlisted_count() {
        return shortlisted_count;
    }

    public void setShortlisted_count(String shortlisted_count) {
        this.shortlisted_count = shortlisted_count;
    }

    public Facet_data getFacet_data() {
        return facet_data;
    }

    public void setFacet_data(Facet_data facet_data) {
        this.facet_data = facet_data;
    }

    public String getRecommended_tutor_count() {
        return recommended_tutor_count;
    }

    public String getDemo_done_count() {
        return demo_done_count;
    }

    public void setDemo_done_count(String demo_done_count) {
        this.demo_done_count = demo_done_count;
    }

    public String getDemo_send_count() {
        return demo_send_count;
    }

    public void setDemo_send_count(String demo_send_count) {
        this.demo_send_count = demo_send_count;
    }

    public String getCredit_available() {
        return credit_available;
    }

    public void setCredit_available(String credit_available) {
        this.credit_available = credit_available;
    }

    public String getNotification_count() {
        return notification_count;
    }

    public void setNotification_count(String notification_count) {
        this.notification_count = notification_count;
    }

    public void setRecommended_tutor_count(String recommended_tutor_count) {
        this.recommended_tutor_count = recommended_tutor_count;
    }

    public Result_data_tutorlisting getResult_data() {
        return result_data;
    }

    public void setResult_data(Result_data_tutorlisting result_data) {
        this.result_data = result_data;
    }
}
