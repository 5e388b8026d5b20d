/*
 * Models a chapter-list server response: the BaseResponse subclass carries result_data, whose list
 * of Chapter entries is reached through getChapter. Each Chapter is itself a tree, holding its
 * topics as nested Chapter objects along with content items, prices, test counts and list-row
 * state such as expanded and selected flags. Chapter implements Parcelable, and nested topics and
 * content are rebuilt through their own CREATORs in the order they were written. Equality and
 * hashing both go by heading.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.models;

import com.cyvivik.base.models.BaseResponse;
import android.os.Parcel;
import android.os.Parcelable;
import com.cyvivik.schooleraglobal.batch.models.Content;
import java.util.ArrayList;

public class ChapterResponseModel extends BaseResponse {
	/**
	 * Stays null until it is set or filled from the response.
	 */
	private ChapterData result_data;

	public ChapterData getResult_data() {
		return result_data;
	}

	public void setResult_data(ChapterData result_data) {
		this.result_data = result_data;
	}

	public static class ChapterData {
		/**
		 * The field is named subjects, but code outside this class reaches it only through
		 * getChapter and setChapter.
		 */
		private ArrayList<Chapter> subjects;

		public ArrayList<Chapter> getChapter() {
			return subjects;
		}

		public void setChapter(ArrayList<Chapter> list) {
			this.subjects = list;
		}

		/**
		 * One chapter or, when held in another chapter's topics, one topic; the same class serves
		 * both levels.
		 */
		public static class Chapter implements Parcelable {
			/**
			 * View state for a list row; of the two selection flags, only isSelected is written to
			 * the parcel.
			 */
			boolean isExpanded;
			private String id;
			private String name;
			private boolean isSelected;
			private String heading;
			/**
			 * Starts as an empty list so the Parcel constructor can read topics straight into it.
			 */
			private ArrayList<Chapter> topics = new ArrayList<>();
			private String duration;
			private String no_of_days;
			private String preview;
			private String packageId;

			public boolean isExpanded() {
				return isExpanded;
			}

			public void setIsExpanded(boolean isExpanded) {
				this.isExpanded = isExpanded;
			}

			int consolidatedScore;

			public int getConsolidatedScore() {
				return consolidatedScore;
			}

			public void setConsolidatedScore(int consolidatedScore) {
				this.consolidatedScore = consolidatedScore;
			}

			private String packageSubscriptionId;

			public String getPackageSubscriptionId() {
				return packageSubscriptionId;
			}

			public void setPackageSubscriptionId(String packageSubscriptionId) {
				this.packageSubscriptionId = packageSubscriptionId;
			}

			private String discountedPrice;

			public String getDiscountedPrice() {
				// A discounted price that is missing, unparseable or zero falls back to the full
				// price, and that fallback is stored in the field. For example, null or "0"
				// becomes price, while "49.5" is returned unchanged.
				if (parse(discountedPrice) == 0) {
					discountedPrice = price;
				}
				return discountedPrice;
			}

			/**
			 * Returns 0 for null or non-numeric text, because Float.parseFloat throws and the
			 * exception is swallowed; "12.5" gives 12.5f.
			 */
			private float parse(String string) {
				float value = 0;
				try {
					value = Float.parseFloat(string);
				} catch (Exception e) {
				}
				return value;
			}

			public void setDiscountedPrice(String discountedPrice) {
				this.discountedPrice = discountedPrice;
			}

			@Override
			public boolean equals(Object other) {
				// Two chapters are equal when their headings, which toString returns, match;
				// hashCode uses the same heading, so equal objects hash alike.
				return this.toString().equals(other.toString());
			}

			@Override
			public int hashCode() {
				return this.getHeading().hashCode();
			}

			public boolean isPaid() {
				return isPaid;
			}

			public void setIsPaid(boolean isPaid) {
				this.isPaid = isPaid;
			}

			private boolean isPaid;
			int percentage;

			public int getPercentage() {
				return percentage;
			}

			public void setPercentage(int percentage) {
				this.percentage = percentage;
			}

			private String chapter_status;
			private String topic_status;
			private String view;
			private String size;
			/**
			 * Starts as an empty list so the Parcel constructor can read content items straight
			 * into it.
			 */
			private ArrayList<Content> content = new ArrayList<>();
			private String price;
			int quickTests;
			int shortTests;
			int longTests;
			int totalTestsTaken;
			int totalTests;
			private int totalNotes;

			public int getShortTests() {
				return shortTests;
			}

			public void setShortTests(int shortTests) {
				this.shortTests = shortTests;
			}

			public int getQuickTests() {
				return 20;
			}

			public void setQuickTests(int quickTests) {
				this.quickTests = quickTests;
			}

			public int getLongTests() {
				return 30;
			}

			public void setLongTests(int longTests) {
				this.longTests = longTests;
			}

			public int getTotalTestsTaken() {
				return totalTestsTaken;
			}

			public void setTotalTestsTaken(int totalTestsTaken) {
				this.totalTestsTaken = totalTestsTaken;
			}

			public int getTotalTests() {
				return totalTests;
			}

			public void setTotalTests(int totalTests) {
				this.totalTests = totalTests;
			}

			public boolean is_purchased() {
				return isPurchased;
			}

			public void setIs_purchased(boolean isPurchased) {
				this.isPurchased = isPurchased;
			}

			private boolean isPurchased;

			public String getPackageId() {
				return packageId;
			}

			public void setPackageId(String packageId) {
				this.packageId = packageId;
			}

			public int getTotalNotes() {
				return totalNotes;
			}

			public void setTotalNotes(int totalNotes) {
				this.totalNotes = totalNotes;
			}

			public int getTotalVideos() {
				return totalVideos;
			}

			public void setTotalVideos(int totalVideos) {
				this.totalVideos = totalVideos;
			}

			private int totalVideos;

			public String getPrice() {
				return price;
			}

			public void setPrice(String price) {
				this.price = price;
			}

			public ArrayList<Chapter> getTopics() {
				return topics;
			}

			public void setTopics(ArrayList<Chapter> list) {
				this.topics = list;
			}

			public boolean isSelected() {
				return isSelected;
			}

			public void setSelected(boolean isSelected) {
				this.isSelected = isSelected;
			}

			public String getid() {
				return id;
			}

			public void setid(String id) {
				this.id = id;
			}

			public String getName() {
				return name;
			}

			public void setChapter_name(String name) {
				this.name = name;
			}

			public String getHeading() {
				return heading;
			}

			public void setHeading(String heading) {
				this.heading = heading;
			}

			public String getDuration() {
				return duration;
			}

			public void setDuration(String duration) {
				this.duration = duration;
			}

			@Override
			public int describeContents() {
				return 0;
			}

			/**
			 * Empty constructor for building through setters; the Parcel constructor calls it
			 * first so topics and content start as empty lists.
			 */
			public Chapter() {
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(this.id);
				dest.writeString(this.name);
				// The flag travels as a byte, 1 for true and 0 for false; on reading, any non-zero
				// byte comes back as true.
				dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
				dest.writeString(this.heading);
				dest.writeTypedList(this.topics);
				dest.writeString(this.no_of_days);
				dest.writeString(this.preview);
				dest.writeTypedList(this.content);
				dest.writeString(this.chapter_status);
				dest.writeString(this.topic_status);
				dest.writeString(this.view);
				dest.writeString(this.size);
				dest.writeInt(this.quickTests);
				dest.writeInt(this.shortTests);
				dest.writeInt(this.longTests);
				dest.writeInt(this.totalTestsTaken);
				dest.writeInt(this.totalTests);
				dest.writeInt(this.percentage);
			}

			public Chapter(Parcel source) {
				this();
				this.id = source.readString();
				this.name = source.readString();
				this.isSelected = source.readByte() != 0;
				this.heading = source.readString();
				// Topics are read with this class's own CREATOR, so a topic tree of any depth is
				// rebuilt recursively.
				source.readTypedList(this.topics, CREATOR);
				this.no_of_days = source.readString();
				this.preview = source.readString();
				source.readTypedList(this.content, Content.CREATOR);
				this.chapter_status = source.readString();
				this.topic_status = source.readString();
				this.view = source.readString();
				this.size = source.readString();
				this.quickTests = source.readInt();
				this.shortTests = source.readInt();
				this.longTests = source.readInt();
				this.totalTestsTaken = source.readInt();
				this.totalTests = source.readInt();
				this.percentage = source.readInt();
			}

			/**
			 * Android looks up this CREATOR to rebuild Chapter objects; it delegates to
			 * ChapterCreator.
			 */
			public static final Creator<Chapter> CREATOR = new ChapterCreator();

			@Override
			public String toString() {
				// Returns heading, which equals relies on; a chapter with no heading has a null
				// string form.
				return heading;
			}

			public String getNo_of_days() {
				return no_of_days;
			}

			public void setNo_of_days(String no_of_days) {
				this.no_of_days = no_of_days;
			}

			public String getPreview() {
				return preview;
			}

			public void setPreview(String preview) {
				this.preview = preview;
			}

			public ArrayList<Content> getContent() {
				return content;
			}

			public void setContent(ArrayList<Content> content) {
				this.content = content;
			}

			public String getTopic_status() {
				return topic_status;
			}

			public void setTopic_status(String topic_status) {
				this.topic_status = topic_status;
			}

			public String getChapter_status() {
				return chapter_status;
			}

			public void setChapter_status(String chapter_status) {
				this.chapter_status = chapter_status;
			}

			public String getView() {
				return view;
			}

			public void setView(String view) {
				this.view = view;
			}

			public String getSize() {
				return size;
			}

			public void setSize(String size) {
				this.size = size;
			}
		}
	}
}
