package com.cyvivik.schooleraglobal.messaging.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvivik.base.models.BaseResponse;

import java.util.ArrayList;

/**
 * Response of the inbox, doubt thread and mark-read calls. result_data holds the lists of one
 * select type and the unread counts.
 */
public class InboxResponseModel extends BaseResponse {
    private NotificationModel result_data;

    public NotificationModel getResult_data() {
        return result_data;
    }

    public class NotificationModel {
        private ArrayList<InboxInnerModel> messages;
        private ArrayList<InboxInnerModel> notes;
        private ArrayList<InboxInnerModel> doubts;
        private ArrayList<InboxInnerModel> doubt_thread;
        private ArrayList<InboxInnerModel> doubt_thread_gcm;
        private ArrayList<NotificationResponseModel> notification;
        private NotificationCount count;

        public ArrayList<InboxInnerModel> getMessages() {
            return messages;
        }

        public ArrayList<InboxInnerModel> getNotes() {
            return notes;
        }

        public ArrayList<InboxInnerModel> getDoubts() {
            return doubts;
        }

        public void setDoubts(ArrayList<InboxInnerModel> doubts) {
            this.doubts = doubts;
        }

        public ArrayList<InboxInnerModel> getDoubt_thread() {
            return doubt_thread;
        }

        public ArrayList<InboxInnerModel> getDoubt_thread_gcm() {
            return doubt_thread_gcm;
        }

        public ArrayList<NotificationResponseModel> getNotification() {
            return notification;
        }

        public NotificationCount getCount() {
            return count;
        }

        /**
         * Unread counts per select type, as the server sends them (numbers in strings).
         */
        public class NotificationCount {
            private String doubt_count;
            private String notes_count;
            private String notification_count;
            private String message_count;

            public String getDoubt_count() {
                return doubt_count;
            }

            public String getNotes_count() {
                return notes_count;
            }

            public String getNotification_count() {
                return notification_count;
            }

            public String getMessage_count() {
                return message_count;
            }
        }

        /**
         * One message, note or doubt. It travels between the list and the detail screens as a
         * parcel.
         */
        public class InboxInnerModel implements Parcelable {
            private String id;
            private String to_id;
            private String from_id;
            private String subject;
            private String message;
            private String status;
            private String date;
            private String from_id_name;
            private String to_id_name;
            private String link;
            private String message_status;
            private String attach;
            private String attachment;
            private String parent_message;
            private String parent_message_date;
            private String subject_name;
            private String chapter_name;
            private String topic_name;
            private String subject_id;
            private String batch_id;
            private String DataFrom;
            private boolean checked;

            public InboxInnerModel() {
            }

            InboxInnerModel(Parcel in) {
                id = in.readString();
                to_id = in.readString();
                from_id = in.readString();
                subject = in.readString();
                message = in.readString();
                status = in.readString();
                date = in.readString();
                from_id_name = in.readString();
                to_id_name = in.readString();
                link = in.readString();
                message_status = in.readString();
                attach = in.readString();
                attachment = in.readString();
                parent_message = in.readString();
                parent_message_date = in.readString();
                subject_name = in.readString();
                chapter_name = in.readString();
                topic_name = in.readString();
                subject_id = in.readString();
                batch_id = in.readString();
                DataFrom = in.readString();
                checked = in.readByte() != 0;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTo_id() {
                return to_id;
            }

            public void setTo_id(String to_id) {
                this.to_id = to_id;
            }

            public String getFrom_id() {
                return from_id;
            }

            public void setFrom_id(String from_id) {
                this.from_id = from_id;
            }

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getFrom_id_name() {
                return from_id_name;
            }

            public void setFrom_id_name(String from_id_name) {
                this.from_id_name = from_id_name;
            }

            public String getTo_id_name() {
                return to_id_name;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getMessage_status() {
                return message_status;
            }

            public void setMessage_status(String message_status) {
                this.message_status = message_status;
            }

            public String getAttach() {
                return attach;
            }

            public void setAttach(String attach) {
                this.attach = attach;
            }

            public String getAttachment() {
                return attachment;
            }

            public void setAttachment(String attachment) {
                this.attachment = attachment;
            }

            public String getParent_message() {
                return parent_message;
            }

            public String getParent_message_date() {
                return parent_message_date;
            }

            public String getSubject_name() {
                return subject_name;
            }

            public String getChapter_name() {
                return chapter_name;
            }

            public String getTopic_name() {
                return topic_name;
            }

            public String getSubject_id() {
                return subject_id;
            }

            public String getBatch_id() {
                return batch_id;
            }

            public String getDataFrom() {
                return DataFrom;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(to_id);
                dest.writeString(from_id);
                dest.writeString(subject);
                dest.writeString(message);
                dest.writeString(status);
                dest.writeString(date);
                dest.writeString(from_id_name);
                dest.writeString(to_id_name);
                dest.writeString(link);
                dest.writeString(message_status);
                dest.writeString(attach);
                dest.writeString(attachment);
                dest.writeString(parent_message);
                dest.writeString(parent_message_date);
                dest.writeString(subject_name);
                dest.writeString(chapter_name);
                dest.writeString(topic_name);
                dest.writeString(subject_id);
                dest.writeString(batch_id);
                dest.writeString(DataFrom);
                dest.writeByte((byte) (checked ? 1 : 0));
            }

            public static final Parcelable.Creator<InboxInnerModel> CREATOR = new Parcelable.Creator<InboxInnerModel>() {
                public InboxInnerModel createFromParcel(Parcel in) {
                    return new InboxResponseModel().new NotificationModel().new InboxInnerModel(in);
                }

                public InboxInnerModel[] newArray(int size) {
                    return new InboxInnerModel[size];
                }
            };
        }
    }
}
