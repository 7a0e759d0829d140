/*
 * Runs the auto-dial screen. It shows a list of call records under four tabs (all, connected, not
 * connected, empty number) and a bar with import, start/pause, next and export buttons. Each user
 * action goes to a StateMachine, which is built with this activity and an AutocallDataMemory. The
 * activity first saves which tab and which row the gesture was on, then calls an intent*, sure* or
 * similar method on the machine. onAllDataChange repaints the tab counts and the list from
 * AutocallDataMemory on the UI thread. onCreate registers the activity as
 * TcpMessageReceive.itcpMsgDealer, so TCP call events reach it and are passed on unchanged to the
 * state machine; onDestroy undoes that registration and quits the machine.
 */
package com.huaban.ui.view.autocall;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.log.HuabanLog;
import com.huaban.provider.db.AutocallHelper;
import com.huaban.services.connection.TcpMessageReceive;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.customview.AutocallCustomAlertDialog;
import com.huaban.ui.customview.CustomAlertDialog;
import com.huaban.ui.customview.CustomAlertDialog.Builder;
import com.huaban.ui.view.autocall.adapter.AutoCallAdapter;
import com.huaban.ui.view.autocall.adapter.AutoCallForgetAdapter;
import com.huaban.ui.view.autocall.adapter.AutoCallSmsAdapter;
import com.huaban.ui.view.autocall.adapter.AutocallStartTypeAdapter;
import com.huaban.ui.view.autocall.adapter.RecordLongclickItemAdapter;
import com.huaban.ui.view.autocall.adapter.RecordOporatorItemAdapter;
import com.huaban.ui.view.autocall.data.AutocallDataMemory;
import com.huaban.ui.view.autocall.data.BaseUIController;
import com.huaban.ui.view.autocall.data.ITcpMsgDealer;
import com.huaban.ui.view.autocall.data.bean.AutocallForgetItem;
import com.huaban.ui.view.autocall.data.bean.AutocallSmsItem;
import com.huaban.ui.view.autocall.data.bean.RecordItem;
import com.huaban.ui.view.autocall.data.bean.RecordItemHolder;
import com.huaban.ui.view.autocall.data.bean.RecordType;
import com.huaban.ui.view.autocall.statemachine.StateMachine;
import com.huaban.ui.view.message.utils.ScrrenUtil;
import com.huaban.util.Ip_Port;
import com.huaban.util.ToolUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Acts as the click listener for the bar and tab buttons, as the DataChangeObserver that gets
 * repaint notices, and as the ITcpMsgDealer for hang-up, answer and network callbacks. The public
 * show*, viewBar* and enable/disableViewBar methods are never called from inside this class.
 */
public class AutocallActivity extends Activity implements View.OnClickListener,DataChangeObserver,ITcpMsgDealer{
	
	/**
	 * Codes handled by MainHandler. handleMessage reads the row position from msg.arg1. The
	 * handler is given to AutoCallAdapter when the adapter is built in initView.
	 */
	public static final int MSG_SHOW_OPERATOR = 4;
	public static final int MSG_SHOW_MESSAGE = 5;
	
	/**
	 * IMPORT_CODE is the request code of the file picker, and onActivityResult only acts on it.
	 * TYPE_IMPORT_DB and TYPE_IMPORT_FILE name the import source passed to intentImportRecord,
	 * cancelImportRecord and showImportTipDialog.
	 */
	public static final int IMPORT_CODE = 1;
	public static final int TYPE_IMPORT_DB = 2;
	public static final int TYPE_IMPORT_FILE = 3;
	
	private ImageView left_icon;
	private ImageView right_icon;

	private TextView all_btn;
	private TextView connect_btn;
	private TextView disconnect_btn;
	private TextView null_btn;
	private TextView import_btn;
	private TextView start_pause_btn;
	private TextView next_btn;
	private TextView export_btn;

	private RelativeLayout tip_next_layout;
	private ImageView tip_next_close;
	
	private RelativeLayout tip_content_layout;
	private TextView tip_text;
	
	private RelativeLayout tip_null_content_layout;
	private TextView tip_null_text;
	
	private RelativeLayout record_content_layout;
	private ListView record_listview;
	private AutoCallAdapter recordAdapter;
	
	private MainHandler mainHandler;
	
	/**
	 * Selected tab: 0 all, 1 connected, 2 not connected, 3 empty number. tabChange sets it, and
	 * freshCount and freshData switch on it. The fields below each save a row position together
	 * with the tab it was taken in. The plain pair is for taps and adapter messages; the long pair
	 * is for long presses. Keeping them apart means a long-press menu and a tap dialog never
	 * overwrite each other's target row.
	 */
	private int currentType = 0;
	private int operatorRecoedType;
	private int operatorRecoedIndex; 
	private int longOperatorRecoedType;
	private int longOperatorRecoedIndex;
	
	/**
	 * Kept as a field so the popup's own item click listener can dismiss it once a run type is
	 * chosen.
	 */
	private PopupWindow recordTypePopupWindow;
	/**
	 * The dialogs are kept in fields so their list click handlers can dismiss them. messageDialog
	 * is reused by both the SMS and the memo dialogs, and their confirm listeners read the typed
	 * text from it.
	 */
	CustomAlertDialog operatorDialog;
	CustomAlertDialog recordLongClickDialog;
	AutocallCustomAlertDialog messageDialog;
	
	
	private BaseUIController uiCOntroller;
	/**
	 * Only losing connectivity matters here. On CONNECTIVITY_ACTION with ToolUtils reporting no
	 * internet, netInterruput tells the state machine. Getting the network back does nothing on
	 * this screen.
	 */
	private BroadcastReceiver mNetStateIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            	if(!ToolUtils.isConnectInternet()){
            		netInterruput();
            	}
            }
        }
    };
    
	private StateMachine viewBarStateMachine;
	private AutocallDataMemory autocallDataMemory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_autocall);
		
		
		// The state machine must exist before initViewEvent wires the listeners and before the
		// first import call below, because all of them call it directly. loop() starts it running.
		uiCOntroller = new BaseUIController();
        autocallDataMemory = new AutocallDataMemory(this);
		
		viewBarStateMachine = new StateMachine(this,autocallDataMemory);
        viewBarStateMachine.loop();
		
        // Must be created before initView, because the list adapter is built with mainHandler.
        // Since it is made on the main thread, its messages are handled on the main looper.
        mainHandler = new MainHandler();
		
		initView();
		initViewSet();
		initViewEvent();
		// Starts a database import as soon as the views it will fill exist.
		viewBarStateMachine.intentImportRecord(TYPE_IMPORT_DB);
		
		// Static hook that routes TCP call events to this activity while it is alive.
		// Ip_Port.zdxhFlag is set alongside it. onDestroy clears both.
		TcpMessageReceive.itcpMsgDealer = this;
		Ip_Port.zdxhFlag = true;
		
		register();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with the MobclickAgent.onPause call in onPause.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches register() from onCreate. The receiver is removed before the state machine
		// quits, so no network-loss call arrives after quit.
		this.unregisterReceiver(mNetStateIntentReceiver);
		if(viewBarStateMachine != null){
			viewBarStateMachine.quit();
		}
		TcpMessageReceive.itcpMsgDealer = null;
		Ip_Port.zdxhFlag = false;
	}
	
	private void register() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(mNetStateIntentReceiver, filter);
    }
	
	private void initView() {
		left_icon = (ImageView) findViewById(R.id.left_icon);
		right_icon = (ImageView) findViewById(R.id.right_icon);
		
		all_btn = (TextView) findViewById(R.id.all_btn);
		connect_btn = (TextView) findViewById(R.id.connect_btn);
		disconnect_btn = (TextView) findViewById(R.id.disconnect_btn);
		null_btn = (TextView) findViewById(R.id.null_btn);
		
		import_btn = (TextView) findViewById(R.id.import_btn);
		start_pause_btn = (TextView) findViewById(R.id.start_pause_btn);
		next_btn = (TextView) findViewById(R.id.next_btn);
		export_btn = (TextView) findViewById(R.id.export_btn);
		
		tip_next_layout = (RelativeLayout) findViewById(R.id.tip_next_layout);
		tip_next_close = (ImageView) findViewById(R.id.tip_next_close);
		
		tip_content_layout = (RelativeLayout) findViewById(R.id.tip_content_layout);
		tip_text = (TextView) findViewById(R.id.tip_text);
		
		tip_null_content_layout = (RelativeLayout) findViewById(R.id.tip_null_content_layout);
		tip_null_text = (TextView) findViewById(R.id.tip_null_text);
		
		record_content_layout = (RelativeLayout) findViewById(R.id.record_content_layout);
		record_listview = (ListView) findViewById(R.id.record_listview);
		// The adapter gets the application context and mainHandler, which it can use to post
		// MSG_SHOW_OPERATOR and MSG_SHOW_MESSAGE with a row position.
		recordAdapter = new AutoCallAdapter(getApplicationContext(), R.layout.autocall_listview_item, mainHandler);
		record_listview.setAdapter(recordAdapter);
	}
	
	private void initViewSet(){
		// The all tab starts highlighted, which matches the initial currentType 0.
		all_btn.setBackgroundResource(R.drawable.autocall_typebtn_pressed);
		all_btn.setTextColor(Color.rgb(255, 255, 255));
		
		// For each match of these phrases, Linkify adds a URLSpan whose URL is the scheme prefix
		// followed by the matched text. AutocallSpan only checks that prefix. Linkify also
		// installs link movement on tip_text, so taps reach the spans.
		Pattern pattern1 = Pattern.compile("号码文件模板");
		Pattern pattern2 = Pattern.compile("导入文件");
		
		
		tip_text.setText(getString(R.string.auto_import_tip_str));
		
		Linkify.addLinks(tip_text,pattern1,"mode:");
		Linkify.addLinks(tip_text,pattern2,"find:");
		
		
		// The URLSpans would hand their made-up schemes to an outside viewer, so each one is
		// replaced by an AutocallSpan over the same start and end. Start and end are read from the
		// original Spannable because the copy's spans are cleared first.
		CharSequence text = tip_text.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = ((Spannable) tip_text.getText());
			URLSpan[] spans = sp.getSpans(0, end, URLSpan.class);

			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();// should clear old spans
			int length = spans.length;
			for (int i = 0; i < length; i++) {
				URLSpan span = spans[i];
				AutocallSpan mySpan = new AutocallSpan(span.getURL());
				// SPAN_EXCLUSIVE_INCLUSIVE lets the span grow if text is inserted at its end. For
				// fixed tip text only the range matters.
				style.setSpan(mySpan, sp.getSpanStart(span), sp.getSpanEnd(span),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}

			tip_text.setText(style);
		}
	}
	
	/**
	 * Handles taps on the two links in the import tip. A find: link starts a file import through
	 * the state machine. A mode: link tries to open the template text file in the huaban folder on
	 * external storage with a text/plain viewer. An empty URL does nothing.
	 */
	private class AutocallSpan extends ClickableSpan{
		
		private String mSpan;

		AutocallSpan(String span){
			mSpan = span;
		}
		
		@Override
		public void onClick(View widget) {
			Log.e("AutocallSpan", "span:" + mSpan);
            if (!TextUtils.isEmpty(mSpan)) { 
                if (mSpan.startsWith("find:")) {
                    viewBarStateMachine.intentImportRecord(TYPE_IMPORT_FILE);
                } else if (mSpan.startsWith("mode:")) {
                	// Any failure, such as a missing template or no app that can show text/plain,
                	// is caught, printed and shown as a toast instead of crashing the screen.
                	try{
                		Intent intent = new Intent(Intent.ACTION_VIEW);
	                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	                    intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/huaban/文件模板.txt")), "text/plain");
	                    startActivity(intent);
                	}catch(Exception e){
                		e.printStackTrace();
                		toast("模板文件不存在或者没有合适的文件查看器");
                	}
                }
            }
		}
	}

	private void initViewEvent() {
		left_icon.setOnClickListener(this);
		right_icon.setOnClickListener(this);
		
		all_btn.setOnClickListener(this);
		connect_btn.setOnClickListener(this);
		disconnect_btn.setOnClickListener(this);
		null_btn.setOnClickListener(this);
		
		import_btn.setOnClickListener(this);
		start_pause_btn.setOnClickListener(this);
		next_btn.setOnClickListener(this);
		export_btn.setOnClickListener(this);
		tip_next_close.setOnClickListener(this);
		
		// A tap saves the row and tab before calling intentForget, because showRecordForgetDialog
		// later reads operatorRecoedIndex and operatorRecoedType instead of taking arguments.
		record_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				operatorRecoedIndex = position;
				operatorRecoedType = currentType;
				viewBarStateMachine.intentForget();
			}
		});
		// Returning true consumes the long press, so the plain item click is not delivered too.
		// The long-press fields are filled before itemLongClick for the same reason as the tap
		// fields.
		record_listview.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				longOperatorRecoedIndex = position;
				longOperatorRecoedType = currentType;
				viewBarStateMachine.itemLongClick();
				return true;
			}
		});
	}
	
	/**
	 * Picks which of three areas shows for the current tab. Tab 0 with no records shows the import
	 * tip. Any other tab with an empty filtered list shows that tab's explanation text. Otherwise
	 * the record list shows. Example: with 5 records, all connected, tab 2 has a disconnect count
	 * of 0. The not-connected explanation shows, and the header labels read 5, 5, 0 and 0.
	 */
	private void freshCount(){
		switch(currentType){
			case 0:
				// <= 0 rather than == 0 treats any count that is not positive as empty.
				if(autocallDataMemory.getAllCount()<=0){
					tip_content_layout.setVisibility(View.VISIBLE);
					record_content_layout.setVisibility(View.GONE);
					tip_null_content_layout.setVisibility(View.GONE);
				}else{
					tip_content_layout.setVisibility(View.GONE);
					tip_null_content_layout.setVisibility(View.GONE);
					record_content_layout.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				if(autocallDataMemory.getConnectCount()<=0){
					tip_content_layout.setVisibility(View.GONE);
					record_content_layout.setVisibility(View.GONE);
					tip_null_content_layout.setVisibility(View.VISIBLE);
					tip_null_text.setText("显示拨打记录中呼叫结果为接通的那些记录。");
				}else{
					tip_content_layout.setVisibility(View.GONE);
					record_content_layout.setVisibility(View.VISIBLE);
					tip_null_content_layout.setVisibility(View.GONE);
				}
				break;
			case 2:
				if(autocallDataMemory.getDisconnectCount()<=0){
					tip_content_layout.setVisibility(View.GONE);
					record_content_layout.setVisibility(View.GONE);
					tip_null_content_layout.setVisibility(View.VISIBLE);
					tip_null_text.setText("显示拨打记录中呼叫结果为未接通的那些记录，包括无应答,忙等");
				}else{
					tip_content_layout.setVisibility(View.GONE);
					record_content_layout.setVisibility(View.VISIBLE);
					tip_null_content_layout.setVisibility(View.GONE);
				}
				break;
			case 3:
				if(autocallDataMemory.getNullCount()<=0){
					tip_content_layout.setVisibility(View.GONE);
					record_content_layout.setVisibility(View.GONE);
					tip_null_content_layout.setVisibility(View.VISIBLE);
					tip_null_text.setText("显示拨打记录中呼叫结果为空号的那些记录");
				}else{
					tip_content_layout.setVisibility(View.GONE);
					record_content_layout.setVisibility(View.VISIBLE);
					tip_null_content_layout.setVisibility(View.GONE);
				}
				break;
		}
		// Header counts are refreshed for all four tabs whichever tab is current, so switching
		// tabs does not show old numbers.
		setHeadViewCount(autocallDataMemory.getAllCount(), autocallDataMemory.getConnectCount(), autocallDataMemory.getDisconnectCount(), autocallDataMemory.getNullCount());
		// The flag is true exactly when there are records to dial; the settings screen then hides
		// the memo delete buttons. freshData sets it the same way.
		if(autocallDataMemory.getAllCount() <= 0){
			HuabanApplication.hasStartAutocall = false;
		}else{
			HuabanApplication.hasStartAutocall = true;
		}
	}
	
	/**
	 * Only the list for the current tab is given to the adapter. A currentType outside 0 to 3
	 * leaves the adapter's data unchanged, while the flag below is still updated.
	 */
	private void freshData(){
		List<RecordItemHolder> allRecord = autocallDataMemory.getAllRecord();
		List<RecordItemHolder> connectRecord = autocallDataMemory.getConnectRecord();
		List<RecordItemHolder> disconnectRecord = autocallDataMemory.getDisconnectRecord();
		List<RecordItemHolder> nullRecord = autocallDataMemory.getNullRecord();
		switch(currentType){
			case 0:
				recordAdapter.setData(allRecord);
				break;
			case 1:
				recordAdapter.setData(connectRecord);
				break;
			case 2:
				recordAdapter.setData(disconnectRecord);
				break;
			case 3:
				recordAdapter.setData(nullRecord);
				break;
		}
		if(autocallDataMemory.getAllCount() <= 0){
			HuabanApplication.hasStartAutocall = false;
		}else{
			HuabanApplication.hasStartAutocall = true;
		}
	}

	/**
	 * Each tab label is its name followed by the count in parentheses; for example, all_count_temp
	 * 12 gives the all label followed by (12).
	 */
	private void setHeadViewCount(int all_count_temp,int connect_count_temp,int disconnect_count_temp,int null_count_temp){
		all_btn.setText("全部(" + all_count_temp + ")");
		connect_btn.setText("接通(" + connect_count_temp + ")");
		disconnect_btn.setText("未接通(" + disconnect_count_temp + ")");
		null_btn.setText("空号(" + null_count_temp + ")");
	}
	
	/**
	 * The bar buttons and the close icon only forward to the state machine. The settings icon is
	 * the one button that starts an activity here, and the tip close button just hides its banner.
	 * The four tab ids share tabChange.
	 */
	@Override
	public void onClick(View v) {
		final int vId = v.getId();
		switch (vId) {
		case R.id.left_icon:
			Intent intent = new Intent(this, AutocallSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.right_icon:
			viewBarStateMachine.intentExit();
			break;
		case R.id.all_btn:
		case R.id.connect_btn:
		case R.id.disconnect_btn:
		case R.id.null_btn:
			tabChange(vId);
			break;
		case R.id.tip_next_close:
			tip_next_layout.setVisibility(View.GONE);
			break;
		case R.id.import_btn:
			viewBarStateMachine.intentImportRecord(TYPE_IMPORT_FILE);
			break;
		case R.id.start_pause_btn:
			viewBarStateMachine.intentStartRecord();
			break;
		case R.id.next_btn:
			viewBarStateMachine.next();
			break;
		case R.id.export_btn:
			viewBarStateMachine.intentExportRecord();
			break;
		}
	}
	
	/**
	 * Resets all four tabs to the unselected look, then highlights the clicked one and sets
	 * currentType. changeTabData is called last, so whatever it does reads the new currentType. An
	 * id that matches no tab leaves all four unhighlighted and currentType unchanged.
	 */
	private void tabChange(int vId){
		all_btn.setBackgroundResource(R.color.trunscat);
		all_btn.setTextColor(Color.rgb(40, 40, 40));
		
		connect_btn.setBackgroundResource(R.color.trunscat);
		connect_btn.setTextColor(Color.rgb(40, 40, 40));
		
		disconnect_btn.setBackgroundResource(R.color.trunscat);
		disconnect_btn.setTextColor(Color.rgb(40, 40, 40));
		
		null_btn.setBackgroundResource(R.color.trunscat);
		null_btn.setTextColor(Color.rgb(40, 40, 40));
		
		if (vId == all_btn.getId()) {
			currentType = 0;
			all_btn.setBackgroundResource(R.drawable.autocall_typebtn_pressed);
			all_btn.setTextColor(Color.rgb(255, 255, 255));
		} else if (vId == connect_btn.getId()) {
			currentType = 1;
			connect_btn.setBackgroundResource(R.drawable.autocall_typebtn_pressed);
			connect_btn.setTextColor(Color.rgb(255, 255, 255));
		} else if (vId == disconnect_btn.getId()) {
			currentType = 2;
			disconnect_btn.setBackgroundResource(R.drawable.autocall_typebtn_pressed);
			disconnect_btn.setTextColor(Color.rgb(255, 255, 255));
		} else if (vId == null_btn.getId()) {
			currentType = 3;
			null_btn.setBackgroundResource(R.drawable.autocall_typebtn_pressed);
			null_btn.setTextColor(Color.rgb(255, 255, 255));
		}
		viewBarStateMachine.changeTabData();
	}
	
	/**
	 * With clickability off, the four bar buttons no longer reach onClick. The tab buttons, title
	 * icons and list stay active. enableViewBar restores all four.
	 */
	public void disableViewBar(){
		import_btn.setClickable(false);
		start_pause_btn.setClickable(false);
		next_btn.setClickable(false);
		export_btn.setClickable(false);
	}
	
	public void enableViewBar(){
		import_btn.setClickable(true);
		start_pause_btn.setClickable(true);
		next_btn.setClickable(true);
		export_btn.setClickable(true);
	}
	
	/**
	 * The start/pause button's text shows the bar state: the start label before any run, the
	 * continue label while paused, and the pause label while calling. Its click always goes to
	 * intentStartRecord, whatever the label says.
	 */
	public void viewBarStateUnStart(){
		start_pause_btn.setText("开始");
	}
	
	public void viewBarStatePause(){
		start_pause_btn.setText("继续");
	}
	
	public void viewBarStateCalling(){
		start_pause_btn.setText("暂停");
	}
	
	/**
	 * Back is consumed and sent to intentExit, the same as the close icon. The activity only
	 * finishes in onExit. Other keys keep the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK: {
			viewBarStateMachine.intentExit();
			ret = true;
			break;
		}
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}
	
	public void onExit(){
		this.finish();
	}

	/**
	 * Only IMPORT_CODE results are acted on. A picked file's Uri goes to sureImportDataFromFile.
	 * Any other result code, including a picker the user backed out of, tells the state machine
	 * the file import was cancelled, and any exception from that call is caught and printed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == IMPORT_CODE) {
				 Uri uri = data.getData();
				 // Logs the returned Uri, then passes it unchanged to the state machine.
				 HuabanLog.e(AutocallActivity.class.getSimpleName(),"导入文件路径：" + (uri==null?"null":(uri.getPath() + "-" + uri) == null?"null":uri.getEncodedPath()));
				 viewBarStateMachine.sureImportDataFromFile(uri);
			}
		} else {
			if(requestCode == IMPORT_CODE){
				try{
					viewBarStateMachine.cancelImportRecord(TYPE_IMPORT_FILE);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
    
	/**
	 * Called with an import source and a state. State 1 means the import is already confirmed, so
	 * the file picker opens or the database import runs. Any other state first shows the
	 * confirmation dialog, which warns that existing data will be cleared.
	 */
	public void intentImportRecord(int type, int state) {
		if (state == 1) {// 确定
			if (TYPE_IMPORT_FILE == type) {
				try {
					Intent album = new Intent(Intent.ACTION_GET_CONTENT);
					album.setType("*/*");
					startActivityForResult(album, IMPORT_CODE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (TYPE_IMPORT_DB == type) {
				viewBarStateMachine.sureImportDataFromDB();
			}
		} else {
			showImportTipDialog(type);
		}
	}
    
	public void cancelImportRecord(int type) {
	}

	/**
	 * Starting does not dial at once. It opens the run-type popup, and the chosen type goes back
	 * through sureStartPauseOrGoon.
	 */
	public void intentStartRecord() {
		showRecordTypePopupWindow();
	}
	
	public void cancelStartRecord() {
	}

	public void intentExportRecord(String fileName) {
		showExportDialog(fileName);
	}
	
	public void cancelExportRecord() {
	}

	@Override
	public void onUserHangUp(String renHangUpUserId,String renHangUpTime) {
		viewBarStateMachine.onUserHangUp(renHangUpUserId, renHangUpTime);
	}

	@Override
	public void onUserAnswer(String renAnswerUserId) {
		viewBarStateMachine.onUserAnswer(renAnswerUserId);
		
	}

	@Override
	public void onTableHangUp() {
		viewBarStateMachine.onTableHangUp();
	}

	@Override
	public void onAccordHangUp() {
	}

	@Override
	public void netInterruput() {
		viewBarStateMachine.netInterruput();
	}
	
	@Override
	public void onAllDataChange() {
		 // Posted with runOnUiThread so notifiers on any thread can call this. freshCount sets
		 // visibility and header counts first, then freshData swaps the adapter's list.
		 runOnUiThread(new Runnable(){
		        @Override
		        public void run() {
		        	freshCount();
		        	freshData();
		        }
		    });
	}
	
	public void toast(String tipStr){
		BaseUIController.toast(this, tipStr);
	}
	
	public void showProgress(){
		BaseUIController.showProgress(this);
	}
	
	public void dismissProgress(){
		BaseUIController.dismissProgress();
	}

	/**
	 * The confirm button sets this flag and the dismiss listener reads it. A dismiss without a
	 * confirm counts as a cancelled import. It is reset just before show, so a choice made in an
	 * earlier dialog does not carry over.
	 */
	private boolean hasSureImportSelected = false;
	private void showImportTipDialog(final int importType) {
		CustomAlertDialog.Builder builder = new Builder(this);
		builder.setTitle("导入");
		builder.setIcon(false, R.drawable.popupwindow_tips_icon);
		builder.modifyTitleBg(R.drawable.autocall_dlg_title_bg);
		
		View viewlab = LayoutInflater.from(this).inflate(R.layout.sms_thread_dialog_textlab, null);
		TextView tv = (TextView) viewlab.findViewById(R.id.dialog_textview);
		tv.setText("导入将清除已有数据，是否确定要导入？");
		builder.setContentViews(viewlab);
		builder.setPositiveButton(true);
		builder.setNegetiveButton(true);
		CustomAlertDialog.OnDialogClickListener listener = new CustomAlertDialog.OnDialogClickListener() {
			@Override
			public boolean onDialogClick(int which, View contentView) {
				// which 0 is handled as confirm; any other value skips the import. The listener
				// returns true whichever button was pressed.
				switch(which){
					case 0:
						hasSureImportSelected = true;
						if(TYPE_IMPORT_FILE == importType){
							try{
								Intent album = new Intent(Intent.ACTION_GET_CONTENT);  
								album.setType("*/*");  
								startActivityForResult(album, IMPORT_CODE);  
							}catch(Exception e){
								e.printStackTrace();
							}
						}else if(TYPE_IMPORT_DB == importType){
							viewBarStateMachine.sureImportDataFromDB();
						}
						break;
				}
				return true;
			}
		};
		builder.setDialogOnClickListener(listener);
		Dialog dialog = builder.create();
		// The dismiss listener runs after confirm as well as after cancel, so the flag decides
		// whether cancelImportRecord is sent with this import type.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(!hasSureImportSelected){
					viewBarStateMachine.cancelImportRecord(importType);
				}
			}
		});
		hasSureImportSelected = false;
		dialog.show();
	}
	
	private boolean hasRecordTypeSelected = false;
	/**
	 * Offers two run types, 0 for all records and 2 for not connected, the same numbers the tabs
	 * use for those lists. Picking one sends its type to sureStartPauseOrGoon. Closing the popup
	 * without picking sends cancelStartRecord.
	 */
	private void showRecordTypePopupWindow(){
		LinearLayout.LayoutParams outPhoneListViewMargin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		ListView recordTypeListView = new ListView(this);
		recordTypeListView.setScrollingCacheEnabled(false);
		recordTypeListView.setLayoutParams(outPhoneListViewMargin);
	    List<RecordType> recordTypeList = new ArrayList<RecordType>();
	    recordTypeList.add(new RecordType(0, "全部"));
	    recordTypeList.add(new RecordType(2, "未接通"));
	    final AutocallStartTypeAdapter recordTypeSimpleAdapter =  new AutocallStartTypeAdapter(this, R.layout.autocall_starttype_listview_item, recordTypeList);
	    recordTypeListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The flag is set before dismiss, so the dismiss listener sees a selection and
				// does not send cancelStartRecord.
				hasRecordTypeSelected = true;
				RecordType pData = (RecordType) recordTypeSimpleAdapter.getItem(position);
				viewBarStateMachine.sureStartPauseOrGoon(pData.type);
				if(recordTypePopupWindow != null && recordTypePopupWindow.isShowing()){
					recordTypePopupWindow.dismiss();
				}
			}
		});
	    recordTypeListView.setAdapter(recordTypeSimpleAdapter);
	    recordTypeListView.setDividerHeight(0);
	    recordTypeListView.setCacheColorHint(getResources().getColor(R.color.transparent));
	    // Both the width and the height are scaled with ScrrenUtil.getX from the base values 150
	    // and 160.
	    int width = ScrrenUtil.getX(150);
	    int height = ScrrenUtil.getX(160);
	    recordTypePopupWindow = new PopupWindow(recordTypeListView,width,height);
	    recordTypePopupWindow.setOnDismissListener(new OnDismissListener() {
	      @Override
	      public void onDismiss() {
	    	  if(!hasRecordTypeSelected){
	    		  viewBarStateMachine.cancelStartRecord();
	    	  }
	      }
	    });
	    recordTypePopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.autocall_start_type_bg));
	    // A focusable popup with a background closes on an outside touch or back. That runs the
	    // dismiss listener with no selection and cancels the start.
	    recordTypePopupWindow.setFocusable(true);
	    hasRecordTypeSelected = false;
	    // showAsDropDown places the popup below the button's bottom-left corner. The x offset
	    // centers it on the button, and the y offset lifts it above. Example: width 300, a button
	    // 100 wide and 60 high, and height 320 give x -100 and y -390, so the popup ends 10 px
	    // above the button's top.
	    recordTypePopupWindow.showAsDropDown(start_pause_btn, 0 - (width - start_pause_btn.getWidth())/2, -height-start_pause_btn.getHeight()-10);
	}
	
	/**
	 * Handles row actions posted through the adapter's handler. Like a tap, it saves the row and
	 * the current tab before calling the state machine, so the operation or SMS dialog that may
	 * follow reads the right target.
	 */
	public class MainHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case MSG_SHOW_OPERATOR:
					operatorRecoedIndex = msg.arg1;
					operatorRecoedType = currentType;
					viewBarStateMachine.itemOperator();
					break;
				case MSG_SHOW_MESSAGE:
					operatorRecoedIndex = msg.arg1;
					operatorRecoedType = currentType;
					viewBarStateMachine.intentMessage();
					break;
			}
		}
	}
	
	/**
	 * Same confirm-or-cancel flag pattern as the import dialog: reset before show, set on confirm,
	 * checked on dismiss.
	 */
	private boolean hasExportSelected = false;
	private void showExportDialog(final String fileName) {
		Builder delCallRecodeForShowAllCall = new Builder(this);
		delCallRecodeForShowAllCall.setTitle("导出");
		delCallRecodeForShowAllCall.modifyTitleBg(R.drawable.autocall_dlg_title_bg);
		View view = LayoutInflater.from(this).inflate(R.layout.login_dialog_css, null);
		TextView textView = (TextView) view.findViewById(R.id.dialog_textview);
		textView.setText("确定导出所有记录到"+fileName+"文件？");
		delCallRecodeForShowAllCall.setContentViews(view);
		delCallRecodeForShowAllCall.setNegetiveButton(true);
		delCallRecodeForShowAllCall.setPositiveButton(true);
		delCallRecodeForShowAllCall.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
			@Override
			public boolean onDialogClick(int which, View contentView) {
				// Only which 0 confirms, and the export uses the same file name that was shown in
				// the prompt.
				if(which == 0){
					hasExportSelected = true;
					viewBarStateMachine.sureExportRecord(fileName);
				}
				return true;
			}
		});
		hasExportSelected = false;
		CustomAlertDialog dialog = delCallRecodeForShowAllCall.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(!hasExportSelected){
					viewBarStateMachine.cancelExportRecord();
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * Menu for a long-pressed row: item 0 deletes that record, item 1 deletes all records, and
	 * item 2 starts calling from that record. Each choice closes this menu first. The adapter gets
	 * the long-press tab and the state to build its rows. The title is the name of the row at
	 * longOperatorRecoedIndex in the adapter's current list, so that index must still be valid
	 * when this runs.
	 */
	public void showRecordLongClickDialog(int state){
		ListView opertaListView = (ListView) getLayoutInflater().inflate(R.layout.call_type_operat_listview, null);
		RecordLongclickItemAdapter callTypeFilterOperetaAdapterAdapter = new RecordLongclickItemAdapter(this, longOperatorRecoedType, state);
		opertaListView.setAdapter(callTypeFilterOperetaAdapterAdapter);
		opertaListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if(recordLongClickDialog != null && recordLongClickDialog.isShowing()){
					recordLongClickDialog.dismiss();
				}
				if(position == 0){
					showDelDialog(0);
				}else if(position == 1){
					showDelDialog(1);
				}else if(position == 2){
					viewBarStateMachine.sureStartPauseOrGoon(longOperatorRecoedType, longOperatorRecoedIndex);
				}
			}
		});
		Builder recordLongClickDialogBuilder = new Builder(this);
		recordLongClickDialogBuilder.setTitle(recordAdapter.getItem(longOperatorRecoedIndex).getRecordItem().getName());
		recordLongClickDialogBuilder.modifyTitleBg(R.drawable.autocall_dlg_title_bg);
		recordLongClickDialogBuilder.setContentViews(opertaListView);
		recordLongClickDialogBuilder.setNegetiveButton(true);
		recordLongClickDialogBuilder.setPositiveButton(false);
		recordLongClickDialogBuilder.modifyTitleBg(R.drawable.autocall_dlg_title_bg);
		recordLongClickDialog = recordLongClickDialogBuilder.create();
		recordLongClickDialog.show();
	}
	
	/**
	 * Asks for confirmation before a delete reaches the state machine. delType 0 deletes the
	 * long-pressed record and 1 deletes all records; both pass the saved long-press tab and index.
	 * Cancelling sends nothing.
	 */
	private void showDelDialog(int type) {
		final int delType = type;
		Builder builder = new Builder(this);
		builder.setTitle("删除");
		builder.setIcon(false, R.drawable.popupwindow_tips_icon);
		builder.modifyTitleBg(R.drawable.autocall_dlg_title_bg);
		
		View viewlab = LayoutInflater.from(this).inflate(R.layout.sms_thread_dialog_textlab, null);
		TextView tv = (TextView) viewlab.findViewById(R.id.dialog_textview);
		if(delType == 0){
			tv.setText("确定要删除该记录？");
		}else if(delType == 1){
			tv.setText("确定要删除全部记录？");
		}
		builder.setContentViews(viewlab);
		builder.setPositiveButton(true);
		builder.setNegetiveButton(true);
		CustomAlertDialog.OnDialogClickListener listener = new CustomAlertDialog.OnDialogClickListener() {
			@Override
			public boolean onDialogClick(int which, View contentView) {
				if(which == 0 && delType == 0){
					viewBarStateMachine.deleteRecord(longOperatorRecoedType,longOperatorRecoedIndex);
				}else if(which == 0 && delType == 1){
					viewBarStateMachine.deleteAllRecord(longOperatorRecoedType,longOperatorRecoedIndex);
				}
				
				return true;
			}
		};
		builder.setDialogOnClickListener(listener).create().show();
	}
	
	
	/**
	 * Row operation menu: item 0 redials the record, and items 1 to 3 call changeItemState with 4,
	 * 2 and 3 in that order, each for the saved tab and row. The menu closes before the call.
	 */
	public void showRecordOperatorDialog(int state){
		ListView opertaListView = (ListView) getLayoutInflater().inflate(R.layout.call_type_operat_listview, null);
		RecordOporatorItemAdapter callTypeFilterOperetaAdapterAdapter = new RecordOporatorItemAdapter(this, operatorRecoedType, state);
		opertaListView.setAdapter(callTypeFilterOperetaAdapterAdapter);
		opertaListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if(operatorDialog != null && operatorDialog.isShowing()){
					operatorDialog.dismiss();
				}
				if(position == 0){
					viewBarStateMachine.recallRecord(operatorRecoedType, operatorRecoedIndex);
				}else if(position == 1){
					viewBarStateMachine.changeItemState(operatorRecoedType,operatorRecoedIndex,4);
				}else if(position == 2){
					viewBarStateMachine.changeItemState(operatorRecoedType,operatorRecoedIndex,2);
				}else if(position == 3){
					viewBarStateMachine.changeItemState(operatorRecoedType,operatorRecoedIndex,3);
				}
			}
		});
		Builder operatorDialogBuilder = new Builder(this);
		operatorDialogBuilder.setTitle("操作");
		operatorDialogBuilder.modifyTitleBg(R.drawable.autocall_dlg_title_bg);
		operatorDialogBuilder.setContentViews(opertaListView);
		operatorDialogBuilder.setNegetiveButton(true);
		operatorDialogBuilder.setPositiveButton(false);
		operatorDialog = operatorDialogBuilder.create();
		operatorDialog.show();
	}
	
	/**
	 * SMS picker. Templates from the database whose isCanShow is false are dropped. A tap leaves
	 * exactly one template selected. Confirm sends either the typed text or the selected template
	 * to the saved row.
	 */
	public void showRecordMessageDialog(int state){
		final List<AutocallSmsItem> smsData = AutocallHelper.getInstance(getApplicationContext()).querySms();
		// Removing at i shifts the next element into i, so i-- makes the loop test that element
		// too. For [hidden, hidden, shown], both hidden items go and the shown one ends at index
		// 0.
		for(int i=0;i<smsData.size();i++){
			if(!smsData.get(i).isCanShow()){
				smsData.remove(i);
				i--;
			}
		}
		ListView opertaListView = (ListView) getLayoutInflater().inflate(R.layout.call_type_operat_listview, null);
		final AutoCallSmsAdapter callTypeFilterOperetaAdapterAdapter = new AutoCallSmsAdapter(this, R.layout.autocall_record_sms_list_view_item, mainHandler,smsData);
		opertaListView.setAdapter(callTypeFilterOperetaAdapterAdapter);
		opertaListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				for(AutocallSmsItem item:smsData){
					item.setSelected(false);
				}
				((AutocallSmsItem)callTypeFilterOperetaAdapterAdapter.getItem(position)).setSelected(true);
				callTypeFilterOperetaAdapterAdapter.notifyDataSetChanged();
			}
		});
		AutocallCustomAlertDialog.Builder operatorDialogBuilder = new AutocallCustomAlertDialog.Builder(this);
		operatorDialogBuilder.setTitle("短信");
		operatorDialogBuilder.modifyTitleBg(R.drawable.autocall_dlg_title_bg);
		operatorDialogBuilder.setContentViews(opertaListView);
		operatorDialogBuilder.setNegetiveButton(true);
		operatorDialogBuilder.setPositiveButton(true);
		AutocallCustomAlertDialog.OnDialogClickListener listener = new AutocallCustomAlertDialog.OnDialogClickListener() {
			@Override
			public boolean onDialogClick(int which, View contentView) {
				// Typed text wins. With empty input, the first selected template is sent; with
				// nothing selected and no text, no message goes out. messageDialog is assigned
				// before show, so it holds this dialog when the button is pressed.
				String inputStr = messageDialog.getInputStr();
				if(TextUtils.isEmpty(inputStr)){
					for(AutocallSmsItem smsItem : smsData){
						if(smsItem.isSelected()){
							viewBarStateMachine.sendMessage(operatorRecoedType, operatorRecoedIndex, smsItem.getContent());
							break;
						}
					}
				}else{
					viewBarStateMachine.sendMessage(operatorRecoedType, operatorRecoedIndex, inputStr);
				}
				return true;
			}
		};
		operatorDialogBuilder.setDialogOnClickListener(listener);
		messageDialog = operatorDialogBuilder.create();
		messageDialog.show();
	}
	
	/**
	 * Memo picker with multiple choice. Items already linked to the record through its
	 * comma-separated forgetIds start selected, and the input box starts with the record's saved
	 * memo text. Items filtered out by isCanShow cannot be preselected.
	 */
	public void showRecordForgetDialog(int state){
		final List<AutocallForgetItem> forgetData = AutocallHelper.getInstance(getApplicationContext()).queryForget();
		for(int i=0;i<forgetData.size();i++){
			if(!forgetData.get(i).isCanShow()){
				forgetData.remove(i);
				i--;
			}
		}
		
		String tempForgetContent = "";
		// operatorRecoedIndex indexes the adapter's current list and was saved by the tap or
		// MSG_SHOW_* message that led here. A null holder or item means no preselection and an
		// empty input.
		final RecordItemHolder recordItemHolder = recordAdapter.getItem(operatorRecoedIndex);
		if(recordItemHolder != null && recordItemHolder.getRecordItem() != null){
			RecordItem recordItem = recordItemHolder.getRecordItem();
			String forgetIds = recordItem.getForgetIds();
			tempForgetContent = recordItem.getInputForget();
			if(!TextUtils.isEmpty(forgetIds)){
				// Each id is parsed with Integer.parseInt and compared with every remaining item's
				// id. For example, "3,7" selects items 3 and 7 if both passed the isCanShow
				// filter.
				String[] ids = forgetIds.split(",");
				for(int j=0;j<ids.length;j++){
					for(int i=0;i<forgetData.size();i++){
						if(forgetData.get(i).getId() == Integer.parseInt(ids[j])){
							forgetData.get(i).setSelected(true);
						}
					}
				}
			}
		}
		
		
		ListView opertaListView = (ListView) getLayoutInflater().inflate(R.layout.call_type_operat_listview, null);
		final AutoCallForgetAdapter callTypeFilterOperetaAdapterAdapter = new AutoCallForgetAdapter(this, R.layout.autocall_record_sms_list_view_item, mainHandler,forgetData);
		opertaListView.setAdapter(callTypeFilterOperetaAdapterAdapter);
		opertaListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// A tap toggles only that item, unlike the single-choice SMS list.
				if(((AutocallForgetItem)callTypeFilterOperetaAdapterAdapter.getItem(position)).isSelected()){
					((AutocallForgetItem)callTypeFilterOperetaAdapterAdapter.getItem(position)).setSelected(false);
				}else{
					((AutocallForgetItem)callTypeFilterOperetaAdapterAdapter.getItem(position)).setSelected(true);
				}
				callTypeFilterOperetaAdapterAdapter.notifyDataSetChanged();
			}
		});
		AutocallCustomAlertDialog.Builder operatorDialogBuilder = new AutocallCustomAlertDialog.Builder(this);
		operatorDialogBuilder.setTitle("备忘录");
		operatorDialogBuilder.modifyTitleBg(R.drawable.autocall_dlg_title_bg);
		operatorDialogBuilder.setContentViews(opertaListView);
		operatorDialogBuilder.setNegetiveButton(true);
		operatorDialogBuilder.setPositiveButton(true);
		AutocallCustomAlertDialog.OnDialogClickListener listener = new AutocallCustomAlertDialog.OnDialogClickListener() {
			@Override
			public boolean onDialogClick(int which, View contentView) {
				String inputStr = messageDialog.getInputStr();
				// Joins the ids and contents of the selected items with commas, trims the trailing
				// comma, then appends the typed text to contents. Example: items 3 "a" and 7 "b"
				// with input "x" give ids "3,7" and contents "a,b,x". With none selected and input
				// "x", ids stay empty and contents become ",x". The typed text is also passed on
				// its own.
				StringBuilder sbIds = new StringBuilder();
				StringBuilder sbContents = new StringBuilder();
				for(AutocallForgetItem forgetItem : forgetData){
					if(forgetItem.isSelected()){
						sbIds.append(forgetItem.getId() + ",");
						sbContents.append(forgetItem.getContent() + ",");
					}
				}
				String sbIdsStr = sbIds.toString();
				String sbContentsStr = sbContents.toString();
				String ids = "";
				String contents = "";
				if(sbIdsStr.length() > 1){
					ids = sbIdsStr.substring(0, sbIdsStr.length()-1);
					contents = sbContentsStr.substring(0, sbContentsStr.length()-1);
				}
				
				if(!TextUtils.isEmpty(inputStr)){
					contents += "," + inputStr;
				}
				
				viewBarStateMachine.sendForget(operatorRecoedType, operatorRecoedIndex, ids, inputStr, contents);
				return true;
			}
		};
		operatorDialogBuilder.setDialogOnClickListener(listener);
		messageDialog = operatorDialogBuilder.create();
		// Fills the input after create and before show with the memo already saved on the record.
		messageDialog.setInputStr(tempForgetContent);
		messageDialog.show();
	}
	
	/**
	 * Three hang-up confirmations share this layout. They differ only in what confirm does: redial
	 * the saved row, continue the run, or hang up and go on with the export. Cancel only closes
	 * the dialog. hasHangUpSelected is reset before each show and set on confirm.
	 */
	public void showRecallSurePauseDialog(){
		Builder builder = new Builder(this);
		builder.modifyTitleBg(R.drawable.autocall_dlg_title_bg);
		builder.setTitle("挂断");
		builder.setIcon(false, R.drawable.popupwindow_tips_icon);
		View viewlab = LayoutInflater.from(this).inflate(R.layout.sms_thread_dialog_textlab, null);
		TextView tv = (TextView) viewlab.findViewById(R.id.dialog_textview);
		tv.setText("当前有电话正在呼叫中，继续操作会挂断正在呼叫的电话，确定要挂断？");
		builder.setContentViews(viewlab);
		builder.setPositiveButton(true);
		builder.setNegetiveButton(true);
		CustomAlertDialog.OnDialogClickListener listener = new CustomAlertDialog.OnDialogClickListener() {
			@Override
			public boolean onDialogClick(int which, View contentView) {
				if(which == 0){
					hasHangUpSelected = true;
					// Redials the record picked in the operation menu, using the saved tab and
					// row.
					viewBarStateMachine.sureRecallRecord(operatorRecoedType, operatorRecoedIndex);
				}
				return true;
			}
		};
		builder.setDialogOnClickListener(listener);
		Dialog dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		hasHangUpSelected = false;
		dialog.show();
	}
	
	public void showGoonSurePauseDialog(){
		Builder builder = new Builder(this);
		builder.modifyTitleBg(R.drawable.autocall_dlg_title_bg);
		builder.setTitle("挂断");
		builder.setIcon(false, R.drawable.popupwindow_tips_icon);
		View viewlab = LayoutInflater.from(this).inflate(R.layout.sms_thread_dialog_textlab, null);
		TextView tv = (TextView) viewlab.findViewById(R.id.dialog_textview);
		tv.setText("当前有电话正在呼叫中，继续操作会挂断正在呼叫的电话，确定要挂断？");
		builder.setContentViews(viewlab);
		builder.setPositiveButton(true);
		builder.setNegetiveButton(true);
		CustomAlertDialog.OnDialogClickListener listener = new CustomAlertDialog.OnDialogClickListener() {
			@Override
			public boolean onDialogClick(int which, View contentView) {
				if(which == 0){
					hasHangUpSelected = true;
					// Confirm resumes the run through sureGoonRecord, with no row target.
					viewBarStateMachine.sureGoonRecord();
				}
				return true;
			}
		};
		builder.setDialogOnClickListener(listener);
		Dialog dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		hasHangUpSelected = false;
		dialog.show();
	}
	
	private boolean hasHangUpSelected = false;
	public void showExportSurePauseDialog(){
		Builder builder = new Builder(this);
		builder.modifyTitleBg(R.drawable.autocall_dlg_title_bg);
		builder.setTitle("挂断");
		builder.setIcon(false, R.drawable.popupwindow_tips_icon);
		View viewlab = LayoutInflater.from(this).inflate(R.layout.sms_thread_dialog_textlab, null);
		TextView tv = (TextView) viewlab.findViewById(R.id.dialog_textview);
		tv.setText("当前有电话正在呼叫中，继续操作会挂断正在呼叫的电话，确定要挂断？");
		builder.setContentViews(viewlab);
		builder.setPositiveButton(true);
		builder.setNegetiveButton(true);
		CustomAlertDialog.OnDialogClickListener listener = new CustomAlertDialog.OnDialogClickListener() {
			@Override
			public boolean onDialogClick(int which, View contentView) {
				if(which == 0){
					hasHangUpSelected = true;
					// Confirm lets the state machine hang up and go on with the pending export.
					viewBarStateMachine.sureHangupAndGoonExport();
				}
				return true;
			}
		};
		builder.setDialogOnClickListener(listener);
		Dialog dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		hasHangUpSelected = false;
		dialog.show();
	}
	
	/**
	 * Exit confirmation. Only the confirm button calls sureExit; cancelling leaves the screen and
	 * any call as they are.
	 */
	public void showExitDialog(){
		Builder builder = new Builder(this);
		builder.setTitle("退出");
		builder.modifyTitleBg(R.drawable.autocall_dlg_title_bg);
		builder.setIcon(false, R.drawable.popupwindow_tips_icon);
		View viewlab = LayoutInflater.from(this).inflate(R.layout.sms_thread_dialog_textlab, null);
		TextView tv = (TextView) viewlab.findViewById(R.id.dialog_textview);
		tv.setText("当前有电话正在呼叫，确定要退出吗？");
		builder.setContentViews(viewlab);
		builder.setPositiveButton(true);
		builder.setNegetiveButton(true);
		CustomAlertDialog.OnDialogClickListener listener = new CustomAlertDialog.OnDialogClickListener() {
			@Override
			public boolean onDialogClick(int which, View contentView) {
				if(which == 0){
					viewBarStateMachine.sureExit();
				}
				return true;
			}
		};
		builder.setDialogOnClickListener(listener).create().show();
	}
}
