/*
 * Holds one suggested course as read from JSON by Gson. Five fields are bound to capitalised JSON
 * keys through @SerializedName, and the rest are matched by their own field names under Gson's
 * default naming. Every value is kept as a String, including counts, ratings and prices, so
 * callers parse any number they need. Each getter returns what Gson or a setter stored, or null if
 * the key was absent.
 */
package com.cyvivik.schooleraglobal.taketest.models;

import com.google.gson.annotations.SerializedName;

public class SuggestedCourseInfoRecord  {

   /**
    * The JSON keys start with a capital letter and the Java fields start with an underscore, so
    * the annotation is what links them. If the key string is changed here and no longer matches
    * the JSON, the field stays null and no error is raised.
    */
   @SerializedName("CourseGrade")
    private String _CourseGrade;

	@SerializedName("CourseName")
	private String _CourseName;

	@SerializedName("CourseSubject")
	private String _CourseSubject;

	@SerializedName("DataFrom")
	private String _DataFrom;

	@SerializedName("PsCourseId")
	private String _PsCourseId;
	

       /**
        * These fields carry no annotation, so Gson binds them only when the JSON key equals the
        * field name exactly, underscores included; renaming a field changes the key it reads.
        */
       private String author_name;
       private String course_price;
       private String course_text;
       private String description;
       private String noOfAssets;
       private String numAssessments;
       /**
        * Numeric-looking values such as counts and the rating are still strings; Gson also accepts
        * a JSON number for a String field and stores its text.
        */
       private String rating;
       private String total_users;
       /**
        * The class holds course_price, price and discounted_price as separate raw values and does
        * not derive any one of them from another.
        */
       private String price;
    private String discounted_price;

	/**
	 * The accessors drop the leading underscore, so callers use getCourseGrade while Gson reads
	 * and writes the _CourseGrade field directly.
	 */
	public String getCourseGrade() {
		return _CourseGrade;
	}
	public void setCourseGrade(String value) {
		this._CourseGrade = value;
	}


	public String getCourseName() {
		return _CourseName;
	}
	public void setCourseName(String value) {
		this._CourseName = value;
	}
	

	public String getCourseSubject() {
		return _CourseSubject;
	}
	public void setCourseSubject(String value) {
		this._CourseSubject = value;
	}
	

	public String getDataFrom() {
		return _DataFrom;
	}
	public void setDataFrom(String value) {
		this._DataFrom = value;
	}
	

	public String getPsCourseId() {
		return _PsCourseId;
	}
	public void setPsCourseId(String value) {
		this._PsCourseId = value;
	}



       public String getAuthor_name() {
              return author_name;
       }

       public void setAuthor_name(String author_name) {
              this.author_name = author_name;
       }

       public String getCourse_price() {
              return course_price;
       }

       public void setCourse_price(String course_price) {
              this.course_price = course_price;
       }

       public String getCourse_text() {
              return course_text;
       }

       public void setCourse_text(String course_text) {
              this.course_text = course_text;
       }

       public String getDescription() {
              return description;
       }

       public void setDescription(String description) {
              this.description = description;
       }

       public String getNoOfAssets() {
              return noOfAssets;
       }

       public void setNoOfAssets(String noOfAssets) {
              this.noOfAssets = noOfAssets;
       }

       public String getNumAssessments() {
              return numAssessments;
       }

       public void setNumAssessments(String numAssessments) {
              this.numAssessments = numAssessments;
       }

       public String getRating() {
              return rating;
       }

       public void setRating(String rating) {
              this.rating = rating;
       }

       public String getTotal_users() {
              return total_users;
       }

       public void setTotal_users(String total_users) {
              this.total_users = total_users;
       }

       public String getPrice() {
              return price;
       }

       public void setPrice(String price) {
              this.price = price;
       }

    public String getDiscounted_price() {
        return discounted_price;
    }

    public void setDiscounted_price(String discounted_price) {
        this.discounted_price = discounted_price;
    }
}
