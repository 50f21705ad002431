package com.quadefen.raidclass.event;

import java.util.Calendar;

/**
 * The date and time of an event in the host's time zone.
 */
public class DateTime {
	Calendar calendar = Calendar.getInstance();

	/** The moment seconds after the start of 1970 (UTC). */
	public DateTime(long seconds) {
		calendar.setTimeInMillis(seconds * 1000);
	}

	public int getDay() {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public int getHour() {
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	public int getMinute() {
		return calendar.get(Calendar.MINUTE);
	}

	/** 1 to 12. */
	public int getMonth() {
		return calendar.get(Calendar.MONTH) + 1;
	}

	public int getSecond() {
		return calendar.get(Calendar.SECOND);
	}

	public int getYear() {
		return calendar.get(Calendar.YEAR);
	}
}
