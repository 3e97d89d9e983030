/*
 * Shows OrderItemVo order items as cell_product rows with a product name and picture. Views are
 * found once per inflated row and kept in a ViewHolder tag. On each bind, getView sets the name
 * and then either loads prodUri through AppUtil.getImageUrl or shows a default drawable when the
 * URI is null or empty.
 */
package com.torsarex.carkeeper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.servicemodel.order.OrderItemVo;
import com.torsarex.carkeeper.util.AppUtil;
import com.dandelion.controls.ImageBox;

import java.util.List;

public class ProductAdapter extends BaseAdapter {
    private Context context;
    private List<OrderItemVo> orderItemVos;

    public ProductAdapter(Context context, List<OrderItemVo> orderItemVos) {
        this.context = context;
        // The list is stored as given with no null check; callers must pass a non-null list,
        // because getCount calls size() on it.
        this.orderItemVos = orderItemVos;
    }

    @Override
    public int getCount() {
        return orderItemVos.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_product, null);
            holder = new ViewHolder();
            holder.tvProductName = (TextView) convertView.findViewById(R.id.fitting_name);
            holder.prodImg= (ImageBox) convertView.findViewById(R.id.fitting_image);
            holder.tvProductDesc = (TextView) convertView.findViewById(R.id.fitting_desc);
            holder.tvFittingValue = (TextView) convertView.findViewById(R.id.fitting_value);
            holder.tvCount = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderItemVo item = orderItemVos.get(position);
        String name = item.getProdName();
        holder.tvProductName.setText(name);
        // TextUtils.isEmpty treats null and "" alike, and both get the default drawable. Both
        // branches set the image, so a recycled row's picture is always replaced.
        if(TextUtils.isEmpty(item.prodUri)){
            holder.prodImg.getSource().setImageResourceID(R.drawable.engineoil);
        }else {
            holder.prodImg.getSource().setImageUrl(AppUtil.getImageUrl(item.prodUri), "");
        }
        return convertView;
    }

    /**
     * Holds the product row's views, found once when the row is inflated.
     */
    private class ViewHolder {
        private TextView tvProductName;
        private ImageBox prodImg;
        private TextView tvProductDesc;
        private TextView tvFittingValue;
        private TextView tvCount;
    }
}
