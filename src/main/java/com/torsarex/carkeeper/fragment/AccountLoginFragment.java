/*
 * Takes a phone number and password, checks them locally and sends them through
 * ServiceShell.userLogin. The reply is judged by its code. On success the returned user is handed
 * to the QuickLoginFragment registered under LoginActivity.TAG_QUICK, and that fragment's saveData
 * stores it. The one BaseUser made in onCreateView is filled and reused for every attempt, so the
 * views and the user must exist before any click arrives.
 */
package com.torsarex.carkeeper.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.LoginActivity;
import com.torsarex.carkeeper.activity.RegistActivity;
import com.torsarex.carkeeper.servicemodel.user.BaseUser;
import com.torsarex.carkeeper.servicemodel.user.UserResult;
import com.torsarex.carkeeper.serviceshell.ServiceShell;
import com.torsarex.carkeeper.util.AppUtil;
import com.dandelion.http.DataCallback;
import com.dandelion.http.ServiceContext;
import com.dandelion.lib.L;

/**
 * Phone and password login form. A valid entry is sent as a login; the user it answers with is
 * stored as the quick login stores it.
 */
public class AccountLoginFragment extends Fragment implements View.OnClickListener {
    private EditText phoneNumberET;
    private TextView loginBtn;
    private TextView registBtn;
    private EditText pwdET;
    /**
     * Created once per view in init; each login overwrites its phone and password rather than
     * building a new object.
     */
    private BaseUser user;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contextView = inflater.inflate(R.layout.fragment_account_login, container, false);
        initView(contextView);
        init();
        return contextView;
    }

    private void initView(View contextView) {
        phoneNumberET = (EditText) contextView.findViewById(R.id.phone_number_et);
        pwdET = (EditText) contextView.findViewById(R.id.password_et);
        loginBtn = (TextView) contextView.findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);
        registBtn = (TextView) contextView.findViewById(R.id.regist);
        registBtn.setOnClickListener(this);
    }

    private void init() {
        user = new BaseUser();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // Both fields are read on every click, including the register click, which ignores them.
        String userPhone = phoneNumberET.getText().toString();
        String pwd = pwdET.getText().toString();
        switch (view.getId()) {
            case R.id.login_btn:
                checkUserPwd(userPhone, pwd);
                break;
            case R.id.regist:
                L.push(RegistActivity.class);

                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, which marks the offending field and sends
     * nothing: an empty phone, then a phone AppUtil.isMobileNO rejects, then an empty password.
     */
    private void checkUserPwd(String userPhone, String pwd) {
        if (TextUtils.isEmpty(userPhone)) {
            phoneNumberET.setError("请输入手机号");
        } else if (!AppUtil.isMobileNO(userPhone)) {
            phoneNumberET.setError("请输合法入手机号");
        } else if (TextUtils.isEmpty(pwd)) {
            pwdET.setError("请输密码");
        } else {
            user.setPhone(userPhone);
            user.setPassword(pwd);
            ServiceShell.userLogin(user, new DataCallback<UserResult>() {
                @Override
                public void run(ServiceContext context, UserResult data) {
                    // A reply after the login screen has closed is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    if (context.isSucceeded() && data != null) {
                        // Success needs code 2000 and a non-null ctn. Code 2000 without ctn, or
                        // any other code, falls to the failure toast, while a failed request or a
                        // null body shows the context's error message.
                        if (data.code == 2000 && data.ctn != null) {
                            // The cast below needs a QuickLoginFragment in the same fragment
                            // manager under that tag, because its saveData does the storing for
                            // both login forms.
                            L.showToast("登陆成功");
                            ((QuickLoginFragment) getFragmentManager()
                                    .findFragmentByTag(LoginActivity.TAG_QUICK)).saveData(data.ctn);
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
}
