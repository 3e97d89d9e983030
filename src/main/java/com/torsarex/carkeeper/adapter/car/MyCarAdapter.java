/*
 * Lists the user's cars with a check icon marking the default car and hands taps on that icon to a
 * MyCarClickListener. getView draws each UserCar, tags the icon with its row position and
 * registers the adapter itself as the icon's click handler. onClick forwards the tapped view, so
 * the listener reads the tag to find the car. notifyChange swaps in a new list and redraws the
 * rows, which lets the check mark move after the default changes.
 */
package com.torsarex.carkeeper.adapter.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.entity.UserCar;
import com.torsarex.carkeeper.util.AppUtil;
import com.dandelion.controls.ImageBox;

import java.util.ArrayList;
import java.util.List;

public class MyCarAdapter extends BaseAdapter implements View.OnClickListener{

    private List<UserCar> myCars;
    private Context context;

    public MyCarAdapter(List<UserCar> myCars, Context context, MyCarClickListener listener) {
        this.myCars = (myCars != null? myCars: new ArrayList<UserCar>());
        this.context = context;
        // The listener field is only assigned when a listener is given.
        if (listener != null) {
            this.listener = listener;
        }
    }

    @Override
    public int getCount() {
        return myCars.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_my_car, null);
            holder.carBrandImage = (ImageBox) convertView.findViewById(R.id.car_brand_image);
            holder.carBrandName = (TextView) convertView.findViewById(R.id.car_brand_name);
            holder.carTypeInfo = (TextView) convertView.findViewById(R.id.car_type_info);
            holder.selectIV = (ImageView) convertView.findViewById(R.id.car_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserCar myCar = myCars.get(position);

        if (myCar.getCarImgUri() != null) {
            holder.carBrandImage.getSource().setImageUrl(AppUtil.getImageUrl(myCar.getCarImgUri()), null);
        } else {
            holder.carBrandImage.setImageResource(R.drawable.car_brand_default);
        }

        holder.carBrandName.setText(myCar.getCarModelName());
        holder.carTypeInfo.setText(myCar.getCarTypeSeries() + " " + myCar.getCarTypeName());
        holder.selectIV.setTag(position);
        // The tag and the click handler are set again on every bind, so a recycled icon points at
        // its current position and not at the row it was first drawn for.
        holder.selectIV.setOnClickListener(this);
        // An isDefault of 5 is the same default-car mark that MyCarBiz writes; any other value
        // shows the unchecked icon.
        if (myCar.getIsDefault() == 5) {
            holder.selectIV.setImageResource(R.mipmap.icon_check_selected);

        } else {
            holder.selectIV.setImageResource(R.mipmap.icon_check_default);
        }

        return convertView;
    }

    /**
     * Replaces the backing list, turning null into an empty list, then notifies the list view so
     * visible rows are redrawn with the new marks.
     */
    public void notifyChange(List<UserCar> myCars) {
        this.myCars = (myCars != null? myCars: new ArrayList<UserCar>());
        notifyDataSetChanged();
    }

    private MyCarClickListener listener;
    @Override
    public void onClick(View v) {
        // Passes the icon view itself; its Integer tag is the row position set in getView.
        listener.carClickListener(v);
    }

    /**
     * Callback that receives the tapped check icon view.
     */
    public interface MyCarClickListener {
        public void carClickListener(View view);
    }


    private class ViewHolder {
        private ImageBox carBrandImage;
        private TextView carBrandName;
        private TextView carTypeInfo;
        private ImageView selectIV;
    }

}
