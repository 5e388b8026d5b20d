/*
 * Holds the fields of one native ad as plain strings, each with a getter and setter and no other
 * logic; AdResultDataModel carries a list of these. Setters store whatever they are given,
 * including null, with no validation or trimming.
 */
package com.cyvivik.schooleraglobal.nativeads.models;

public class AdModel {
    private String adv_chtml;
    private String campaign_id;
    private String adv_id;
    /**
     * Colours are kept as raw strings; nothing in this class parses or checks their format, so any
     * conversion happens in the code that reads them.
     */
    private String custom_background_color;
    private String custom_font_color;
    /**
     * Status is a free string rather than an enum or boolean, so callers compare its text
     * themselves.
     */
    private String adv_status;
    private String custom_description;
    /**
     * URLs are stored unparsed; an empty or malformed value is accepted as it is.
     */
    private String custom_image_url;
    private String custom_title;
    private String adv_click_url;

    public String getAdv_chtml() {
        return adv_chtml;
    }

    public void setAdv_chtml(String adv_chtml) {
        this.adv_chtml = adv_chtml;
    }

    public String getCampaign_id() {
        return campaign_id;
    }

    public void setCampaign_id(String campaign_id) {
        this.campaign_id = campaign_id;
    }

    public String getAdv_id() {
        return adv_id;
    }

    public void setAdv_id(String adv_id) {
        this.adv_id = adv_id;
    }

    public String getCustom_background_color() {
        return custom_background_color;
    }

    public void setCustom_background_color(String custom_background_color) {
        this.custom_background_color = custom_background_color;
    }

    public String getCustom_font_color() {
        return custom_font_color;
    }

    public void setCustom_font_color(String custom_font_color) {
        this.custom_font_color = custom_font_color;
    }

    public String getAdv_status() {
        return adv_status;
    }

    public void setAdv_status(String adv_status) {
        this.adv_status = adv_status;
    }

    public String getCustom_description() {
        return custom_description;
    }

    public void setCustom_description(String custom_description) {
        this.custom_description = custom_description;
    }

    public String getCustom_image_url() {
        return custom_image_url;
    }

    public void setCustom_image_url(String custom_image_url) {
        this.custom_image_url = custom_image_url;
    }

    public String getCustom_title() {
        return custom_title;
    }

    public void setCustom_title(String custom_title) {
        this.custom_title = custom_title;
    }

    public String getAdv_click_url() {
        return adv_click_url;
    }

    public void setAdv_click_url(String adv_click_url) {
        this.adv_click_url = adv_click_url;
    }
}
