/*
 * Binds a list of DialBeanHolder call-log groups to list rows and sends the user's row actions
 * back to the dial screen. getView inflates or reuses a row, and a per-row view holder fills it in
 * three passes: the header line, the action bar and up to two recent-call sub-rows. Each holder's
 * checked flag decides whether its row is expanded or collapsed. Touch listeners on the call icon,
 * the four action buttons and the show-all row swap in pressed visuals, and on finger lift pass a
 * message code and the holder to post(), which forwards them to the dial screen's handler. The
 * list may be null until setData, addItem or addAll supplies one, and every reader treats null as
 * empty.
 */
package com.huaban.ui.view.dail.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.ui.view.dail.DialMainActivity;
import com.huaban.ui.view.dail.bean.DialBean;
import com.huaban.ui.view.dail.bean.DialBeanHolder;
import com.huaban.ui.view.dail.bean.DialItem;
import com.huaban.ui.view.message.bean.NativeContact;

import java.util.ArrayList;
import java.util.List;

public class CallInfoAdapter extends BaseAdapter {
	/**
	 * Public message codes used as the Message.what value in post(). The receiving handler tells
	 * row actions apart by them, so each value must stay distinct within this group (1 to 12).
	 */
	public static final int ShowAllCall = 1;
	public static final int OperItemHuaban = 2;
	public static final int OperItemMobile = 3;
	public static final int OperItemMsm = 4;
	public static final int OperItemDetai = 5;
	public static final int CallBeanHuaban = 6;
	public static final int CallBeanLongPress = 7;
	public static final int SEARCH_CALL = 8;
	public static final int MESSAGE_OPER = 9;
	public static final int SEARCH_NO_DATA = 10;
	public static final int SEARCH_DATA = 11;
	public static final int SelectedItem = 12;

	private static final int ScrollMsg = 1;
	private static final int LongPressMsg = 2;

	private LayoutInflater mInflater;
	private Context mContext;

	/**
	 * Null when the list-taking constructor is used, in which case post() drops every row action.
	 */
	private DialMainActivity.MainHandler mainHandler;

	/**
	 * Holds the exact list reference passed to setData or the list constructor, with no copy.
	 * Outside changes to that list therefore show up on the next notifyDataSetChanged, and
	 * removeAll or removeItem change the caller's list too.
	 */
	private List<DialBeanHolder> mData;

	/**
	 * These colors are resolved once in the constructor so the touch listeners can restore button
	 * text without a resource lookup on every event.
	 */
	private int font_color_black;
	private int font_color_red;
	private int font_color_white;
	private int color_adad;
	private int color_tran;

	/**
	 * State-list colors for the contact name: type 3 rows get the red list, and every other type
	 * gets the black one.
	 */
	private ColorStateList color_red_white;
	private ColorStateList color_black_white;
	
	/**
	 * The show-all row falls back to this color when a press ends, not to transparent.
	 */
	private int dail_record_bg_color;

	private String spaceStr = "    ";

	/**
	 * 构造方法
	 * 
	 * @param cxt
	 * @param mainHandler
	 */
	public CallInfoAdapter(Context cxt, DialMainActivity.MainHandler mainHandler) {
		// Both constructors pass through here, so the color fields are always initialised before
		// any row is bound.
		mInflater = LayoutInflater.from(cxt);
		this.mContext = cxt;

		this.mainHandler = mainHandler;

		// 黑色
		font_color_black = cxt.getResources().getColor(R.color.black);
		// 红色
		font_color_red = cxt.getResources().getColor(R.color.red);

		font_color_white = cxt.getResources().getColor(R.color.white);

		color_adad = Color.parseColor("#ADADAD");

		color_tran = Color.parseColor("#00000000");

		color_red_white = cxt.getResources().getColorStateList(R.drawable.selector_font_color_red);
		color_black_white = cxt.getResources().getColorStateList(R.drawable.selector_font_color);
		
		dail_record_bg_color = cxt.getResources().getColor(R.color.dail_record_bg_color);
	}

	/**
	 * This constructor leaves mainHandler unset, so row taps post no message. The color fields
	 * are prepared by the other constructor.
	 */
	public CallInfoAdapter(Context context, List<DialBeanHolder> dialInfo) {
		this(context, (DialMainActivity.MainHandler) null);
		// 创建布局填充器
		mInflater = LayoutInflater.from(context);
		// The given list is kept as is, so a null argument leaves the adapter empty until setData
		// or addItem is called.
		mData = dialInfo;
		this.mContext = context;
	}

	/** Posts what with the row to the dial screen; without a handler a tap posts nothing. */
	private void post(int what, DialBeanHolder pDataHolder) {
		// The Message comes from the handler's pool, and sendToTarget queues it on that handler's
		// thread. obj carries the whole holder so the receiver can reach the row's DialBean.
		if (mainHandler != null) {
			Message msg = mainHandler.obtainMessage(what);
			msg.obj = pDataHolder;
			msg.sendToTarget();
		}
	}

	/**
	 * Replaces the whole list, and a null argument is allowed because getCount maps it to zero
	 * rows. The list then redraws right away.
	 */
	public void setData(List<DialBeanHolder> threadInfo) {
		mData = threadInfo;
		this.notifyDataSetChanged();
	}

	/**
	 * Creates the backing list on first use, so items can be appended before setData has ever run.
	 */
	public void addItem(DialBeanHolder smsInfo) {
		if (mData == null) {
			mData = new ArrayList<DialBeanHolder>();
		}
		mData.add(smsInfo);

		this.notifyDataSetChanged();

	}

	/**
	 * Also creates the list on first use; passing a null collection to addAll would throw.
	 */
	public void addAll(List<DialBeanHolder> smsInfo) {
		if (mData == null) {
			mData = new ArrayList<DialBeanHolder>();
		}
		mData.addAll(smsInfo);
		this.notifyDataSetChanged();
	}

	public void removeItem(DialBeanHolder smsInfo) {
		if (mData != null) {
			mData.remove(smsInfo);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Changes the data without telling the list view. The caller must call notifyDataSetChanged
	 * before the next layout, or the view's cached count will no longer match getCount.
	 */
	public void removeItemNotNotify(DialBeanHolder smsInfo) {
		if (mData != null) {
			mData.remove(smsInfo);
		}
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view draws nothing before data arrives.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public DialBeanHolder getItem(int position) {
		// Has no bounds or null check, because the list view only asks for positions below
		// getCount.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable once items are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A reused row already carries its holder as a tag, set in the holder's constructor, so
		// lookups happen only when a row is first inflated.
		MessageRecordAdapterViewHolder callInfoHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.newdial_calllist_listview_item, null);
			callInfoHolder = new MessageRecordAdapterViewHolder(convertView);
		} else {
			callInfoHolder = (MessageRecordAdapterViewHolder) convertView.getTag();
		}
		// Each bind rewrites every visibility, text and listener, because a recycled row still
		// shows the state of whatever item it displayed last.
		callInfoHolder.setData(getItem(position), position);
		return callInfoHolder.getView();
	}

	/**
	 * Checks every row, which expands each one on the next redraw: the action bar and sub-rows
	 * appear and the right side is hidden.
	 */
	public void selectedAll() {
		if (mData != null) {
			for (DialBeanHolder pDialBean : mData) {
				pDialBean.setChecked(true);
			}
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Notifies only if at least one row really changed. For example, with three rows and none
	 * checked, no redraw is triggered.
	 */
	public void deSelectedAll() {
		if (mData != null) {
			boolean hasChanged = false;
			for (DialBeanHolder pDialBean : mData) {
				if (pDialBean.isChecked()) {
					if (!hasChanged) {
						hasChanged = true;
					}
					pDialBean.setChecked(false);
				}
			}
			if (hasChanged) {
				this.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Empties the list in place rather than dropping the reference, so the list a caller handed to
	 * setData is cleared as well.
	 */
	public void removeAll() {
		if (mData != null) {
			mData.clear();
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Caches one row's child views so binding avoids findViewById. There is one instance per
	 * inflated row, and it lives as that row's tag.
	 */
	private class MessageRecordAdapterViewHolder {
		View parent;

		LinearLayout right_layout;

		RelativeLayout call_bean;
		ImageView call_type_icon;
		ImageView call_icon;
		TextView call_date;
		TextView call_people;
		TextView call_count;
		TextView call_number;
		RelativeLayout call_expand;

		LinearLayout call_bean_operator;
		LinearLayout huaban_call_layout;
		LinearLayout phone_call_layout;
		LinearLayout message_layout;
		LinearLayout details_layout;

		ImageView old_call_huaban_but_icon;
		ImageView old_call_mobile_but_icon;
		ImageView old_call_msm_but_icon;
		ImageView old_call_detai_icon;

		TextView old_call_huaban_but;
		TextView old_call_mobile_but;
		TextView old_call_msm_but;
		TextView old_call_detai_but;

		// 第一个
		RelativeLayout call_item_1;
		ImageView old_call_type_image1;
		TextView old_call_date1;
		TextView old_call_calltime1;

		// 第二个
		View line2;

		RelativeLayout call_item_2;
		ImageView old_call_type_image2;
		TextView old_call_date2;
		TextView old_call_calltime2;

		// 展开全部
		View line3;
		RelativeLayout call_showall;

		public MessageRecordAdapterViewHolder(View convertView) {
			// Tagging the row with this holder is what lets getView get it back when the list view
			// recycles the row.
			convertView.setTag(this);
			parent = convertView;

			right_layout = (LinearLayout) parent.findViewById(R.id.right_layout);
			call_bean = (RelativeLayout) parent.findViewById(R.id.call_bean);
			call_type_icon = (ImageView) parent.findViewById(R.id.call_type_icon);
			call_icon = (ImageView) parent.findViewById(R.id.call_icon);
			call_date = (TextView) parent.findViewById(R.id.call_date);
			call_people = (TextView) parent.findViewById(R.id.call_people);
			call_count = (TextView) parent.findViewById(R.id.call_count);
			call_number = (TextView) parent.findViewById(R.id.call_number);
			call_expand = (RelativeLayout) parent.findViewById(R.id.call_expand);

			call_bean_operator = (LinearLayout) parent.findViewById(R.id.call_bean_operator);
			huaban_call_layout = (LinearLayout) parent.findViewById(R.id.huaban_call_layout);
			phone_call_layout = (LinearLayout) parent.findViewById(R.id.phone_call_layout);
			message_layout = (LinearLayout) parent.findViewById(R.id.message_layout);
			details_layout = (LinearLayout) parent.findViewById(R.id.details_layout);

			old_call_huaban_but_icon = (ImageView) parent.findViewById(R.id.old_call_huaban_but_icon);
			old_call_mobile_but_icon = (ImageView) parent.findViewById(R.id.old_call_mobile_but_icon);
			old_call_msm_but_icon = (ImageView) parent.findViewById(R.id.old_call_msm_but_icon);
			old_call_detai_icon = (ImageView) parent.findViewById(R.id.old_call_detai_icon);

			old_call_huaban_but = (TextView) parent.findViewById(R.id.old_call_huaban_but);
			old_call_mobile_but = (TextView) parent.findViewById(R.id.old_call_mobile_but);
			old_call_msm_but = (TextView) parent.findViewById(R.id.old_call_msm_but);
			old_call_detai_but = (TextView) parent.findViewById(R.id.old_call_detai_but);

			// 第一个
			call_item_1 = (RelativeLayout) parent.findViewById(R.id.call_item_1);
			old_call_type_image1 = (ImageView) parent.findViewById(R.id.old_call_type_image1);
			old_call_date1 = (TextView) parent.findViewById(R.id.old_call_date1);
			old_call_calltime1 = (TextView) parent.findViewById(R.id.old_call_calltime1);
			// 第二个
			line2 = parent.findViewById(R.id.line_2);
			call_item_2 = (RelativeLayout) parent.findViewById(R.id.call_item_2);
			old_call_type_image2 = (ImageView) parent.findViewById(R.id.old_call_type_image2);
			old_call_date2 = (TextView) parent.findViewById(R.id.old_call_date2);
			old_call_calltime2 = (TextView) parent.findViewById(R.id.old_call_calltime2);
			// 展开全部
			line3 = parent.findViewById(R.id.line_3);
			call_showall = (RelativeLayout) parent.findViewById(R.id.call_showall);

		}

		public View getView() {
			return parent;
		}

		/**
		 * The three passes touch separate groups of views, and each reads the checked flag by
		 * itself, so every pass must run on every bind to clear leftovers from a reused row.
		 */
		public void setData(final DialBeanHolder pData, final int position) {

			proBean(pData, position);

			proOperator(pData);

			proCallItem(pData);
		}


		private void proBean(final DialBeanHolder pDataHolder, final int position) {
			DialBean pData = pDataHolder.getDialBean();
			
			// 选中时隐藏右侧区域、类型图标和日期，显示展开区域
			if (pDataHolder.isChecked()) {
				right_layout.setVisibility(View.GONE);
				call_type_icon.setVisibility(View.INVISIBLE);
				call_date.setVisibility(View.INVISIBLE);
				call_expand.setVisibility(View.VISIBLE);
			} else {
				right_layout.setVisibility(View.VISIBLE);
				call_type_icon.setVisibility(View.VISIBLE);
				call_date.setVisibility(View.VISIBLE);
				call_expand.setVisibility(View.GONE);
			}
			

			// Chooses the header icon and name color from the group's call type. Codes outside 1
			// to 4 fall to the default branch, which shows the same black text as types 1, 2 and
			// 4.
			switch (pData.getType()) {
			case 1:
				call_type_icon.setImageResource(R.drawable.selector_callin);
				call_people.setTextColor(color_black_white);
				break;
			case 2:
				call_type_icon.setImageResource(R.drawable.selector_callout);
				call_people.setTextColor(color_black_white);
				break;
			case 3:
				call_type_icon.setImageResource(R.drawable.selector_callnot);
				call_people.setTextColor(color_red_white);
				break;
			case 4:
				call_type_icon.setImageResource(R.drawable.selector_callhuaban);
				call_people.setTextColor(color_black_white);
				break;
			default:
				call_type_icon.setImageResource(R.drawable.callout_on);
				call_people.setTextColor(color_black_white);
				break;
			}

			// With no contact, the raw number shows above its zone. If the contact's type is not
			// 1, the name shows above the phone tag, except that phonetype 5 gets a fixed label.
			// If the type is 1, the name shows only when it equals the literal 未知, with a blank
			// second line; otherwise the number and zone show.
			NativeContact contact = pData.getContact();

			if (contact != null) {
				if (contact.getType() != 1) {
					if (contact.getPhonetype() == 5) {
						call_people.setText("企业总机");
					} else {
						// 联系人
						call_people.setText(contact.getName());
					}
					call_number.setText(pData.getPhoneTag());
				} else {
					if ("未知".equals(contact.getName())) {
						call_people.setText(contact.getName());
						call_number.setText("");
					} else {
						call_people.setText(pData.getPhone());
						call_number.setText(pData.getPhoneZone());
					}
				}
			} else {
				call_people.setText(pData.getPhone());
				call_number.setText(pData.getPhoneZone());
			}
			
			ArrayList<DialItem> dialItems = pData.getDialItems();
			
			// The bracketed count appears only for groups with more than one call. For example,
			// three items give "  [3]", while one item or a null list gives an empty string.
			if (dialItems != null && dialItems.size() > 1) {
				call_count.setText("  [" + dialItems.size() + "]");
			} else {
				call_count.setText("");
			}


			// The date is hidden when the row is checked, but it is still refreshed here so it is
			// correct once the row collapses.
			call_date.setText(pData.getDialTimesStr());

			// A new listener is attached on every bind so it captures this row's holder, not the
			// one the recycled view showed before. Returning true consumes the whole gesture, so
			// this view also receives the later UP event.
			call_icon.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						call_icon.setBackgroundResource(R.drawable.selector);
						call_icon.setImageResource(R.drawable.call_press);
						break;

					case MotionEvent.ACTION_UP:
						call_icon.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
						call_icon.setImageResource(R.drawable.call);
						// The CallBeanHuaban message is sent only on finger lift. A cancel or
						// outside event restores the icon without sending anything.
						post(CallBeanHuaban, pDataHolder);
						break;
					case MotionEvent.ACTION_CANCEL:
						call_icon.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
						call_icon.setImageResource(R.drawable.call);
						break;
					case MotionEvent.ACTION_OUTSIDE:
						call_icon.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
						call_icon.setImageResource(R.drawable.call);
						break;
					default:
						break;
					}
					return true;
				}
			});

		}

		/**
		 * The action bar shows only for checked rows, matching the expanded layout set in proBean.
		 */
		private void proOperator(final DialBeanHolder pDataHolder) {
			if (pDataHolder.isChecked()) {
				call_bean_operator.setVisibility(View.VISIBLE);
			} else {
				call_bean_operator.setVisibility(View.GONE);
			}

			final DialBean pData = pDataHolder.getDialBean();

			// 设置详情按钮
			if (pData.getContact() != null && pData.getContact().getType() != 1) {
				old_call_detai_icon.setImageResource(R.drawable.btn_query_details);
				old_call_detai_but.setText(mContext.getResources().getString(R.string.record_detail_contact));
			} else {
				old_call_detai_icon.setImageResource(R.drawable.call_record_long_click_add_contact_on);
				old_call_detai_but.setText(mContext.getResources().getString(R.string.record_detail_add_contact));
			}

			// This pattern is shared by all four action buttons. DOWN sets the pressed background,
			// icon and white text; UP restores them and posts the button's code; CANCEL and
			// OUTSIDE restore them without posting.
			huaban_call_layout.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						huaban_call_layout.setBackgroundResource(R.drawable.selector);
						old_call_huaban_but_icon.setImageResource(R.drawable.btn_huaban_call_selected);
						old_call_huaban_but.setTextColor(font_color_white);
						break;

					case MotionEvent.ACTION_UP:
						huaban_call_layout.setBackgroundResource(R.color.transparent);
						old_call_huaban_but_icon.setImageResource(R.drawable.btn_huaban_call);
						old_call_huaban_but.setTextColor(font_color_black);
						post(OperItemHuaban, pDataHolder);
						break;
					case MotionEvent.ACTION_CANCEL:
						huaban_call_layout.setBackgroundResource(R.color.transparent);
						old_call_huaban_but_icon.setImageResource(R.drawable.btn_huaban_call);
						old_call_huaban_but.setTextColor(font_color_black);

						break;
					case MotionEvent.ACTION_OUTSIDE:
						huaban_call_layout.setBackgroundResource(R.color.transparent);
						old_call_huaban_but_icon.setImageResource(R.drawable.btn_huaban_call);
						old_call_huaban_but.setTextColor(font_color_black);
						break;
					default:
						break;
					}
					return true;
				}
			});

			phone_call_layout.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						phone_call_layout.setBackgroundResource(R.drawable.selector);
						old_call_mobile_but_icon.setImageResource(R.drawable.btn_phone_call_selected);
						// Pressed text color is looked up again here instead of using
						// font_color_white; both come from R.color.white.
						old_call_mobile_but.setTextColor(mContext.getResources().getColor(R.color.white));
						break;

					case MotionEvent.ACTION_UP:
						phone_call_layout.setBackgroundResource(R.color.transparent);
						old_call_mobile_but_icon.setImageResource(R.drawable.btn_phone_call);
						old_call_mobile_but.setTextColor(font_color_black);
						post(OperItemMobile, pDataHolder);
						break;
					case MotionEvent.ACTION_CANCEL:
						phone_call_layout.setBackgroundResource(R.color.transparent);
						old_call_mobile_but_icon.setImageResource(R.drawable.btn_phone_call);
						old_call_mobile_but.setTextColor(font_color_black);

						break;
					case MotionEvent.ACTION_OUTSIDE:
						phone_call_layout.setBackgroundResource(R.color.transparent);
						old_call_mobile_but_icon.setImageResource(R.drawable.btn_phone_call);
						old_call_mobile_but.setTextColor(font_color_black);
						break;
					default:
						break;
					}
					return true;
				}
			});

			message_layout.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						message_layout.setBackgroundResource(R.drawable.selector);
						old_call_msm_but_icon.setImageResource(R.drawable.btn_phone_sms_selected);
						old_call_msm_but.setTextColor(mContext.getResources().getColor(R.color.white));
						break;

					case MotionEvent.ACTION_UP:
						message_layout.setBackgroundResource(R.color.transparent);
						old_call_msm_but_icon.setImageResource(R.drawable.btn_phone_sms);
						old_call_msm_but.setTextColor(font_color_black);
						post(OperItemMsm, pDataHolder);
						break;
					case MotionEvent.ACTION_CANCEL:
						message_layout.setBackgroundResource(R.color.transparent);
						old_call_msm_but_icon.setImageResource(R.drawable.btn_phone_sms);
						old_call_msm_but.setTextColor(font_color_black);

						break;
					case MotionEvent.ACTION_OUTSIDE:
						message_layout.setBackgroundResource(R.color.transparent);
						old_call_msm_but_icon.setImageResource(R.drawable.btn_phone_sms);
						old_call_msm_but.setTextColor(font_color_black);
						break;
					default:
						break;
					}
					return true;
				}
			});

			details_layout.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						details_layout.setBackgroundResource(R.drawable.selector);
						// The contact test is made again on every event rather than cached, so the
						// pressed and released icons always belong to the same button variant that
						// proOperator chose.
						if (pData.getContact() != null && pData.getContact().getType() != 1) {
							old_call_detai_icon.setImageResource(R.drawable.btn_query_details_selected);
						} else {
							old_call_detai_icon.setImageResource(R.drawable.call_record_long_click_add_contact_off);
						}
						old_call_detai_but.setTextColor(font_color_white);

						break;

					case MotionEvent.ACTION_UP:
						details_layout.setBackgroundResource(R.color.transparent);
						if (pData.getContact() != null && pData.getContact().getType() != 1) {
							old_call_detai_icon.setImageResource(R.drawable.btn_query_details);
						} else {
							old_call_detai_icon.setImageResource(R.drawable.call_record_long_click_add_contact_on);
						}
						old_call_detai_but.setTextColor(font_color_black);
						// OperItemDetai is posted for both variants. The receiver must check the
						// contact itself to decide between showing details and adding a contact.
						post(OperItemDetai, pDataHolder);
						break;
					case MotionEvent.ACTION_CANCEL:
						details_layout.setBackgroundResource(R.color.transparent);
						if (pData.getContact() != null && pData.getContact().getType() != 1) {
							old_call_detai_icon.setImageResource(R.drawable.btn_query_details);
						} else {
							old_call_detai_icon.setImageResource(R.drawable.call_record_long_click_add_contact_on);
						}
						old_call_detai_but.setTextColor(font_color_black);

						break;
					case MotionEvent.ACTION_OUTSIDE:
						details_layout.setBackgroundResource(R.color.transparent);
						if (pData.getContact() != null && pData.getContact().getType() != 1) {
							old_call_detai_icon.setImageResource(R.drawable.btn_query_details);
						} else {
							old_call_detai_icon.setImageResource(R.drawable.call_record_long_click_add_contact_on);
						}
						old_call_detai_but.setTextColor(font_color_black);
						break;
					default:
						break;
					}
					return true;
				}
			});
		}

		/**
		 * 设置通话列表
		 * 
		 * @param pDataHolder
		 */
		private void proCallItem(final DialBeanHolder pDataHolder) {
			DialBean pData = pDataHolder.getDialBean();

			List<DialItem> dialItems = pData.getDialItems();

			// Sub-rows appear only when the row is checked and has at least one call. A collapsed
			// row, or a null or empty list, hides both sub-rows, the show-all row and both divider
			// lines.
			if (pDataHolder.isChecked() && dialItems != null && dialItems.size() > 0) {
				// One call shows a single sub-row with no dividers. Two calls add the second
				// sub-row and line2. Three or more also show line3 and the show-all row, yet only
				// the first two calls are drawn.
				if (dialItems.size() == 1) {
					// 只有一条

					call_item_1.setVisibility(View.VISIBLE);

					line2.setVisibility(View.GONE);
					line3.setVisibility(View.GONE);
					call_item_2.setVisibility(View.GONE);
					call_showall.setVisibility(View.GONE);

					DialItem dialItem = dialItems.get(0);

					proCallTypeIcon(old_call_type_image1, dialItem.getType());

					old_call_date1.setText(dialItem.getDateStr());

					old_call_calltime1.setText(dialItem.getDuratationStr());

				} else if (dialItems.size() == 2) {
					// 有两条

					call_item_1.setVisibility(View.VISIBLE);
					call_item_2.setVisibility(View.VISIBLE);

					line2.setVisibility(View.VISIBLE);
					line3.setVisibility(View.GONE);
					call_showall.setVisibility(View.GONE);

					DialItem dialItem = dialItems.get(0);
					proCallTypeIcon(old_call_type_image1, dialItem.getType());
					old_call_date1.setText(dialItem.getDateStr());
					old_call_calltime1.setText(dialItem.getDuratationStr());

					DialItem dialItem1 = dialItems.get(1);
					proCallTypeIcon(old_call_type_image2, dialItem1.getType());
					old_call_date2.setText(dialItem1.getDateStr());
					old_call_calltime2.setText(dialItem1.getDuratationStr());

				} else if (dialItems.size() > 2) {
					// 有多条

					call_item_1.setVisibility(View.VISIBLE);
					call_item_2.setVisibility(View.VISIBLE);
					call_showall.setVisibility(View.VISIBLE);

					line2.setVisibility(View.VISIBLE);
					line3.setVisibility(View.VISIBLE);

					// This listener is attached only when there are more than two calls. Rows with
					// fewer calls hide call_showall, so a listener left from an earlier bind
					// cannot be reached.
					call_showall.setOnTouchListener(new OnTouchListener() {

						@Override
						public boolean onTouch(View arg0, MotionEvent event) {

							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								call_showall.setBackgroundResource(R.drawable.selector);
								break;
							case MotionEvent.ACTION_UP:
								// Releasing the press restores the row background, then asks the
								// dial screen through ShowAllCall to show this group's full
								// history.
								call_showall.setBackgroundColor(dail_record_bg_color);
								post(ShowAllCall, pDataHolder);
								break;
							case MotionEvent.ACTION_CANCEL:
								call_showall.setBackgroundColor(dail_record_bg_color);
								break;
							case MotionEvent.ACTION_OUTSIDE:
								call_showall.setBackgroundColor(dail_record_bg_color);
								break;
							default:
								break;
							}
							return true;
						}
					});

					DialItem dialItem = dialItems.get(0);
					proCallTypeIcon(old_call_type_image1, dialItem.getType());
					old_call_date1.setText(dialItem.getDateStr());
					old_call_calltime1.setText(dialItem.getDuratationStr());

					DialItem dialItem1 = dialItems.get(1);
					proCallTypeIcon(old_call_type_image2, dialItem1.getType());
					old_call_date2.setText(dialItem1.getDateStr());
					old_call_calltime2.setText(dialItem1.getDuratationStr());
				}

			} else {
				call_item_1.setVisibility(View.GONE);
				call_item_2.setVisibility(View.GONE);
				call_showall.setVisibility(View.GONE);

				line2.setVisibility(View.GONE);
				line3.setVisibility(View.GONE);
			}
		}

		/**
		 * Uses the same type codes as the header switch but draws the plain icons for each
		 * sub-row. Unknown codes share the type 2 image.
		 */
		private void proCallTypeIcon(ImageView pImageView, int pType) {
			switch (pType) {
			case 1:
				pImageView.setImageResource(R.drawable.callin_on);
				break;
			case 2:
				pImageView.setImageResource(R.drawable.callout_on);
				break;
			case 3:
				pImageView.setImageResource(R.drawable.callnot_on);
				break;
			case 4:
				pImageView.setImageResource(R.drawable.huaban_call_icon_on);
				break;
			default:
				pImageView.setImageResource(R.drawable.callout_on);
				break;
			}

		}
	}

}
