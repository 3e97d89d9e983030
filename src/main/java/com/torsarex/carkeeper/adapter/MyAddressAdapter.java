/*
 * Feeds an address list. getView inflates item_my_address only when no row is recycled, keeps its
 * five text views in a ViewHolder, and fills the name, mobile and joined address from the
 * AddressSM at that position. This one adapter is the click listener for every edit and delete
 * button. onClick passes the clicked view to AddressClickListener unchanged, so the receiver tells
 * edit from delete by view id and finds the row from the view's tag. The list is held by
 * reference, so the caller's changes show once notifyDataSetChanged is called.
 */
package com.torsarex.carkeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.servicemodel.address.AddressSM;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's addresses. Each row has an edit and a delete button; both are tagged with the
 * row position and hand the click to the AddressClickListener.
 */
public class MyAddressAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<AddressSM> addressSMs;
    private AddressClickListener listener;

    public MyAddressAdapter(Context context, List<AddressSM> addressSMs, AddressClickListener listener) {
        this.context = context;
        // A null list becomes an empty one, so getCount and getView never dereference null.
        this.addressSMs = (addressSMs != null ? addressSMs : new ArrayList<AddressSM>());
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return addressSMs.size();
    }

    @Override
    public Object getItem(int position) {
        return addressSMs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so an item's id changes when rows before it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_address, null);
            holder.userName = (TextView) convertView.findViewById(R.id.address_user_name);
            holder.mobile = (TextView) convertView.findViewById(R.id.address_mobile);
            holder.address = (TextView) convertView.findViewById(R.id.address_detail);
            holder.edit = (TextView) convertView.findViewById(R.id.edit);
            holder.delete = (TextView) convertView.findViewById(R.id.delete);
            // Listeners are attached once, when the row is created. A recycled row keeps them, and
            // only its tags are updated below.
            holder.edit.setOnClickListener(this);
            holder.delete.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AddressSM addressSM = addressSMs.get(position);
        holder.userName.setText(text(addressSM.getUserName()));
        holder.mobile.setText(text(addressSM.getMobile()));
        // Province, city, town and street joined without separators; a missing part is left out.
        holder.address.setText(text(addressSM.getProvince()) + text(addressSM.getCity())
                + text(addressSM.getTown()) + text(addressSM.getAddress()));

        // The caller reads the position back with Integer.parseInt(String.valueOf(view.getTag())).
        holder.edit.setTag(position);
        // Both tags are reset on every bind. Otherwise a recycled row would report the position it
        // showed before.
        holder.delete.setTag(position);

        return convertView;
    }

    /**
     * Turns null into an empty string. Without it, concatenation would produce the text null, for
     * example a null city in the address line.
     */
    private String text(String str) {
        return str == null ? "" : str;
    }

    @Override
    public void onClick(View v) {
        // With a null listener, clicks do nothing.
        if (listener != null) {
            listener.addressClick(v);
        }
    }

    public interface AddressClickListener {
        void addressClick(View view);
    }

    private class ViewHolder {
        private TextView userName;
        private TextView mobile;
        private TextView address;
        private TextView edit;
        private TextView delete;
    }
}
