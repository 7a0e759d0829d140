/*
 * Builds the row data for two call-record popups as lists of string-keyed maps holding drawable
 * resource ids and display text. creadLongClickData always returns six long-click actions in a
 * fixed order, with the fourth row switching between contact details and add contact according to
 * its flag. creadOutPhoneSetData turns exclusive phone entries into selectable rows and appends a
 * final hide-phone row. That last row is marked selected only when no listed number is bound. Both
 * methods build new lists and maps on each call and keep no state.
 */
package com.huaban.ui.view.telephonedial;

import android.content.Context;

import com.e9.common.bean.ExclusivePhoneNoEntry;
import com.huaban.R;
import com.huaban.ui.HuabanApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BuildData {

	/***
	 * 创建长按对话框中的数据 
	 * */
	public static List<HashMap<String, Object>> creadLongClickData(boolean flag) {
		// Each pass of the loop adds exactly one map, so the list index equals the action
		// position. The keys "all_call_type_img" and "all_call_time" carry the icon id and the
		// label, and labels are read through the application context.
		List<HashMap<String, Object>> longClickDataList = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < 6; i++) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			switch (i) {
			case 0:
				hashMap.put("all_call_type_img",
						R.drawable.call_record_long_click_huaban_call_on);
				hashMap.put(
						"all_call_time",
						HuabanApplication.getAppContext().getResources()
								.getString(R.string.huaban_call));
				break;
			case 1:
				hashMap.put("all_call_type_img",
						R.drawable.call_record_long_click_mobile_call_on);
				hashMap.put(
						"all_call_time",
						HuabanApplication.getAppContext().getResources()
								.getString(R.string.phone_call));
				break;
			case 2:
				hashMap.put("all_call_type_img",
						R.drawable.call_record_long_click_msm_send_on);
				hashMap.put(
						"all_call_time",
						HuabanApplication.getAppContext().getResources()
								.getString(R.string.mobile_msm));
				break;
			case 3:
				// flag true gives the contact-details entry and false the add-contact entry; both
				// use the same two keys.
				if (flag) {
					hashMap.put("all_call_type_img",
							R.drawable.call_record_long_click_contact_detil_on);
					hashMap.put(
							"all_call_time",
							HuabanApplication.getAppContext().getResources()
									.getString(R.string.long_click_show_contact_detil));
				} else {
					hashMap.put("all_call_type_img",
							R.drawable.call_record_long_click_add_contact_on);
					hashMap.put(
							"all_call_time",
							HuabanApplication.getAppContext().getResources()
									.getString(R.string.long_click_add_contact));
				}
				break;
			case 4:
				hashMap.put("all_call_type_img",
						R.drawable.call_record_long_click_copy_phone_on);
				hashMap.put(
						"all_call_time",
						HuabanApplication.getAppContext().getResources()
								.getString(R.string.long_click_copy_phone));
				break;
			case 5:
				hashMap.put("all_call_type_img",
						R.drawable.call_record_long_click_del_record_on);
				hashMap.put(
						"all_call_time",
						HuabanApplication.getAppContext().getResources()
								.getString(R.string.long_click_del_record));
				break;
			}
			longClickDataList.add(hashMap);
		}
		return longClickDataList;
	}

	 /***
     * @describe
	 * 创建弹出对话框的界面数据  
	 * @role
	 *   1.设置集团电话为选中的状态
	 *   2.是设置的隐藏手机号为选中状态
	 * */
	public static List<HashMap<String, Object>> creadOutPhoneSetData(
			List<ExclusivePhoneNoEntry> list, Context context) {

		// Counts entries whose binding is "1"; this decides whether the trailing hide-phone row is
		// the selected one.
		int ifbingHidePhone = 0;
		List<HashMap<String, Object>> outPhoneSeList = new ArrayList<HashMap<String, Object>>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
 
				// Type 5 entries get no row at all. Types 1 and 2 use the line icon, and types 3,
				// 4 and 6 use the switchboard icon. Any other type matches no case and still adds
				// an empty map as a row.
				int type = Integer.valueOf(list.get(i).getExclusivePhoneType());
                if (type==5) {
					continue;
				}
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				// 需要加上区号
				String areaCode = list.get(i).getAreaCode();
				String exclusivePhone = list.get(i).getExclusivePhoneNo();
				String bing = list.get(i).getBinding();
				switch (type) {
				case 1:
					hashMap.put("out_phone_set_type_img",
							R.drawable.call_record_show_phone_huaban_line_on);
					// Row text is the area code directly followed by the number, so "010" and
					// "12345678" give "01012345678".
					hashMap.put("out_phone_set_text", areaCode + exclusivePhone);
					// A bound entry (binding "1") gets the selected icon under both selection keys
					// and raises the count. An unbound entry gets the plain select icon, and a
					// transparent color id under is_select_flag.
					if (bing.equals("1")) {
						hashMap.put("select_icon_for_out_phone",
								R.drawable.call_record_show_phone_selected);
						hashMap.put("is_select_flag",
								R.drawable.call_record_show_phone_selected);
						ifbingHidePhone++;
					} else {
						hashMap.put("select_icon_for_out_phone",
								R.drawable.call_record_show_phone_select);
						hashMap.put("is_select_flag", R.color.transparent);
					}
					break;
				case 2:
					hashMap.put("out_phone_set_type_img",
							R.drawable.call_record_show_phone_huaban_line_on);
					hashMap.put("out_phone_set_text", areaCode + exclusivePhone);
					if (bing.equals("1")) {
						hashMap.put("select_icon_for_out_phone",
								R.drawable.call_record_show_phone_selected);
						hashMap.put("is_select_flag",
								R.drawable.call_record_show_phone_selected);
						ifbingHidePhone++;
					} else {
						hashMap.put("select_icon_for_out_phone",
								R.drawable.call_record_show_phone_select);
						hashMap.put("is_select_flag", R.color.transparent);
					}
					break;
				case 3:
					hashMap.put("out_phone_set_type_img",
							R.drawable.call_record_show_phone_switchboard_on);
					hashMap.put("out_phone_set_text", areaCode + exclusivePhone);
					if (bing.equals("1")) {
						hashMap.put("select_icon_for_out_phone",
								R.drawable.call_record_show_phone_selected);
						hashMap.put("is_select_flag",
								R.drawable.call_record_show_phone_selected);
						ifbingHidePhone++;
					} else {
						hashMap.put("select_icon_for_out_phone",
								R.drawable.call_record_show_phone_select);
						hashMap.put("is_select_flag", R.color.transparent);
					}
					break;
				case 4:
					hashMap.put("out_phone_set_type_img",
							R.drawable.call_record_show_phone_switchboard_on);
					hashMap.put("out_phone_set_text", areaCode + exclusivePhone);
					if (bing.equals("1")) {
						hashMap.put("select_icon_for_out_phone",
								R.drawable.call_record_show_phone_selected);
						hashMap.put("is_select_flag",
								R.drawable.call_record_show_phone_selected);
						ifbingHidePhone++;
					} else {
						hashMap.put("select_icon_for_out_phone",
								R.drawable.call_record_show_phone_select);
						hashMap.put("is_select_flag", R.color.transparent);
					}
					break;
				case 6:
					hashMap.put("out_phone_set_type_img",
							R.drawable.call_record_show_phone_switchboard_on);
					hashMap.put("out_phone_set_text", areaCode + exclusivePhone);
					if (bing.equals("1")) {
						hashMap.put("select_icon_for_out_phone",
								R.drawable.call_record_show_phone_selected);
						hashMap.put("is_select_flag",
								R.drawable.call_record_show_phone_selected);
						ifbingHidePhone++;
					} else {
						hashMap.put("select_icon_for_out_phone",
								R.drawable.call_record_show_phone_select);
						hashMap.put("is_select_flag", R.color.transparent);
					}
					break;
				}
				// Added after the switch, so every entry except type 5 contributes exactly one
				// row, in list order.
				outPhoneSeList.add(hashMap);
			}
			// 对hidefhone进行处理
		   HashMap<String, Object> hidehHashMap = new HashMap<String, Object>();
			// The hide-phone row always comes last, and its label is read through the passed
			// context rather than the application context.
			hidehHashMap.put("out_phone_set_type_img",
					R.drawable.call_record_show_phone_hide_phone_on);
			hidehHashMap.put("out_phone_set_text",
					context.getResources().getString(
							R.string.record_popup_windwo_hide_phone));
			// For a bound type 1 entry and an unbound type 3 entry, the result is a selected line
			// row, an unselected switchboard row and an unselected hide row. With no bound entry,
			// the hide row is the selected one; several bound entries are each marked selected.
			if (ifbingHidePhone == 0) {
				hidehHashMap.put("select_icon_for_out_phone",
						R.drawable.call_record_show_phone_selected);
				hidehHashMap.put("is_select_flag",
						R.drawable.call_record_show_phone_selected);
			} else {
				hidehHashMap.put("select_icon_for_out_phone",
						R.drawable.call_record_show_phone_select);
				hidehHashMap.put("is_select_flag", R.color.transparent);
			}
			outPhoneSeList.add(hidehHashMap);

			return outPhoneSeList;
		} else {// 此时设置为默认的
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("out_phone_set_type_img",
					R.drawable.call_record_show_phone_hide_phone_on);
			hashMap.put("out_phone_set_text",
					context.getResources().getString(
							R.string.record_popup_windwo_hide_phone));
			hashMap.put("select_icon_for_out_phone",
					R.drawable.call_record_show_phone_selected);
			hashMap.put("is_select_flag",
					R.drawable.call_record_show_phone_selected);
			outPhoneSeList.add(hashMap);
			ifbingHidePhone++;
			return outPhoneSeList;
		}
	}
}
