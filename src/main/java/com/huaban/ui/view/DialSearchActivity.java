/*
 * Provides an abstract base activity with an on-screen dial pad that types into searchInputText by
 * sending synthetic key events, plus two call buttons. initNumberView must run after the layout
 * holding these ids is set and before any key is tapped, because every handler writes to
 * searchInputText, which this class never assigns. Each key goes through keyPressed, and input is
 * capped by comparing inputValue with searchsize. Both call buttons dial a non-blank inputValue,
 * or else refill the last call from DataMemory or open a dialog. A finished call resets
 * inputValue, the field and isresumeDial.
 */
package com.huaban.ui.view;

import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.ui.adapter.CallReCordSelectPhoneAdapter;
import com.huaban.ui.customview.CustomAlertDialog;
import com.huaban.ui.customview.CustomAlertDialog.Builder;
import com.huaban.ui.view.memory.DataMemory;

import java.util.ArrayList;

/**
 * 数字键盘布局
 * 包括，点击，按下键等操作
 *
 */
public abstract class DialSearchActivity extends BaseSimpleActivity {

	/** 输入框 */
	protected EditText searchInputText;
	/** 输入的值 */
	protected String inputValue = "";
	/** 是否恢复键盘 */
	protected boolean isresumeDial = false;
	/** 搜索框输入内容最大长度 */
	private int searchsize = 20;

	/** 软键盘布局 */
	protected LinearLayout inputLinearLayout;
	/** hbCall 拨打按钮 */
	private ImageView haubanCall;
	/** 拨打手机号 */
	private ImageView phoneCall;
	/** 删除图标 */
	public ImageView delimageView;

	/**
	 * Containers of the ten digit keys, looked up by initNumberView but not bound to listeners;
	 * inputNumberOnclickListener only assigns them locally.
	 */
	private LinearLayout numberView0;
	private LinearLayout numberView1;
	private LinearLayout numberView2;
	private LinearLayout numberView3;
	private LinearLayout numberView4;
	private LinearLayout numberView5;
	private LinearLayout numberView6;
	private LinearLayout numberView7;
	private LinearLayout numberView8;
	private LinearLayout numberView9;

	/**
	 * Digit images that actually receive the clicks; setOnTouchListener binds them.
	 */
	private ImageView numberImage0;
	private ImageView numberImage1;
	private ImageView numberImage2;
	private ImageView numberImage3;
	private ImageView numberImage4;
	private ImageView numberImage5;
	private ImageView numberImage6;
	private ImageView numberImage7;
	private ImageView numberImage8;
	private ImageView numberImage9;

	/**
	 * Star and pound keys: a layout that takes both click and long-click, plus its image.
	 */
	private LinearLayout xingview;
	private ImageView xing_viewimage;
	private LinearLayout jingView;
	private ImageView jing_imageView;

	/**
	 * Looks up every pad view by id and binds the listeners. If the layout lacks any of these ids,
	 * findViewById returns null and the first listener call on it throws.
	 */
	protected void initNumberView() {
		inputLinearLayout = (LinearLayout) this
				.findViewById(R.id.input_linearlayout);
		numberView0 = (LinearLayout) this.findViewById(R.id.num0);
		numberView1 = (LinearLayout) this.findViewById(R.id.num1);
		numberView2 = (LinearLayout) this.findViewById(R.id.num2);
		numberView3 = (LinearLayout) this.findViewById(R.id.num3);
		numberView4 = (LinearLayout) this.findViewById(R.id.num4);
		numberView5 = (LinearLayout) this.findViewById(R.id.num5);
		numberView6 = (LinearLayout) this.findViewById(R.id.num6);
		numberView7 = (LinearLayout) this.findViewById(R.id.num7);
		numberView8 = (LinearLayout) this.findViewById(R.id.num8);
		numberView9 = (LinearLayout) this.findViewById(R.id.num9);

		numberImage0 = (ImageView) this.findViewById(R.id.num0_image);
		numberImage1 = (ImageView) this.findViewById(R.id.num1_image);
		numberImage2 = (ImageView) this.findViewById(R.id.num2_image);
		numberImage3 = (ImageView) this.findViewById(R.id.num3_image);
		numberImage4 = (ImageView) this.findViewById(R.id.num4_image);
		numberImage5 = (ImageView) this.findViewById(R.id.num5_image);
		numberImage6 = (ImageView) this.findViewById(R.id.num6_image);
		numberImage7 = (ImageView) this.findViewById(R.id.num7_image);
		numberImage8 = (ImageView) this.findViewById(R.id.num8_image);
		numberImage9 = (ImageView) this.findViewById(R.id.num9_image);

		xingview = (LinearLayout) this.findViewById(R.id.xingview);
		xing_viewimage = (ImageView) this.findViewById(R.id.xing_viewimage);
		jingView = (LinearLayout) this.findViewById(R.id.jingview);
		jing_imageView = (ImageView) this.findViewById(R.id.jing_imageView);

		xingview.setOnClickListener(xingViewClickListener);
		xingview.setOnLongClickListener(xingViewLongClickListener);

		jingView.setOnClickListener(jingViewClickListener);
		jingView.setOnLongClickListener(jingViewLongClickListener);

		delimageView = (ImageView) this.findViewById(R.id.del_imageView);
		delimageView.setOnClickListener(deleteViewClickListener);
		delimageView.setOnLongClickListener(deleteVieLongwClickListener);

		haubanCall = (ImageView) this.findViewById(R.id.haubanCall);
		phoneCall = (ImageView) this.findViewById(R.id.mobileCall);

		haubanCall.setOnClickListener(haubanCallListener);
		phoneCall.setOnClickListener(phoneCallListener);

		// Digit images are bound last, after the control keys and call buttons are wired.
		this.setOnTouchListener();
	}

	/**
	 * Despite its name, this registers click listeners only. Key 0 gets its own click and
	 * long-click pair so that a long press can enter a plus sign. Keys 1 to 9 share one listener
	 * that tells them apart by view id.
	 */
	private void setOnTouchListener() {
		numberImage0.setOnClickListener(number0ViewClickListener);
		numberImage0.setOnLongClickListener(number0ViewLongClickListener);
		numberImage1.setOnClickListener(inputNumberOnclickListener);
		numberImage2.setOnClickListener(inputNumberOnclickListener);
		numberImage3.setOnClickListener(inputNumberOnclickListener);
		numberImage4.setOnClickListener(inputNumberOnclickListener);
		numberImage5.setOnClickListener(inputNumberOnclickListener);
		numberImage6.setOnClickListener(inputNumberOnclickListener);
		numberImage7.setOnClickListener(inputNumberOnclickListener);
		numberImage8.setOnClickListener(inputNumberOnclickListener);
		numberImage9.setOnClickListener(inputNumberOnclickListener);
	}

	/**
	 * 数字键盘点击事件
	 */
	private OnClickListener inputNumberOnclickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			LinearLayout linearLayout;
			ImageView imageView;
			// Starts as the delete key code. A click from a view whose id matches no case below
			// therefore sends a delete instead of a digit.
			int keycode = KeyEvent.KEYCODE_DEL;

			switch (arg0.getId()) {
			case R.id.num0_image:
				linearLayout = numberView0;
				imageView = numberImage0;
				keycode = KeyEvent.KEYCODE_0;
				break;
			case R.id.num1_image:
				linearLayout = numberView1;
				imageView = numberImage1;
				keycode = KeyEvent.KEYCODE_1;
				break;
			case R.id.num2_image:
				linearLayout = numberView2;
				imageView = numberImage2;
				keycode = KeyEvent.KEYCODE_2;
				break;
			case R.id.num3_image:
				linearLayout = numberView3;
				imageView = numberImage3;
				keycode = KeyEvent.KEYCODE_3;
				break;
			case R.id.num4_image:
				linearLayout = numberView4;
				imageView = numberImage4;
				keycode = KeyEvent.KEYCODE_4;
				break;
			case R.id.num5_image:
				linearLayout = numberView5;
				imageView = numberImage5;
				keycode = KeyEvent.KEYCODE_5;
				break;
			case R.id.num6_image:
				linearLayout = numberView6;
				imageView = numberImage6;
				keycode = KeyEvent.KEYCODE_6;
				break;
			case R.id.num7_image:
				linearLayout = numberView7;
				imageView = numberImage7;
				keycode = KeyEvent.KEYCODE_7;
				break;
			case R.id.num8_image:
				linearLayout = numberView8;
				imageView = numberImage8;
				keycode = KeyEvent.KEYCODE_8;
				break;
			case R.id.num9_image:
				linearLayout = numberView9;
				imageView = numberImage9;
				keycode = KeyEvent.KEYCODE_9;
				break;
			}

			// The cap reads inputValue, not the field's text, so it limits input only as far as
			// inputValue follows what has been typed. For example, with 20 characters in
			// inputValue, a tap on 5 is dropped.
			if (inputValue.length() < searchsize) {
				keyPressed(keycode);
			}
		}
	};

	/** 删除数字，单击删除 */
	private OnClickListener deleteViewClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Any non-null inputValue passes, including an empty one, so a single tap always
			// forwards a delete key to the field.
			if (inputValue != null && inputValue.length() >= 0) {
				keyPressed(KeyEvent.KEYCODE_DEL);
			}
		}
	};

	/** 删除图标长按监听，长按全部删除 */
	private OnLongClickListener deleteVieLongwClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View arg0) {
			// A long press clears the field only when inputValue has text. It then returns true,
			// which consumes the press so the single-tap delete does not also run. On empty input
			// it returns false, letting the normal click handling proceed.
			if (inputValue != null && inputValue.length() > 0) {
				searchInputText.getText().clear();
				// Clears the pressed highlight left on the delete icon, since the long press was
				// consumed.
				delimageView.setPressed(false);
				return true;
			}
			return false;
		}
	};
	/** 输入* */
	private OnClickListener xingViewClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (inputValue.length() < searchsize) {
				keyPressed(KeyEvent.KEYCODE_STAR);
			}

		}
	};
	/** *长按，以文本输入方式输入 P 键 */
	private OnLongClickListener xingViewLongClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View arg0) {
			if (inputValue.length() < searchsize) {
				// The field is switched to plain text input so the P key is taken as a character.
				// Afterwards it is restored to phone input unconditionally, whatever type it had
				// before.
				if (searchInputText.getInputType() != InputType.TYPE_CLASS_TEXT) {
					searchInputText.setInputType(InputType.TYPE_CLASS_TEXT);
				}
				keyPressed(KeyEvent.KEYCODE_P);
				searchInputText.setInputType(InputType.TYPE_CLASS_PHONE);
			}
			// Always returns true, even when the cap blocked the input, so a long press never also
			// inserts a star.
			return true;
		}
	};

	/** 输入# */
	private OnClickListener jingViewClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (inputValue.length() < searchsize) {
				keyPressed(KeyEvent.KEYCODE_POUND);
			}
		}
	};
	/** #长按输入; */
	private OnLongClickListener jingViewLongClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View arg0) {
			if (inputValue.length() < searchsize) {
				// A long press on pound sends a semicolon key; returning true keeps the pound
				// click from firing as well.
				keyPressed(KeyEvent.KEYCODE_SEMICOLON);
			}
			return true;
		}
	};
	/** 输入0 */
	private OnClickListener number0ViewClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (inputValue.length() < searchsize) {
				keyPressed(KeyEvent.KEYCODE_0);
			}
		}
	};
	/** 0长按输入+ */
	private OnLongClickListener number0ViewLongClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View arg0) {
			if (inputValue.length() < searchsize) {
				// Long-pressing 0 enters a plus sign instead of a zero, subject to the same length
				// cap.
				keyPressed(KeyEvent.KEYCODE_PLUS);
			}
			return true;
		}
	};

	private void keyPressed(int keyCode) {
		// Only an ACTION_DOWN event is built and passed to the field's onKeyDown, so the EditText
		// inserts or deletes at its cursor as if a hardware key had been pressed. The haptic flag
		// makes the vibration play even when the view has feedback turned off.
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		searchInputText.onKeyDown(keyCode, event);
		searchInputText.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
				HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
	}

	/** hbCall 拨打 */
	private OnClickListener haubanCallListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ArrayList<String> phones = new ArrayList<String>();
			// The list gets exactly one entry when inputValue has any non-space character, so the
			// size check below is true only in that case. The raw, untrimmed value is what gets
			// dialed: " 138 " passes the check and goes to hbCall with its spaces.
			if (inputValue != null && !inputValue.trim().equals("")) {
				phones.add(inputValue);
			}

			if (phones != null && phones.size() == 1) {
				hbCall(inputValue, "");
				inputValue = "";
				searchInputText.getText().clear();
				isresumeDial = false;
			} else {
				// With blank input, the last called number is put back into the field instead of
				// being dialed, so a second tap on the button calls it.
				String lastCallPhone = DataMemory.getInstance().getLastCall();
				if (!TextUtils.isEmpty(lastCallPhone)) {
					inputValue = lastCallPhone;
					searchInputText.setText(inputValue);

					CharSequence ctext = searchInputText.getText();
					if (ctext instanceof Spannable) {
						Spannable spanText = (Spannable) ctext;
						// Moves the cursor to the end of the restored text so that further key
						// presses append, then hides the cursor.
						Selection.setSelection(spanText, ctext.length());
					}
					searchInputText.setCursorVisible(false);
				} else {
					final Builder showInfoAlertDialog = new Builder(
							DialSearchActivity.this);
					showInfoAlertDialog.setTitle(getResources().getString(
							R.string.record_show_info_select_your_phone));
					final ListView opertaListView = (ListView) LayoutInflater
							.from(DialSearchActivity.this).inflate(
									R.layout.contact_operat_listview, null);
					String negetiveBtnName = "取消";
					// In this branch phones is always empty, so the dialog shows the empty-number
					// header, the 确定 button and the 提示 title rather than a list of numbers.
					if (phones != null && phones.size() != 0) {
						showInfoAlertDialog.setIcon(true,
								R.drawable.popupwindow_tips_icon);
					} else {
						LinearLayout headText = (LinearLayout) LayoutInflater
								.from(DialSearchActivity.this).inflate(
										R.layout.contact_dialog_phone_text,
										null);
						TextView textView = (TextView) headText
								.findViewById(R.id.dialog_textview);
						textView.setText("您要呼叫的号码为空");
						opertaListView.addHeaderView(headText);
						negetiveBtnName = "确定";
						showInfoAlertDialog.setTitle("提示");
					}
					final CallReCordSelectPhoneAdapter adapter = new CallReCordSelectPhoneAdapter(
							DialSearchActivity.this, phones);
					opertaListView.setAdapter(adapter);
					showInfoAlertDialog.setContentViews(opertaListView);
					showInfoAlertDialog.setNegetiveButton(true);
					showInfoAlertDialog.modifyNegetiveBtnName(negetiveBtnName);
					final CustomAlertDialog dialog = showInfoAlertDialog
							.create();
					opertaListView
							.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(
										AdapterView<?> parent, View view,
										int position,
										long id) {
									// The number is read from the row's text view, not from the
									// list by position. A row without that view, such as a header,
									// is ignored and the dialog stays open.
									TextView tv = (TextView) view
											.findViewById(R.id.huaban_item_text);
									if (tv == null) {
										return;
									}
									String phone = tv.getText().toString();
									hbCall(phone, "");
									inputValue = "";
									searchInputText.getText().clear();
									isresumeDial = false;
									dialog.dismiss();
								}
							});
					dialog.show();
				}

			}

		}
	};
	/** 拨打手机电话 */
	private OnClickListener phoneCallListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ArrayList<String> phones = new ArrayList<String>();
			if (inputValue != null && !inputValue.trim().equals("")) {
				phones.add(inputValue);
			}
			// The current input is passed as the candidate list with panelTouch set, so blank
			// input can fall back to the last call. The empty company string makes any dialog pick
			// use the short callPhone overload.
			morePhoneShowInfo(phones, "", false, "", "", "", true);
		}
	};

	/**
	 * 多号码选择
	 *
	 * @param phones
	 *            手机号码
	 * @param name
	 *            联系人名
	 * @param panelTouch
	 *            键盘拨打
	 */
	protected void morePhoneShowInfo(
			final ArrayList<String> phones,
			final String name,
			final boolean flag,
			final String company,
			final String department,
			final String headship,
			final boolean panelTouch) {
		// 只有一个号码时直接拨打，否则弹框选择或提示号码为空
		if (phones != null && phones.size() == 1) {
			// A single candidate is dialed at once through callPhone with the caller's name and
			// flag. Dialing is followed by clearing the typed input and the resume flag.
			callPhone(phones.get(0), name, flag);
			inputValue = "";
			searchInputText.getText().clear();
			isresumeDial = false;

		} else {

			// Only calls coming from the dial pad refill the last called number. When one exists,
			// the method returns without showing a dialog; other callers go straight to the
			// chooser.
			if (panelTouch) {
				String lastCallPhone = DataMemory.getInstance().getLastCall();
				if (!TextUtils.isEmpty(lastCallPhone)) {
					inputValue = lastCallPhone;
					searchInputText.setText(inputValue);

					CharSequence ctext = searchInputText.getText();
					if (ctext instanceof Spannable) {
						Spannable spanText = (Spannable) ctext;
						Selection.setSelection(spanText, ctext.length());
					}
					searchInputText.setCursorVisible(false);
					return;
				}
			}

			final Builder showInfoAlertDialog = new Builder(DialSearchActivity.this);
			showInfoAlertDialog.setTitle(getResources().getString(
					R.string.record_show_info_select_your_phone));

			final ListView opertaListView = (ListView) LayoutInflater.from(
					DialSearchActivity.this).inflate(R.layout.contact_operat_listview, null);
			String negetiveBtnName = "取消";
			// A non-empty list gets the tips icon and a cancel button. An empty or null list
			// instead gets a header stating that the number to call is empty, with a confirm
			// button and a generic title.
			if (phones != null && phones.size() != 0) {
				showInfoAlertDialog.setIcon(true,
						R.drawable.popupwindow_tips_icon);
			} else {
				LinearLayout headText = (LinearLayout) LayoutInflater.from(
						DialSearchActivity.this).inflate(
						R.layout.contact_dialog_phone_text, null);
				TextView textView = (TextView) headText
						.findViewById(R.id.dialog_textview);
				textView.setText("您要呼叫的号码为空");
				opertaListView.addHeaderView(headText);
				negetiveBtnName = "确定";
				showInfoAlertDialog.setTitle("提示");
			}
			// The adapter receives the same list; with several numbers each becomes a row, so the
			// user picks which one to call.
			final CallReCordSelectPhoneAdapter adapter = new CallReCordSelectPhoneAdapter(
					DialSearchActivity.this, phones);
			opertaListView.setAdapter(adapter);
			showInfoAlertDialog.setContentViews(opertaListView);
			showInfoAlertDialog.setNegetiveButton(true);
			showInfoAlertDialog.modifyNegetiveBtnName(negetiveBtnName);
			final CustomAlertDialog dialog = showInfoAlertDialog.create();
			opertaListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					TextView tv = (TextView) view
							.findViewById(R.id.huaban_item_text);
					if (tv == null) {
						return;
					}
					String phone = tv.getText().toString();

					// Company details decide the overload: a null or empty company uses
					// callPhone(phone, name, flag), while any other value also passes company,
					// department and headship.
					if (company == null || "".equals(company)) {
						callPhone(phone, name, flag);
					} else {
						callPhone(phone, name, flag, company, department,headship);
					}
					// After a pick, the same reset as a direct call runs and the dialog is
					// dismissed, so the pad starts empty for the next number.
					inputValue = "";
					searchInputText.getText().clear();
					isresumeDial = false;
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

}
