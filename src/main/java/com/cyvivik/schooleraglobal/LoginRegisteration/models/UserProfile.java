/*
 * A plain bean of document data. Each document value (id_proof, education_certificate, pancard)
 * pairs with a boolean status, and id_type and highest_education_id sit alongside them. The
 * strings start null and the statuses start false until their setters run.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.models;

public class UserProfile {
    private String id_type;
    private String id_proof;
    private String highest_education_id;
    private String education_certificate;

    public String getEducation_certificate() {
        return education_certificate;
    }

    public void setEducation_certificate(String education_certificate) {
        this.education_certificate = education_certificate;
    }

    /**
     * This boolean getter is named with get rather than is, and it returns false until
     * setEducation_certificate_status(true) is called.
     */
    public boolean getEducation_certificate_status() {
        return education_certificate_status;
    }

    public void setEducation_certificate_status(boolean education_certificate_status) {
        this.education_certificate_status = education_certificate_status;
    }

    private boolean education_certificate_status;

    public String getHighest_education_id() {
        return highest_education_id;
    }

    public void setHighest_education_id(String highest_education_id) {
        this.highest_education_id = highest_education_id;
    }

    public String getId_proof() {
        return id_proof;
    }

    public void setId_proof(String id_proof) {
        this.id_proof = id_proof;
    }

    /**
     * Reports the flag kept beside id_proof. Setting id_proof leaves this flag unchanged, so
     * callers set both.
     */
    public boolean getId_proof_status() {
        return id_proof_status;
    }

    public void setId_proof_status(boolean id_proof_status) {
        this.id_proof_status = id_proof_status;
    }

    private boolean id_proof_status;

    public String getId_type() {
        return id_type;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    /**
     * This is the status paired with pancard. Note that the underscores differ between
     * getPan_card_status and getPancard.
     */
    public boolean getPan_card_status() {
        return pan_card_status;
    }

    public void setPan_card_status(boolean pan_card_status) {
        this.pan_card_status = pan_card_status;
    }

    public String getPancard() {
        return pancard;
    }

    public void setPancard(String pancard) {
        this.pancard = pancard;
    }

    private boolean pan_card_status;
    private String pancard;
}
