/*
 * Formats, parses and shifts dates. The shared SimpleDateFormat fields are used only inside
 * synchronized methods, which matters because SimpleDateFormat is not thread-safe. Methods that
 * take a pattern build their own formatter per call instead. Parse failures are handled two ways:
 * parse returns null, while stringToDate and string2FullSecondDate throw ParseException.
 */
package com.e9.common.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateUtil {
	private final static Logger log = LoggerFactory
			.getLogger(DateUtil.class);
	public static final String FULL_DAY_FORMAT = "yyyy-MM-dd";
	public static final String FULL_MONTH_FORMAT = "yyyy-MM";
	public static final String SIMPLE_MONTH_FORMAT = "yyyyMM";
	public static final String FULL_SECOND_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * These are the unit codes that dateAdd compares against. HOUR ("hh") selects Calendar.HOUR,
	 * the 12-hour field.
	 */
	public static final String SECOND = "ss";
	public static final String MINUTE = "mm";
	public static final String HOUR = "hh";
	public static final String DAY_OF_MONTH = "dd";
	public static final String MONTH = "MM";
	public static final String YEAR = "yy";

	private static DateFormat fullMonthFormat = new SimpleDateFormat(
			FULL_MONTH_FORMAT);
	private static DateFormat fullSecondFormat = new SimpleDateFormat(
			FULL_SECOND_FORMAT);
	private static DateFormat _SIMPLE_MONTH_FORMATE = new SimpleDateFormat(
			SIMPLE_MONTH_FORMAT);

	/**
	 * 获取系统时间以月为单位
	 * 
	 * @return 当月
	 */
	public static synchronized String getCurrentConsumeDate() {
		Calendar date = Calendar.getInstance();
		return fullMonthFormat.format(date.getTime());
	}
	
	/**
	 * 将日期转换成yyyyMM格式的字符串，出错时使用当前日期
	 * @param date
	 * @return
	 */
	public static synchronized String getDateToStringYearMonth(Date date) {
		String result;
		try {
			// format(Object) accepts the Long millisecond value from getTime(). A null date
			// throws; the error is logged and the current month is returned instead.
			result = _SIMPLE_MONTH_FORMATE.format(date.getTime());
		} catch (Exception e) {
			log.error("日期转换出错",e);
			Calendar curDate = Calendar.getInstance();
			result = _SIMPLE_MONTH_FORMATE.format(curDate.getTime());
		}
		return result;
	}	

	/**
	 * 传入时间以月为单位
	 * 
	 * @param date
	 *            需要转化成月为单位的时间
	 * @return 当月
	 */
	public static synchronized String getDate2StringYearMonth(Date date) {
		String result;
		try {
			// Same fallback as getDateToStringYearMonth, but the output uses the dashed year-month
			// pattern.
			result = fullMonthFormat.format(date.getTime());
		} catch (Exception e) {
			log.error("日期转换出错",e);
			Calendar curDate = Calendar.getInstance();
			result = fullMonthFormat.format(curDate.getTime());
		}
		return result;
	}

	/**
	 * 获取当前的date
	 * 
	 * @return date
	 */
	public static Date getCurrentDate() {
		return new Date();
	}
	
	public static Date getCurrentDate(String formatter)
	{
		Calendar date = Calendar.getInstance();		
		DateFormat fullMonthFormat = new SimpleDateFormat(formatter);
		// Formats the current time with the pattern and parses it back, which drops any fields the
		// pattern lacks. For example, "yyyy-MM" gives the first day of this month at midnight. If
		// the formatted text fails strict parsing, the result is null.
		return parse(formatter, fullMonthFormat.format(date.getTime()));
	}	
	
	public static String getCurrentStrDate(String formatter)
	{
		Calendar date = Calendar.getInstance();		
		DateFormat fullMonthFormat = new SimpleDateFormat(formatter);
		return fullMonthFormat.format(date.getTime());
	}

	/**
	 * 计算当前时间按指定单位加减后的日期
	 * 
	 * @param type
	 *            加减的单位，如SECOND、MINUTE、DAY_OF_MONTH等
	 * @param i
	 *            加减的数量，负数则是往前减
	 * @return
	 */
	public static Date dateAdd(String type, int i) {
		// Calendar is lenient by default, so an overflowing field rolls into the next unit: 50
		// seconds plus 20 becomes 10 seconds into the next minute. An unknown type code returns
		// the current time unchanged.
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		if (type.equals(SECOND)) {
			int s = c.get(c.SECOND);
			s = s + i;
			c.set(c.SECOND, s);
			date = c.getTime();
		} else if (type.equals(MINUTE)) {
			int d = c.get(c.MINUTE);
			d = d + i;
			c.set(c.MINUTE, d);
			date = c.getTime();
		} else if (type.equals(HOUR)) {
			int d = c.get(c.HOUR);
			d = d + i;
			c.set(c.HOUR, d);
			date = c.getTime();
		} else if (type.equals(DAY_OF_MONTH)) {
			int d = c.get(c.DAY_OF_MONTH);
			d = d + i;
			c.set(c.DAY_OF_MONTH, d);
			date = c.getTime();
		} else if (type.equals(MONTH)) {
			int d = c.get(c.MONTH);
			d = d + i;
			c.set(c.MONTH, d);
			date = c.getTime();
		} else if (type.equals(YEAR)) {
			int d = c.get(c.YEAR);
			d = d + i;
			c.set(c.YEAR, d);
			date = c.getTime();
		}
		return date;
	}

	/*
	 * 给定一个时间，返回该时间当天的零点 例如给定时间2008-02-25 12:23:32 则返回2008-02-25
	 * 00:00:00
	 */
	public static Date getTheDate(Date date) {
		Date date1;
		if (date == null) {
			date1 = null;
		} else {
			Calendar c1 = Calendar.getInstance();
			c1.setTime(date);
			Calendar c2 = Calendar.getInstance();
			c2.set(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH), c1
					.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			long millis = c2.getTimeInMillis();
			// Calendar.set leaves MILLISECOND at its current value, so this line strips it. An
			// input of 12:23:32.450 becomes 00:00:00.000 on the same day.
			millis = millis - millis % 1000;
			c2.setTimeInMillis(millis);
			date1 = c2.getTime();
		}
		return date1;
	}

	/**
	 * 根据格式化日期的规则，将value参数转化为日期
	 * 
	 * @param value
	 *            需要转化的字符
	 * @return
	 */
	public static synchronized Date string2FullSecondDate(String value) throws ParseException {
		Date date;
		// Null or empty input returns null rather than throwing. A non-empty value that cannot be
		// parsed throws ParseException.
		if (value == null || value.equals("")) {
			date = null;
		} else {
			Date tmpDate = fullSecondFormat.parse(value);
			long times = tmpDate.getTime();
			date = new Date(times);
		}
		return date;
	}
	
	
	/**
	 * 根据格式化日期的规则，将value参数转化为日期
	 * 
	 * @param value
	 *            需要转化的字符
	 * @return
	 */
	public static Date stringToDate(String value,String formatter) throws ParseException {
		// A new formatter is built on each call, so no locking is needed. Its default lenient mode
		// rolls out-of-range fields over instead of rejecting them.
		DateFormat format = new SimpleDateFormat(formatter);
		Date tmpDate = format.parse(value);
		return tmpDate;
	}

	/**
	 * 将时间转换成格式化字符串
	 * 
	 * @param value
	 * @return
	 */
	public static synchronized String date2FullSecondString(Date value) {
		String sRet;
		if (value == null) {
			sRet = null;
		} else if (value.equals("")) {
			sRet = "";
		} else {
			sRet = fullSecondFormat.format(value);
		}
		return sRet;
	}
	
	/**
	 * Parses dateStr as yyyy-MM-dd, moves it by skipDay days (positive or negative), and formats
	 * the result with a year-month-day pattern that carries Chinese unit characters.
	 */
	public static String skipDateThirtyDay(String dateStr,int skipDay){
		String pattern = "yyyy-MM-dd";
		SimpleDateFormat patternFormat = new SimpleDateFormat("yyyy年MM月dd日");
		Date d = parse(pattern, dateStr);
		Date date = skipDateTime(d,skipDay);
		return patternFormat.format(date);
	}

	public static Date parse(String pattern, String strDateTime) {
		Date date = null;
		try {
			if (strDateTime == null || pattern == null)
				return null;
			SimpleDateFormat formatter = new SimpleDateFormat(pattern);
			// Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
			// over. A null pattern, a null string or a ParseException all yield null.
			formatter.setLenient(false);
			date = formatter.parse(strDateTime);
		} catch (ParseException e) {
			date = null;
			e.printStackTrace();
		}
		return date;
	}
	
	public static Date skipDateTime(Date d, int skipDay) {
		Date date = null;
		if (null == d) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		// add() carries across month and year ends, so adding 1 to the last day of a month gives
		// the first day of the next month.
		calendar.add(Calendar.DATE, skipDay);
		date = calendar.getTime();
		return date;
	}
	
	public static void main(String[] args)
	{
		System.out.println(DateUtil.getCurrentStrDate("yyyyMM"));
	}
}
