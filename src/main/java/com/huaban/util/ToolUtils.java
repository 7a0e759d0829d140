/*
 * Static helpers shared across the app: string checks, trimming and literal splitting;
 * phone-number normalisation and pattern checks; formatting of call-log timestamps and call
 * durations; display and network queries; and settings dialogs that write user input into
 * User_Info and shared preferences. Most methods hold no state and can be called in any order. The
 * one shared field keeps the access-number dialog so its short-number button can close it before
 * surePhone opens the next dialog. Methods that read HuabanApplication.getAppContext() need the
 * application context to exist first. The class also runs external commands and fetches an update
 * description over HTTP.
 */
package com.huaban.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huaban.R;
import com.huaban.entity.ApkVersionBean;
import com.huaban.entity.User_Info;
import com.huaban.log.HuabanLog;
import com.huaban.services.UserServices;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.customview.CustomAlertDialog;
import com.huaban.ui.view.message.MessageFunctions;
import com.huaban.ui.view.message.utils.Logger;
import com.huaban.ui.view.setting.SettingMainActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToolUtils {
	public static final String TAG = ToolUtils.class.getSimpleName();

	/**
	 * Null, empty and whitespace-only strings all count as empty, so "  \t" gives true and " a "
	 * gives false; TextUtils.isEmpty, used further down, checks only null and zero length.
	 */
	public static boolean isEmpty(String str) {
		if (str == null || str.length() == 0) {
			return true;
		}
		int strLen = str.length();
		for (int i = 0; i < strLen; ++i) {
			if ((Character.isWhitespace(str.charAt(i)) == false)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks the toString form of obj one character at a time, so an empty string passes because
	 * the loop never runs, while a sign or point such as "-1" or "1.5" fails.
	 */
	public static boolean isNumeric(Object obj) {
		if (obj == null)
			return false;
		String str = obj.toString();
		int sz = str.length();
		for (int i = 0; i < sz; i++) {
			if (Character.isDigit(str.charAt(i)) == false) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 按长度截断字符串
	 * 
	 * @param str
	 * @param len
	 * @return
	 */
	public static String splitString(String str, int len) {
		// Truncates with "..." as the suffix; see the three-argument form for the length rule.
		return splitString(str, len, "...");
	}

	/**
	 * 按长度截断字符串，超出部分以 elide 代替
	 * 
	 * @param str
	 * @param len
	 * @return
	 */
	public static String splitString(String str, int len, String elide) {
		// Null comes back as "" rather than null, so callers can use the result directly.
		if (str == null) {
			str = "";
		} else {
			int strlen = str.length();
			// The text is cut only when it is longer than len, so the result can be up to len plus
			// the trimmed elide length: "abcdef" with len 4 gives "abcd...". len must not be
			// negative, or substring throws.
			if (strlen - len > 0) {
				str = str.substring(0, len) + elide.trim();
			}
		}
		return str;
	}

	/**
	 * xxxx-mm-dd 变成 xxxxmmdd
	 * 
	 * @param date
	 * @return
	 */
	public static String dateToDateString(String date) {
		// Blank input returns null rather than an empty string; otherwise every hyphen is removed,
		// so "2011-03-03" becomes "20110303".
		if (isEmpty(date)) {
			return null;
		} else {
			return date.replaceAll("-", "");
		}
	}

	/**
	 * 通话记录号码标准化
	 * 
	 * @param strNum
	 * @return
	 */
	public static String cutCallLogPhoneNumber(String strNum) {
		// Null becomes "". With a comma present, everything up to and including the first comma is
		// dropped, along with one trailing "#": "123,4567#" gives "4567". The result then goes
		// through cutOldCall.
		if (strNum == null) {
			strNum = "";
		} else {
			int index1 = strNum.indexOf(",");
			if (index1 > -1) {
				if (strNum.endsWith("#")) {
					strNum = strNum.substring(index1 + ",".length(),
							strNum.length() - 1);
				} else {
					strNum = strNum.substring(index1 + ",".length(),
							strNum.length());
				}
			}
			// 将 + 开头与 12593、17909、17911 开头的号码转换
			strNum = cutOldCall(strNum);
			// Hyphens are removed only when the number is longer than two characters and its first
			// hyphen is not at index 0, so "010-1234" becomes "0101234" while "-12-3" keeps both
			// of its hyphens.
			if (strNum.length() > 2) {
				int index = strNum.indexOf("-");
				if (index > 0) {
					strNum = strNum.replaceAll("-", "");
				}
			}
		}
		return strNum;
	}

	/**
	 * <b>function:</b> 将 + 开头的号码改为 00 开头，去掉 12593、17909、17911 前缀
	 * 
	 * @param number
	 * @return
	 */
	public static String cutOldCall(String number) {
		// At most one rule applies, checked in this order: "+8613..." becomes "008613...", and one
		// listed five-digit prefix is removed once. Null input throws NullPointerException,
		// because startsWith is called directly.
		if (number.startsWith("+")) {
			number = "00" + number.substring(1, number.length());
		} else if (number.startsWith("12593")) {
			number = number.substring(5, number.length());
		} else if (number.startsWith("17909")) {
			number = number.substring(5, number.length());
		} else if (number.startsWith("17911")) {
			number = number.substring(5, number.length());

		}
		return number;
	}

	/**
	 * @param str
	 *            : 要转换的时间 例如2011-03-03 11:39:33
	 * @param date
	 *            : 未使用，当前时间取自系统时间
	 * @param type
	 *            : 取值范围 old和new old 今天的显示为 今 天 10:28 ; 昨天的显示为 昨 天 10:37 更早的:2月28日
	 *            10:45 new
	 *            今天的显示为 10:28（没有前缀）；昨天的显示为 昨 天；更早的 02-28；非今年的显示为 2010-02-28
	 * @return 今 天 10:28 昨 天 10:37 2月28日 10:45 或者 10:30 昨 天 或者 11-20
	 * */
	public static String getTimes(String str, Date date, String type) {
		// Input must hold year, month and day at fixed positions 0-3, 5-6 and 8-9; non-digits
		// there throw NumberFormatException before the try below. times is always the last five
		// characters, so "2011-03-03 11:39" yields "11:39".
		int year = Integer.parseInt(str.substring(0, 4));
		int month = Integer.parseInt(str.substring(5, 7));
		int day = Integer.parseInt(str.substring(8, 10));
		String times = str.substring(str.length() - 5, str.length());

		// Today comes from the system clock, and the date parameter is never read. Calendar.MONTH
		// is zero-based, hence the +1.
		Calendar calendar = Calendar.getInstance();

		int currentYear = calendar.get(Calendar.YEAR);
		int currentMonth = calendar.get(Calendar.MONTH) + 1;
		int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

		StringBuffer sb = new StringBuffer();

		// Any other year, earlier or later, gives a zero-padded "yyyy-MM-dd" whatever type is, for
		// example "2010-02-28".
		if (year != currentYear) {
			sb.append(year + "-").append(isNumberValidTemp(month) + "-")
					.append(isNumberValidTemp(day));
			str = sb.toString();
		} else {
			// Within the same year, the branches below choose by month distance: two or more
			// months back, exactly one month back, the same month, or a later month.
			int i = currentMonth - month;
			// If type is null, equals throws inside this try before str is reassigned, so the
			// method returns the unchanged input string.
			try {
				// Two or more months back always shows a date: "MM-dd" for "new", or "M月d日 hh:mm"
				// for any other type.
				if (i > 1) {
					if (type.equals("new")) {
						sb.append(isNumberValidTemp(month) + "-").append(
								isNumberValidTemp(day));
					} else {
						sb.append(month + "月").append(day + "日 ").append(times);
					}
					str = sb.toString();
				} else if (currentMonth - month == 1) {
					// 按上个月的天数计算相差天数
					int febDays = ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) ? 29 : 28;
					// For last month, the day gap is the length of the record's month plus today
					// minus the record's day. On 1 March of a non-leap year, a record from 28
					// February gives 28 + 1 - 28 = 1, which is "yesterday". February uses 28 or 29
					// days from the leap-year rule, months 4, 6, 9 and 11 use 30, and every other
					// month uses 31.
					switch (month) {
					case 2:
						if ((febDays + currentDay) - day >= 2) {
							if (type.equals("new")) {
								sb.append(isNumberValidTemp(month) + "-")
										.append(isNumberValidTemp(day));
							} else {
								sb.append(month + "月").append(day + "日 ").append(
										times);
							}
							str = sb.toString();
							break;
						} else if (((febDays + currentDay) - day) == 1) {
							if (type.equals("new")) {
								sb.append("昨 天 ");
							} else {
								sb.append("昨 天 ").append(times);
							}
						}
						// The gap-of-one branch only appends to sb, so this assignment is what
						// puts the "yesterday" text into str; any other gap leaves sb empty and
						// str "".
						str = sb.toString();
						break;
					// Switch matching goes by label, not position, so months 4, 6, 9 and 11 still
					// reach their own case below. The break ending this branch keeps the default
					// from falling into case 4.
					default:
						if ((31 + currentDay) - day >= 2) {
							if (type.equals("new")) {
								sb.append(isNumberValidTemp(month) + "-")
										.append(isNumberValidTemp(day));
							} else {
								sb.append(month + "月").append(day + "日 ").append(
										times);
							}
							str = sb.toString();
							break;
						} else if (((31 + currentDay) - day) == 1) {
							if (type.equals("new")) {
								sb.append("昨 天 ");
							} else {
								sb.append("昨 天 ").append(times);
							}
						}
						str = sb.toString();
						break;
					case 4:
					case 6:
					case 9:
					case 11:
						if ((30 + currentDay) - day >= 2) {
							if (type.equals("new")) {
								sb.append(isNumberValidTemp(month) + "-")
										.append(isNumberValidTemp(day));
							} else {
								sb.append(month + "月").append(day + "日 ").append(
										times);
							}
							str = sb.toString();
							break;
						} else if (((30 + currentDay) - day) == 1) {
							if (type.equals("new")) {
								sb.append("昨 天 ");
							} else {
								sb.append("昨 天 ").append(times);
							}
						}
						str = sb.toString();
						break;
					}
				} else if (currentMonth - month == 0) {
					// Same month: two or more days back shows a date, exactly one shows
					// "yesterday", and the same day or a later day reaches the last branch.
					if (currentDay - day >= 2) {
						if (type.equals("new")) {
							sb.append(isNumberValidTemp(month) + "-").append(
									isNumberValidTemp(day));
						} else {
							sb.append(month + "月").append(day + "日 ").append(times);
						}
						str = sb.toString();
					} else if ((currentDay - day) == 1) {
						if (type.equals("new")) {
							sb.append("昨 天 ");
						} else {
							sb.append("昨 天 ").append(times);
						}
						str = sb.toString();
					} else {
						// For "new", the last branch shows only the time. For other types, only
						// the current day gets the "今 天" prefix, and a later day of this month
						// gets the full month-day form.
						if (type.equals("new")) {
							sb.append(times);
						} else {
							if (currentDay == day) {
								sb.append("今 天 ").append(times);
							} else {
								sb.append(month + "月").append(day + "日 ").append(
										times);
							}
						}
						str = sb.toString();
					}
				} else {
					// A month later than the current one in the same year is shown as a date, like
					// the older cases.
					if (type.equals("new")) {
						sb.append(isNumberValidTemp(month) + "-").append(
								isNumberValidTemp(day));
					} else {
						sb.append(month + "月").append(day + "日 ").append(times);
					}
					str = sb.toString();
				}
			} catch (Exception e) {

			}

		}
		return str;
	}

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one; Calendar.SUNDAY is 1, so Sunday maps to index 0
	 * and Saturday to 6.
	 */
	private static String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
			"星期六" };

	public static String getWeekOfDate(Date dt) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		// DAY_OF_WEEK runs from 1 to 7, so w falls in 0..6; the clamp keeps the array index from
		// going below zero.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;

		return weekDays[w];
	}

	/**
	 * 把通话时长（秒）转成时间格式 如 03:10
	 * 
	 * @param str
	 * @return
	 */
	public static String getCallingTime(String str) {
		// Null or unparseable input throws NumberFormatException, which is caught, and leaves
		// times at 0, so the result is "00:00".
		int times = 0;
		String s;
		try {
			times = Integer.valueOf(str);
		} catch (NumberFormatException e) {
		}
		// Any negative duration is shown as the "未接通" label instead of a time.
		if (times < 0) {
			s = "未接通";
		} else {
			StringBuffer timeSrc = new StringBuffer();
			// Under an hour gives "mm:ss", so 190 becomes "03:10"; an hour or more gives
			// "hh:mm:ss", so 3725 becomes "01:02:05".
			if (times < 3600) {
				timeSrc.append(arrangementMinute(times));
				s = timeSrc.toString();
			} else {
				// Hours are capped at 24, so 90000 seconds gives 24 hours and remainder 0, which
				// is "24:00:00".
				int hour = (times / 3600);
				if (hour > 23) {
					hour = 24;
				}
				timeSrc.append(isIllegalityNumberValid(hour)).append(":");
				int hourRemainder = times % 3600;
				timeSrc.append(arrangementMinute(hourRemainder));
				s = timeSrc.toString();
			}
		}
		return s;
	}

	/**
	 * @param times
	 * @return 03:10
	 */
	private static String arrangementMinute(int times) {
		// Each part is padded to two digits: 190 gives minutes 3 and seconds 10, and so "03:10".
		// Callers pass values below 3600, which keeps minutes at two digits.
		return (isIllegalityNumberValid(times / 60) + ":").toString()
				+ isIllegalityNumberValid(times % 60);
	}

	/**
	 * 判断数字是否为小于两位数。如果为小于两位数，则将数字变为字符串形式，并补零，返回。
	 * 
	 * @param second
	 * @return
	 */
	public static String isIllegalityNumberValid(int second) {
		// Only single-character results are padded, so 5 becomes "05", while 12 stays "12" and -5
		// stays "-5". The single character of a non-negative int is always a digit, so the pattern
		// always matches here.
		String phoneNumber = String.valueOf(second);
		if (phoneNumber.length() == 1) {
			String expression = "^[0-9]*$";
			CharSequence inputStr = phoneNumber;
			Pattern pattern = Pattern.compile(expression);
			Matcher matcher = pattern.matcher(inputStr);
			if (matcher.matches()) {
				phoneNumber = "0" + phoneNumber;
			}
		}
		return phoneNumber;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3dp at
		// density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 将1-9的数字变成0+数字的形式，返回字符串
	 * 
	 * @param phoneNumber
	 * @return
	 */
	private static String isNumberValidTemp(int phoneNumber) {
		// matches() needs the whole string to be one digit from 1 to 9, so 3 becomes "03", 12
		// stays "12", and 0 stays "0", unlike isIllegalityNumberValid, which turns 0 into "00".
		String expression = "[1-9]";
		String srcphoneNumber = String.valueOf(phoneNumber);
		CharSequence inputStr = srcphoneNumber;
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			srcphoneNumber = "0" + srcphoneNumber;
		}
		return srcphoneNumber;
	}

	public static int getWidth() {
		int width = getDisplay().getWidth();
		return width;
	}

	public static int getHeight() {
		int height = getDisplay().getHeight();
		return height;
	}

	/**
	 * getWidth and getHeight both read the default display through the application context rather
	 * than an activity.
	 */
	public static Display getDisplay() {
		WindowManager wm = (WindowManager) HuabanApplication.getAppContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display;
	}

	/**
	 * 验证手机号码
	 * 
	 * @param mobiles
	 * @return 验证成功返回true，验证失败返回false
	 */
	public static boolean isMobileNO(String mobiles) {
		// The first alternative already accepts any two digits after 1, so every 11-digit string
		// that starts with 1 matches, such as "10000000000". Null input throws inside matcher.
		Pattern p = Pattern
				.compile("^((1[0-9][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");

		Matcher m = p.matcher(mobiles);

		Boolean falg = m.matches();

		return falg;
	}

	/**
	 * Same prefix stripping as cutOldCall but without the "+" rewrite; null or "" returns "".
	 */
	public static String cutPhone(String phone) {
		if (null == phone || phone.equals("")) {
			phone = "";
		} else {
			if (phone.startsWith("12593")) {
				phone = phone.substring(5, phone.length());
			} else if (phone.startsWith("17909")) {
				phone = phone.substring(5, phone.length());
			} else if (phone.startsWith("17911")) {
				phone = phone.substring(5, phone.length());
			}
		}
		return phone;
	}

	/**
	 * @param bufferstr
	 *            strbuffer的字符串
	 * @param regex
	 *            分隔字符串（按原文匹配，不是正则表达式）
	 * @return 返回分隔后的字符串数组
	 */
	public static String[] split(String bufferstr, String regex) {
		// Null or empty input returns null, not an empty array. The separator is matched as plain
		// text, and it must be non-empty, since indexOf("") is 0 and the remaining text would
		// never shrink.
		if (bufferstr == null || bufferstr.equals("")) {
			return null;
		}
		Vector<String> split = new Vector<String>();
		while (true) {
			// Empty pieces between separators are kept, but a trailing empty piece is not: "a,,b,"
			// split on "," gives "a", "", "b", and ",a" gives "", "a".
			int index = bufferstr.indexOf(regex);
			if (index == -1) {
				if (null != bufferstr && !bufferstr.equals("")) {
					split.addElement(bufferstr);
				}
				break;
			}
			split.addElement(bufferstr.substring(0, index));
			bufferstr = bufferstr.substring(index + regex.length(),
					bufferstr.length());
		}
		String s[] = new String[split.size()];
		split.copyInto(s);
		return s;
	}

	/**
	 * 验证号码是否只含数字2-9
	 * 
	 * @param phoneNumber
	 * @return true验证成功 false验证失败
	 */
	public static boolean isNolyNumberValid(String phoneNumber) {
		// The * quantifier lets the empty string match, so "" returns true; any 0 or 1 digit makes
		// the result false, and null throws.
		String expression = "^[2-9]*$";
		CharSequence inputStr = phoneNumber;
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		return matcher.matches();
	}

	/**
	 * 验证手机号是否是是数字
	 * 
	 * @param phoneNumber
	 * @return true 验证成功 false验证失败
	 */
	public static boolean isIllegalityNumberValid(String phoneNumber) {
		// Same rule for the digits 0-9: "" returns true, and "12a" returns false.
		String expression = "^[0-9]*$";
		CharSequence inputStr = phoneNumber;
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		return matcher.matches();
	}

	@SuppressWarnings("rawtypes")
	public static ArrayList removeDuplicateWithOrder(ArrayList arlList) {
		Set set = new HashSet();
		List newList = new ArrayList();
		for (Iterator iter = arlList.iterator(); iter.hasNext();) {
			Object element = iter.next();
			if (set.add(element))
				newList.add(element);
		}
		arlList.clear();
		arlList.addAll(newList);
		return arlList;
	}

	/**
	 * Any exception during conversion gives "" instead of propagating.
	 */
	public static String getChineseAllPinyin(String zhongwenzifuchuan) {
		String piny = "";
		try {
			piny = ChineseToPinyin.getPinYin(zhongwenzifuchuan);
		} catch (Exception e) {
		}
		return piny;
	}

	/**
	 * No active network gives false; otherwise the result is whether that network is available.
	 */
	public static boolean isConnectInternet() {

		ConnectivityManager conManager = (ConnectivityManager) HuabanApplication
				.getAppContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo != null) { // 注意，这个地方要使用isAvailable方法
			return networkInfo.isAvailable();
		}
		return false;
	}

	// 获取本机号码
	public static String getMyPhoneNumber() {
		// TelephonyManager.getLine1Number can return null or an empty string when the SIM does not
		// expose the number, so callers must handle both.
		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager) HuabanApplication.getAppContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyMgr.getLine1Number();
	}

	/**
	 * Wraps the first inputLen uppercase letters of word in font tags. i walks the unmodified
	 * copy, while each earlier wrap shifts later positions in word by the length of an empty tag
	 * pair.
	 */
	public static String fillColorForPinYin(String word, int inputLen) {
		String tempWord = word;
		int j = 0;// 记录大写字母的个数
		for (int i = 0; i < tempWord.length(); i++) {
			if (j == inputLen) {
				break;
			}
			char c = tempWord.charAt(i);
			if (Character.isUpperCase(c)) {
				String splitSrc = tempWord.substring(i, i + 1);
				// With "ZhangSan" and inputLen 2, "Z" is wrapped at 0, and then "S", at index 5 of
				// the copy, is found at 5 plus one tag-pair length in the already rewritten word.
				int at = i + j * "<font color='#3bacd6'></font>".length();
				word = word.substring(0, at) + "<font color='#3bacd6'>"
						+ splitSrc + "</font>" + word.substring(at + 1);
				j++;
			}
		}
		return word;
	}

	/**
	 * noteInfo is rendered through Html.fromHtml, so markup in it is shown styled. The only button
	 * is the negative one, relabelled from a string resource.
	 */
	public static void createCustonDialog(Context context, String title,
			String noteInfo) {
		CustomAlertDialog.Builder myCustonDialog = new CustomAlertDialog.Builder(context);
		myCustonDialog.setTitle(title);
		View view = LayoutInflater.from(context).inflate(
				R.layout.login_dialog_css, null);
		TextView textView = (TextView) view.findViewById(R.id.dialog_textview);
		textView.setText(Html.fromHtml(noteInfo));
		myCustonDialog.setContentViews(view);
		myCustonDialog.setNegetiveButton(true);
		myCustonDialog
				.modifyNegetiveBtnName(
						HuabanApplication.getAppContext().getResources()
								.getString(
										R.string.create_custon_dialog_determine));
		myCustonDialog.create().show();
	}

	/**
	 * Unlike createCustonDialog, noteInfo is shown as plain text, and the text view scrolls so
	 * that long content stays reachable.
	 */
	public static void createCustonDialogForAgreement(Context context,
			String title, String noteInfo) {
		CustomAlertDialog.Builder myCustonDialog = new CustomAlertDialog.Builder(context);
		myCustonDialog.setTitle(title);
		View view = LayoutInflater.from(context).inflate(
				R.layout.login_dialog_css, null);
		TextView textView = (TextView) view.findViewById(R.id.dialog_textview);
		textView.setText(noteInfo);
		// ScrollingMovementMethod lets the TextView scroll its own content inside the fixed dialog
		// layout.
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());
		myCustonDialog.setContentViews(view);
		myCustonDialog.setNegetiveButton(true);
		myCustonDialog
				.modifyNegetiveBtnName(
						HuabanApplication.getAppContext().getResources()
								.getString(
										R.string.create_custon_dialog_determine));
		myCustonDialog.create().show();

	}

	/**
	 * Holds the dialog last created by setAccessNo so the short-number button can dismiss it. Each
	 * call to setAccessNo replaces it, and the button clears it after dismissing.
	 */
	private static CustomAlertDialog tempAlertDialog;

	/**
	 * 设置接入号
	 * 
	 * @param activity
	 */
	public static void setAccessNo(final SettingMainActivity activity) {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
				activity);
		builder.setTitle("接入号设置");
		builder.setIcon(false, R.drawable.popupwindow_tips_icon);
		View view = LayoutInflater.from(activity).inflate(
				R.layout.mm_setaccentno, null);
		RelativeLayout zvRL = (RelativeLayout) view.findViewById(R.id.mm_setzv);
		Button zvBtn = (Button) view.findViewById(R.id.mm_setzv_btn);
		final EditText txtView = (EditText) view
				.findViewById(R.id.mm_setaccentno_text);
		// The short-number row is shown only when the account starts with "1", ZVUtil.queryStart
		// returns at least one entry for it, and no access number has been saved yet.
		String account = User_Info.getAccount();
		boolean show = false;
		if (TextUtils.isEmpty(account)) {
			show = false;
		} else {
			if (account.startsWith("1")) {
				List<ZVUtil.StartBean> beans = ZVUtil.queryStart(account);
				HuabanLog.i(ToolUtils.class.getSimpleName(),
						"ToolUtil ZVUtil.queryStart account:" + account
								+ " ,result:" + beans);
				Logger.w(ToolUtils.class.getSimpleName(),
						"ToolUtil ZVUtil.queryStart account:" + account
								+ " ,result:" + beans);
				if (beans != null && beans.size() > 0) {
					if (TextUtils.isEmpty(User_Info.accessNo)) {
						show = true;
					} else {
						show = false;
					}
				} else {
					show = false;
				}
			} else {
				show = false;
			}
		}
		if (show) {
			zvRL.setVisibility(View.VISIBLE);
			zvBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The catch absorbs a null field, for example after an earlier click cleared
					// it, so surePhone still opens.
					try {
						tempAlertDialog.dismiss();
						tempAlertDialog = null;
					} catch (Exception e) {
					}
					surePhone(activity);
				}
			});
		} else {
			zvRL.setVisibility(View.GONE);
		}

		// An existing access number is prefilled, with the cursor placed after its last character.
		if (User_Info.accessNo != null && !"".equals(User_Info.accessNo)) {
			txtView.setText(User_Info.accessNo);
			txtView.setSelection(User_Info.accessNo.length());
		}

		builder.setContentViews(view);
		builder.setPositiveButton(true);
		builder.setNegetiveButton(true);
		// Returning false keeps the dialog open. Input shorter than 3 characters shows a toast and
		// stays on screen; otherwise the value goes both into User_Info.accessNo and into
		// preferences under "user_accessNo".
		builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {

			@Override
			public boolean onDialogClick(int which, View contentView) {
				boolean canBeDisminss = false;
				String text = txtView.getText().toString();
				if (text.length() < 3) {
					Toast.makeText(activity, "接入号长度不小于3位，请重新输入",
							Toast.LENGTH_SHORT).show();
				} else {
					User_Info.accessNo = text;
					User_Info.setValue("user_accessNo", text);
					canBeDisminss = true;
				}
				return canBeDisminss;
			}
		});

		// Stored in the field before show, so the short-number click handler set up above can
		// reach this dialog.
		tempAlertDialog = builder.create();
		tempAlertDialog.show();
	}

	public static void surePhone(final Context context) {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
				context);
		builder.setTitle("确认手机号码");
		builder.setIcon(false, R.drawable.popupwindow_tips_icon);
		View view = LayoutInflater.from(context).inflate(R.layout.mm_surephone,
				null);
		final EditText txtView = (EditText) view
				.findViewById(R.id.mm_setaccentno_text);
		// Prefills the current account so the user can confirm or edit it before the query.
		String account = User_Info.getAccount();
		if (!TextUtils.isEmpty(account)) {
			txtView.setText(account);
			txtView.setSelection(account.length());
		}
		builder.setContentViews(view);
		builder.setPositiveButton(true);
		builder.setNegetiveButton(true);
		builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {

			@Override
			public boolean onDialogClick(int which, View contentView) {
				// which == 0 is the confirm button; any other button just closes the dialog, since
				// the handler returns true.
				if (which == 0) {// 确定

					String zvphone = txtView.getText().toString().trim();
					// The trimmed input is queried again. When entries come back, the phone is
					// saved and only the first entry's fields go to KTZongV; an empty or null
					// result shows a toast instead.
					List<ZVUtil.StartBean> beans = ZVUtil.queryStart(zvphone);
					HuabanLog.i(
							ToolUtils.class.getSimpleName(),
							"ToolUtil ZVUtil.queryStart2 account:"
									+ txtView.getText().toString().trim()
									+ " ,result:" + beans);
					Logger.w(ToolUtils.class.getSimpleName(),
							"ToolUtil ZVUtil.queryStart2 account:"
									+ txtView.getText().toString().trim()
									+ " ,result:" + beans);
					if (beans != null && beans.size() > 0) {
						User_Info.setZVSetPhone(zvphone);
						ZVUtil.StartBean bean = beans.get(0);
						HuabanLog.i(ToolUtils.class.getSimpleName(),
								"ToolUtil ZVUtil.KTZongV bean:" + bean);
						Logger.w(ToolUtils.class.getSimpleName(),
								"ToolUtil ZVUtil.KTZongV bean:" + bean);
						ZVUtil.KTZongV(bean.cmd, bean.qnum, bean.type,
								bean.tonumber);
						Toast.makeText(
								HuabanApplication.getAppContext(),
								"集群网短号的申请已发出，请稍等5分钟，申请成功后，系统再反馈成功消息！",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(HuabanApplication.getAppContext(),
								"该号码没有合适的短号网", Toast.LENGTH_LONG).show();
					}
				}
				return true;
			}
		});

		CustomAlertDialog customAlertDialog = builder.create();
		customAlertDialog.show();
	}

	public static void setAreaNo(final Context context) {

		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
				context);
		builder.setTitle("默认区号设置");
		builder.setIcon(false, R.drawable.popupwindow_tips_icon);
		View view = LayoutInflater.from(context).inflate(
				R.layout.mm_setareano, null);

		final EditText txtView = (EditText) view
				.findViewById(R.id.mm_setaccentno_text);
		// Prefills the saved default area code when there is one.
		if (User_Info.defaultAreaCode != null
				&& !"".equals(User_Info.defaultAreaCode)) {
			txtView.setText(User_Info.defaultAreaCode);
			txtView.setSelection(User_Info.defaultAreaCode.length());
		}
		builder.setContentViews(view);
		builder.setPositiveButton(true);
		builder.setNegetiveButton(true);
		builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {

			@Override
			public boolean onDialogClick(int which, View contentView) {
				// On confirm, the text is stored exactly as typed, including an empty string, both
				// in memory and under "user_defaultAreaCode".
				if (which == 0) {
					String text = txtView.getText().toString();
					User_Info.defaultAreaCode = text;
					User_Info.setValue("user_defaultAreaCode", text);
				}
				return true;
			}
		});
		CustomAlertDialog customAlertDialog = builder.create();
		customAlertDialog.show();
	}

	public static void share(final Context context) {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
				context);
		builder.setTitle("推荐分享");
		builder.setIcon(false, R.drawable.popupwindow_tips_icon);
		View view = LayoutInflater.from(context).inflate(
				R.layout.mm_setaccentno, null);

		final EditText txtView = (EditText) view
				.findViewById(R.id.mm_setaccentno_text);
		txtView.setHint("请输入手机号");
		// Reuses the access-number layout, so its short-number row is hidden here.
		View zvview = view.findViewById(R.id.mm_setzv);
		zvview.setVisibility(View.GONE);
		builder.setContentViews(view);
		builder.setPositiveButton(true);
		builder.setNegetiveButton(true);
		builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {

			@Override
			public boolean onDialogClick(int which, View contentView) {
				if (which == 0) {// 确定
					String number = txtView.getText().toString();
					// Only numbers accepted by PhoneUtils.isTelPhone get the share_msg text
					// message. Otherwise a toast appears, and the dialog still closes because the
					// handler always returns true.
					if (PhoneUtils.isTelPhone(number)) {
						MessageFunctions.sendMobileMessageByMobile(context,
								number, context.getString(R.string.share_msg));
					} else {
						Toast.makeText(context, "请输入正确手机号",
								Toast.LENGTH_LONG).show();
					}
				}
				return true;
			}
		});
		CustomAlertDialog customAlertDialog = builder.create();
		customAlertDialog.show();
	}

	public static boolean isHasSdcard() {
		boolean b = false;
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so a card mounted read-only returns false.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			b = true;
		}
		return b;
	}

	public static void loginSuccessDoSave(boolean flag) {
		TelephonyManager mgr = (TelephonyManager) HuabanApplication
				.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM serial is saved to the private preferences file, and the write is committed
		// before anything else runs.
		String simSerialNumberInSim = mgr.getSimSerialNumber();
		HuabanLog.e(TAG, "登录成功后保存 sim 信息：" + simSerialNumberInSim);
		SharedPreferences sharedPreferences = HuabanApplication.getAppContext()
				.getSharedPreferences("huaban", Context.MODE_PRIVATE);
		SharedPreferences.Editor simEditor = sharedPreferences.edit();
		simEditor.putString("simSerialNumber", simSerialNumberInSim);
		simEditor.commit();
		// When flag is set, departments and then contacts are downloaded on a background thread in
		// that order; a failure is only logged and does not reach the caller.
		if (flag) {
			new Thread() {
				@Override
				public void run() {
					try {
						UserServices u = new UserServices();

						u.downDept();
						u.downLinkman();
					} catch (Exception e) {
						HuabanLog.e(TAG, "下载联系人异常！" + e.getMessage());
					}
				}
			}.start();
		}

		// Marks the app as activated both in memory and in the same preferences file; commit
		// writes synchronously.
		HuabanApplication.isActivationOrLogin = true;
		SharedPreferences user = HuabanApplication.getAppContext()
				.getSharedPreferences("huaban", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user.edit();
		editor.putBoolean("isActivationOrLogin", true);
		editor.commit();
	}

	public static ApkVersionBean getUpdateXML() {
		// A fresh bean is returned on any failure or non-200 response rather than null, so callers
		// must check its fields to tell whether data arrived.
		ApkVersionBean apkVersionBean = new ApkVersionBean();
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			// Setting this system property turns off HTTP keep-alive for every later connection in
			// the process, not just this one.
			System.setProperty("http.keepAlive", "false");
			URL url = new URL(Ip_Port.updateURL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(4000);
			conn.setRequestMethod("GET");
			// Only a 200 response is parsed, with PullParseUtil reading the stream. The finally
			// block closes the stream first and then disconnects.
			if (conn.getResponseCode() == 200) {
				is = conn.getInputStream();
				apkVersionBean = PullParseUtil
						.getApkVersionBean(is);
			}
		} catch (Exception e) {
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
			if (conn != null)
				conn.disconnect();
		}

		return apkVersionBean;
	}

	/**
	 * 
	 * 验证手机号
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean isChinaMobileNO(String mobiles) {
		// Matches one of the listed three-digit prefixes followed by exactly eight digits, so 11
		// digits in all; null throws.
		Pattern p = Pattern
				.compile("^(139|138|137|136|135|134|159|150|151|158|157|188|187|152|182|147)\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 检查不支持的手机型号
	 * 
	 * @return 不支持的手机型号 返回true
	 */
	public static boolean isUnSupportPhoneModel() {
		String model = Build.MODEL;
		String[] unSupportPhoneModeList = { "EBEST", "HUAWEI T8950",
				"MI-ONE C1" };
		// Substring match against the list, so any model name containing an entry counts, and the
		// check is case-sensitive.
		if (model == null || "".equals(model))
			return false;
		for (String unSupportmodel : unSupportPhoneModeList) {
			if (model.indexOf(unSupportmodel) >= 0)
				return true;
		}
		return false;
	}

	public static boolean ifHuabanBackCall(String callNumber) {
		// True when callNumber equals one of the server's comma-separated callback numbers or the
		// stored access number. A null or empty callNumber always gives false.
		String callbackPhones = User_Info.getSharedPreStr("callbackPhones");
		String accessNo = User_Info.getAccessNo();
		User_Info.getExclusivePhone();
		boolean flag = false;
		if (checkSrc(callNumber)) {
			HuabanLog.e("服务器固定回呼号码列表:", callbackPhones);
			if (checkSrc(callbackPhones) && callbackPhones.length() > 0) {
				// Only a comma after index 0 triggers splitting, and hyphens are removed from the
				// entries only in that case; a single-entry list is compared exactly as stored.
				if (callbackPhones.indexOf(",") > 0) {
					String[] ss = callbackPhones.split(",");
					for (String s : ss) {
						String tempSrc = s.replace("-", "");
						if (callNumber.equals(tempSrc)) {
							flag = true;
							continue;
						}
					}
				} else if (callNumber.equals(callbackPhones)) {
					flag = true;
				}
			}

			if (checkSrc(accessNo) && callNumber.equals(accessNo)) {
				flag = true;
			}
		}
		return flag;
	}

	private static boolean checkSrc(String value) {
		// Whitespace-only strings count as present here, unlike isEmpty at the top of this class.
		return (value != null && !"".equals(value)) ? true : false;
	}

	/**
	 * 执行指定指令,并返回结果
	 * 
	 * @param strings
	 *            要执行的命令及参数
	 * @return 执行结果字符串
	 */
	public static String exec(String[] strings) {
		// On any exception the result stays "". The streams are closed and the process is
		// destroyed in every case.
		String result = "";
		ProcessBuilder processBuilder = new ProcessBuilder(strings);
		Process process = null;
		InputStream errIs = null;
		InputStream inIs = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int read = 0;
			process = processBuilder.start();
			// Standard error is placed before standard output, and both end up in one
			// string. On an exception the result stays "".
			inIs = process.getInputStream();
			// stdout is drained on a separate thread while this thread reads stderr, so neither
			// pipe can fill up and block the child process.
			final InputStream outIs = inIs;
			final ByteArrayOutputStream outBaos = new ByteArrayOutputStream();
			Thread outReader = new Thread() {
				@Override
				public void run() {
					try {
						int b;
						while ((b = outIs.read()) != -1) {
							outBaos.write(b);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			};
			outReader.start();
			errIs = process.getErrorStream();
			while ((read = errIs.read()) != -1) {
				baos.write(read);

			}
			// A newline separates the stderr text from the stdout text in the combined output.
			baos.write('\n');

			// join waits until stdout has been read fully before its bytes are appended after
			// stderr; an interrupt is caught by the general Exception handler.
			outReader.join();
			outBaos.writeTo(baos);
			byte[] data = baos.toByteArray();
			// Bytes are decoded with the platform default charset.
			result = new String(data);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (errIs != null)
					errIs.close();
				if (inIs != null)
					inIs.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (process != null)
				process.destroy();
		}
		System.out.println(result);
		return result;
	}

	public static boolean isAcronym(String word) {
		// True only when every character is lowercase, so "abc" is true, while "aBc" and "ab1" are
		// false; an empty string gives true, and null throws.
		for (int i = 0; i < word.length(); i++) {
			char c = word.charAt(i);
			if (!Character.isLowerCase(c))
				return false;
		}
		return true;
	}

	/**
	 * 按格式 sf 截取小数位数
	 */
	public static double getDouble(double sourceData, String sf) {
		// DecimalFormat rounds half-even by default, so 0.125 with pattern "0.00" gives "0.12",
		// which is parsed back as 0.12.
		DecimalFormat df = new DecimalFormat(sf);
		String str = df.format(sourceData);
		return Double.parseDouble(str);
	}

	/**
	 * 按 multiplier 改变精度后四舍五入，例如 multiplier 为 100 时保留两位小数
	 */
	public static float getFloatRound(double sourceData, int multiplier) {
		// With multiplier 100, 3.14159 gives round(314.159) = 314 and then 3.14f; a multiplier of
		// 0 gives 0 / 0f, which is NaN.
		int i = (int) Math.round(multiplier * sourceData);
		float result = (float) i / multiplier;
		return result;
	}

}
