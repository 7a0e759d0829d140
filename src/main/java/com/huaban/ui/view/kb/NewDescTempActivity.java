/*
 * A screen for writing a new description template. Saving stores the trimmed text with
 * KbDescDao.addDesc and ends with RESULT_OK. The result Intent carries no data, so the caller must
 * requery. Leaving by the back icon or the back key behaves the same way: with empty text it ends
 * with RESULT_CANCELED, and with text it opens a dialog to save now or discard.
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
import com.huaban.provider.dao.KbDescDao;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.customview.CustomAlertDialog;
import com.huaban.ui.view.BaseSimpleActivity;

/**
 * 新建问话模板
 */
public class NewDescTempActivity extends BaseSimpleActivity{
    private Button icRightIcon;
    private ImageView icBack;
    private MaxByteLengthEditText etDescNew;

    /**
     * One empty Intent serves as the result for every exit path. The caller reads nothing from it
     * for an add.
     */
    private Intent mIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desc_add);
        icBack = (ImageView)findViewById(R.id.left_icon);
        icBack.setOnClickListener(this);
        
        icRightIcon = (Button)findViewById(R.id.right_icon);
        icRightIcon.setOnClickListener(this);
        
        etDescNew = (MaxByteLengthEditText)findViewById(R.id.desc_input);
        // Top gravity makes text start at the top of the tall input box instead of the vertical
        // middle.
        etDescNew.setGravity(Gravity.TOP);
        mIntent = new Intent();
    }
    
    @Override
    public void onClick(View v){
        if(v == icBack){
            // The text is trimmed before the check, so input of only spaces counts as empty and
            // closes without the dialog.
            String ret = etDescNew.getText().toString().trim();
            if(!"".equals(ret)){
                showDialog();
            }
            else{
                setResult(RESULT_CANCELED, mIntent);
                finish();
            }
        }
        else if(v == icRightIcon){
            // Empty input shows a toast and keeps the screen open. Otherwise the trimmed text is
            // stored before the result is set and the screen is finished.
            String ret = etDescNew.getText().toString().trim();
            if(!"".equals(ret)){
                KbDescDao.getInstance(HuabanApplication.getInstance()).addDesc(ret);
                
                setResult(RESULT_OK, mIntent);
                finish();
            }
            else{
                HuabanApplication.toast(this, "请输入内容");
            }
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back behaves like the back icon and is consumed; other keys go to super.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            //一键返回
            String ret = etDescNew.getText().toString().trim();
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
    
    public void showDialog(){
        // The dialog is only shown when the trimmed text is non-empty. Button 0 stores the text
        // and returns RESULT_OK, button 1 returns RESULT_CANCELED, and both close the screen.
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(NewDescTempActivity.this);
        builder.modifyTitleBg(R.drawable.autocall_dlg_title_bg);
        builder.setTitle(R.string.dialog_temp_title);
        builder.setIcon(false, R.drawable.popupwindow_tips_icon);
        View viewlab = LayoutInflater.from(NewDescTempActivity.this).inflate(R.layout.sms_thread_dialog_textlab, null);
        TextView textview = (TextView)viewlab.findViewById(R.id.dialog_textview);
        textview.setText(R.string.dialog_temp_msg);
        builder.setContentViews(viewlab);
        builder.setPositiveButton(true);
        builder.setNegetiveButton(true);
        builder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener(){

            @Override
            public boolean onDialogClick(int which,View contentView){
                // If which is neither 0 nor 1, no result is set, so the caller sees the default
                // RESULT_CANCELED while the screen still finishes.
                if(which == 0){
                    //现在添加
                    String ret = etDescNew.getText().toString().trim();
                    KbDescDao.getInstance(HuabanApplication.getInstance()).addDesc(ret);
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
