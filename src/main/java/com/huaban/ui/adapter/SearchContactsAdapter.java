/*
 * Drives a contact search list. The Filter puts each contact from the full list into the first of
 * five match groups it fits, records the group in the contact's searchType, and swaps the shown
 * list for the groups joined in a fixed order. getView then reads searchType together with the
 * shared inputValue to colour the matched part of the name, the pinyin line or a phone number. The
 * full list and the shown list start as the same object, and an empty query brings the full list
 * back. A search with no matches invalidates the data set instead of notifying a change.
 */
package com.huaban.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.ContactBean;
import com.huaban.log.HuabanLog;
import com.huaban.ui.view.dail.adapter.DialSearchHandler;
import com.huaban.util.ChineseToPinyin;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人适配器
 */
public class SearchContactsAdapter extends BaseAdapter implements Filterable, DialSearchHandler {

	protected List<ContactBean> contactInfoList; // 联系人列表

	/**
	 * Not reassigned after construction; every filter pass scans this list, while contactInfoList
	 * is replaced by each published result.
	 */
	protected List<ContactBean> contactAllInfo; // 所有的联系人列表

	protected int layoutResource; // 布局id

	protected LayoutInflater layoutInflater;

	/**
	 * View ids in a fixed order: avatar, name, pinyin, numbers, call icon; getView reads the first
	 * five entries.
	 */
	protected int[] ids;

	/**
	 * Last query text, written in performFiltering and read by getView; null or empty turns all
	 * highlighting off.
	 */
	protected String inputValue;

	/**
	 * Highlight colour for the name, pinyin and number spans; the HTML pinyin path writes its own
	 * hex colour instead.
	 */
	protected int color; // 颜色

	protected int black; // 黑色

	protected int tran; // 透明色

	protected int white; // white色

	// 是否搜索
	public static Boolean isFilter = true;

	/**
	 * 
	 * 规范控件的名称
	 */
	protected class ViewHolder {

		// 头像
		public ImageView touxiang;

		// 姓名
		public TextView name;

		// 拼音
		public TextView pinyin;

		// 通讯君
		public LinearLayout callBeanOperator;

		// 显示号码
		public TextView showphones;

		// 呼叫图标
		public ImageView imgHuaBanCall;

		// 标识司机
		public LinearLayout driverLayout;
	}

	public SearchContactsAdapter(Context context, List<ContactBean> contactinfoList, int layoutResource, int[] ids) {
		this.contactInfoList = contactinfoList;
		this.contactAllInfo = contactinfoList;

		this.layoutResource = layoutResource;
		layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		this.ids = ids;
		this.color = context.getResources().getColor(R.color.matching_blue);
		this.tran = context.getResources().getColor(R.color.transparent);
		this.white = context.getResources().getColor(R.color.white);
		this.black = context.getResources().getColor(R.color.black);
	}

	@Override
	public int getCount() {
		return contactInfoList != null ? contactInfoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return contactInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ContactBean contactInfo = contactInfoList.get(position);

		final String[] namePY = contactInfo.namePY;

		final ViewHolder viewholder;

		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = layoutInflater.inflate(layoutResource, null, false);

			viewholder.touxiang = (ImageView) convertView.findViewById(ids[0]);
			viewholder.name = (TextView) convertView.findViewById(ids[1]);
			viewholder.pinyin = (TextView) convertView.findViewById(ids[2]);
			viewholder.showphones = (TextView) convertView.findViewById(ids[3]);			
			viewholder.imgHuaBanCall = (ImageView) convertView.findViewById(ids[4]);		
			// The driver view is found by a fixed id rather than through ids, so any
			// layoutResource must contain a view with that id or the setVisibility call below
			// fails.
			viewholder.driverLayout = (LinearLayout) convertView.findViewById(R.id.driver_layout);
			
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// 显示文字全部省略号
		viewholder.name.setEllipsize(TruncateAt.END);
		viewholder.name.setSingleLine(true);

		viewholder.showphones.setEllipsize(TruncateAt.END);
		viewholder.showphones.setSingleLine(true);

		viewholder.pinyin.setEllipsize(TruncateAt.END);
		viewholder.pinyin.setSingleLine(true);

		// Texts are reset to their plain values on every bind so a recycled row doesn't keep spans
		// from an earlier search.
		viewholder.showphones.setText(contactInfo.getShowPhone());
		viewholder.name.setText(contactInfo.getName());
		viewholder.pinyin.setText(contactInfo.getChineseChar());

		// 都隐藏
		viewholder.imgHuaBanCall.setVisibility(View.GONE);
		// Both are hidden on every bind, and nothing later in getView shows them again.
		viewholder.driverLayout.setVisibility(View.GONE);

		// 搜索完成后的返回操作
		if (inputValue != null && !inputValue.equals("")) {

			// 联系人 电话 索引
			int contacts = contactInfo.getPhoneses().replace(" ", "").indexOf(inputValue);

			// 拼音 索引
			int pinyinNameIndex = contactInfo.getNamePinYinNum().indexOf(inputValue);

			// 拼音 首字母索引
			int sz = contactInfo.getNamePYNum().indexOf(inputValue);

			// Groups 0 and 2 matched on initials, so sz, the match position in getNamePYNum(),
			// serves as the index of the first matched syllable in namePY and of the first matched
			// character in the name.
			if (contactInfo.searchType == 0 || contactInfo.searchType == 2) {

				// 检测 是否存在 首字母
				if (sz > -1) {
					boolean falg = contactInfo.getNamePYNum().startsWith(inputValue);
					String htmls = "";
					int length = 0;
					int contactItemLength = 0;
					int chineseCharLength = 0;
					int tempTextLength = 0;

					// Example with namePY {"zhang","san"}, getChineseChar() "zhangsan" and a
					// two-character input matching the initials prefix: this step yields a
					// coloured z plus "hang" with length 5, the loop below adds a coloured s plus
					// "an", and tempTextLength is 0, so nothing is appended afterwards.
					if (falg) {
						contactItemLength = inputValue.length();
						htmls = "<font color='#3bacd6'>" + contactInfo.getChineseChar().substring(0, 1) + "</font>"
								+ contactInfo.getChineseChar().substring(1, namePY[0].length());
						length = namePY[0].length();

						chineseCharLength = 1;
						// Number of syllables left after the highlighted ones; the last loop
						// appends them plain.
						tempTextLength = namePY.length - inputValue.length();
					} else {

						// 号码的字符串
						String numPY = ChineseToPinyin.getNumFromPinYin(contactInfo.getChinesePY());

						// 获取匹配关键字 索引
						for (int i = 0; i < namePY.length; i++) {

							// 判断关键字开始位置
							if (i == sz) {

								// Syllables before the matched position sz in the initials are
								// appended plain.
								chineseCharLength = i;
								tempTextLength = namePY.length - inputValue.length() - i;

								break;
							}

							// 处理中文
							htmls += namePY[i];

							// 用于手动 中文处理
							length += namePY[i].length();
						}

						// Highlighting then covers syllables sz up to sz + input length - 1, one
						// per matched initial.
						contactItemLength = chineseCharLength + inputValue.length();
					}

					// 高亮匹配的首字母
					for (int i = chineseCharLength; i < (contactItemLength); i++) {

						// 处理中文
						htmls += "<font color='#3bacd6'>" + contactInfo.getChineseChar().substring(length, length + 1)
								+ "</font>" + contactInfo.getChineseChar().substring(length + 1, namePY[i].length() + length);
						// length is the offset where syllable i starts in getChineseChar(), so
						// each pass colours that syllable's first letter and copies its remaining
						// letters plain; this line moves it to the start of syllable i + 1.
						length += namePY[i].length();

					}

					// 将剩余的字母填充上去
					for (int i = tempTextLength; i > 0; i--) {
						// Appends the last tempTextLength syllables in order, completing the
						// pinyin after the highlighted run.
						htmls += namePY[namePY.length - i];
					}

					// 处理中文
					Spanned pinyinHTML = Html.fromHtml(htmls);

					// 设置文本
					viewholder.pinyin.setText(pinyinHTML);

					SpannableStringBuilder nameStyle = new SpannableStringBuilder(contactInfo.getName());

					// Colours one name character per matched initial, from sz to sz + input
					// length; the check skips the span when the name is too short, e.g. a
					// two-character name with sz 1 and a two-character input.
					if (nameStyle.length() >= inputValue.length() + sz) {
						nameStyle
								.setSpan(new ForegroundColorSpan(color), sz, inputValue.length() + sz, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					}

					viewholder.name.setText(nameStyle);

				}
			} else if (contactInfo.searchType == 1 || contactInfo.searchType == 3) {

				// 全拼
				if (pinyinNameIndex > -1) {

					// 匹配关键字
					SpannableStringBuilder nameStyle = new SpannableStringBuilder(contactInfo.getChineseChar());

					// Colours input-length characters of the pinyin line, starting at
					// pinyinNameIndex, the match position found in getNamePinYinNum().
					nameStyle.setSpan(new ForegroundColorSpan(color), pinyinNameIndex, pinyinNameIndex + inputValue.length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

					// 显示 全拼
					viewholder.pinyin.setText(nameStyle);

					// 获取关键字 索引
					int pinyinIndex = 0;
					// The name span runs from pinyinIndex to pinyinLength, so by default only the
					// first character is coloured.
					int pinyinLength = 1;

					if (contactInfo.getNamePinYinNum().startsWith(inputValue)) {

						// 获取关键字结束的位置
						int length = 0;
						// For a prefix match, each syllable that ends before the input does adds
						// one coloured character: with namePY {"zhang","san"}, an input of length
						// 3 colours one character and one of length 7 colours two.
						for (int i = 0; i < namePY.length; i++) {
							length += namePY[i].length();
							if (inputValue.length() > length) {
								pinyinLength++;
							}
						}
					} else {

						// Otherwise syllables are joined one by one and each joined prefix goes
						// through getNumFromPinYin; the first prefix containing the input fixes
						// the start, and since every longer prefix contains it too, the end keeps
						// growing to the last syllable unless a hit stops at a syllable at least
						// as long as the input.
						String tityNamePy = "";

						// 循环获取索引
						for (int i = 0; i < namePY.length; i++) {

							// 添加到tityNamePy中
							tityNamePy += namePY[i];

							// 获取 关键字 索引
							int gjzIndex = ChineseToPinyin.getNumFromPinYin(tityNamePy).indexOf(inputValue);

							if (gjzIndex > -1) {
								pinyinLength = i + 1;

								if (pinyinIndex == 0) {
									pinyinIndex = i;
								}

								if (inputValue.length() <= namePY[i].length()) {
									break;
								}
							}
						}
					}

					SpannableStringBuilder sStyle = new SpannableStringBuilder(contactInfo.getName());

					// A start or end outside the name makes setSpan throw; the exception is caught
					// and logged, and the name is shown uncoloured.
					try {
						sStyle.setSpan(new ForegroundColorSpan(color), pinyinIndex, pinyinLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					} catch (Exception e) {
						HuabanLog.e(SearchContactsAdapter.class.getSimpleName(), e.toString());
					}
					viewholder.name.setText(sStyle);
				}
			} else if (contactInfo.searchType == 4) {

				// 默认显示的号码
				String chinesePy = contactInfo.getShowPhone();

				// 有联系人参数
				boolean hasPhone = !"".equals(contactInfo.getPhoneses());

				// Group 4 matched a number, so only the numbers line is coloured; the name and
				// pinyin keep their plain text.
				if (contacts > -1 & hasPhone) {

					// 获取号码串
					String[] phonesStr = contactInfo.getPhoneses().split("\\|");

					// Starts from the match position in all numbers joined; the loop replaces it,
					// and the shown text, with the first single number that contains the input
					// once spaces are removed.
					int regex = contacts;

					// 循环比较
					for (int i = 0; i < phonesStr.length; i++) {
						int jcss = phonesStr[i].replace(" ", "").indexOf(inputValue);

						if (jcss > -1) {
							regex = jcss;
							chinesePy = phonesStr[i].replace(" ", "");
							break;
						}
					}

					// 显示文字
					SpannableStringBuilder contactStyle = new SpannableStringBuilder(chinesePy);

					// When the chosen position runs past the shown text, setSpan throws; the
					// exception is caught and logged, and the number is shown uncoloured.
					try {
						contactStyle.setSpan(new ForegroundColorSpan(color), regex, regex + inputValue.length(),
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					} catch (Exception e) {
						HuabanLog.e(SearchContactsAdapter.class.getSimpleName(), e.toString());
					}

					viewholder.showphones.setText(contactStyle);
				} else {

					// 没有编号的情况
					viewholder.showphones.setText(contactInfo.getShowPhone());
				}
			}
		}

		// The pinyin line is shown only for names that contain Chinese characters, whatever the
		// highlighting above did.
		if (ChineseToPinyin.isHaveChinese(contactInfo.getName())) {
			viewholder.pinyin.setVisibility(View.VISIBLE);
		} else {
			viewholder.pinyin.setVisibility(View.GONE);
		}

		// 描述只显示一个号码的时候
		if (contactInfo.searchType == 4 || !contactInfo.getPhoneses().contains("|")) {
			// The numbers line shows for a number match, or when getPhoneses() holds no "|"
			// separator; otherwise a contact with several numbers hides it.
			viewholder.showphones.setVisibility(View.VISIBLE);
		} else {

			viewholder.showphones.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * 搜索结果处理
	 * @param count
	 * @see com.huaban.ui.view.dail.adapter.DialSearchHandler#postHandler(int)
	 */
	@Override
	public void postHandler(int count) {
	}

	/**
	 * 搜索扩展实现
	 * @return
	 * @see android.widget.Filterable#getFilter()
	 */
	@Override
	public Filter getFilter() {

		// Each call builds a new Filter around this adapter's fields.
		Filter filter = new Filter() {

			/**
			 * 辅助过滤筛选出符合查询条件的数据，并封装进FilterResult中，最后返回给publisResults()
			 */
			@SuppressWarnings("unchecked")
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults filteResults = new FilterResults();

				// 判断 是否为空
				if (TextUtils.isEmpty(constraint)) {

					// An empty constraint returns the full list and resets inputValue and searchType.
					inputValue = "";
					for (ContactBean sortModel : contactAllInfo) {
						sortModel.searchType = ContactBean.PHONE_CONTAINS;
					}
					// The full list object itself is returned, so after publishing,
					// contactInfoList is once again the same object as contactAllInfo.
					filteResults.values = contactAllInfo;
					filteResults.count = contactAllInfo.size();
				} else {

					// 获取输入值
					inputValue = constraint.toString();

					// 集合
					ArrayList<ContactBean> result = new ArrayList<ContactBean>();

					// 首字母查询条件
					ArrayList<ContactBean> resultSTARTPY = new ArrayList<ContactBean>();

					// 拼音查询条件
					ArrayList<ContactBean> resultSTARTPINYIN = new ArrayList<ContactBean>();

					// 首字字母
					ArrayList<ContactBean> resultPY = new ArrayList<ContactBean>();

					// 字符拼音
					ArrayList<ContactBean> resultPINYIN = new ArrayList<ContactBean>();

					// 号码包含关键字
					ArrayList<ContactBean> resultNUMBER = new ArrayList<ContactBean>();

					if (contactAllInfo != null && contactAllInfo.size() != 0) {

						// Runs on the filter's worker thread and writes searchType and isfoucs
						// directly onto the shared contact objects.
						for (ContactBean sortModel : contactAllInfo) {

							sortModel.setIsfoucs(false);

							// The else-if chain places each contact only in the first group it
							// matches, so the test order sets precedence: a contact whose initials
							// start with the input is never counted as a number match.
							if (sortModel.getNamePYNum().startsWith(inputValue)) {
								sortModel.searchType = 0;
								resultSTARTPY.add(sortModel);
							} else if (sortModel.getNamePinYinNum().startsWith(inputValue)) {
								sortModel.searchType = 1;
								resultSTARTPINYIN.add(sortModel);
							} else if (sortModel.getNamePYNum().contains(inputValue)) {
								sortModel.searchType = 2;
								resultPY.add(sortModel);
							} else if (containsPinYin(sortModel.getNamePinYinNum(), sortModel.nameArrs, inputValue)) {
								sortModel.searchType = 3;
								resultPINYIN.add(sortModel);
							} else if (sortModel.getPhoneses().replace(" ", "").contains(inputValue)) {
								sortModel.searchType = 4;
								resultNUMBER.add(sortModel);
							}

						}
					}

					// Groups are joined in test order, so initials-prefix matches come first and
					// number matches last; within each group the full list's order is kept.
					result.addAll(resultSTARTPY);
					result.addAll(resultSTARTPINYIN);
					result.addAll(resultPY);
					result.addAll(resultPINYIN);
					result.addAll(resultNUMBER);

					// Clearing the group lists leaves result intact, since addAll copied the
					// references into it.
					resultSTARTPY.clear();
					resultSTARTPINYIN.clear();
					resultPY.clear();
					resultPINYIN.clear();
					resultNUMBER.clear();

					filteResults.values = result;
					filteResults.count = result.size();

				}

				return filteResults;
			}

			/**
			 * 重新唤起列表页面，重新绘制
			 */
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {

				// 将查询结果交给listview列表View，来显示
				contactInfoList = (ArrayList<ContactBean>) results.values;

				// A count of zero invalidates the data set rather than notifying a change.
				if (results.count > 0) {
					// 显示
					notifyDataSetChanged();
				} else {
					// 无查询
					notifyDataSetInvalidated();
				}

				// postHandler does nothing in this class; the flag set afterwards is
				// DialSearchAdapter's static isFilter, not this class's field.
				postHandler(results.count);
				DialSearchAdapter.isFilter = true;

			}
		};

		return filter;
	}

	/**
	 * 拼音查询
	 * @param pinyinName
	 * @param nameArrs
	 * @param contains
	 * @return
	 */
	protected boolean containsPinYin(String pinyinName, String[] nameArrs, String contains) {

		// True only when the whole pinyin string contains the input and at least one entry of
		// nameArrs starts with it; an empty nameArrs always gives false.
		if (pinyinName.contains(contains)) {
			for (int i = 0; i < nameArrs.length; i++) {
				String nameNumber = nameArrs[i];
				if (nameNumber.startsWith(contains)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 返回getFilter最新的搜索结果
	 * @return
	 */
	public List<ContactBean> getContactInfoList() {
		// Before any filtering this is the constructor's list; afterwards it is the list last set
		// by publishResults.
		return contactInfoList;
	}

}
