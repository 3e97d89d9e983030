/*
 * Lists FeeSM fees as cell_settlement_fee rows, each showing a fee name and an amount that
 * AppUtil.getMonery formats after a ￥ sign. Rows are recycled through a ViewHolder kept in the
 * view tag, and a null list is treated as empty.
 */
package com.torsarex.carkeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.servicemodel.order.make.FeeSM;
import com.torsarex.carkeeper.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class SettlementFeeAdapter extends BaseAdapter {
    private Context context;
    private List<FeeSM> feeSMs;

    public SettlementFeeAdapter(Context context, List<FeeSM> feeSMs) {
        this.context = context;
        this.feeSMs = feeSMs == null ? new ArrayList<FeeSM>() : feeSMs;
    }

    @Override
    public int getCount() {
        return feeSMs.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The layout is inflated and its two text views are looked up only for a new row; a
        // recycled row reuses the holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_settlement_fee, null);
            holder.name = (TextView) convertView.findViewById(R.id.service_name);
            holder.chage = (TextView) convertView.findViewById(R.id.service_charge);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FeeSM fee = feeSMs.get(position);
        holder.name.setText(fee.getName());
        // The text is "￥", then two spaces, then the fee as AppUtil.getMonery formats it.
        holder.chage.setText("￥  "+AppUtil.getMonery(fee.getFee()));
        return convertView;
    }

    /**
     * Holds the fee name view and the charge view for one row.
     */
    private class ViewHolder {
        private TextView name;
        private TextView chage;
    }
}
