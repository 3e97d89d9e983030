/*
 * Shows a list of OrderVo orders as cell_my_order rows and forwards clicks on two views to an
 * OrderItemClickListener. getView fills in the order time, price, car image, technician, car model
 * and order sequence. It maps the numeric order state to a label through getOrderState and shows
 * the evaluation button only for state 25. The status label and the evaluation button both get the
 * row position as their tag and this adapter as their click handler, so onClick passes the clicked
 * view on and the listener can read the position from its tag to find the order.
 */
package com.torsarex.carkeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.servicemodel.order.get.OrderVo;
import com.torsarex.carkeeper.util.AppUtil;
import com.dandelion.controls.ImageBox;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter implements View.OnClickListener {

    Context context;
    List<OrderVo> orders;
    private OrderItemClickListener listener;

    public MyOrderAdapter(Context context, List<OrderVo> orders, OrderItemClickListener listener) {
        this.context = context;
        // A null list becomes an empty one; a non-null list is kept by reference.
        this.orders = orders == null ? new ArrayList<OrderVo>() : orders;
        // A null listener leaves the field null, and onClick then drops the click.
        if (listener != null) {
            this.listener = listener;
        }
    }

    @Override
    public int getCount() {
        return orders.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_my_order, null);
            holder.goEvaluation = (TextView) convertView.findViewById(R.id.go_evaluation);
            holder.time = (TextView) convertView.findViewById(R.id.timetv);
            holder.status = (TextView) convertView.findViewById(R.id.order_status);
            holder.price = (TextView) convertView.findViewById(R.id.price_tv);
            holder.image = (ImageBox) convertView.findViewById(R.id.car_brand_image);
            holder.technicianName = (TextView) convertView.findViewById(R.id.technician_name);
            holder.carType = (TextView) convertView.findViewById(R.id.car_type);
            holder.orderNumber = (TextView) convertView.findViewById(R.id.package_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderVo order = orders.get(position);
        // The evaluation button is set to VISIBLE or GONE on every bind, so a recycled row never
        // keeps the visibility from a different order.
        if (order.getOrderState() == 25) {
            holder.goEvaluation.setVisibility(View.VISIBLE);
        } else {
            holder.goEvaluation.setVisibility(View.GONE);
        }
        // The listener and position tag are reset on every bind because a recycled view still
        // carries the position of the row it showed before. The tag is the position boxed as an
        // Integer.
        holder.goEvaluation.setOnClickListener(this);
        holder.goEvaluation.setTag(position);
        holder.status.setText(getOrderState(order.getOrderState()));
        holder.status.setTag(position);
        holder.status.setOnClickListener(this);
        // The prefix reads "order time", followed by the creation date that AppUtil.dateFormat
        // formats.
        holder.time.setText("下单时间: " + AppUtil.dateFormat(order.getCreateDate()));
        // Dividing by 100.0 gives a double, so a total fee of 12850 shows as "￥ 128.5" and 12800
        // shows as "￥ 128.0".
        holder.price.setText("￥ " + order.getTotalFee() / 100.0);
        // Both branches set the image: a null URI gets the default car drawable, and any other URI
        // is loaded by URL. A recycled row therefore never keeps the previous car.
        if (order.getCarImgUri() == null) {
            holder.image.getSource().setImageResourceID(R.drawable.car_brand_default);
        } else {
            holder.image.getSource().setImageUrl(AppUtil.getImageUrl(order.getCarImgUri()), null);
        }
        holder.technicianName.setText(order.getTeachName());
        holder.carType.setText(order.getCarModelName());
        holder.orderNumber.setText(order.getOrderSeq());
        return convertView;
    }

    /**
     * Maps codes 10, 15, 18 and 25 to the labels "go to pay", "paid", "not serviced" and "service
     * complete". Any other code returns an empty string, so the status view shows no text.
     */
    private String getOrderState(int statusCode) {
        String orderState = "";
        switch (statusCode) {
            case 10:
                orderState = "去支付";
                break;
            case 15:
                orderState = "已付款";
                break;
            case 18:
                orderState = "未服务";
                break;
            case 25:
                orderState = "服务完成";
                break;
        }
        return orderState;
    }

    /**
     * Only the status label and the evaluation button are wired to this handler, so the view
     * passed on is always one of those two.
     */
    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.orderItemClick(view);
        }
    }

    /**
     * Receives the clicked status label or evaluation button; the view's tag holds its row
     * position as an Integer.
     */
    public interface OrderItemClickListener {
        void orderItemClick(View view);
    }

    private class ViewHolder {
        private TextView goEvaluation;
        private TextView time;
        private TextView status;
        private TextView price;
        private ImageBox image;
        private TextView technicianName;
        private TextView carType;
        private TextView orderNumber;
    }
}
