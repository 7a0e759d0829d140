/*
 * Shows two lists of templates, SMS templates and description ("forget") templates, in one
 * ListView, with two tab buttons choosing which adapter it shows. On create, both lists are read
 * from KbSmsDao and KbDescDao on a worker thread and handed to their adapters on the UI thread.
 * Both adapters receive MainHandler. Its delete and edit messages carry a list position in arg1
 * and either delete the row and reload that list, or open an editor for a result. The right icon
 * opens the matching "new template" screen for the active tab. onActivityResult writes edited
 * content back in place, or reloads the whole list after an add.
 */
package com.huaban.ui.view.kb;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.provider.dao.KbDescDao;
import com.huaban.provider.dao.KbSmsDao;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.autocall.data.BaseUIController;
import com.huaban.ui.view.kb.adapter.KbCallDescAdapter;
import com.huaban.ui.view.kb.adapter.KbCallDescItem;
import com.huaban.ui.view.kb.adapter.KbSmsAdapter;
import com.huaban.ui.view.kb.adapter.KbSmsItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线话务员模板管理
 */
public class KbTemplateActivity extends KbBaseActivity implements View.OnClickListener{
    /**
     * These codes are both handler message types and startActivityForResult request codes.
     * onActivityResult tells the four editor results apart by them, so they must stay distinct.
     */
    public static final int MSG_DEL_FORGET = 3;
    public static final int MSG_DEL_SMS = 4;
    public static final int MSG_EDIT_SMS = 5;
    public static final int MSG_EDIT_FORGET = 6;
    public static final int MSG_ADD_SMS = 7;
    public static final int MSG_ADD_FORGET = 8;
    
    /**
     * The same keys are used to send the position and content to the edit screens and to read them
     * back from the returned Intent, so those screens must reply under these keys.
     */
    public static final String CONTENT_KEY = "content";
    public static final String POSITION_KEY = "position";
    
    /**
     * currentType decides which "new" screen the right icon opens. Its default of TYPE_SMS matches
     * initViewSet, which shows smsAdapter first.
     */
    private static final int TYPE_FORGET = 1;
    private static final int TYPE_SMS = 2;
    private TextView forget_btn,sms_btn;
    private EditText forget_input,sms_input;
    private ListView record_listview;
    private ImageView icBack,icAdd;
    
    /**
     * The lists start empty rather than null, so the bounds checks in the handler and in
     * delSms/delForget simply ignore messages that arrive before the first load finishes. Each
     * reload replaces the list object.
     */
    private List<KbSmsItem> smsData = new ArrayList<KbSmsItem>();
    private List<KbCallDescItem> forgetData = new ArrayList<KbCallDescItem>();
    private KbSmsAdapter smsAdapter;
    private KbCallDescAdapter forgetAdapter;
    private BaseUIController uiCOntroller;
    private MainHandler mainHandler;
    
    private int currentType = TYPE_SMS;
    /**
     * These hold the item whose editor is open. onActivityResult changes that same object and puts
     * it back at the returned position, so it must be set before the editor starts.
     */
    private KbCallDescItem currentDescItem;
    private KbSmsItem  currentSmsItem;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kb_template);
        uiCOntroller = new BaseUIController();
        // The handler must exist before initView, because the adapters created there are given it.
        mainHandler = new MainHandler();
        initView();
        initViewSet();
        initViewEvent();
        initViewData();
    }
    
    @Override
    protected void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onDestroy(){
        super.onDestroy();
    }
    
    /**
     *初始化控件及引用 
     **/
    private void initView(){
        forget_btn = (TextView)findViewById(R.id.forget_btn);
        sms_btn = (TextView)findViewById(R.id.sms_btn);
        
        forget_input = (EditText)findViewById(R.id.forget_input);
        sms_input = (EditText)findViewById(R.id.sms_input);
        
        record_listview = (ListView)findViewById(R.id.record_listview);
        
        // Both adapters receive the handler. A position they report indexes the list of the
        // adapter that reported it, so forgetData and smsData must stay in the same order as the
        // adapters' data.
        forgetAdapter = new KbCallDescAdapter(this,R.layout.kbcall_setting_forgetlistview_item,mainHandler);
        smsAdapter = new KbSmsAdapter(this,R.layout.kbcall_setting_smslistview_item,mainHandler);
        
        icBack = (ImageView)findViewById(R.id.left_icon);
        icBack.setOnClickListener(this);
        
        icAdd = (ImageView)findViewById(R.id.right_icon);
        icAdd.setOnClickListener(this);
    }
    
    private void initViewSet(){
        // The SMS list is shown at start, matching the initial currentType.
        record_listview.setAdapter(smsAdapter);
    }
    
    /**
     *初始化控件点击事件 
     **/
    private void initViewEvent(){
        forget_btn.setOnClickListener(this);
        sms_btn.setOnClickListener(this);
    }
    
    /**
     * 初始化数据
     */
    private void initViewData(){
        // The DAO queries run off the UI thread. Only the adapter updates are posted back with
        // runOnUiThread, so the fields change on the worker thread a moment before the views do.
        new Thread(){
            @Override
            public void run(){
                forgetData = KbDescDao.getInstance(HuabanApplication.getAppContext()).queryDesc();
                smsData = KbSmsDao.getInstance(HuabanApplication.getAppContext()).querySms();
                runOnUiThread(new Runnable(){
                    public void run(){
                        forgetAdapter.setData(forgetData);
                        smsAdapter.setData(smsData);
                    }
                });
            }
        }.start();
    }
    
    
    /**
     * The handler is built in onCreate with no Looper argument, so it binds to the main thread and
     * handleMessage runs on the UI thread. That is why it can start activities directly.
     */
    public class MainHandler extends Handler{
        
        @Override
        public void handleMessage(Message msg){
            switch(msg.what){
            case MSG_DEL_FORGET:
            {
                final int position = msg.arg1;
                delForget(position);
                break;
            }
            case MSG_DEL_SMS:
            {
                final int position = msg.arg1;
                delSms(position);
                break;
            }
            case MSG_EDIT_SMS:
            {
                int position = msg.arg1;
                // A stale or out-of-range position ends handling with nothing opened. For example,
                // a message for position 5 is ignored while smsData has only 3 items.
                if(position < 0 || position >= smsData.size()){
                	return;
                }
                // For position 2, the editor gets POSITION_KEY=2 and that item's content. On
                // RESULT_OK, onActivityResult sets the new content on this remembered item and
                // stores it back at index 2.
                currentSmsItem = smsData.get(position);
                Intent intent = new Intent(KbTemplateActivity.this,EditSmsTempActivity.class);
                intent.putExtra(POSITION_KEY, position);
                intent.putExtra(CONTENT_KEY, currentSmsItem.content);
                startActivityForResult(intent, MSG_EDIT_SMS);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            }
            case MSG_EDIT_FORGET:
            {
                int position = msg.arg1;
                if(position < 0 || position >= forgetData.size()){
                	return;
                }
                // This is the description-list twin of the SMS edit case. It remembers the item
                // and sends its position and content to EditDescTempActivity.
                currentDescItem = forgetData.get(position);
                Intent intent = new Intent(KbTemplateActivity.this,EditDescTempActivity.class);
                intent.putExtra(POSITION_KEY, position);
                intent.putExtra(CONTENT_KEY, currentDescItem.content);
                startActivityForResult(intent, MSG_EDIT_FORGET);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            }
            }
        }
    }
    
    /**
     * The item is looked up on the UI thread, so the id deleted is that of the row the user saw.
     * The delete and the reload then run on a worker thread. The full list is requeried rather
     * than removing one index, so the list order follows what querySms returns.
     */
    private void delSms(final int position){
        if(position < 0 || position >= smsData.size()){
        	return;
        }
        final KbSmsItem autocallSmsItem = smsData.get(position);
        new Thread(){
            @Override
            public void run(){
                KbSmsDao.getInstance(HuabanApplication.getInstance()).deleteSms(autocallSmsItem.id);
                final List<KbSmsItem> newData = KbSmsDao.getInstance(HuabanApplication.getInstance()).querySms();
                runOnUiThread(new Runnable(){
                    public void run(){
                        smsData = newData;
                        smsAdapter.setData(smsData);
                    }
                });
            }
        }.start();
    }
    
    /**
     * This works the same way as delSms, but for description templates, through deleteDesc and
     * queryDesc.
     */
    private void delForget(final int position){
        if(position < 0 || position >= forgetData.size()){
        	return;
        }
        final KbCallDescItem desc = forgetData.get(position);
        new Thread(){
            public void run(){
                KbDescDao.getInstance(HuabanApplication.getInstance()).deleteDesc(desc.id);
                final List<KbCallDescItem> newData = KbDescDao.getInstance(HuabanApplication.getInstance()).queryDesc();
                runOnUiThread(new Runnable(){
                    public void run(){
                        forgetData = newData;
                        forgetAdapter.setData(forgetData);
                    }
                });
            };
        }.start();
    }
    
    @Override
    public void onClick(View v){
        int vId = v.getId();
        switch(vId){
        // Both tab buttons go to tabChange, which uses the view id to pick the tab.
        case R.id.forget_btn:
        case R.id.sms_btn:
            tabChange(vId);
            break;
        case R.id.left_icon:
            finish();
            break;
        // The request code records which kind was added, so onActivityResult reloads the right
        // list. The new-template screens return no content, only a result code.
        case R.id.right_icon:
            if(currentType == TYPE_SMS){
                Intent intent = new Intent(this,NewSmsTempActivity.class);
                startActivityForResult(intent, MSG_ADD_SMS);
                overridePendingTransition(R.anim.activity_open, 0);
            }
            else if(currentType == TYPE_FORGET){
                Intent intent = new Intent(this,NewDescTempActivity.class);
                startActivityForResult(intent, MSG_ADD_FORGET);
                overridePendingTransition(R.anim.activity_open, 0);
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * tabChange switches currentType, swaps the white and black text and the on/off backgrounds of
     * the two tabs, then puts the matching adapter on the ListView. Ids other than the two tab
     * buttons change nothing.
     */
    private void tabChange(int vId){
        if(vId == sms_btn.getId()){
            currentType = TYPE_SMS;
            sms_btn.setTextColor(Color.WHITE);
            forget_btn.setTextColor(Color.BLACK);
            sms_btn.setBackgroundResource(R.drawable.tab_left_on);
            forget_btn.setBackgroundResource(R.drawable.tab_right_off);
            
            record_listview.setAdapter(smsAdapter);
        }
        else if(vId == forget_btn.getId()){
            currentType = TYPE_FORGET;
            sms_btn.setTextColor(Color.BLACK);
            forget_btn.setTextColor(Color.WHITE);
            sms_btn.setBackgroundResource(R.drawable.tab_left_off);
            forget_btn.setBackgroundResource(R.drawable.tab_right_on);
            
            record_listview.setAdapter(forgetAdapter);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back closes the screen directly and the key is consumed. Other keys go to the default
        // handling.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
        	finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Results other than RESULT_OK, such as a cancelled editor, leave both lists unchanged.
        if(resultCode == RESULT_OK){
            if (requestCode == MSG_EDIT_SMS) {
                // A missing position falls back to 0. The size check only guards against an empty
                // list. The change is shown at once and then written with updateSms on the UI
                // thread, keyed by the remembered item's id.
                int position = data.getIntExtra(POSITION_KEY, 0);
                String content = data.getStringExtra(CONTENT_KEY);
                if(smsData != null && smsData.size() > 0){
                    currentSmsItem.content = content;
                    smsData.set(position, currentSmsItem);
                    smsAdapter.setData(smsData);
                    KbSmsDao.getInstance(HuabanApplication.getAppContext()).updateSms(currentSmsItem.id, currentSmsItem.content);
                }
            }
            else if(requestCode == MSG_EDIT_FORGET){
                // This is the same write-back as the SMS edit branch, applied to the remembered
                // description item and stored with updateDesc.
                int position = data.getIntExtra(POSITION_KEY, 0);
                String content = data.getStringExtra(CONTENT_KEY);
                if(forgetData != null && forgetData.size() > 0){
                    currentDescItem.content = content;
                    forgetData.set(position, currentDescItem);
                    forgetAdapter.setData(forgetData);
                    KbDescDao.getInstance(HuabanApplication.getAppContext()).updateDesc(currentDescItem.id,currentDescItem.content);
                }
            }
            
            // The add screens save directly through the DAO and return an empty Intent, so the
            // list is requeried here, on the UI thread, to pick up the new row.
            if(requestCode == MSG_ADD_SMS){
                smsData = KbSmsDao.getInstance(HuabanApplication.getAppContext()).querySms();
                if(smsAdapter != null){
                    smsAdapter.setData(smsData);
                }
            }
            else if(requestCode == MSG_ADD_FORGET){
                forgetData = KbDescDao.getInstance(HuabanApplication.getInstance()).queryDesc();
                if(forgetAdapter != null){
                    forgetAdapter.setData(forgetData);
                }
            }
        }
    }
}
