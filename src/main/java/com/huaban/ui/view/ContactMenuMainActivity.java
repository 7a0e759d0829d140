/*
 * Hosts four tabs (dial, contacts, SMS and more), each run as its own activity inside a TabHost,
 * under a footer of four clickable layouts whose icons and text colors changeTab repaints. The
 * static currentPage picks the tab on creation and is updated on every switch, so a new instance
 * reopens the last tab. A broadcast receiver for the new-task and update actions turns on the tip
 * on the "more" tab, and showMoreTip recomputes that tip from stored flags on resume. Other
 * screens get the handler through getmHandler and post DIAL_PANEL_SHOW, DIAL_PANEL_HIDE or
 * FUNCTION_SHOWED to it, which keeps dialPanelShown and the dial icon in step.
 */
package com.huaban.ui.view;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.User_Info;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.contacts.ContactMainActivity;
import com.huaban.ui.view.dail.DialMainActivity;
import com.huaban.ui.view.message.MessageMainActivity;
import com.huaban.ui.view.setting.SettingMainActivity;
import com.huaban.util.Ip_Port;

/**
 * 主界面：拨号、联系人、短信、更多四个标签页
 */
@SuppressWarnings("deprecation")
public class ContactMenuMainActivity extends TabActivity implements
		View.OnClickListener {

	/** 打开时显示的标签页：0 拨号，1 联系人，2 短信，3 更多 */
	public static int currentPage = 0;
	/** 新的快拨任务广播 */
	public static String newTaskAction = "com.huaban.action.NEW_TASK_RECEIVER";
	/** 发现新版本广播 */
	public static String updateAction = "com.huaban.action.UPDATE_RECEIVER";

	/** 拨号盘显示/隐藏（DialMainActivity 发送） */
	public static final int DIAL_PANEL_SHOW = 24;
	public static final int DIAL_PANEL_HIDE = 25;
	/** 已查看功能介绍（AboutActivity 发送） */
	public static final int FUNCTION_SHOWED = 11;

	private TabHost tabHost;
	/**
	 * Indexed like the tabs, 0 dial to 3 more, and in the same order as ICONS and ICONS_SELECT.
	 */
	private ImageView[] tabIcons;
	private TextView[] tabTexts;
	private ImageView moreTip;
	/**
	 * Starts true and is changed only by the handler. onClick reads it to choose between hiding
	 * and showing the panel, and changeTab reads it to choose the dial icon.
	 */
	private boolean dialPanelShown = true;

	/**
	 * Parallel arrays in tab order; changeTab picks ICONS_SELECT[i] for the selected tab and
	 * ICONS[i] for the others.
	 */
	private static final int[] ICONS = { R.drawable.btn_dial,
			R.drawable.btn_contacts, R.drawable.btn_sms, R.drawable.btn_more };
	private static final int[] ICONS_SELECT = { R.drawable.btn_dial_select,
			R.drawable.btn_contacts_select, R.drawable.btn_sms_select,
			R.drawable.btn_more_select };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain the TabHost that getTabHost returns on the next line.
		setContentView(R.layout.contact_menu_main);
		tabHost = getTabHost();
		// The order of these calls fixes the tab indices 0 to 3 that onClick, changeTab and
		// currentPage rely on.
		addTab("dial", DialMainActivity.class);
		addTab("contacts", ContactMainActivity.class);
		addTab("sms", MessageMainActivity.class);
		addTab("more", SettingMainActivity.class);

		findViewById(R.id.dialLayout).setOnClickListener(this);
		findViewById(R.id.contactsLayout).setOnClickListener(this);
		findViewById(R.id.smsLayout).setOnClickListener(this);
		findViewById(R.id.moreLayout).setOnClickListener(this);
		tabIcons = new ImageView[] { (ImageView) findViewById(R.id.dial_log),
				(ImageView) findViewById(R.id.contacts_log),
				(ImageView) findViewById(R.id.sms_log),
				(ImageView) findViewById(R.id.more_log) };
		tabTexts = new TextView[] { (TextView) findViewById(R.id.dialtxt),
				(TextView) findViewById(R.id.contactstxt),
				(TextView) findViewById(R.id.smstxt),
				(TextView) findViewById(R.id.moretxt) };
		moreTip = (ImageView) findViewById(R.id.more_tip);

		IntentFilter filter = new IntentFilter();
		filter.addAction(newTaskAction);
		filter.addAction(updateAction);
		// Registered here and unregistered in onDestroy; either action shows the tip without
		// checking any flag.
		registerReceiver(tipReceiver, filter);

		// Opens on the tab stored in the static currentPage, and also paints the footer for it.
		changeTab(currentPage);
	}

	/**
	 * The tag serves as both the tab id and the indicator text; the content is an Intent that
	 * starts the given activity inside this TabActivity.
	 */
	private void addTab(String tag, Class<?> cls) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag)
				.setContent(new Intent(this, cls)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseSimpleActivity.CURRENT_PAGE = BaseSimpleActivity.PAGE_OTHER;
		// Recomputed on every resume, so a tip the receiver turned on is hidden again if none of
		// its conditions still holds.
		showMoreTip();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(tipReceiver);
	}

	@Override
	public void onClick(View v) {
		int index;
		// Any id other than the first three, including moreLayout, maps to tab 3.
		switch (v.getId()) {
		case R.id.dialLayout:
			index = 0;
			break;
		case R.id.contactsLayout:
			index = 1;
			break;
		case R.id.smsLayout:
			index = 2;
			break;
		default:
			index = 3;
			break;
		}
		// 已在拨号页时再点拨号标签：显示或隐藏拨号盘
		if (index == 0 && tabHost.getCurrentTab() == 0
				&& getCurrentActivity() instanceof DialMainActivity) {
			// The flag is not changed here; it flips only when DIAL_PANEL_SHOW or DIAL_PANEL_HIDE
			// reaches the handler.
			DialMainActivity dial = (DialMainActivity) getCurrentActivity();
			if (dialPanelShown) {
				dial.hideDialPanel();
			} else {
				dial.showDialPanel();
			}
			return;
		}
		changeTab(index);
	}

	/**
	 * 切换到第 index 个标签页，并更新底部标签的图标和文字颜色
	 */
	private void changeTab(int index) {
		// Static, so the choice outlives this instance.
		currentPage = index;
		tabHost.setCurrentTab(index);
		for (int i = 0; i < tabIcons.length; i++) {
			// For example, with index 2 the SMS tab gets btn_sms_select and the footselect color,
			// and the other three get their plain icons and footuselect.
			tabIcons[i].setImageResource(i == index ? ICONS_SELECT[i] : ICONS[i]);
			tabTexts[i].setTextColor(getResources().getColor(
					i == index ? R.color.footselect : R.color.footuselect));
		}
		// Overrides the selected dial icon set by the loop with the "up" variant while the panel
		// is hidden, matching what the handler shows.
		if (index == 0 && !dialPanelShown) {
			tabIcons[0].setImageResource(R.drawable.btn_dial_select_up);
		}
	}

	/**
	 * “更多”标签上的提示：有新版本、新的快拨任务或未看过的功能介绍时显示
	 */
	private void showMoreTip() {
		// A missing key reads as false, so the tip stays on until the intro is marked as seen.
		boolean functionShowed = HuabanApplication.getAppContext()
				.getSharedPreferences("huaban", Context.MODE_PRIVATE)
				.getBoolean("function_flag_for_more_show", false);
		// The tip shows when the version number in User_Info is higher than Ip_Port.version_no,
		// when there is a new kb task, or when the intro has not been seen.
		boolean show = User_Info.getVserionNo() > Ip_Port.version_no
				|| User_Info.isKbNewTask() || !functionShowed;
		moreTip.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private BroadcastReceiver tipReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Shows the tip unconditionally; a later showMoreTip, from onResume or
			// FUNCTION_SHOWED, may hide it again.
			moreTip.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Created with the activity, so it runs on the thread that built it. DIAL_PANEL_SHOW and
	 * DIAL_PANEL_HIDE update the flag, and they change the icon only while the dial tab is
	 * current. Otherwise changeTab applies the icon on the next switch.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DIAL_PANEL_SHOW:
				dialPanelShown = true;
				if (tabHost.getCurrentTab() == 0) {
					tabIcons[0].setImageResource(R.drawable.btn_dial_select);
				}
				break;
			case DIAL_PANEL_HIDE:
				dialPanelShown = false;
				if (tabHost.getCurrentTab() == 0) {
					tabIcons[0].setImageResource(R.drawable.btn_dial_select_up);
				}
				break;
			case FUNCTION_SHOWED:
				showMoreTip();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Lets other screens post the three message codes above.
	 */
	public Handler getmHandler() {
		return mHandler;
	}
}
