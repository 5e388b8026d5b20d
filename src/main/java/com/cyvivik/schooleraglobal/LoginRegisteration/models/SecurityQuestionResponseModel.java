/*
 * Response model whose result_data carries a list of security questions and the user's saved
 * answer. UserAnswerModel can also be passed between Android components as a Parcelable.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvivik.base.models.BaseResponse;

import java.util.ArrayList;

public class SecurityQuestionResponseModel extends BaseResponse{

	private SecurityQuestionResultModel result_data;

	public SecurityQuestionResultModel getResult_data()
		{
		return result_data;
		}

	public void setResult_data(SecurityQuestionResultModel result_data)
		{
		this.result_data = result_data;
		}

	/**
	 * Non-static inner class, so each instance is tied to an enclosing
	 * SecurityQuestionResponseModel and cannot be created without one.
	 */
	public class SecurityQuestionResultModel {

		private ArrayList<QuestionModel> question;
		private UserAnswerModel answer;

		public ArrayList<QuestionModel> getQuestion() {
			return question;
		}

		public void setQuestion(ArrayList<QuestionModel> question) {
			this.question = question;
		}

		public UserAnswerModel getAnswer() {
			return answer;
		}

		public void setAnswer(UserAnswerModel answer) {
			this.answer = answer;
		}
	}

	/**
	 * Static nested, so it is created and unparcelled without an outer instance. user_question_id
	 * is 0 until it is set or read from a parcel.
	 */
	public static class UserAnswerModel implements Parcelable{

		public static final Parcelable.Creator<UserAnswerModel> CREATOR = new Parcelable.Creator<UserAnswerModel>()
			{
			@Override
			public UserAnswerModel createFromParcel(Parcel p)
				{
				return new UserAnswerModel(p);
			}

			@Override
			public UserAnswerModel[] newArray(int size)
				{
				return new UserAnswerModel[size];
			}
		};
		private String user_answer;
		private int user_question_id;

		public int getUser_question_id() {
			return user_question_id;
		}

		public void setUser_question_id(int user_question_id) {
			this.user_question_id = user_question_id;
		}

		public String getUser_answer() {
			return user_answer;
		}

		public void setUser_answer(String user_answer) {
			this.user_answer = user_answer;
		}
		public UserAnswerModel() {
		}

		/**
		 * Reads the answer string, then the question id, mirroring writeToParcel; the two must
		 * keep the same order.
		 */
		public UserAnswerModel(Parcel p)
			{
			user_answer = p.readString();
			user_question_id = p.readInt();
		}

		@Override
		public void writeToParcel(Parcel p, int flags)
			{
			p.writeString(user_answer);
			p.writeInt(user_question_id);
		}

		@Override
		public int describeContents()
			{
			return 0;
		}

	}
}
