/*
 * Logs in with a phone number and a code sent to that phone. The code button validates the phone,
 * asks ServiceShell.sendCheckCode for a code and starts the button's countdown only on a 2000
 * reply. The login click sends phone, code and device id through ServiceShell.userLogin and runs
 * saveData on success. saveData copies the returned user into AppStore statics and SPUtils
 * storage, then branches on fromWhere, which is copied from the host LoginActivity when the view
 * is built. A touch listener registered with that activity hides the soft keyboard when a tap
 * lands outside the focused text field.
 */
package com.torsarex.carkeeper.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.LoginActivity;
import com.torsarex.carkeeper.activity.RegistActivity;
import com.torsarex.carkeeper.activity.SettlementActivity;
import com.torsarex.carkeeper.activity.upkeep.MyCarActivity;
import com.torsarex.carkeeper.biz.MyCarBiz;
import com.torsarex.carkeeper.servicemodel.user.BaseUser;
import com.torsarex.carkeeper.servicemodel.user.UserResult;
import com.torsarex.carkeeper.serviceshell.ServiceShell;
import com.torsarex.carkeeper.util.AppStore;
import com.torsarex.carkeeper.util.AppUtil;
import com.torsarex.carkeeper.util.SPUtils;
import com.torsarex.carkeeper.view.CountDownButton;
import com.dandelion.http.DataCallback;
import com.dandelion.http.ServiceContext;
import com.dandelion.lib.L;

public class QuickLoginFragment extends Fragment implements View.OnClickListener {
    private EditText phoneNumberET;
    private EditText verifyEt;
    private TextView loginBtn;
    private TextView registBtn;
    private CountDownButton verifyBtn;
    private BaseUser user;
    private MyCarBiz myCarBiz;
    /**
     * Static, so it is shared by every instance and is read by saveData even when
     * AccountLoginFragment calls it; each onCreateView overwrites it with the host activity's
     * value.
     */
    public static int fromWhere;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contextView = inflater.inflate(R.layout.fragment_quick_login, container, false);
        myCarBiz = new MyCarBiz(getActivity());
        initView(contextView);
        init();
        // Casting getActivity() to LoginActivity requires this fragment to be hosted by that
        // activity; any other host throws ClassCastException here.
        fromWhere = ((LoginActivity) getActivity()).fromWhere;
        ((LoginActivity) getActivity()).registerMyTouchListener(mTouchListener);
        return contextView;
    }

    private void init() {
        user = new BaseUser();
    }

    private void initView(View contextView) {
        phoneNumberET = (EditText) contextView.findViewById(R.id.phone_number_et);
        verifyEt = (EditText) contextView.findViewById(R.id.verify_et);
        verifyBtn = (CountDownButton) contextView.findViewById(R.id.verify_btn);
        // The countdown length is set before any click, since startCountDown is called only from
        // the code request's reply.
        verifyBtn.setSeconds(59);
        verifyBtn.setOnClickListener(this);
        loginBtn = (TextView) contextView.findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        String userPhone = phoneNumberET.getText().toString();
        String verifyCode = verifyEt.getText().toString();
        switch (view.getId()) {
            case R.id.verify_btn:
                getVerifyCode(userPhone);
                break;
            case R.id.login_btn:
                checkVerifyCode(userPhone, verifyCode);
                break;
            case R.id.regist:
                L.push(RegistActivity.class);
                break;
        }
    }

    /**
     * Checks mirror the password form: an empty phone, or one isMobileNO rejects, marks the phone
     * field and sends nothing.
     */
    private void getVerifyCode(String userPhone) {
        if (TextUtils.isEmpty(userPhone)) {
            phoneNumberET.setError("请输入手机号");
        } else if (!AppUtil.isMobileNO(userPhone)) {
            phoneNumberET.setError("请输合法入手机号");
        } else {
            user.setPhone(userPhone);
            ServiceShell.sendCheckCode(user, new DataCallback<UserResult>() {
                @Override
                public void run(ServiceContext context, UserResult data) {
                    if (context.isSucceeded() && data != null) {
                        // The countdown starts only after a 2000 reply, so a failed request leaves
                        // the button ready for another try; a successful reply with any other code
                        // changes nothing on screen.
                        if (data.code == 2000) {
                            verifyBtn.startCountDown();
                            L.showToast("验证码获取成功");
                        }
                    } else {
                        L.showToast(context.getErrorMessage());
                    }
                }
            });
        }
    }

    /**
     * Only the emptiness of phone and code is checked before the request; the phone doubles as the
     * user name.
     */
    private void checkVerifyCode(String userPhone, String verifyCode) {
        if (TextUtils.isEmpty(userPhone)) {
            phoneNumberET.setError("请输入手机号");
        } else if (TextUtils.isEmpty(verifyCode)) {
            verifyEt.setError("请输入验证码");
        } else {
            user.setPhone(userPhone);
            user.setUserName(userPhone);
            // Integer.parseInt turns the typed text into an int, so the field must hold digits and
            // leading zeros are dropped: typing 0123 sends 123.
            user.setCheckCode(Integer.parseInt(verifyCode));
            user.setDeviceCode(AppUtil.getUUID());
            ServiceShell.userLogin(user, new DataCallback<UserResult>() {
                @Override
                public void run(ServiceContext context, UserResult data) {
                    // A reply after the login screen has closed is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    if (context.isSucceeded() && data != null) {
                        if (data.code == 2000 && data.ctn != null) {
                            L.showToast("登陆成功");
                            saveData(data.ctn);
                        } else if (data.code == 7788) {
                            verifyEt.setError("验证码错误");
                        } else {
                            L.showToast("验证失败");
                        }
                    } else {
                        L.showToast(context.getErrorMessage());
                    }
                }
            });

        }
    }

    /**
     * 保存数据
     */
    void saveData(BaseUser user) {
        // Called on this fragment by both login forms after a 2000 reply with a user. Each string
        // is copied into AppStore and SPUtils only when non-empty, so a null or empty value in the
        // reply keeps whatever was stored before. Gender is the exception and is always written.
        if (!TextUtils.isEmpty(user.getAutoId())) {
            AppStore.userID = user.getAutoId();
            SPUtils.put(getActivity(), "userID", user.getAutoId());
        }
        if (!TextUtils.isEmpty(user.getUserName())) {
            AppStore.userName = user.getUserName();
            SPUtils.put(getActivity(), "userName", user.getUserName());
        }
        if (!TextUtils.isEmpty(user.getUserNickName())) {
            AppStore.userNickName = user.getUserNickName();
            SPUtils.put(getActivity(), "userNickName", user.getUserNickName());
        }
        AppStore.userGender = user.getGender();
        SPUtils.put(getActivity(), "userGender", user.getGender());
        if (!TextUtils.isEmpty(user.getEmail())) {
            AppStore.userEmail = user.getEmail();
            SPUtils.put(getActivity(), "userEmail", user.getEmail());
        }
        if (!TextUtils.isEmpty(user.getPhone())) {
            AppStore.userPhone = user.getPhone();
            SPUtils.put(getActivity(), "userPhone", user.getPhone());
        }
        if (!TextUtils.isEmpty(user.getDeviceCode())) {
            AppStore.uuid = user.getDeviceCode();
            SPUtils.put(getActivity(), "uuid", user.getDeviceCode());
        }
        // A car already held in AppStore with a type code is tied to the newly logged-in user id.
        if (AppStore.userCar != null && !TextUtils.isEmpty(AppStore.userCar.getCarTypeCode())) {
            AppStore.userCar.setUserId(user.getAutoId());
        }
        // fromWhere selects the calls made after storing: 8811 pushes SettlementActivity and 8822
        // pushes MyCarActivity with 8822 before the pop, while 6611 and any other value only pop.
        if (fromWhere == 6611) {
            L.pop();
        } else if (fromWhere == 8811) {
            L.push(SettlementActivity.class);
            L.pop();
        } else if (fromWhere == 8822) {
            L.push(MyCarActivity.class, 8822);
            L.pop();
        } else {
            L.pop();
        }


    }


    /**
     * Returns true only when v is an EditText and the touch lies outside its rectangle in window
     * coordinates, with edges counted as outside. Example: a field at left 100, top 200, 300 wide
     * and 50 high spans x 100 to 400 and y 200 to 250. A touch at (150, 220) keeps the keyboard,
     * while one at (150, 260) or (100, 220) hides it.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token, as from a view not attached to a window, is ignored rather than passed on.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    private LoginActivity.MyTouchListener mTouchListener = new LoginActivity.MyTouchListener() {
        @Override
        public void onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                View v = getActivity().getCurrentFocus();
                // getCurrentFocus may return null; isShouldHideKeyboard then returns false, which
                // keeps v.getWindowToken from being called on null.
                if (isShouldHideKeyboard(v, event)) {
                    hideKeyboard(v.getWindowToken());
                }
            }
        }
    };
}
