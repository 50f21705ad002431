package com.quadefen.raidclass.event;

public class DateTime {

	public int getDay() {
		throw new UnsupportedOperationException("DateTime.getDay");
	}

	public int getHour() {
		throw new UnsupportedOperationException("DateTime.getHour");
	}

	public int getMinute() {
		throw new UnsupportedOperationException("DateTime.getMinute");
	}

	public int getMonth() {
		throw new UnsupportedOperationException("DateTime.getMonth");
	}

	public int getSecond() {
		throw new UnsupportedOperationException("DateTime.getSecond");
	}

	public int getYear() {
		throw new UnsupportedOperationException("DateTime.getYear");
	}
}
