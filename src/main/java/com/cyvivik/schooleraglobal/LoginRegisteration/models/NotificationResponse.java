package com.cyvivik.schooleraglobal.LoginRegisteration.models;

import com.cyvivik.base.models.BaseResponse;

/**
 * Unlike the string counts in LoginResultModel, the counts here are ints.
 */
public class NotificationResponse  extends BaseResponse
	{
	private NotificationResultData	result_data;

	public NotificationResultData getResult_data()
		{
		return result_data;
		}

	public void setResult_data(NotificationResultData result_data)
		{
		this.result_data = result_data;
		}

	/**
	 * Non-static inner class, so creating one directly needs an enclosing NotificationResponse
	 * instance. Unset counts read 0, never null.
	 */
	public class NotificationResultData
		{
		private int	doubt_count;
		private int	message_count;
		private int	notification_count;
		private int	reminder_count;


		/**
		 * @return the doubt_count
		 */
		public int getDoubt_count()
			{
			return doubt_count;
			}

		/**
		 * @param doubt_count the doubt_count to set
		 */
		public void setDoubt_count(int doubt_count)
			{
			this.doubt_count = doubt_count;
			}

		/**
		 * @return the message_count
		 */
		public int getMessage_count()
			{
			return message_count;
			}

		/**
		 * @param message_count the message_count to set
		 */
		public void setMessage_count(int message_count)
			{
			this.message_count = message_count;
			}

		/**
		 * @return the notification_count
		 */
		public int getNotification_count()
			{
			return notification_count;
			}

		/**
		 * @param notification_count the notification_count to set
		 */
		public void setNotification_count(int notification_count)
			{
			this.notification_count = notification_count;
			}

		/**
		 * @return the reminder_count
		 */
		public int getReminder_count()
			{
			return reminder_count;
			}

		/**
		 * @param reminder_count the reminder_count to set
		 */
		public void setReminder_count(int reminder_count)
			{
			this.reminder_count = reminder_count;
			}

		}
	}
