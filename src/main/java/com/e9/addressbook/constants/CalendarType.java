/*
 * Pairs each calendar kind with a short text code, returned by toString, and looks kinds up by
 * code.
 */
package com.e9.addressbook.constants;

public enum CalendarType {
	GREGORIAN_CALENDAR("GC"),
	CHINESE_CALENDAR("CC"),
	;

	private String text;
	
	CalendarType(String text) {
		this.text = text;
	}
	
	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return text;
	}
	
	public static CalendarType get(String text) {
		for (CalendarType calendarType : values()) {
			if (calendarType.getText().equals(text)) {
				return calendarType;
			}
		}

		// Null or unmatched text reaches here.
		return null;
	}
}
