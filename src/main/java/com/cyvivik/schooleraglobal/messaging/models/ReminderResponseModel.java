/*
 * Holds a reminder response as nested objects: the top level adds result_data to BaseResponse,
 * ReminderResponse pairs a ReminderDetail with a notification count reused from the inbox model,
 * and ReminderDetail splits Reminder items into assessment and assignment lists. Reminder is the
 * only static nested type and the only Parcelable one, so single reminders can be written to and
 * rebuilt from a Parcel while the wrapper objects cannot. Reminder's equals and hashCode use the
 * same ten fields and leave out message_body and message_title. Its parcel layout is fixed by
 * writeToParcel and read back in the same order by the Parcel constructor.
 */
package com.cyvivik.schooleraglobal.messaging.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvivik.base.models.BaseResponse;

import java.util.ArrayList;

/**
 * Top-level response object; it carries BaseResponse's fields plus the reminder payload below.
 */
public class ReminderResponseModel extends BaseResponse {
    /**
     * Null until set.
     */
    private ReminderResponse result_data;

    public ReminderResponse getResult_data() {
        return result_data;
    }

    public void setResult_data(ReminderResponse result_data) {
        this.result_data = result_data;
    }

    /**
     * Non-static inner class: each instance belongs to an enclosing ReminderResponseModel, so code
     * outside this file must create it through an outer instance, as in outer.new
     * ReminderResponse().
     */
    public class ReminderResponse {
        private ReminderDetail reminder;
        /**
         * Count type taken from the inbox model's NotificationModel, so reminder and inbox
         * responses share one count shape; its accessors sit after ReminderDetail, at the end of
         * this class.
         */
        private InboxResponseModel.NotificationModel.NotificationCount count;

        public ReminderDetail getReminder() {
            return reminder;
        }

        public void setReminder(ReminderDetail reminder) {
            this.reminder = reminder;
        }

        /**
         * Also a non-static inner class, so creating one needs a ReminderResponse instance. Either
         * list may be null when absent, and the getters hand back the stored list itself, so a
         * caller that adds or removes items changes this object.
         */
        public class ReminderDetail {
            private ArrayList<Reminder> assessment;
            private ArrayList<Reminder> assignment;

            public ArrayList<Reminder> getAssessment() {
                return assessment;
            }

            public void setAssessment(ArrayList<Reminder> assessment) {
                this.assessment = assessment;
            }

            public ArrayList<Reminder> getAssignment() {
                return assignment;
            }

            public void setAssignment(ArrayList<Reminder> assignment) {
                this.assignment = assignment;
            }

            /**
             * Static, so it can be created on its own and rebuilt by CREATOR with no enclosing
             * instance. All fields are strings except isChecked.
             */
            public static class Reminder implements Parcelable {
                private String id;
                private String user_id;
                private String reminder_type;
                private String reminder_id;
                private String reminder_title;
                private String status;
                private String reminder_hit;
                private String test_expiry_date;
                private String created_date;
                /**
                 * Defaults to false; it is parcelled as a single byte and, unlike the two message
                 * fields, takes part in equals and hashCode.
                 */
                private boolean isChecked;
                /**
                 * The two message fields are written to the parcel but take no part in equals or
                 * hashCode, so two reminders that differ only in these compare equal.
                 */
                private String message_body;
                private String message_title;

                public String getMessage_body() {
                    return message_body;
                }

                public void setMessage_body(String message_body) {
                    this.message_body = message_body;
                }

                public String getMessage_title() {
                    return message_title;
                }

                public void setMessage_title(String message_title) {
                    this.message_title = message_title;
                }

                public boolean isChecked() {
                    return isChecked;
                }

                /**
                 * Changing this flag changes hashCode and equals, so a Reminder held in a HashSet
                 * or used as a HashMap key must be removed before the change and added back after;
                 * the same holds for every other setter except the two message setters.
                 */
                public void setChecked(boolean checked) {
                    isChecked = checked;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getUser_id() {
                    return user_id;
                }

                public void setUser_id(String user_id) {
                    this.user_id = user_id;
                }

                public String getReminder_type() {
                    return reminder_type;
                }

                public void setReminder_type(String reminder_type) {
                    this.reminder_type = reminder_type;
                }

                public String getReminder_id() {
                    return reminder_id;
                }

                public void setReminder_id(String reminder_id) {
                    this.reminder_id = reminder_id;
                }

                public String getReminder_title() {
                    return reminder_title;
                }

                public void setReminder_title(String reminder_title) {
                    this.reminder_title = reminder_title;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public String getReminder_hit() {
                    return reminder_hit;
                }

                public void setReminder_hit(String reminder_hit) {
                    this.reminder_hit = reminder_hit;
                }

                public String getTest_expiry_date() {
                    return test_expiry_date;
                }

                public void setTest_expiry_date(String test_expiry_date) {
                    this.test_expiry_date = test_expiry_date;
                }

                public String getCreated_date() {
                    return created_date;
                }

                public void setCreated_date(String created_date) {
                    this.created_date = created_date;
                }

                /**
                 * Folds the ten equality fields in the order created_date, id, isChecked,
                 * reminder_hit, reminder_id, reminder_title, reminder_type, status,
                 * test_expiry_date, user_id, multiplying the running result by 31 before each. A
                 * null string adds 0 and isChecked adds 1231 or 1237. Example with only id = "a"
                 * set and isChecked false: 31*1+0 = 31, 31*31+97 = 1058, 1058*31+1237 = 34035,
                 * then seven more multiplications by 31 with nothing added. Int overflow along the
                 * way simply wraps.
                 */
                @Override
                public int hashCode() {
                    final int prime = 31;
                    int result = 1;
                    result = prime
                            * result
                            + ((created_date == null) ? 0 : created_date
                            .hashCode());
                    result = prime * result + ((id == null) ? 0 : id.hashCode());
                    result = prime * result + (isChecked ? 1231 : 1237);
                    result = prime * result
                            + ((reminder_hit == null) ? 0 : reminder_hit.hashCode());
                    result = prime * result
                            + ((reminder_id == null) ? 0 : reminder_id.hashCode());
                    result = prime
                            * result
                            + ((reminder_title == null) ? 0 : reminder_title
                            .hashCode());
                    result = prime
                            * result
                            + ((reminder_type == null) ? 0 : reminder_type
                            .hashCode());
                    result = prime * result
                            + ((status == null) ? 0 : status.hashCode());
                    result = prime
                            * result
                            + ((test_expiry_date == null) ? 0 : test_expiry_date
                            .hashCode());
                    result = prime * result
                            + ((user_id == null) ? 0 : user_id.hashCode());
                    return result;
                }

                /**
                 * Two reminders are equal when they have the same runtime class and each of the
                 * ten fields matches, two nulls counting as a match; checks run in hashCode's
                 * order and stop at the first difference. Because of getClass() rather than
                 * instanceof, a subclass instance never equals a plain Reminder.
                 */
                @Override
                public boolean equals(Object obj) {
                    if (this == obj) {
                        return true;
                    }
                    if (obj == null) {
                        return false;
                    }
                    if (getClass() != obj.getClass()) {
                        return false;
                    }
                    Reminder other = (Reminder) obj;
                    if (created_date == null) {
                        if (other.created_date != null) {
                            return false;
                        }
                    } else if (!created_date.equals(other.created_date)) {
                        return false;
                    }
                    if (id == null) {
                        if (other.id != null) {
                            return false;
                        }
                    } else if (!id.equals(other.id)) {
                        return false;
                    }
                    // Since the flag is part of equality, calling setChecked makes a reminder
                    // unequal to a copy taken before the change.
                    if (isChecked != other.isChecked) {
                        return false;
                    }
                    if (reminder_hit == null) {
                        if (other.reminder_hit != null) {
                            return false;
                        }
                    } else if (!reminder_hit.equals(other.reminder_hit)) {
                        return false;
                    }
                    if (reminder_id == null) {
                        if (other.reminder_id != null) {
                            return false;
                        }
                    } else if (!reminder_id.equals(other.reminder_id)) {
                        return false;
                    }
                    if (reminder_title == null) {
                        if (other.reminder_title != null) {
                            return false;
                        }
                    } else if (!reminder_title.equals(other.reminder_title)) {
                        return false;
                    }
                    if (reminder_type == null) {
                        if (other.reminder_type != null) {
                            return false;
                        }
                    } else if (!reminder_type.equals(other.reminder_type)) {
                        return false;
                    }
                    if (status == null) {
                        if (other.status != null) {
                            return false;
                        }
                    } else if (!status.equals(other.status)) {
                        return false;
                    }
                    if (test_expiry_date == null) {
                        if (other.test_expiry_date != null) {
                            return false;
                        }
                    } else if (!test_expiry_date.equals(other.test_expiry_date)) {
                        return false;
                    }
                    if (user_id == null) {
                        if (other.user_id != null) {
                            return false;
                        }
                    } else if (!user_id.equals(other.user_id)) {
                        return false;
                    }
                    return true;
                }

                /**
                 * Returning 0 says the parcel holds no file descriptors, which fits because only
                 * strings and one byte are written.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes the eleven strings and then isChecked; Parcel stores values by position,
                 * not by name, so the Parcel constructor must read in exactly this order, and a
                 * new field has to be added at the same place in both.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(id);
                    dest.writeString(user_id);
                    dest.writeString(reminder_type);
                    dest.writeString(reminder_id);
                    dest.writeString(reminder_title);
                    dest.writeString(status);
                    dest.writeString(reminder_hit);
                    dest.writeString(test_expiry_date);
                    dest.writeString(created_date);
                    dest.writeString(message_body);
                    dest.writeString(message_title);
                    // Stores true as 1 and false as 0; the reader treats any non-zero byte as
                    // true.
                    dest.writeByte((byte) (isChecked ? 1 : 0));

                }

                /**
                 * Reads back what writeToParcel wrote, in the same order; a string written as null
                 * comes back as null.
                 */
                public Reminder(Parcel in) {
                    id = in.readString();
                    user_id = in.readString();
                    reminder_type = in.readString();
                    reminder_id = in.readString();
                    reminder_title = in.readString();
                    status = in.readString();
                    reminder_hit = in.readString();
                    test_expiry_date = in.readString();
                    created_date = in.readString();
                    message_body = in.readString();
                    message_title = in.readString();
                    isChecked = in.readByte() != 0;
                }

                /**
                 * Leaves every string null and isChecked false.
                 */
                public Reminder() {
                }

                /**
                 * Android looks up this public static field named CREATOR to rebuild Reminder
                 * objects and arrays from a parcel.
                 */
                public static final Parcelable.Creator<Reminder> CREATOR = new Parcelable.Creator<Reminder>() {
                    public Reminder createFromParcel(Parcel in) {
                        return new Reminder(in);
                    }

                    // Returns an array of the requested length filled with nulls for the caller to
                    // fill.
                    public Reminder[] newArray(int size) {
                        return new Reminder[size];
                    }
                };
            }
        }

        public InboxResponseModel.NotificationModel.NotificationCount getCount() {
            return count;
        }

        public void setCount(InboxResponseModel.NotificationModel.NotificationCount count) {
            this.count = count;
        }
    }

}
