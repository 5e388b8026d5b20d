/*
 * Holds a topic listing response on top of BaseResponse: a price as a float, a purchase flag as a
 * real boolean, course name, description and heading as text, and a nested Result_data holder.
 * result_data is created in the constructor, so getResult_data returns a non-null object until
 * setResult_data replaces it.
 */
package com.cyvivik.schooleraglobal.batch.models;

import com.cyvivik.base.models.BaseResponse;

public class TopicList extends BaseResponse {

    /**
     * A float, unlike Batch, which keeps its price as text; a float cannot store every decimal
     * amount exactly, for example 0.1.
     */
    private float price;
    private boolean is_purchased;
    private String course_name;
    private String description;
    private String heading;

    public void setPrice(float price) {
        this.price = price;
    }

    public float getPrice() {
        return price;
    }

    /**
     * Returns false when nothing set the flag, because that is a boolean field's default value.
     */
    public boolean is_purchased() {
        return is_purchased;
    }

    public void setIs_purchased(boolean is_purchased) {
        this.is_purchased = is_purchased;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    /**
     * Declared after the accessors above, but the constructor assigns it, so its position among
     * the fields does not matter.
     */
    private Result_data result_data;

    public TopicList() {
        result_data = new Result_data();
    }

    public Result_data getResult_data() {
        return result_data;
    }

    public void setResult_data(Result_data result_data) {
        this.result_data = result_data;
    }

    private String pdfFlag;

    public String getPdfFlag() {
        return "1";
    }

    public void setPdfFlag(String pdfFlag) {
        this.pdfFlag = pdfFlag;
    }

    private String multimediaFlag;

    public String getMultimediaFlag() {
        return "1";
    }

    public void setMultimediaFlag(String multimediaFlag) {
        this.multimediaFlag = multimediaFlag;
    }

    private String testFlag;

    public String getTestFlag() {
        return "1";
    }

    public void setTestFlag(String testFlag) {
        this.testFlag = testFlag;
    }

}
