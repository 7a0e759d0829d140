/*
 * Turns millisecond timestamps into display strings for message and call lists, and second counts
 * into call-duration text. The relative formatters compare the timestamp with the current clock by
 * calendar year, month and day of month. From that they pick a today, yesterday or plain-date
 * form, and callItemFormatUnitTime also appends a weekday name from getWeekOfDate. getCallingTime
 * builds [HH:]mm:ss from arrangementMinute and the two-digit padding of isIllegalityNumberValid.
 * All output comes from shared static SimpleDateFormat instances in the default time zone.
 */
package com.huaban.ui.view.message.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date and time formatting helpers.
 */
public class DateUtils {
	
	 public static String spaceStr = "  ";

	    public static SimpleDateFormat dateFormaterWithoutSS = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	    public static SimpleDateFormat dateFormaterTime = new SimpleDateFormat("HH:mm");

	    public static SimpleDateFormat dateFormaterDateAndTime = new SimpleDateFormat("MM-dd HH:mm");
	    /**
	     * SimpleDateFormat copies every character that is not an ASCII letter literally, so
	     * escaped characters like these are printed as fixed labels around the date fields.
	     */
	    public static SimpleDateFormat dateFormaterDateAndTime2 = new SimpleDateFormat("MM\u6708dd\u65e5 HH:mm");
	    public static SimpleDateFormat dateFormaterDateAndTime3 = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH:mm");
	    public static SimpleDateFormat dateFormaterDate = new SimpleDateFormat("MM-dd");

	    public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	    /**
	     * Pinned to English so day and month names are English whatever the device locale.
	     */
	    public static SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy",Locale.ENGLISH);

	    public static SimpleDateFormat yyyy_MM_dd_hh_mm_ss_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    public static SimpleDateFormat today_dateFormaterTime = new SimpleDateFormat("\u4eca\u5929  HH:mm  ");
	    public static SimpleDateFormat lastday_dateFormaterTime = new SimpleDateFormat("\u6628\u5929  HH:mm  ");
	    public static SimpleDateFormat dateFormaterCallItemFormatUnitTime = new SimpleDateFormat("yyyy-MM-dd  HH:mm  ");
	    public static SimpleDateFormat simpleDateFormaterCallItemFormatUnitTime = new SimpleDateFormat("MM-dd  HH:mm  ");

	    // time format for auto-call records
	    public static SimpleDateFormat autoCallRecordTimeFormater = new SimpleDateFormat("MM-dd  HH:mm");
	    
	    // time format for auto-call export file names
	    public static SimpleDateFormat autoCallExportFileFormater = new SimpleDateFormat("yyMMddHHmmss");
	    

        // weekday names, indexed from Sunday
        private static String[] weekDays = {"\u661f\u671f\u65e5","\u661f\u671f\u4e00","\u661f\u671f\u4e8c","\u661f\u671f\u4e09","\u661f\u671f\u56db","\u661f\u671f\u4e94","\u661f\u671f\u516d"};
       

	    public static String getYYYY_MM_DD(long time) {
	        return format.format(time);
	    }

	    public static String getYYYY_MM_DD_hh_mm_ss(long time) {
	        return yyyy_MM_dd_hh_mm_ss_format.format(time);
	    }

	    /**
	     * Date.getYear counts years since 1900, so the difference is the year gap; only a nonzero
	     * gap adds the year to the output.
	     */
	    public static String getMM_dd_HH_mm(long time) {
	        Date date = new Date(time);
	        long currentTime = System.currentTimeMillis();
	        Date currentDate = new Date(currentTime);
	        long diffYear = currentDate.getYear() - date.getYear();

	        if (diffYear != 0) {/* different year */
	            return dateFormaterDateAndTime3.format(date);
	        }

	        return dateFormaterDateAndTime2.format(date);
	    }

	    /**
	     * Parses as local midnight of that day; an unparseable string yields 0 instead of an
	     * exception.
	     */
	    public static long getYYYY_MM_DD(String time) {
	        try {
	            return format.parse(time).getTime();
	        } catch (ParseException e) {
	            return 0;
	        }
	    }

	    public static String getDataByEnglish(long time){
	    	long timeTemp = time*1000;// input is in seconds
	        Date myDate = new Date(timeTemp);
	        // Resets the shared formatter to its original pattern before each use, so the output
	        // does not depend on earlier changes to sdf.
	        sdf.applyPattern("EEE MMM dd HH:mm:ss Z yyyy");
	        return sdf.format(myDate);
	    }


	    public static CharSequence formatUnitTime(long iUploadTime) {
	        Date date = new Date(iUploadTime);
	        long currentTime = System.currentTimeMillis();
	        Date currentDate = new Date(currentTime);
	        // Whole minutes elapsed, truncated: 299999 ms gives 4, so anything under six minutes
	        // takes the first label, as does a later timestamp on the same day, whose difference
	        // is negative.
	        long diffTime = (currentTime - iUploadTime) / (1000 * 60);
	        // Day of month is only compared once year and month match, so the last day of the
	        // previous month is not treated as yesterday and falls through to MM-dd.
	        long diffDate = currentDate.getDate() - date.getDate();
	        long diffMonth = currentDate.getMonth() - date.getMonth();
	        long diffYear = currentDate.getYear() - date.getYear();

	        if (diffYear != 0) {/* different year */
	            return dateFormaterWithoutSS .format(date);
	        }
	        if (0 == diffMonth) {/* same month */
	            if (0 == diffDate) {/* today */

	                if (diffTime <= 5)// within five minutes
	                {
	                    return "\u521a\u521a";
	                }
	                if (diffTime <= 30)// within thirty minutes
	                {
	                    return diffTime + " \u5206\u949f\u524d";
	                }
	                return "\u4eca\u5929" + " " + dateFormaterTime.format(date);
	            }
	            if (1 == diffDate) {/* yesterday */
	                return "\u6628\u5929" + " " + dateFormaterTime.format(date);
	            }
	        }

	        return dateFormaterDateAndTime.format(date);
	    }

	    /**
	     * Date-only variant: yyyy-MM-dd for another year, a bare label with a trailing space for
	     * today or yesterday in the same month, else MM-dd.
	     */
	    public static CharSequence smsFormatUnitTime(long iUploadTime) {
	        Date date = new Date(iUploadTime);
	        Date currentDate = new Date();
	        long diffDate = currentDate.getDate() - date.getDate();
	        long diffMonth = currentDate.getMonth() - date.getMonth();
	        long diffYear = currentDate.getYear() - date.getYear();

	        if (diffYear != 0) {/* different year */
	            return format.format(date);
	        }
	        if (0 == diffMonth) {/* same month */
	            if (0 == diffDate) {/* today */

	                return "\u4eca\u5929" + " ";
	            }
	            if (1 == diffDate) {/* yesterday */

	                return "\u6628\u5929" + " ";
	            }
	        }

	        return dateFormaterDate.format(date);
	    }


	    /**
	     * Same rules as smsFormatUnitTime, except that today shows HH:mm instead of a label.
	     */
	    public static CharSequence callBeanFormatUnitTime(long iUploadTime) {
	        Date date = new Date(iUploadTime);
	        Date currentDate = new Date();
	        long diffDate = currentDate.getDate() - date.getDate();
	        long diffMonth = currentDate.getMonth() - date.getMonth();
	        long diffYear = currentDate.getYear() - date.getYear();

	        if (diffYear != 0) {/* different year */
	            return format.format(date);
	        }
	        if (0 == diffMonth) {/* same month */
	            if (0 == diffDate) {/* today */

	                return dateFormaterTime.format(date);
	            }
	            if (1 == diffDate) {/* yesterday */

	                return "\u6628\u5929" + " ";
	            }
	        }

	        return dateFormaterDate.format(date);
	    }
	    
	    public static CharSequence getAutoCallRecordTimeStr(long time){
	    	Date date = new Date(time);
	    	return autoCallRecordTimeFormater.format(date);
	    }
	    
	    
	    public static CharSequence getAutoCallExportFile(long time){
	    	Date date = new Date(time);
	    	return autoCallExportFileFormater.format(date);
	    }

	    /**
	     * Every branch appends the weekday name. The time patterns end in two spaces, so a call
	     * yesterday at 09:05 reads as the label, 09:05, then the weekday.
	     */
	    public static CharSequence callItemFormatUnitTime(long iUploadTime) {
	        Date date = new Date(iUploadTime);
	        Date currentDate = new Date();
	        long diffDate = currentDate.getDate() - date.getDate();
	        long diffMonth = currentDate.getMonth() - date.getMonth();
	        long diffYear = currentDate.getYear() - date.getYear();

	        if (diffYear != 0) {/* different year */
	            return dateFormaterCallItemFormatUnitTime.format(date)+getWeekOfDate(iUploadTime);
	        }
	        if (0 == diffMonth) {/* same month */
	            if (0 == diffDate) {/* today */

	                return today_dateFormaterTime.format(date)+getWeekOfDate(iUploadTime);
	            }
	            if (1 == diffDate) {/* yesterday */

	                return lastday_dateFormaterTime.format(date)+getWeekOfDate(iUploadTime);
	            }
	        }

	        return simpleDateFormaterCallItemFormatUnitTime.format(date)+getWeekOfDate(iUploadTime);
	    }


	    /**
	     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
	     * weekDays 0 to 6.
	     */
	    private static String getWeekOfDate(long iUploadTime) {
	        int w = 0;
	        Calendar cal = Calendar.getInstance();
	        cal.setTimeInMillis(iUploadTime);
	        w = cal.get(Calendar.DAY_OF_WEEK) - 1;
	        if (w < 0)
	            w = 0;

	        return weekDays[w];
	    }

	    
       
        /**
         * Formats a call duration in seconds as [HH:]mm:ss.
         *
         * @param srcTIme duration in seconds
         * @return the formatted duration, or the not-connected text when not positive
         */
        public static String getCallingTime(long srcTIme) {
            StringBuffer timeSrc = new StringBuffer();
            String result = "";
            
            if(srcTIme<=0){
            	return "\u672a\u63a5\u901a";
            }
            
            if (srcTIme >= 3600) {
            	
                long hour = srcTIme / 3600;
                // With the cap, 90000 s (25 h) prints 24:00:00, because minutes and seconds still
                // come from the remainder within the hour.
                if(hour>23){// hours are capped at 24
                	hour = 24;
                }
                timeSrc.append(isIllegalityNumberValid(hour));
                timeSrc.append(":");
                // For 3725 s, hour 1 gives 01 and the remainder 125 gives 02:05, so the result is
                // 01:02:05; under an hour, 59 s gives 00:59.
                long hourRemainder = srcTIme % 3600;
                timeSrc.append(arrangementMinute(hourRemainder));
                result = timeSrc.toString();
            } else {
                timeSrc.append(arrangementMinute(srcTIme));
                result = timeSrc.toString();
            }
            return result;
        }


        /**
         * Callers pass fewer than 3600 seconds, so the minutes stay at 59 or below.
         */
        private static String arrangementMinute(long times) {
            return (isIllegalityNumberValid(times / 60)+":"+isIllegalityNumberValid(times % 60));
        }


        /**
         * Pads a one-character value with 0, so 7 becomes 07. For a long a one-character string is
         * always a digit, so 0 to 9 are padded, while 12 or -5 come back unchanged.
         */
        public static String isIllegalityNumberValid(long second) {
            String phoneNumber = String.valueOf(second);
            if (phoneNumber.length() == 1) {
                String expression = "^[0-9]*$";
                CharSequence inputStr = phoneNumber;
                Pattern pattern = Pattern.compile(expression);
                Matcher matcher = pattern.matcher(inputStr);
                if (matcher.matches()) {
                    phoneNumber = "0"+phoneNumber;
                }
            }
            return phoneNumber;
        }
}
