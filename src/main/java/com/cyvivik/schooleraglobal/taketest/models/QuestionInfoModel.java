/*
 * Carries one question with its text, images, hint, timing, marks and a list of answer options,
 * and is Serializable so it can be passed as a whole. Each OptionModel records whether it is
 * right, whether the user's saved answer chose it, and a separate local selection flag.
 * setCorrectAndSelectedOptionIndex turns those flags into two option indexes, selectedAnswer and
 * correctAnswer, which stay -1 when nothing matches.
 */
package com.cyvivik.schooleraglobal.taketest.models;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionInfoModel implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The block fields and the attempt status are kept as raw strings and are not parsed.
	 */
	private String block_count;
	private String block,question_attempt_status;
	
	public String getBlock_count() {
		return block_count;
	}
	public void setBlock_count(String block_count) {
		this.block_count = block_count;
	}
	public String getBlock() {
		return block;
	}
	public void setBlock(String block) {
		this.block = block;
	}
	private int timetaken;
	private int question_marks;
	private String id;
	private String hint;
	private String hintImage;
	private String ques_image;
	private String questionNumber;
	public String getQuestion_attempt_status() {
		return question_attempt_status;
	}
	public void setQuestion_attempt_status(String question_attempt_status) {
		this.question_attempt_status = question_attempt_status;
	}
	
	private String question_type_id;
	private String date;
	private String difficulty_level_id;
	private String question_statements;
	/**
	 * An inner, non-static class, so each option holds a reference to its enclosing
	 * QuestionInfoModel, and serializing an option also serializes that question.
	 */
	public class OptionModel implements Serializable
	{
		private static final long serialVersionUID = 1L;
		private String id;
		private String explanation;
		private String statement;
		private String option_image;
		private String explain_image;
		/**
		 * True when this option is a right answer; more than one option may carry it.
		 */
		boolean right_options;
		/**
		 * The user's saved selection, read through isUserSelectedOption; the question strip colors
		 * its cells from this flag.
		 */
		private boolean selected;
		/**
		 * A second selection flag, which setCorrectAndSelectedOptionIndex reads instead of
		 * selected.
		 */
		boolean localSelectedOption;

		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getExplanation() {
			return explanation;
		}
		public void setExplanation(String explanation) {
			this.explanation = explanation;
		}
		public String getStatement() {
			return statement;
		}
		public void setStatement(String statement) {
			this.statement = statement;
		}
		public String getOption_image() {
			return option_image;
		}
		public void setOption_image(String option_image) {
			this.option_image = option_image;
		}
		public String getExplain_image() {
			return explain_image;
		}
		public void setExplain_image(String explain_image) {
			this.explain_image = explain_image;
		}
		public boolean getRight_options() {
			return right_options;
		}
		public void setRight_options(boolean right_options) {
			this.right_options = right_options;
		}
		
		public boolean isUserSelectedOption() {
			return selected;
		}
		public void setUserSelectedOption(boolean selected) {
			this.selected = selected;
		}
		public boolean isLocalSelectedOption() {
			return localSelectedOption;
		}
		public void setLocalSelectedOption(boolean localSelectedOption) {
			this.localSelectedOption = localSelectedOption;
		}
		
		
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getHint() {
		return hint;
	}
	public void setHint(String hint) {
		this.hint = hint;
	}
	public String getQuestion_statements() {
		return question_statements;
	}
	/**
	 * set correct and user selected option
	 */
	
	public int selectedAnswer = -1, correctAnswer = -1;
	/**
	 * options must be set before this is called. Neither index is reset here, so results build on
	 * earlier calls: correctAnswer keeps the first right option ever found, and selectedAnswer
	 * keeps its old value when no option is locally selected.
	 */
	public void setCorrectAndSelectedOptionIndex(){
		
		for (int k = 0; k < options.size(); k++) {
			OptionModel  option = options.get(k);
			
			if (option.isLocalSelectedOption()) {
				// A later locally selected option overwrites an earlier one, so the last one wins:
				// flags at 1 and 3 give selectedAnswer 3.
				selectedAnswer = k;
			}
			// The -1 check keeps only the first right option: right flags at 0 and 2 give
			// correctAnswer 0.
			if (option.getRight_options() && correctAnswer == -1) {
				correctAnswer = k;
			}
		}
	}
	
	public void setQuestion_statements(String question_statements) {
		this.question_statements = question_statements;
	}
	public String getDifficulty_level_id() {
		return difficulty_level_id;
	}
	public void setDifficulty_level_id(String difficulty_level_id) {
		this.difficulty_level_id = difficulty_level_id;
	}
	public String getQuestion_type_id() {
		return question_type_id;
	}
	public void setQuestion_type_id(String question_type_id) {
		this.question_type_id = question_type_id;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getHintImage() {
		return hintImage;
	}
	public void setHintImage(String hintImage) {
		this.hintImage = hintImage;
	}
	public String getQues_image() {
		return ques_image;
	}
	public void setQues_image(String ques_image) {
		this.ques_image = ques_image;
	}
	
	/**
	 * question_marks backs both getMarks/setMarks and getQuestion_marks/setQuestion_marks, so
	 * either pair reads and writes the same value.
	 */
	public int getMarks() {
		return question_marks;
	}
	public void setMarks(int marks) {
		this.question_marks = marks;
	}
	
	/**
	 * Read by setCorrectAndSelectedOptionIndex and by the question strip's analysis coloring; it
	 * is null until setOptions is called.
	 */
	private ArrayList<OptionModel> options;
	public ArrayList<OptionModel> getOptions() {
		return options;
	}
	public void setOptions(ArrayList<OptionModel> options) {
		this.options = options;
	}
	public int getQuestion_marks() {
		return question_marks;
	}
	public void setQuestion_marks(int question_marks) {
		this.question_marks = question_marks;
	}
	public int getTimetaken() {
		return timetaken;
	}
	public void setTimetaken(int timetaken) {
		this.timetaken = timetaken;
	}
	public String getQuestionNumber() {
		return questionNumber;
	}
	public void setQuestionNumber(String questionNumber) {
		this.questionNumber = questionNumber;
	}
	
}
