/*
 * Runs the account registration screen, where the user enters a phone number, a verification code
 * and a password. The verify button checks the phone number and asks ServiceShell.sendCheckCode
 * for a code, and its countdown starts only when the reply carries code 2000. The register button
 * checks all three fields and sends them through ServiceShell.userRegister. Both requests reuse
 * the one BaseUser built in init. A tap outside the focused EditText hides the soft keyboard,
 * handled in dispatchTouchEvent.
 */
package com.torsarex.carkeeper.activity;

import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.servicemodel.user.BaseUser;
import com.torsarex.carkeeper.servicemodel.user.UserResult;
import com.torsarex.carkeeper.serviceshell.ServiceShell;
import com.torsarex.carkeeper.ui.TitleBarUI;
import com.torsarex.carkeeper.util.AppUtil;
import com.torsarex.carkeeper.view.CountDownButton;
import com.dandelion.http.DataCallback;
import com.dandelion.http.ServiceContext;
import com.dandelion.lib.L;

public class RegistActivity extends BaseActivity implements View.OnClickListener,TitleBarUI.TitleBarListener{
    private TitleBarUI titleBarUI;
    private EditText phoneNumberET;//手机号
    private EditText pwdET;//密码
    private EditText verifyEt;//验证码
    private CountDownButton verifyBtn;//发送验证码
    private TextView registBtn;//注册
    /**
     * Shared by the code request and the register request, so the phone set for the code request
     * is set again at submit time; it is created in init and only exists after onCreate.
     */
    private BaseUser user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        initView();
        init();
    }

    private void init() {
        user=new BaseUser();
    }

    private void initView() {
        titleBarUI= (TitleBarUI) findViewById(R.id.title_bar_view);
        titleBarUI.setMidText("账号注册");
        titleBarUI.setListener(this);
        phoneNumberET= (EditText) findViewById(R.id.phone_number_et);
        verifyEt= (EditText) findViewById(R.id.verify_et);
        verifyBtn= (CountDownButton) findViewById(R.id.verify_btn);
        // The countdown does not run on click; it waits until startCountDown is called after a
        // successful code request.
        verifyBtn.setSeconds(59);
        verifyBtn.setOnClickListener(this);
        pwdET= (EditText) findViewById(R.id.password_et);
        registBtn= (TextView) findViewById(R.id.regist_btn);
        registBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three fields are read on every click, even though the verify button only needs the
        // phone number.
        String userPhone=phoneNumberET.getText().toString();
        String pwd=pwdET.getText().toString();
        String verifyCode=verifyEt.getText().toString();
        switch (v.getId()){
            case R.id.verify_btn:
                getVerifyCode(userPhone);
                break;
            case R.id.regist_btn:
                submit(userPhone,pwd,verifyCode);
                break;
        }
    }

    private void getVerifyCode(String userPhone) {
        // The empty check comes first, so AppUtil.isMobileNO only ever sees non-empty text; each
        // failed check marks the phone field with an error and sends no request.
        if(TextUtils.isEmpty(userPhone)){
            phoneNumberET.setError("请输入手机号");
        }else if(!AppUtil.isMobileNO(userPhone)){
            phoneNumberET.setError("请输合法入手机号");
        }else{
            user.setPhone(userPhone);
            ServiceShell.sendCheckCode(user, new DataCallback<UserResult>() {
                @Override
                public void run(ServiceContext s, UserResult data) {
                    if(s.isSucceeded()&&data!=null){
                        // A successful call whose code is not 2000 shows nothing and leaves the
                        // button without a countdown.
                        if(data.code==2000){
                            verifyBtn.startCountDown();
                            L.showToast("验证码获取成功");
                        }
                    }else{
                        L.showToast(s.getErrorMessage());
                    }
                }
            });
        }
    }

    private void submit(String userPhone, String pwd, String verifyCode) {
        // Checks run in the order phone, code, password, and only the first empty field gets an
        // error; the phone format is not checked again here.
        if(TextUtils.isEmpty(userPhone)){
            phoneNumberET.setError("请输入手机号");
        }else if(TextUtils.isEmpty(verifyCode)){
            verifyEt.setError("请输入验证码");
        }else if(TextUtils.isEmpty(pwd)){
            pwdET.setError("请输入密码");
        }else{
            user.setPhone(userPhone);
            user.setPassword(pwd);
            // The code is sent as an int, so text such as "0123" is sent as 123.
            user.setCheckCode(Integer.parseInt(verifyCode));
            ServiceShell.userRegister(user, new DataCallback<UserResult>() {
                @Override
                public void run(ServiceContext s, UserResult data) {
                    if(s.isSucceeded()&&data!=null){
                        if(data.code==2000){
                            L.showToast("注册成功");
                        }else{
                            L.showToast("注册失败");
                        }
                    }else{
                        L.showToast(s.getErrorMessage());
                    }
                }
            });
        }
    }

    @Override
    public void titleBarLeftClick() {
        L.pop();
    }

    @Override
    public void titleBarRightClick() {

    }

    // 点击输入框以外的区域时隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard hides once per tap; every event still goes
        // to super, so the tapped view receives it as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // The field's window position plus its size gives its box, e.g. left 20, top 300,
            // width 600, height 80 gives x 20..620 and y 300..380. A tap at (100,350) keeps the
            // keyboard open, and one at (100,400) hides it; the comparisons are strict, so a tap
            // exactly on an edge also hides it.
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // A view that is not attached to a window has a null token, so the keyboard call is
        // skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
