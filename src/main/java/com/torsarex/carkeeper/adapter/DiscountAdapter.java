/*
 * Renders a list of UserDiscountVo coupons as cell_coupon rows, reusing recycled rows through a
 * ViewHolder kept in each view's tag. getView fills the coupon name, description, amount, state
 * text and end time from the item. setColor then repaints the whole row: orange text and divider
 * lines over one background when the coupon is usable, and grey over another when it is not.
 * getItem returns null and getItemId returns 0 for every position, so callers read the data from
 * the list they passed in.
 */
package com.torsarex.carkeeper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.servicemodel.discount.UserDiscountVo;
import com.torsarex.carkeeper.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscountAdapter extends BaseAdapter {

    private Context context;
    private List<UserDiscountVo> discounts;

    public DiscountAdapter(Context context, List<UserDiscountVo> discounts) {
        this.context = context;
        // A null list becomes an empty one; a non-null list is kept by reference.
        this.discounts = discounts == null ? new ArrayList<UserDiscountVo>() : discounts;

    }

    @Override
    public int getCount() {
        return discounts.size();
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_coupon, null);
            holder.name = (TextView) convertView.findViewById(R.id.coupon_source);
            holder.desc = (TextView) convertView.findViewById(R.id.coupon_source_info);
            holder.amount = (TextView) convertView.findViewById(R.id.coupon_value);
            holder.isUsable = (TextView) convertView.findViewById(R.id.coupon_usable);
            holder.lastTime = (TextView) convertView.findViewById(R.id.coupon_effective);
            holder.discountBg = (LinearLayout) convertView.findViewById(R.id.discount_bg);
            holder.horizontalLine = (ImageView) convertView.findViewById(R.id.coupon_horizontal_line);
            holder.verticalLine = (ImageView) convertView.findViewById(R.id.coupon_vertical_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each item must return a non-null getDiscount(), which supplies the name, amount and
        // description below.
        UserDiscountVo userDiscountVo = discounts.get(position);
        holder.name.setText(userDiscountVo.getDiscount().getName());
        // Colours are set on every bind, not only at inflation, because a recycled row may have
        // shown a coupon in the other state.
        setColor(holder, userDiscountVo.isUsable());
        holder.isUsable.setText(userDiscountVo.getStateStr());
        // The label reads "valid until", followed by the end-time string that the item formats.
        holder.lastTime.setText("有效期至： " + userDiscountVo.getEndTimeStr());
        // The amount's number formatting is left to AppUtil.getMonery; only the ￥ sign is added
        // here.
        holder.amount.setText("￥" + AppUtil.getMonery(userDiscountVo.getDiscount().getAmount()));
        holder.desc.setText(userDiscountVo.getDiscount().getDesc());

        return convertView;
    }

    /**
     * Chooses the background and colour pair from usability. Both branches set every coloured
     * element, so no colour from an earlier bind is left behind.
     */
    public void setColor(ViewHolder holder, boolean isUsable) {
        if (isUsable) {
            holder.discountBg.setBackgroundResource(R.mipmap.coupon_yes);
            setColors(holder, "#FF6B00");
        } else {
            holder.discountBg.setBackgroundResource(R.mipmap.coupon_no);
            setColors(holder, "#c3c3c3");
        }
    }

    /**
     * Applies one hex colour to all five texts and both divider lines. Color.parseColor accepts
     * the #RRGGBB strings used by setColor and throws IllegalArgumentException on an unknown
     * colour string.
     */
    private void setColors(ViewHolder holder, String color) {
        holder.name.setTextColor(Color.parseColor(color));
        holder.desc.setTextColor(Color.parseColor(color));
        holder.amount.setTextColor(Color.parseColor(color));
        holder.isUsable.setTextColor(Color.parseColor(color));
        holder.lastTime.setTextColor(Color.parseColor(color));
        holder.horizontalLine.setBackgroundColor(Color.parseColor(color));
        holder.verticalLine.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * Caches the coupon row's text views, background layout and the two divider lines.
     */
    private class ViewHolder {
        private TextView name;
        private TextView desc;
        private TextView amount;
        private TextView isUsable;
        private TextView lastTime;
        private LinearLayout discountBg;
        private ImageView horizontalLine;
        private ImageView verticalLine;
    }
}
