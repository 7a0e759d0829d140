/*
 * Lets the user choose which contacts belong to one group. It loads every cached contact,
 * pre-checks those passed in through the intent, and keeps a checked count and a list of raw
 * contact ids in step as rows are toggled or all are selected or cleared. Confirming starts a
 * worker thread that removes the group from the original members, adds the checked raw ids, then
 * messages the main-thread handler to dismiss the progress dialog and finish. A letter overlay
 * added to the window manager shows the touched index letter and hides 1.5 seconds later.
 */
package com.huaban.ui.view.contacts;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huaban.R;
import com.huaban.entity.ContactInfo;
import com.huaban.provider.db.GroupHelper;
import com.huaban.ui.adapter.ContactsManagerAdapter;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.contacts.ContactLetterListView.OnTouchingLetterChangedListener;
import com.huaban.ui.view.memory.DataMemory;
import com.huaban.ui.view.message.widght.ProgressDialog;
import com.huaban.util.ChineseToPinyin;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 组成员管理页面
 */
public class ContactGroupManagerActivity extends BaseSimpleActivity{
   
   private ListView personContactListView; // 联系人ListView
   private ArrayList<ContactInfo> personContactInfos = new ArrayList<ContactInfo>();
   
   /**
    * Count of checked contacts, moved up and down together with additions to and removals from
    * contactList; it sets the number shown on the confirm button.
    */
   private int checkcount = 0; //选中计数
   /**
    * Flipped before each press of the select button: after the flip, 0 checks every contact and 1
    * unchecks every one.
    */
   private int CHECKBOX_STATE = 1; //当前操作，0:全选， 1:全不选
   
   /**
    * Holds raw contact ids, while membership in the original list is matched by contact id.
    */
   private ArrayList<String> contactList = new ArrayList<String>(); //存选中的联系人id
   /**
    * Replaced in initView by the "contactInfos" intent extra; it is matched by contact id in
    * initData and passed whole to removeFromGroupByContacts.
    */
   private ArrayList<ContactInfo> oldContactInfos = new ArrayList<ContactInfo>(); //传过来的联系人列表

   private Button positiveButton;
   private Button selectsButton;
   private ProgressDialog progressDialog;
   
   /**
    * 页面标题
    */
   private TextView showHead;
   
   private long groupId;

   private String groupName;
   
   private ContactsManagerAdapter managerAdapter;
   /**
    * 汉语拼音首字母TextView
    */
   private TextView overlayView;
   /**
    * 凸显字母OverlayThread 
    */
   private OverlayThread overlayThread;
   /**
    * 拼音首字母对应的联系人列表位置
    */
   private HashMap<String, Integer> alphaIndexer;
   /**
    * Filled with the first character of each name, at the same index as the contact list.
    */
   private String[] alphasections;
   /**
    * 滑动联系人listview
    */
   private ContactLetterListView contactLetterListView;
   /**
    * 字体窗口管理器
    */
   private WindowManager windowManager;
   /**
    * Built on the main thread, so both the worker's ADD_SUCCESS message and the delayed overlay
    * hide run on the UI thread.
    */
   private Handler handler;
   
   private static final int ADD_SUCCESS =  0;
   
   protected void onCreate(Bundle savedInstanceState){
      super.onCreate(savedInstanceState);
      setContentView(R.layout.contacts_manager_main);
      
      initView();      
   }
   
   private void initView(){
      personContactListView = (ListView) this.findViewById(R.id.personContactListView);
      showHead = (TextView) this.findViewById(R.id.showHead);
      positiveButton = (Button) this.findViewById(R.id.contact_dialog_button_positive);
      selectsButton = (Button) this.findViewById(R.id.contact_dialog_button_negetive);
      contactLetterListView = (ContactLetterListView) this.findViewById(R.id.contactLetterListView);
      
      // Falls back to 0 when the intent carries no group id.
      groupId = this.getIntent().getLongExtra("groupId", 0L);
      groupName = this.getIntent().getStringExtra("groupName");
      oldContactInfos = (ArrayList<ContactInfo>) this.getIntent().getSerializableExtra("contactInfos");
      
      showHead.setText("\""+groupName+"\"成员管理");
      
      // Must run before the adapter, initAlpha and the button label below, because all of them
      // read personContactInfos or checkcount as initData leaves them.
      initData();
      managerAdapter = new ContactsManagerAdapter(this, personContactInfos);
      personContactListView.setAdapter(managerAdapter);
      personContactListView.setOnItemClickListener(personItemClickListener);
      
      positiveButton.setOnClickListener(positiveClickListener);
      selectsButton.setOnClickListener(selectsClickListener);
      
      overlayThread = new OverlayThread();
      
      handler = new Handler(){
         public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case  ADD_SUCCESS:
               // Resets the selection state before the activity closes.
               checkcount = 0;
               CHECKBOX_STATE = 1;
               progressDialog.dismiss();
               Toast.makeText(ContactGroupManagerActivity.this, 
                     "分组成员修改成功",
                     Toast.LENGTH_LONG).show();
               ContactGroupManagerActivity.this.finish();
               break;
            }
            super.handleMessage(msg);
         };
      };
      
      initOverlay();
      initAlpha(personContactInfos);
      contactLetterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
      if (checkcount > 0){
         positiveButton.setText("确定["+checkcount+"]");
      }else{
         positiveButton.setText("确定");
      }
   }
   
   /**
    * addAll copies references, so the checked flags are set on the same ContactInfo objects the
    * cache list holds. Every flag is cleared, then each contact is compared with every original
    * member, giving n times m comparisons. Each match checks the row, records its raw id and
    * raises the count.
    */
   private void initData(){
      personContactInfos.addAll(DataMemory.getInstance().getContactList());
      
      for (int i = 0; i< personContactInfos.size(); i++) {
         personContactInfos.get(i).setChecked(false);
         for (int j = 0; j < oldContactInfos.size(); j++) {
            String contactId = oldContactInfos.get(j).getContact_id();
            if (personContactInfos.get(i).getContact_id().equals(contactId)){
               personContactInfos.get(i).setChecked(true);
               contactList.add(personContactInfos.get(i).getRaw_contact_id());
               checkcount += 1;
            }
         }
      }
   }

   /**
    * 点击联系人，切换其选中状态
    */
   public OnItemClickListener personItemClickListener = new OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position,
            long id) {
         // The row's own checkbox is flipped for immediate feedback, and its new state is copied
         // into the model so that recycled rows redraw correctly.
         CheckBox checkbox = (CheckBox) view.findViewById(R.id.contact_checkbox);
   
         checkbox.setChecked(!checkbox.isChecked());
         personContactInfos.get(position).setChecked(checkbox.isChecked());
         
         if (checkbox.isChecked()){
            checkcount += 1;
            contactList.add(personContactInfos.get(position).getRaw_contact_id());
         }
         else{
            checkcount -= 1;
            // Removes only the first matching string.
            contactList.remove(personContactInfos.get(position).getRaw_contact_id());
         }
            
         
         if (checkcount > 0){
            positiveButton.setText("确定["+checkcount+"]");
         }else{
            positiveButton.setText("确定");
         }
      }
   };
      
   public OnClickListener positiveClickListener = new OnClickListener() {
      @Override
      public void onClick(View v) {
         // Blocks a second submission while the worker runs; it is never re-enabled because the
         // activity finishes on success.
         positiveButton.setClickable(false);
         progressDialog = ProgressDialog.show(ContactGroupManagerActivity.this,
               "正在添加分组信息");
         new Thread() {
            public void run() {
               GroupHelper groupHelper = new GroupHelper(ContactGroupManagerActivity.this);
               // Removing before adding means members who stay checked end up in the group.
               // Example: original {A,B}, checked {B,C}: A and B are removed, then B and C are
               // added, leaving {B,C}.
               groupHelper.removeFromGroupByContacts(ContactGroupManagerActivity.this, oldContactInfos, groupId);
               groupHelper.addToGroup(ContactGroupManagerActivity.this, contactList, groupId);
               handler.sendEmptyMessage(ADD_SUCCESS);
            }
         }.start();         
      }
   };
   
   public OnClickListener selectsClickListener = new OnClickListener() {
      @Override
      public void onClick(View v) {
         // Starting from 1, the first press gives 0 and checks all, and the second press gives 1
         // and clears all. The starting value ignores members that were pre-checked from the
         // intent.
         CHECKBOX_STATE = CHECKBOX_STATE == 1 ? 0 : 1;
         contactList.clear();
         checkcount = 0;
         for (int i = 0; i< personContactInfos.size(); i++) {
            if (CHECKBOX_STATE == 0){
               personContactInfos.get(i).setChecked(true); 
               checkcount += 1;
               contactList.add(personContactInfos.get(i).getRaw_contact_id());
            }
            else
               personContactInfos.get(i).setChecked(false);
         }
         
         // Many rows change here, so the adapter must redraw them all, unlike the single-row path
         // in the item click.
         managerAdapter.notifyDataSetChanged();
         
         if (checkcount > 0){
            positiveButton.setText("确定["+checkcount+"]");
            selectsButton.setText("取消全部");
         }else{
            positiveButton.setText("确定");
            selectsButton.setText("选择全部");
         }
      }
   };

   /**
    * Records the index at which each run of equal pinyin first letters begins, which is only
    * useful if the list is sorted by that letter. Example: letters A,A,B,C give A→0, B→2, C→3. A
    * letter that appears in two separate runs keeps the later start.
    */
   public void initAlpha(ArrayList<ContactInfo> personList) {
      alphaIndexer = new HashMap<String, Integer>();
      alphasections = new String[personList.size()];

      for (int index = 0; index < personList.size(); index++) {
         // 当前联系人姓名
         String currentName = personList.get(index).getName();
         // 上一个汉语拼音首字母，如果不存在为“ ”
         String previewStr = (index - 1) >= 0 ? ChineseToPinyin.getPinYinFirstChar(personList.get(index - 1).getName()) :
               " ";
         String currentStr = ChineseToPinyin.getPinYinFirstChar(currentName);

         if (!previewStr.equals(currentStr)) {
            alphaIndexer.put(currentStr, index);
         }
         
         // Takes the first character of the raw name, not its pinyin letter.
         alphasections[index] = currentName.substring(0, 1);
      }
   }

   /**
    * 首字母悬浮窗口基本设置
    */
   private void initOverlay() {
      overlayView = (TextView) LayoutInflater.from(this).inflate(R.layout.contact_overlay,
            null);
      overlayView.setVisibility(View.INVISIBLE);
      // A 100 by 100 pixel window that is neither focusable nor touchable, so touches still reach
      // the list beneath it.
      WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
            100, 100,
            WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                  | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            PixelFormat.TRANSLUCENT);
      windowManager = (WindowManager) this
            .getSystemService(Context.WINDOW_SERVICE);
      windowManager.addView(overlayView, lp);
   }

   /**
    * 凸显汉语拼音首字母线程
    */
   private class OverlayThread implements Runnable {

      @Override
      public void run() {
         // Run from the handler after the 1.5 second delay posted by the letter listener.
         overlayView.setVisibility(View.GONE);
      }

   }

   /**
    * 汉语拼音首字母选取View滑动监听
    */
   private class LetterListViewListener implements
         OnTouchingLetterChangedListener {

      @Override
      public void onTouchingLetterChanged(final String s) {
         // Letters with no matching contact are ignored: the list does not scroll and no overlay
         // is shown.
         if (alphaIndexer.get(s) != null) {
            int position = alphaIndexer.get(s);

            personContactListView.setSelection(position);
            overlayView.setText(s);
            overlayView.setVisibility(View.VISIBLE);
            // Cancelling any pending hide restarts the timer, so the overlay stays visible while
            // the finger keeps moving across letters.
            handler.removeCallbacks(overlayThread);
            /**
             * 延迟1.5秒后执行，让overlay为不可见
             */
            handler.postDelayed(overlayThread, 1500);
         }
      }
   }
   
   protected void onDestroy() {
      super.onDestroy();
      overlayView.setVisibility(View.INVISIBLE);
      // The overlay was added straight to the window manager, so it has to be removed here to
      // avoid outliving the activity's window.
      windowManager.removeView(overlayView);
   }
   
}
