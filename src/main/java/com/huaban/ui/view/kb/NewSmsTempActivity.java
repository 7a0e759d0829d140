/*
 * A screen for writing a new SMS template, with a button that inserts the {name} token at the
 * cursor. Saving stores the trimmed text with KbSmsDao.addSms and ends with RESULT_OK. The result
 * Intent is empty, so the caller requeries the list. The back icon and the back key share one
 * rule: empty text ends with RESULT_CANCELED, and non-empty text opens a dialog to save or
 * discard.
 */
package com.huaban.ui.view.kb;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.provider.dao.KbSmsDao;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.customview.CustomAlertDialog;
import com.huaban.ui.view.BaseSimpleActivity;

/**
 * 新建问候模板
 */
public class NewSmsTempActivity extends BaseSimpleActivity{
    /**
     * The literal token placed in the text by the insert button. It is stored in the template
     * exactly as typed.
     */
    public static final String NameVar = "{name}";
    private Button icRightIcon, btnInsertName;
    private ImageView icBack;
    /**
     * The input is looked up as MaxByteLengthEditText, so the layout's sms_input must be that type
     * or the cast in onCreate fails.
     */
    private MaxByteLengthEditText etSmsEdit;
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_add);
        
        btnInsertName = (Button)findViewById(R.id.sms_insert_btn);
        btnInsertName.setOnClickListener(this);
        
        icBack = (ImageView)findViewById(R.id.left_icon);
        icBack.setOnClickListener(this);
        
        icRightIcon = (Button)findViewById(R.id.right_icon);
        icRightIcon.setOnClickListener(this);
        
        etSmsEdit = (MaxByteLengthEditText)findViewById(R.id.sms_input);
        // Top gravity makes text start at the top of the multi-line input.
        etSmsEdit.setGravity(Gravity.TOP);
        mIntent = new Intent();
    }
    
    @Override
    public void onClick(View v){
        if(v == icBack){
            // Input that is blank after trimming closes the screen as cancelled. Any other input
            // asks first.
            String ret = etSmsEdit.getText().toString().trim();
            if(!"".equals(ret)){
                showDialog();
            }
            else{
                setResult(RESULT_CANCELED, mIntent);
                finish();
            }
        }
        else if(v == icRightIcon){
            // Blank input shows a toast and keeps the screen open. Otherwise the trimmed text,
            // including any {name} tokens, is stored and the screen closes with RESULT_OK.
            String ret = etSmsEdit.getText().toString().trim();
            if(!"".equals(ret)){
                KbSmsDao.getInstance(HuabanApplication.getInstance()).addSms(ret);
                
                setResult(RESULT_OK, mIntent);
                finish();
            }
            else{
                HuabanApplication.toast(this, "请输入内容");
            }
        }
        else if(v == btnInsertName){
            insertNameVar();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back behaves like the back icon and is consumed; other keys go to super.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            //一键返回
            String ret = etSmsEdit.getText().toString().trim();
            if(!"".equals(ret)){
                showDialog();
            }
            else{
                setResult(RESULT_CANCELED, mIntent);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private void insertNameVar(){
        // The token goes in at the selection start without replacing a selection. For example,
        // with "Hi ," and the cursor at 3, the text becomes "Hi {name},".
        int index = etSmsEdit.getSelectionStart();
        etSmsEdit.getText().insert(index, NameVar);
    }
    
    public void showDialog(){
        // The dialog is only opened when the trimmed text is non-empty. Button 0 saves it and
        // returns RESULT_OK, button 1 returns RESULT_CANCELED, and the screen finishes either way.
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.modifyTitleBg(R.drawable.autocall_dlg_title_bg);
        builder.setTitle(R.string.dialog_temp_title);
        builder.setIcon(false, R.drawable.popupwindow_tips_icon);
        View viewlab = LayoutInflater.from(this).inflate(R.layout.sms_thread_dialog_textlab, null);
        TextView textview = (TextView)viewlab.findViewById(R.id.dialog_textview);
        textview.setText(R.string.dialog_temp_msg);
        builder.setContentViews(viewlab);
        builder.setPositiveButton(true);
        builder.setNegetiveButton(true);
        builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener(){

            @Override
            public boolean onDialogClick(int which,View contentView){
                // Any other which value finishes without calling setResult, which leaves the
                // default RESULT_CANCELED.
                if(which == 0){
                    //现在添加
                    String ret = etSmsEdit.getText().toString().trim();
                    KbSmsDao.getInstance(HuabanApplication.getInstance()).addSms(ret);
                    setResult(RESULT_OK, mIntent);
                }
                else if(which == 1){
                    //等一下
                    setResult(RESULT_CANCELED, mIntent);
                }
                finish();
                return true;
            }
            
        });
        CustomAlertDialog dialog = builder.create();
        dialog.show();
    }
}
