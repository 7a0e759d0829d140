/*
 * Base class for E9 address-book messages, which travel as the payload of an MCU message of type
 * E9AB. serialize() and deserialize() frame a MessageHeader followed by a body that subclasses
 * write and read through serializeBody and deserializeBody. encodeMcuBody and decodeMcuBody plug
 * that framing into the MCU layer. Static helpers convert dates, booleans, genders and calendar
 * types to and from their wire forms and return null for null or unrecognized input.
 */
package com.e9.addressbook.protocols;

import android.util.Log;

import com.e9.addressbook.E9ABException;
import com.e9.addressbook.constants.CalendarType;
import com.e9.addressbook.constants.E9ABResultCode;
import com.e9.addressbook.constants.Gender;
import com.e9.protocol.utils.ByteArrayOutputStreamEx;
import com.e9.addressbook.utils.DateFormatUtilsEx;
import com.e9.addressbook.utils.DateUtilsEx;
import com.e9.protocol.McuMessage;
import com.e9.protocol.constants.McuMessageType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public abstract class E9ABMessage extends McuMessage implements TcpMessage {
	private static final long serialVersionUID = 28506494524736575L;
	public static final String CHARSET = "UTF-8";

	//
	// Utility methods
	//
	protected static String getDateString(Date date) {
		// Formats and parses with the same pattern, so a string from getDateString parses back
		// with getDate.
		return date == null ? null : DateFormatUtilsEx.FORMAT_DATETIME_TIME_ZONE
				.format(date);
	}

	protected static Date getDate(String dateString) {
		return dateString == null ? null : DateUtilsEx.parseDate(dateString,
				DateFormatUtilsEx.FORMAT_DATETIME_TIME_ZONE.getPattern());
	}

	protected static Byte getBooleanByte(Boolean bool) {
		return bool == null ? null : (bool.booleanValue() ? (byte) 0x01
				: (byte) 0x00);
	}

	protected static Boolean getBoolean(Byte b) {
		// Only 0x01 reads as true; any other non-null byte, not just 0x00, reads as false.
		return b == null ? null : (b.byteValue() == (byte) 0x01);
	}

	protected static Byte getGenderByte(Gender gender) {
		// SECRET maps to 0x02, MALE to 0x00 and FEMALE to 0x01; null or any other Gender gives
		// null, and getGender mirrors this mapping.
		return Gender.SECRET.equals(gender) ? Byte.valueOf((byte) 0x02) : (Gender.MALE
				.equals(gender) ? Byte.valueOf((byte) 0x00)
				: (Gender.FEMALE.equals(gender) ? Byte.valueOf((byte) 0x01) : null));
	}

	protected static Gender getGender(Byte b) {
		Gender gender = null;
		if (b != null) {
			if (b.byteValue() == (byte) 0x00) {
				gender = Gender.MALE;
			} else if (b.byteValue() == (byte) 0x01) {
				gender = Gender.FEMALE;
			} else if (b.byteValue() == (byte) 0x02) {
				gender = Gender.SECRET;
			}
		}
		return gender;
	}

	protected static Byte getCalendarTypeByte(CalendarType calendarType) {
		// GREGORIAN maps to 0x00 and CHINESE to 0x01; getCalendarType decodes any other byte to
		// null.
		return CalendarType.GREGORIAN_CALENDAR.equals(calendarType) ? Byte.valueOf((byte) 0x00)
				: (CalendarType.CHINESE_CALENDAR.equals(calendarType) ? Byte.valueOf((byte) 0x01)
						: null);
	}

	protected static CalendarType getCalendarType(Byte b) {
		CalendarType calendarType = null;
		if (b != null) {
			if (b.byteValue() == (byte) 0x00) {
				calendarType = CalendarType.GREGORIAN_CALENDAR;
			} else if (b.byteValue() == (byte) 0x01) {
				calendarType = CalendarType.CHINESE_CALENDAR;
			}
		}
		return calendarType;
	}

	//
	// Instance fields and methods
	//
	protected final MessageHeader header;

	/**
	 * The decoder calls this by reflection, passing a header already read from the wire.
	 */
	public E9ABMessage(MessageHeader header) {
		getMcuHeader().setType(McuMessageType.E9AB);
		this.header = header;
	}

	/**
	 * For outgoing messages; only the command id is set here, and serialize fills in the total
	 * length.
	 */
	public E9ABMessage(int commandId) {
		getMcuHeader().setType(McuMessageType.E9AB);
		header = new MessageHeader();
		header.setCommandId(commandId);
	}

	public MessageHeader getHeader() {
		return header;
	}

	@Override
	public byte[] serialize() throws E9ABException {
		try {
			ByteArrayOutputStreamEx out = new ByteArrayOutputStreamEx();
			// Reserves the header space first, because the total length is known only after the
			// body is written.
			out.write(MessageHeader.emptyHeaderBytes());
			serializeBody(out);
			// write total length
			header.setTotalLength(out.size());
			// write header
			out.write(header.serialize(), 0);
			return out.toByteArray();
		} catch (Exception ex) {
			String errMsg = "Serializing message error!";
			Log.e(E9ABMessage.class.getName(), errMsg, ex);
			throw new E9ABException(E9ABResultCode.INVALID_MESSAGE, errMsg, ex);
		}
	}

	@Override
	public void deserialize(byte[] data) throws E9ABException {
	    InputStream in = new ByteArrayInputStream(data);
	    deserialize(in);
	}

	private void deserialize(InputStream in) throws E9ABException {
		try {
			byte[] headerBytes = MessageHeader.emptyHeaderBytes();
			// The header is read into a header-sized array first, so deserializeBody starts at the
			// first body byte.
			in.read(headerBytes);
			header.deserialize(headerBytes);
			deserializeBody(in);
		} catch (Exception ex) {
			String errMsg = "Deserializing message error!";
			Log.e(E9ABMessage.class.getName(), errMsg, ex);
			throw new E9ABException(E9ABResultCode.INVALID_MESSAGE, errMsg, ex);
		}
	}

	public abstract void serializeBody(ByteArrayOutputStreamEx out)
			throws Exception;

	public abstract void deserializeBody(InputStream in) throws Exception;

	/**
	 * The decoder rejects frames whose header total length exceeds this value; subclasses lower
	 * it.
	 */
	public int totalLengthLimit() {
		return Integer.MAX_VALUE;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(E9ABMessage.class.getSimpleName()).append(" [");
		if (this.header != null) {
			builder.append("totalLength=").append(this.header.getTotalLength())
					.append(",");
			builder.append("commandId=")
					.append(this.header.getCommandIdHexString()).append(",");
			builder.append("sequence=").append(this.header.getSequence());
		}
		builder.append("]");
		return builder.toString();
	}

	@Override
	protected void encodeMcuBody(OutputStream out) throws Exception {
		// The MCU body is the complete E9AB frame, header included.
		out.write(this.serialize());
	}

	@Override
	protected void decodeMcuBody(InputStream in) throws Exception {
		this.deserialize(in);
	}

}
