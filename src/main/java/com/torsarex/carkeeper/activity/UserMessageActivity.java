/*
 * Shows the signed-in user's profile from AppStore and lets the user switch into an edit mode to
 * change nickname, gender and email. Clicks on the right title-bar button flip canEdit. The first
 * click enables the fields and shows a save icon. The next click disables them and calls
 * updateUser, which sends a BaseUser through ServiceShell.userUpdate. On code 2000, updateUser
 * writes the accepted values back to AppStore and SPUtils. A dispatchTouchEvent override hides the
 * soft keyboard when a touch lands outside the focused EditText.
 */
package com.torsarex.carkeeper.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.servicemodel.ObjResult;
import com.torsarex.carkeeper.servicemodel.user.BaseUser;
import com.torsarex.carkeeper.serviceshell.ServiceShell;
import com.torsarex.carkeeper.ui.TitleBarUI;
import com.torsarex.carkeeper.util.AppStore;
import com.torsarex.carkeeper.util.SPUtils;
import com.dandelion.controls.ImageFrame;
import com.dandelion.http.DataCallback;
import com.dandelion.http.ServiceContext;
import com.dandelion.lib.L;

public class UserMessageActivity extends BaseActivity implements TitleBarUI.TitleBarListener {

    private TitleBarUI titleBarUI;
    private EditText userName;
    private RadioGroup userSex;
    private EditText userEmail;
    private EditText userPhone;
    private ImageFrame userPhoto;
    private RadioButton man, woman;

    /**
     * Starts false, so initView leaves the fields disabled; each right title-bar click flips it.
     */
    private boolean canEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message);
        // initView must run first, because init writes into the views it looks up.
        initView();
        init();
    }

    private void init() {
        userName.setText(AppStore.userNickName);
        // Gender 1 selects the man button; any other value, including 0, selects woman.
        if (AppStore.userGender == 1) {
            userSex.check(R.id.sex_man);
        } else {
            userSex.check(R.id.sex_woman);
        }
        userEmail.setText(AppStore.userEmail);
        userPhone.setText(AppStore.userPhone);
    }

    private void initView() {
        titleBarUI = (TitleBarUI) findViewById(R.id.title_bar_view);
        titleBarUI.setMidText("个人资料");
        titleBarUI.setListener(this);
        titleBarUI.setRightImage(R.mipmap.icon_edit);

        userPhoto = (ImageFrame) findViewById(R.id.user_photo);
        userPhoto.setShape(ImageFrame.Shape.Circle);
        userPhoto.getSource().setLimitSize(1048576);
        userPhoto.getSource().setImageResourceID(R.drawable.default_avatar);

        userName = (EditText) findViewById(R.id.user_name);
        userSex = (RadioGroup) findViewById(R.id.user_sex);
        man = (RadioButton) findViewById(R.id.sex_man);
        woman = (RadioButton) findViewById(R.id.sex_woman);
        userEmail = (EditText) findViewById(R.id.user_email);
        userPhone = (EditText) findViewById(R.id.user_phone);
        setCanEdit(canEdit);
    }

    @Override
    public void titleBarLeftClick() {
        L.pop();
    }

    @Override
    public void titleBarRightClick() {
        // Two clicks make one cycle: enter edit mode, then save. Saving is the only path to
        // updateUser, and the toast appears before the request has finished.
        canEdit = !canEdit;
        setCanEdit(canEdit);
        if (canEdit) {
            //编辑
            titleBarUI.setRightImage(R.mipmap.icon_save);
        } else {
            //保存
            titleBarUI.setRightImage(R.mipmap.icon_edit);
            L.showToast("保存资料");
            updateUser();
        }
    }

    private void updateUser() {
        final String name = userName.getText().toString();
        // Maps the radio choice back to the stored code: 1 for man and 0 otherwise, matching how
        // init reads it.
        final int sex;
        if (userSex.getCheckedRadioButtonId() == R.id.sex_man) {
            sex = 1;
        } else {
            sex = 0;
        }
        final String email = userEmail.getText().toString();

        BaseUser user = new BaseUser();
        user.setAutoId(AppStore.userID);
        // A blank name or email is left out of the request and, in the callback, out of the local
        // store, so clearing a field keeps the previous value. Gender is always sent.
        if (!TextUtils.isEmpty(name)) {
            user.setUserNickName(name);
        }
        if (!TextUtils.isEmpty(email)) {
            user.setEmail(email);
        }
        user.setGender(sex);
        ServiceShell.userUpdate(user, new DataCallback<ObjResult>() {
            @Override
            public void run(ServiceContext context, ObjResult data) {
                if (context.isSucceeded() && data != null) {
                    // Only code 2000 updates AppStore and SPUtils; a succeeded call with any other
                    // code changes nothing and shows no toast.
                    if (data.code == 2000) {
                        if (!TextUtils.isEmpty(name)) {
                            AppStore.userNickName = name;
                            SPUtils.put(UserMessageActivity.this, "userNickName", name);
                        }
                        AppStore.userGender = sex;
                        SPUtils.put(UserMessageActivity.this, "userGender", sex);
                        if (!TextUtils.isEmpty(email)) {
                            AppStore.userEmail = email;
                            SPUtils.put(UserMessageActivity.this, "userEmail", email);
                        }
                        L.showToast("资料更新成功");
                    }
                } else {
                    L.showToast(context.getErrorMessage());
                }
            }
        });
    }

    private void setCanEdit(boolean canEdit) {
        userName.setEnabled(canEdit);
        userSex.setEnabled(canEdit);
        man.setEnabled(canEdit);
        woman.setEnabled(canEdit);
        userEmail.setEnabled(canEdit);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hiding is checked only on ACTION_DOWN, so one tap hides the keyboard once. The event is
        // still passed on to super, so the tapped view receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Example: an EditText at window position (40, 300) sized 600 by 100 spans x 40–640 and y
        // 300–400. A touch at (100, 350) returns false and keeps the keyboard; a touch at (100,
        // 500) returns true. The bounds are strict, so a touch exactly on an edge counts as
        // outside. A null or non-EditText focus never hides the keyboard.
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
}
