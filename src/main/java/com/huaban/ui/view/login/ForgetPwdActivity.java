/*
 * Runs a three-step password reset for a login number, then logs in with the new password. The
 * first step checks the number and asks the server for a verification code. Numbers starting with
 * "1" get a text message; other numbers get a voice call. The second step checks the entered code,
 * and the third sets the new password. Each step switches which of three panels is shown.
 * currentModile holds the number for all later requests, and every server call runs on a
 * background thread whose result comes back through runOnUiThread or the Handler. A broadcast can
 * fill in the code and submit it.
 */
package com.huaban.ui.view.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huaban.R;
import com.huaban.log.HuabanLog;
import com.huaban.services.UserServices;
import com.huaban.services.connection.ConData;
import com.huaban.services.connection.HttpUrlConnection;
import com.huaban.services.connection.TcpConnection;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.customview.CustomAlertDialog;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.ContactMenuMainActivity;
import com.huaban.ui.view.message.utils.LocationUtil;
import com.huaban.ui.view.message.utils.Logger;
import com.huaban.ui.view.message.widght.ProgressDialog;
import com.huaban.ui.view.setting.FunctionIntroductionActivity;
import com.huaban.util.MD5Util;
import com.huaban.util.ToolUtils;

/**
 * 忘记密码
 * 
 */
public class ForgetPwdActivity extends BaseSimpleActivity implements LoginStateInterface, View.OnClickListener {
    private static String TAG = "ForgetPwdActivity";
    private TextView tv_title;
    /**
     * Panel for step one, where the number is entered; initView shows only this panel at first.
     */
    private RelativeLayout rl_lay;
    private EditText et_no;
    private Button btn_no_next;

    /**
     * Panel for step two, where the verification code is entered; shown after the server accepts
     * the send-code request.
     */
    private RelativeLayout rl_validation;
    private TextView tv_validation;
    private EditText et_validation;
    private Button btn_validation;
    private Button btn_reget;

    /**
     * Panel for step three, where the new password is entered twice; shown after the server
     * accepts the code.
     */
    private RelativeLayout rl_login;
    private TextView tv_login_tip;
    private EditText et_login_psw;
    private EditText et_login_repsw;
    private Button btn_login_sure;
    private Button btn_login_cancel;

    /**
     * Number taken from et_no when step one passes its checks. Every later request reads it, and
     * its first digit chooses the text-message or voice variant of each call.
     */
    private String currentModile = "";
    /**
     * Password saved by btn_login_sureClick so that pwdModifySuccess can log in with it after the
     * server confirms the change.
     */
    private String currentPwd = "";

    /**
     * The receiver registered here is unregistered in onDestroy. The two calls must stay paired,
     * because unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_main);
        initView();
        register();
    }

    private void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_PWD_CODE);
        registerReceiver(mCodeIntentReceiver, intentFilter);
    }

    /**
     * Unregisters the receiver that onCreate registered, so the broadcast can no longer reach this
     * finished screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mCodeIntentReceiver);
    }

    private void initView() {
        CURRENT_classes = ForgetPwdActivity.class;
        CURRENT_PAGE = 1;

        tv_title = (TextView) findViewById(R.id.tv_title);

        rl_lay = (RelativeLayout) findViewById(R.id.rl_lay);
        et_no = (EditText) findViewById(R.id.et_no);
        btn_no_next = (Button) findViewById(R.id.btn_no_next);

        rl_validation = (RelativeLayout) findViewById(R.id.rl_validation);
        tv_validation = (TextView) findViewById(R.id.tv_validation);
        et_validation = (EditText) findViewById(R.id.et_validation);
        btn_validation = (Button) findViewById(R.id.btn_validation);
        btn_reget = (Button) findViewById(R.id.btn_reget);

        rl_login = (RelativeLayout) findViewById(R.id.rl_login);
        tv_login_tip = (TextView) findViewById(R.id.tv_login_tip);
        et_login_psw = (EditText) findViewById(R.id.et_login_psw);
        et_login_repsw = (EditText) findViewById(R.id.et_login_repsw);
        btn_login_sure = (Button) findViewById(R.id.btn_login_sure);
        btn_login_cancel = (Button) findViewById(R.id.btn_login_cancel);

        // All five buttons share this activity as listener and are told apart by view id in
        // onClick.
        btn_no_next.setOnClickListener(this);
        btn_validation.setOnClickListener(this);
        btn_reget.setOnClickListener(this);
        btn_login_sure.setOnClickListener(this);
        btn_login_cancel.setOnClickListener(this);

        // Prefill order: use the "loginName" extra if the caller passed one; otherwise use the
        // device's own number; otherwise leave the field blank.
        String myphont = getIntent().getStringExtra("loginName");
        if (TextUtils.isEmpty(myphont)) {
            myphont = ToolUtils.getMyPhoneNumber();
            if (myphont != null && !myphont.equals("")) {
                // Keeps the last 11 characters when "86" appears after the first character and the
                // text is longer than 10. For "+8613000000000", indexOf gives 1 and the length is
                // 14, so substring(3, 14) gives "13000000000". A number that begins with "86" has
                // index 0 and is left as it is.
                if (myphont.indexOf("86") > 0 && myphont.length() > 10)
                    myphont = myphont.substring(myphont.length() - 11, myphont.length());
                et_no.setText(myphont);
            } else
                et_no.setText("");
        } else {
            et_no.setText(myphont);
        }

        // The flow always starts on the number panel, with the other two hidden.
        rl_lay.setVisibility(View.VISIBLE);
        rl_validation.setVisibility(View.GONE);
        rl_login.setVisibility(View.GONE);

        tv_title.setText("填写登录号码");
    }

    /**
     * Sends each button click to its handler by view id; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_no_next:
                btn_no_nextClick();
                break;
            case R.id.btn_validation:
                btn_validationClick();
                break;
            case R.id.btn_reget:
                btn_regetClick();
                break;
            case R.id.btn_login_sure:
                btn_login_sureClick();
                break;
            case R.id.btn_login_cancel:
                btn_login_cancelClick();
                break;
            default:
                break;
        }
    }

    /**
     * Step one. Checks the typed number, asks the user to confirm it in a dialog, and on
     * confirmation requests a code on a background thread. If the request succeeds, it moves to
     * the code panel.
     */
    private void btn_no_nextClick() {
        final String mobile = et_no.getText().toString().trim();
        String content_titel = getResources().getString(R.string.record_show_info_titel);
        String content_str = "";
        // Checks in order: empty, then not numeric, then starts with "1" but is not 11 digits. A
        // numeric number that does not start with "1" passes at any length and later takes the
        // voice path.
        if (TextUtils.isEmpty(mobile)) {
            content_str = "请输入您的登录号码 ";
        } else if (!LocationUtil.isNumeric(mobile)) {
            content_str = "请输入正确的登录号码 ";
        } else if (mobile.startsWith("1") && mobile.length() != 11) {
            content_str = "请输入正确的登录号码 ";
        }

        // Any non-empty message means a check failed. A plain dialog is shown and no request is
        // made.
        if (!TextUtils.isEmpty(content_str)) {
            buildLoginDialog(content_titel, content_str, false);
        } else {
            // currentModile is set before the confirmation dialog opens, so it holds this number
            // even if the user then cancels.
            currentModile = mobile;
            String tipStr = "我们将发送验证码短信到这个号码：<br><br> <font color='red'> ( +86 ) "
                    + mobile
                    + " </font> <br><br>";
            // The prompt reflects the branch the request will take: text message for numbers
            // starting with "1", voice call otherwise.
            if (!mobile.startsWith("1")) {
                tipStr = "我们将通过语音发送验证码到这个号码：<br><br> <font color='red'> "
                        + mobile + " </font> <br><br>";
            }

            CustomAlertDialog.Builder dialogBuilder = new CustomAlertDialog.Builder(this);
            dialogBuilder.setTitle("确认登录号码");
            View view = LayoutInflater.from(this).inflate(R.layout.login_dialog_css, null);
            TextView textView = (TextView) view.findViewById(R.id.dialog_textview);
            textView.setText(Html.fromHtml(tipStr));
            dialogBuilder.setContentViews(view);
            dialogBuilder.setNegetiveButton(true);
            dialogBuilder.setPositiveButton(true);
            dialogBuilder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
                @Override
                public boolean onDialogClick(int which, View contentView) {
                    // Any button other than positive closes without sending a request.
                    if (which != CustomAlertDialog.DIALOG_BUTTON_POSITIVE) {
                        return true;
                    }
                    showProgress();
                    // The network call runs off the main thread. Each UI change afterwards is
                    // posted back with runOnUiThread, and the progress dialog shown just before is
                    // dismissed on both outcomes.
                    new Thread() {
                        public void run() {
                            boolean success = false;
                            try {
                                String httpResult = "";
                                // Because step one already rejects "1" numbers that are not 11
                                // long, this test in practice splits numbers by their leading
                                // digit.
                                if (currentModile.startsWith("1") && currentModile.length() == 11) {

                                    HuabanLog.i(ForgetPwdActivity.class.getSimpleName(),
                                            "HttpUrlConnection.pwdCodeMessage mobile:" + currentModile);
                                    Logger.w(ForgetPwdActivity.class.getSimpleName(),
                                            "HttpUrlConnection.pwdCodeMessage mobile:" + currentModile);
                                    httpResult = HttpUrlConnection.pwdCodeMessage(currentModile);
                                    HuabanLog.i(ForgetPwdActivity.class.getSimpleName(),
                                            "HttpUrlConnection.pwdCodeMessage result:" + httpResult);
                                    Logger.w(ForgetPwdActivity.class.getSimpleName(),
                                            "HttpUrlConnection.pwdCodeMessage result:" + httpResult);

                                    // Only the exact reply "000000" counts as success. An empty,
                                    // null or any other reply leaves success false.
                                    if (!TextUtils.isEmpty(httpResult) && "000000".equals(httpResult)) {
                                        success = true;
                                    } else {
                                        success = false;
                                    }
                                } else {

                                    HuabanLog.i(ForgetPwdActivity.class.getSimpleName(),
                                            "HttpUrlConnection.pwdVoiceCodeMessage mobile:" + currentModile);
                                    Logger.w(ForgetPwdActivity.class.getSimpleName(),
                                            "HttpUrlConnection.pwdVoiceCodeMessage mobile:" + currentModile);
                                    httpResult = HttpUrlConnection.pwdVoiceCodeMessage(currentModile);
                                    HuabanLog.i(ForgetPwdActivity.class.getSimpleName(),
                                            "HttpUrlConnection.pwdVoiceCodeMessage result:" + httpResult);
                                    Logger.w(ForgetPwdActivity.class.getSimpleName(),
                                            "HttpUrlConnection.pwdVoiceCodeMessage result:" + httpResult);

                                    if (!TextUtils.isEmpty(httpResult) && "000000".equals(httpResult)) {
                                        success = true;
                                    } else {
                                        success = false;
                                    }
                                }
                            } catch (Exception e) {
                                // An exception leaves success false, so the user sees the same
                                // failure toast as for a rejected request.
                                HuabanLog.i(ForgetPwdActivity.class.getSimpleName(),
                                        "HttpUrlConnection.CodeMessage exception:" + e.toString());
                                Logger.w(ForgetPwdActivity.class.getSimpleName(),
                                        "HttpUrlConnection.CodeMessage exception:" + e.toString());
                            }
                            if (!success) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(ForgetPwdActivity.this, "获取验证码失败", Toast.LENGTH_LONG).show();
                                        dismissProgress();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // On success the number panel is hidden and the code panel
                                        // shown; the prompt restates where the code was sent.
                                        rl_lay.setVisibility(View.GONE);
                                        rl_validation.setVisibility(View.VISIBLE);

                                        String tipStr = "我们已发送验证码短信到这个号码<br><br> <font color='red'> ( +86 ) " + mobile
                                                + " </font> <br><br>";
                                        if (!mobile.startsWith("1")) {
                                            tipStr = "我们已通过语音把验证码发送到这个号码：<br><br> <font color='red'> " + mobile
                                                    + " </font> <br><br>";

                                        }
                                        tv_validation.setText(Html.fromHtml(tipStr));

                                        rl_login.setVisibility(View.GONE);

                                        tv_title.setText("填写验证码");
                                        dismissProgress();
                                    }
                                });
                            }
                        };
                    }.start();
                    return true;
                }
            });
            dialogBuilder.create().show();
        }
    }

    /**
     * Step two. Sends the entered code with currentModile to the server, and on the "000000" reply
     * moves to the password panel. The code broadcast receiver also calls this method.
     */
    private void btn_validationClick() {
        // The text is not trimmed. Any non-empty input, spaces included, is sent as it is.
        final String validation = et_validation.getText().toString();
        if (TextUtils.isEmpty(validation)) {
            buildLoginDialog("提示", "请输入正确验证码", false);
        } else {
            showProgress();
            new Thread() {
                public void run() {
                    String httpResult = "";
                    try {
                        // The last argument is "6" on the text-message path and "2" on the voice
                        // path, chosen by the same number test as step one.
                        if (currentModile.startsWith("1") && currentModile.length() == 11) {

                            HuabanLog.i(ForgetPwdActivity.class.getSimpleName(),
                                    "HttpUrlConnection.pwdValidateCodeMessage mobile:" + currentModile + " ,validation:"
                                            + validation + " ,type=6");
                            Logger.w(ForgetPwdActivity.class.getSimpleName(),
                                    "HttpUrlConnection.pwdValidateCodeMessage mobile:" + currentModile
                                            + " ,validation:" + validation + " ,type=6");
                            httpResult = HttpUrlConnection.pwdValidateCodeMessage(currentModile, validation, "6");
                        } else {
                            HuabanLog.i(ForgetPwdActivity.class.getSimpleName(),
                                    "HttpUrlConnection.pwdValidateCodeMessage mobile:" + currentModile + " ,validation:"
                                            + validation + " ,type=2");
                            Logger.w(ForgetPwdActivity.class.getSimpleName(),
                                    "HttpUrlConnection.pwdValidateCodeMessage mobile:" + currentModile
                                            + " ,validation:" + validation + " ,type=2");

                            httpResult = HttpUrlConnection.pwdValidateCodeMessage(currentModile, validation, "2");
                        }

                    } catch (Exception e) {
                        HuabanLog.i(ForgetPwdActivity.class.getSimpleName(),
                                "HttpUrlConnection.pwdValidateCodeMessage exception:" + e.toString());
                        Logger.w(ForgetPwdActivity.class.getSimpleName(),
                                "HttpUrlConnection.pwdValidateCodeMessage exception:" + e.toString());
                    }
                    HuabanLog.i(ForgetPwdActivity.class.getSimpleName(),
                            "HttpUrlConnection.pwdValidateCodeMessage result:" + httpResult);
                    Logger.w(ForgetPwdActivity.class.getSimpleName(),
                            "HttpUrlConnection.pwdValidateCodeMessage result:" + httpResult);
                    // If the call threw, httpResult is still "" and this falls through to the
                    // failure toast.
                    if (!TextUtils.isEmpty(httpResult) && "000000".equals(httpResult)) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                rl_lay.setVisibility(View.GONE);
                                rl_validation.setVisibility(View.GONE);
                                // Only the password panel stays visible, and its greeting shows
                                // the number being reset.
                                rl_login.setVisibility(View.VISIBLE);
                                tv_login_tip.setText("尊敬的话伴用户：" + currentModile);

                                tv_title.setText("重置密码");
                                dismissProgress();
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(ForgetPwdActivity.this, "验证失败", Toast.LENGTH_LONG).show();
                                dismissProgress();
                            }
                        });
                    }
                }
            }.start();
        }
    }

    /**
     * Asks for a new code for the same currentModile with the same text-message or voice split as
     * step one. It shows only a toast and leaves the code panel in place.
     */
    private void btn_regetClick() {
        showProgress();
        new Thread() {
            public void run() {
                boolean success = false;
                try {
                    String httpResult = "";
                    if (currentModile.startsWith("1") && currentModile.length() == 11) {

                        HuabanLog.i(ForgetPwdActivity.class.getSimpleName(),
                                "HttpUrlConnection.repwdCodeMessage mobile:" + currentModile);
                        Logger.w(ForgetPwdActivity.class.getSimpleName(),
                                "HttpUrlConnection.pwdCodeMessage mobile:" + currentModile);
                        httpResult = HttpUrlConnection.pwdCodeMessage(currentModile);
                        HuabanLog.i(ForgetPwdActivity.class.getSimpleName(),
                                "HttpUrlConnection.repwdCodeMessage result:" + httpResult);
                        Logger.w(ForgetPwdActivity.class.getSimpleName(),
                                "HttpUrlConnection.repwdCodeMessage result:" + httpResult);
                        if (!TextUtils.isEmpty(httpResult) && "000000".equals(httpResult)) {
                            success = true;
                        } else {
                            success = false;
                        }
                    } else {

                        HuabanLog.i(ForgetPwdActivity.class.getSimpleName(),
                                "HttpUrlConnection.repwdVoiceCodeMessage mobile:" + currentModile);
                        Logger.w(ForgetPwdActivity.class.getSimpleName(),
                                "HttpUrlConnection.repwdVoiceCodeMessage mobile:" + currentModile);
                        httpResult = HttpUrlConnection.pwdVoiceCodeMessage(currentModile);
                        HuabanLog.i(ForgetPwdActivity.class.getSimpleName(),
                                "HttpUrlConnection.repwdVoiceCodeMessage result:" + httpResult);
                        Logger.w(ForgetPwdActivity.class.getSimpleName(),
                                "HttpUrlConnection.repwdVoiceCodeMessage result:" + httpResult);
                        if (!TextUtils.isEmpty(httpResult) && "000000".equals(httpResult)) {
                            success = true;
                        } else {
                            success = false;
                        }
                    }

                } catch (Exception e) {
                    HuabanLog.i(ForgetPwdActivity.class.getSimpleName(),
                            "HttpUrlConnection.reCodeMessage exception:" + e.toString());
                    Logger.w(ForgetPwdActivity.class.getSimpleName(),
                            "HttpUrlConnection.reCodeMessage exception:" + e.toString());
                }
                if (!success) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(ForgetPwdActivity.this, "重新获取验证码失败", Toast.LENGTH_LONG).show();
                            dismissProgress();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(ForgetPwdActivity.this, "重新获取验证码成功", Toast.LENGTH_LONG).show();
                            dismissProgress();
                        }
                    });

                }
            };
        }.start();
    }

    /**
     * Step three. Requires two equal, non-empty entries, then sends the new password on a
     * background thread. On the "000000" reply it opens the success dialog, which leads to login.
     */
    private void btn_login_sureClick() {
        final String psw = et_login_psw.getText().toString();
        final String repsw = et_login_repsw.getText().toString();
        // No length or character rules are applied. Either field being empty gives the "请输入正确密码"
        // dialog, and unequal entries give the mismatch dialog.
        if (!TextUtils.isEmpty(psw) && !TextUtils.isEmpty(repsw)) {
            if (!psw.equals(repsw)) {
                buildLoginDialog("提示", "两次输入密码不一致", false);
            } else {
                // Saved before the request, so the later login uses exactly what was sent here.
                currentPwd = psw;
                showProgress();
                new Thread() {
                    public void run() {
                        boolean success = false;
                        try {

                            String httpResult = "";
                            if (currentModile.startsWith("1") && currentModile.length() == 11) {

                                HuabanLog.i(ForgetPwdActivity.class.getSimpleName(),
                                        "HttpUrlConnection.pwdModify mobile:" + currentModile);
                                Logger.w(ForgetPwdActivity.class.getSimpleName(),
                                        "HttpUrlConnection.pwdModify mobile:" + currentModile);
                                // The password is passed as typed. The MD5 hash is applied only
                                // later, in login, for the TCP login call.
                                httpResult = HttpUrlConnection.pwdModify(currentModile, psw);
                                HuabanLog.i(ForgetPwdActivity.class.getSimpleName(),
                                        "HttpUrlConnection.pwdModify result:" + httpResult);
                                Logger.w(ForgetPwdActivity.class.getSimpleName(),
                                        "HttpUrlConnection.pwdModify result:" + httpResult);
                                if (!TextUtils.isEmpty(httpResult) && "000000".equals(httpResult)) {
                                    success = true;
                                } else {
                                    success = false;
                                }
                            } else {

                                HuabanLog.i(ForgetPwdActivity.class.getSimpleName(),
                                        "HttpUrlConnection.pwdVoiceModify mobile:" + currentModile);
                                Logger.w(ForgetPwdActivity.class.getSimpleName(),
                                        "HttpUrlConnection.pwdVoiceModify mobile:" + currentModile);
                                httpResult = HttpUrlConnection.pwdVoiceModify(currentModile, psw);
                                HuabanLog.i(ForgetPwdActivity.class.getSimpleName(),
                                        "HttpUrlConnection.pwdVoiceModify result:" + httpResult);
                                Logger.w(ForgetPwdActivity.class.getSimpleName(),
                                        "HttpUrlConnection.pwdVoiceModify result:" + httpResult);
                                if (!TextUtils.isEmpty(httpResult) && "000000".equals(httpResult)) {
                                    success = true;
                                } else {
                                    success = false;
                                }
                            }
                        } catch (Exception e) {
                            HuabanLog.i(ForgetPwdActivity.class.getSimpleName(),
                                    "HttpUrlConnection.pwdModify exception:" + e.toString());
                            Logger.w(ForgetPwdActivity.class.getSimpleName(),
                                    "HttpUrlConnection.pwdModify exception:" + e.toString());
                        }
                        if (!success) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(ForgetPwdActivity.this, "修改密码失败", Toast.LENGTH_LONG).show();
                                    dismissProgress();
                                }
                            });
                        } else {
                            // The progress dialog is dismissed before the success dialog appears,
                            // because login will call showProgress again.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    dismissProgress();
                                    pwdModifySuccess();
                                }
                            });

                        }
                    };
                }.start();
            }
        } else {
            buildLoginDialog("提示", "请输入正确密码", false);
        }
    }

    /**
     * Cancelling leaves the flow at any step by closing this screen.
     */
    private void btn_login_cancelClick() {
        finish();
    }

    /**
     * Shows a one-button message dialog. With ifForward false, its only button just closes the
     * dialog. With ifForward true, its button opens ContactMenuMainActivity and finishes this
     * screen. Any exception while building or showing the dialog is swallowed, so no dialog
     * appears.
     */
    private void buildLoginDialog(String titel, String showInfo, final boolean ifForward) {
        try {
            CustomAlertDialog.Builder myCustonDialog = new CustomAlertDialog.Builder(this);
            myCustonDialog.setTitle(titel);
            View view = LayoutInflater.from(this).inflate(R.layout.login_dialog_css, null);
            TextView textView = (TextView) view.findViewById(R.id.dialog_textview);
            textView.setText(showInfo);
            myCustonDialog.setContentViews(view);
            // Forwarding path, used by the Handler when there is no network: the positive button,
            // labelled with the confirm string, moves on to the contacts screen.
            if (ifForward) {
                myCustonDialog.modifyPositiveBtnName(getResources()
                        .getString(R.string.create_custon_dialog_determine));
                myCustonDialog.setPositiveButton(true);
                myCustonDialog.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
                    public boolean onDialogClick(int which, View contentView) {
                        myCustonDialog.create().dismiss();
                        Intent intent = new Intent(ForgetPwdActivity.this, ContactMenuMainActivity.class);
                        startActivity(intent);
                        ForgetPwdActivity.this.finish();
                        return true;
                    }
                }).create().show();
            } else {
                // Non-forwarding path: only the negative button is shown, relabelled with the
                // confirm string, and no listener is set.
                myCustonDialog.modifyNegetiveBtnName(getResources().getString(
                        R.string.create_custon_dialog_determine));
                myCustonDialog.setNegetiveButton(true);
                myCustonDialog.create().show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Tells the user the password was set. The dialog has only a positive button, and clicking it
     * starts login with currentModile and currentPwd.
     */
    private void pwdModifySuccess() {
        CustomAlertDialog.Builder dialogBuilder = new CustomAlertDialog.Builder(this);
        dialogBuilder.setTitle("修改密码");
        View view = LayoutInflater.from(this).inflate(R.layout.login_dialog_css, null);
        TextView textView = (TextView) view.findViewById(R.id.dialog_textview);
        textView.setText("您的密码设置成功");
        dialogBuilder.setContentViews(view);
        dialogBuilder.setNegetiveButton(false);
        dialogBuilder.setPositiveButton(true);
        dialogBuilder.setDialogOnClickListener(new CustomAlertDialog.OnDialogClickListener() {
            @Override
            public boolean onDialogClick(int which, View contentView) {
                // The listener does not check which button was pressed; since only the positive
                // button is enabled, any click logs in.
                Toast.makeText(ForgetPwdActivity.this, "正在登录", Toast.LENGTH_LONG).show();
                login(currentModile, currentPwd);
                return true;
            }
        });
        dialogBuilder.create().show();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Connection used by userLogin for the login request; one instance per activity.
     */
    private TcpConnection tcpUrlConnection = new TcpConnection();
    /**
     * The progress dialog currently shown, or null. showProgress and dismissProgress keep at most
     * one open.
     */
    private ProgressDialog progressDialog;

    /**
     * Logs in after a reset. It saves the credentials, then on a background thread turns the
     * outcome into a message code. The Handler receives that code on the main thread and dismisses
     * the progress dialog shown here.
     */
    private void login(final String mobile, final String pwd) {
        showProgress();
        // The number and password are written to preferences before the network attempt, so they
        // are kept whatever the login result is.
        savaAccount(mobile, pwd);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // NETWORK_FAIL is the default and is sent as it is when ToolUtils reports no
                // connection; no login is attempted then.
                int what = NETWORK_FAIL;
                if (ToolUtils.isConnectInternet()) {
                    // The login call receives the MD5 hex of the password, not the text the user
                    // typed.
                    String password = MD5Util.md5Hex(pwd);
                    what = userLogin(mobile, password);
                }
                // Posting through the Handler moves the result to the thread the Handler was
                // created on, where the dialogs and navigation must run.
                handler.sendMessage(handler.obtainMessage(what));
            }
        }).start();
    }

    UserServices userServices = new UserServices();
    /**
     * Raw code from the last login call. userLogin sets it, and the Handler reads it again to tell
     * a timeout (-1) from other errors.
     */
    private int flagTemp;

    /**
     * Maps the login code to a message: 0 or 5 gives LOGIN_SUCCESS, 1 gives LOGIN_FAIL, and
     * anything else, including -1, gives LOGIN_ERROR.
     */
    private int userLogin(String phone, String password) {
        flagTemp = tcpUrlConnection.loginConnection(phone, password);
        int what;
        // 0、5 表示登录成功，1 表示密码过期
        if (flagTemp == 0 || flagTemp == 5) {
            what = LOGIN_SUCCESS;
            // Sets the shared ConData.hasLogin flag only on the success codes.
            ConData.hasLogin = true;
        } else if (flagTemp == 1) {
            what = LOGIN_FAIL;
        } else {
            what = LOGIN_ERROR;
        }
        return what;
    }

    // 保存用户名和密码
    private void savaAccount(String account, String pwd) {
        // Mode 0 is Context.MODE_PRIVATE. This is the same "huaban" file the Handler reads the
        // "done" flag from after a successful login.
        SharedPreferences sharedPreferences = HuabanApplication.getAppContext().getSharedPreferences("huaban", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("loginno", account);
        editor.putString("loginpwd", pwd);
        // commit writes synchronously and returns before the login thread starts, so the values
        // are stored before the login attempt.
        editor.commit();
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to the
     * main looper. It turns each login message code into a dialog or a screen change.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed first for every code, undoing the showProgress call in login.
            dismissProgress();
            switch (msg.what) {
                case NETWORK_FAIL:
                    String notAvailableNetTitel = getResources().getString(R.string.record_show_info_titel);
                    String notAvailableNet = getResources().getString(R.string.not_available_net);
                    // With no network, the dialog forwards to the contacts screen instead of
                    // leaving the user here.
                    buildLoginDialog(notAvailableNetTitel, notAvailableNet, true);
                    break;

                case LOGIN_FAIL: {
                    String loginfailureTitel = getResources().getString(R.string.record_show_info_titel);
                    // Login code 1 is reported with the password-overdue text.
                    String loginfailure = getResources().getString(R.string.login_password_overdue);
                    buildLoginDialog(loginfailureTitel, loginfailure, false);

                    break;
                }
                case LOGIN_SUCCESS: {
                    // A missing "done" flag reads as false, which sends the user to
                    // FunctionIntroductionActivity with shouldForward set; when it is true, the
                    // user goes straight to the contacts screen.
                    boolean globalSetting = HuabanApplication.getAppContext()
                            .getSharedPreferences("huaban", Context.MODE_PRIVATE).getBoolean("done", false);
                    Intent intent;
                    if (globalSetting) {
                        intent = new Intent(ForgetPwdActivity.this, ContactMenuMainActivity.class);
                        startActivity(intent);
                    } else {

                        intent = new Intent(ForgetPwdActivity.this, FunctionIntroductionActivity.class);
                        intent.putExtra("shouldForward", true);
                        startActivity(intent);
                    }

                    // This screen is finished on success, whichever screen was opened.
                    finish();
                    break;
                }
                case LOGIN_ERROR: {
                    String netInstable;
                    // flagTemp still holds the code from userLogin. -1 gets the timeout text, and
                    // any other error code gets the generic unstable-network string.
                    if (flagTemp == -1) {
                        netInstable = "登录超时,请稍后重试!";
                    } else {
                        netInstable = getResources().getString(R.string.net_instable);
                    }
                    String netInstableTitel = getResources().getString(R.string.record_show_info_titel);

                    buildLoginDialog(netInstableTitel, netInstable, false);

                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Opens a progress dialog only when none is open, so a second call does not stack a second
     * one. If creation throws, the field stays null.
     */
    private void showProgress() {
        if (progressDialog == null) {
            try {
                progressDialog = ProgressDialog.show(this, "", true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Dismisses and clears the field even if dismiss throws, so the next showProgress creates a
     * fresh dialog.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
            progressDialog = null;
        }
    }

    /**
     * Action name this screen listens for; a sender must use it and put the code in the "code"
     * extra.
     */
    public static final String BROADCAST_PWD_CODE = "BROADCAST_PWD_CODE";

    /**
     * Fills in a received verification code and submits it, so the user does not have to type it.
     */
    private BroadcastReceiver mCodeIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BROADCAST_PWD_CODE.equals(action)) {
                String code = intent.getExtras().getString("code");

                // The code is applied only when it is non-empty and the code field exists and is
                // visible; otherwise the broadcast is ignored.
                if (!TextUtils.isEmpty(code) && (et_validation != null)
                        && (et_validation.getVisibility() == View.VISIBLE)) {
                    et_validation.setText(code);

                    // Submits at once through the same path as the button, including its progress
                    // dialog and server check.
                    btn_validationClick();
                }
            }

        }
    };
}
