/*
 * Response model for a paged load of similar courses. It adds a total course count, kept as a
 * string, and a nested result that holds SimilarCourses objects, each carrying its own course
 * list.
 */
package com.cyvivik.schooleraglobal.pdp.models;

import com.cyvivik.base.models.BaseResponse;

import java.util.ArrayList;

public class SimilarCoursesLoadMore extends BaseResponse {
	  private String total_courses;
	  
	  private Result_data result_data;

	    public String getTotal_courses ()
	    {
	        return total_courses;
	    }

	    public void setTotal_courses (String total_courses)
	    {
	        this.total_courses = total_courses;
	    }

		public Result_data getResult_data() {
			return result_data;
		}

		public void setResult_data(Result_data result_data) {
			this.result_data = result_data;
		}
	
	
	/**
	 * Result_data is an inner, non-static class, so each instance belongs to an enclosing
	 * SimilarCoursesLoadMore.
	 */
	public class Result_data {
		 private ArrayList<SimilarCourses> similar_courses;

		public ArrayList<SimilarCourses> getSimilar_courses() {
			return similar_courses;
		}

		public void setSimilar_courses(ArrayList<SimilarCourses> similar_courses) {
			this.similar_courses = similar_courses;
		}
	}
}
