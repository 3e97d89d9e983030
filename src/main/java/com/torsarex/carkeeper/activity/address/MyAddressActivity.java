/*
 * Lists the signed-in user's saved addresses and lets the user pick, add, edit or delete one; it
 * also holds a bottom time-picker dialog. onCreate stores an int from L.getData(0) in the static
 * fromWhere, builds the list over the static addressSMs, and getAddress fetches the addresses
 * through ServiceShell.getUserAddress. onResume calls getAddress again, so the list is reloaded
 * whenever the screen returns to the front. A row tap with fromWhere 8866 writes the chosen
 * address into SettlementActivity.selectAddress. Deleting, by long press or the delete button,
 * always goes through removeAddress's confirm dialog and reloads the list on success.
 */
package com.torsarex.carkeeper.activity.address;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.activity.BaseActivity;
import com.torsarex.carkeeper.activity.LoginActivity;
import com.torsarex.carkeeper.activity.SettlementActivity;
import com.torsarex.carkeeper.adapter.MyAddressAdapter;
import com.torsarex.carkeeper.servicemodel.ObjResult;
import com.torsarex.carkeeper.servicemodel.address.AddressResult;
import com.torsarex.carkeeper.servicemodel.address.AddressSM;
import com.torsarex.carkeeper.serviceshell.ServiceShell;
import com.torsarex.carkeeper.ui.TitleBarUI;
import com.torsarex.carkeeper.util.AppStore;
import com.torsarex.carkeeper.util.SPUtils;
import com.torsarex.carkeeper.view.widget.TimePicker;
import com.dandelion.http.DataCallback;
import com.dandelion.http.ServiceContext;
import com.dandelion.lib.L;

import java.util.ArrayList;
import java.util.List;

public class MyAddressActivity extends BaseActivity implements TitleBarUI.TitleBarListener, View.OnClickListener, MyAddressAdapter.AddressClickListener {

    private TitleBarUI titleBarUI;
    private ListView listView;
    /**
     * Public and static, so other classes can read it; each initView replaces it with a new empty
     * list, and afterwards it is only changed in place with clear and addAll.
     */
    public static List<AddressSM> addressSMs;
    private MyAddressAdapter addressAdapter;
    /**
     * Static, so the value outlives one instance: when L.getData(0) is not an Integer, the value
     * from an earlier instance stays, or 0 if none was ever set.
     */
    private static int fromWhere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        Object obj = L.getData(0);
        // Only an Integer replaces fromWhere; null or any other type leaves the current value.
        if (null != obj && obj instanceof Integer) {
            fromWhere = Integer.parseInt(String.valueOf(obj));
        }
        initView();
        init();
    }

    private void initView() {
        titleBarUI = (TitleBarUI) findViewById(R.id.title_bar_view);
        titleBarUI.setMidText("常用地址");
        titleBarUI.setListener(this);
        titleBarUI.setRightImage(R.mipmap.icon_add);
        listView = (ListView) findViewById(R.id.address_lv);
        // Must exist before the adapter is built and before getAddress fills it.
        addressSMs = new ArrayList<>();
        addressAdapter = new MyAddressAdapter(this, addressSMs, this);
        listView.setAdapter(addressAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With 8866 the tapped address is stored for SettlementActivity before L.pop; with
                // 7722 or any other value a tap does nothing.
                if (fromWhere == 8866) {
                    SettlementActivity.selectAddress = addressSMs.get(position);
                    L.pop();
                } else if (fromWhere == 7722) {

                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                //删除地址
                if (addressSMs != null && addressSMs.size() >= position) {
                    // A long press opens the same confirm dialog as the row's delete button.
                    AddressSM addressSM = addressSMs.get(position);
                    removeAddress(addressSM);
                }
                // Consumes the long press, so the ordinary item click does not follow it.
                return true;
            }
        });
    }

    /**
     * Nothing is sent until the positive button is pressed. autoId must be a decimal number
     * string, otherwise Long.parseLong throws inside the click handler.
     */
    private void removeAddress(final AddressSM address) {
        new android.app.AlertDialog.Builder(MyAddressActivity.this).setTitle("是否删除地址:").setMessage(address.getAddress())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ServiceShell.removeUserAddress(Long.parseLong(address.getAutoId()), new DataCallback<ObjResult>() {
                            @Override
                            public void run(ServiceContext context, ObjResult data) {
                                // Code 2000 reloads the list and shows a toast. A successful call
                                // with any other code shows nothing. A failed call or null data
                                // shows the context's error message.
                                if (context.isSucceeded() && null != data) {
                                    if (data.code == 2000) {
                                        getAddress();
                                        L.showToast("删除成功");
                                    }
                                } else {
                                    L.showToast(context.getErrorMessage());
                                }
                            }
                        });
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            // Empty on purpose: AlertDialog buttons dismiss the dialog themselves, so cancelling
            // only closes it.
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();

    }


    private void init() {
        getAddress();
    }

    /**
     * AppStore.userID must be non-empty and numeric. On code 2000 the list is replaced by ctn, or
     * cleared with a toast when ctn is null or empty. On 8888 the stored login in AppStore and
     * SPUtils is cleared and the list is left as it was.
     */
    private void getAddress() {
        if (!TextUtils.isEmpty(AppStore.userID)) {
            ServiceShell.getUserAddress(Long.parseLong(AppStore.userID), new DataCallback<AddressResult>() {
                @Override
                public void run(ServiceContext context, AddressResult data) {
                    if (context.isSucceeded() && null != data) {
                        if (data.code == 2000) {
                            if (data.ctn != null && data.ctn.size() > 0) {
                                ArrayList<AddressSM> list = data.ctn;
                                // clear then addAll keeps the same list object the adapter was
                                // built with; notifyDataSetChanged must follow so the rows redraw.
                                addressSMs.clear();
                                addressSMs.addAll(list);
                                addressAdapter.notifyDataSetChanged();
                            } else {
                                addressSMs.clear();
                                addressAdapter.notifyDataSetChanged();
                                L.showToast("暂无地址");
                            }
                        } else if (data.code == 8888) {
                            L.showToast("验证失败,请重新登陆");
                            AppStore.clear();
                            SPUtils.clear(MyAddressActivity.this);
                        } else {
                            L.showToast(context.getErrorMessage());
                        }
                    } else {
                        L.showToast(context.getErrorMessage());
                    }
                }
            });
        } else {
            // Without a user id, a toast is shown, then L.push with LoginActivity, then L.pop.
            L.showToast("请登陆");
            L.push(LoginActivity.class);
            L.pop();
        }
    }

    @Override
    public void titleBarLeftClick() {
        L.pop();
    }

    @Override
    public void titleBarRightClick() {
        if (!TextUtils.isEmpty(AppStore.userID)) {
            // Only fromWhere is passed here; the edit path in addressClick also passes the
            // address.
            L.push(AddAddressActivity.class, fromWhere);
        } else {
            L.showToast("请登陆");
            L.push(LoginActivity.class);
            L.pop();
        }

    }

    @Override
    public void onClick(View v) {
        // Only R.id.select_time is handled; clicks on other ids are ignored.
        switch (v.getId()) {
            case R.id.select_time:
                showTimeDialog();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first start the addresses are requested
        // twice, once from init and once here.
        getAddress();
    }

    /**
     * show() runs before the window attributes are read and before setContentView, so the custom
     * layout replaces the one AlertDialog installs when shown. The size is then set from the
     * display: on a 1080×1920 px screen the dialog is 1080 px wide and 640 px high (1920 / 3),
     * overriding the MATCH_PARENT layout set just before.
     */
    private void showTimeDialog() {
        final AlertDialog addressAlertDialog = new AlertDialog.Builder(this).create();
        // Not cancelable, so back or an outside touch does not close it; only the two buttons do.
        addressAlertDialog.setCancelable(false);
        addressAlertDialog.getWindow().setGravity(Gravity.BOTTOM);
        addressAlertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        addressAlertDialog.show();
        WindowManager.LayoutParams lp = addressAlertDialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        lp.width = dm.widthPixels;
        lp.height = dm.heightPixels / 3;
        addressAlertDialog.getWindow().setAttributes(lp);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_time, null);
        addressAlertDialog.getWindow().setContentView(view);
        final TextView cancel = (TextView) view.findViewById(R.id.cancel_tv);
        final TextView determine = (TextView) view.findViewById(R.id.determine_tv);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.citypicker);
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressAlertDialog.dismiss();
                // Joins entries 1 and 2 of the picker's text list with a space; entry 0 is not
                // used, so the list needs at least three entries.
                String time = timePicker.getText().get(1) + " " + timePicker.getText().get(2);
                Toast.makeText(MyAddressActivity.this, time, Toast.LENGTH_LONG).show();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressAlertDialog.dismiss();
            }
        });
    }

    /**
     * Each button's tag holds its row position, parsed here from its String form. Edit opens
     * AddAddressActivity with fromWhere and the address; delete goes through the same confirmation
     * as a long press.
     */
    @Override
    public void addressClick(View view) {
        int position;
        AddressSM address;
        switch (view.getId()) {
            case R.id.edit:

                position = Integer.parseInt(String.valueOf(view.getTag()));
                address = addressSMs.get(position);
                if (address != null) {
                    L.push(AddAddressActivity.class, fromWhere, address);
                }
                break;
            case R.id.delete:
                position = Integer.parseInt(String.valueOf(view.getTag()));
                AddressSM addressDel = addressSMs.get(position);
                removeAddress(addressDel);
                break;
        }

    }
}
