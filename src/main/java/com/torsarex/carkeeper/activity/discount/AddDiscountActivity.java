/*
 * A screen where the user redeems a coupon by typing a code. The exchange button's background
 * turns orange while the input is non-empty and gray when it is empty. Clicking it builds a
 * GetDiscount from AppStore.userID and the code, sends it through ServiceShell.addDiscount, and
 * turns the response code into a toast. A second button pushes CaptureActivity instead.
 */
package com.torsarex.carkeeper.activity.discount;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.BaseActivity;
import com.torsarex.carkeeper.activity.zxing.CaptureActivity;
import com.torsarex.carkeeper.servicemodel.ObjResult;
import com.torsarex.carkeeper.servicemodel.discount.GetDiscount;
import com.torsarex.carkeeper.serviceshell.ServiceShell;
import com.torsarex.carkeeper.ui.TitleBarUI;
import com.torsarex.carkeeper.util.AppStore;
import com.dandelion.http.DataCallback;
import com.dandelion.http.ServiceContext;
import com.dandelion.lib.L;

public class AddDiscountActivity extends BaseActivity implements TitleBarUI.TitleBarListener, View.OnClickListener {

    private TitleBarUI titleBarUI;
    private EditText inputTextET;
    private TextView exchange;
    private TextView scanCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_discount);

        initView();
        init();
    }

    private void initView() {

        titleBarUI = (TitleBarUI) findViewById(R.id.title_bar_view);
        titleBarUI.setMidText("领取优惠券");
        titleBarUI.setListener(this);
        inputTextET = (EditText) findViewById(R.id.input_text);
        exchange = (TextView) findViewById(R.id.exchange);
        exchange.setOnClickListener(this);

        scanCode = (TextView) findViewById(R.id.scan_code);
        scanCode.setOnClickListener(this);

        // The text watcher runs on every edit and only changes the background. The button stays
        // clickable even when gray, so the click handler checks for empty input again on its own.
        inputTextET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The text is read back from the EditText rather than from s; both hold the same
                // current content at this point.
                String input = inputTextET.getText().toString();
                if (!TextUtils.isEmpty(input)) {
                    exchange.setBackgroundResource(R.drawable.btn_orange);
                } else {
                    exchange.setBackgroundResource(R.drawable.btn_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void init() {

    }

    @Override
    public void titleBarLeftClick() {
        L.pop();
    }

    @Override
    public void titleBarRightClick() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exchange:

                // An empty code shows the prompt toast and sends no request.
                String input = inputTextET.getText().toString();
                if (!TextUtils.isEmpty(input)) {

                    GetDiscount getDiscount = new GetDiscount();
                    // AppStore.userID is sent as-is; nothing on this screen checks that a user is
                    // logged in.
                    getDiscount.setUserId(AppStore.userID);
                    getDiscount.setDiscountCode(input);

                    ServiceShell.addDiscount(getDiscount, new DataCallback<ObjResult>() {
                        @Override
                        public void run(ServiceContext ctx, ObjResult data) {
                            // A failed request or a null body falls to the else branch and shows
                            // the context's error message. A successful response is dispatched on
                            // data.code.
                            if (ctx.isSucceeded() && data != null) {

                                // Only code 2000 calls L.pop after its toast. Codes 4000, 4002,
                                // 4003, 4004 and 5000 each show their own message and leave the
                                // entered code in place. Any other code has no case, so it shows
                                // nothing at all.
                                switch (data.code) {

                                    case 2000:
                                        L.showToast("领取成功");
                                        L.pop();
                                        break;
                                    case 4000:
                                        L.showToast("客户端请求错误");
                                        break;
                                    case 4002:
                                        L.showToast("您已领取过此优惠券，不可重复领取");
                                        break;
                                    case 4003:
                                        L.showToast("口令错误");
                                        break;
                                    case 4004:
                                        L.showToast("请求异常");
                                        break;
                                    case 5000:
                                        L.showToast("领取失败");
                                        break;
                                }

                            } else {
                                L.showToast(ctx.getErrorMessage());
                            }
                        }
                    });
                } else {
                    L.showToast("请输入口令");
                }

                break;

            // Scanning only pushes CaptureActivity; this class never fills inputTextET from it.
            case R.id.scan_code:
                L.push(CaptureActivity.class);
                break;

        }
    }
}
