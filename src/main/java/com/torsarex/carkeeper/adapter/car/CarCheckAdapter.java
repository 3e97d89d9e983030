/*
 * Shows the user's cars as rows with the car image, the model name, the series and type name, and
 * a right-arrow icon. The UserCar list given to the constructor goes straight into getView, and
 * the adapter keeps no selection state. Each arrow carries its row position as a tag, so code that
 * handles that view can map it back to the list.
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

public class CarCheckAdapter extends BaseAdapter{

    private List<UserCar> myCars;
    private Context context;

    public CarCheckAdapter(List<UserCar> myCars, Context context) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.myCars = (myCars != null? myCars: new ArrayList<UserCar>());
        this.context = context;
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
            // Uses the same cell layout as MyCarAdapter; because it is inflated with no parent,
            // the root's layout parameters in the XML are not applied.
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
        // A car without an image URI falls back to the default brand drawable.
        if (myCar.getCarImgUri() != null) {
            holder.carBrandImage.getSource().setImageUrl(AppUtil.getImageUrl(myCar.getCarImgUri()), null);
        } else {
            holder.carBrandImage.setImageResource(R.drawable.car_brand_default);
        }
        holder.carBrandName.setText(myCar.getCarModelName());
        // Series and type name are joined with one space, e.g. "A4L" and "2.0T" give "A4L 2.0T"; a
        // null part is printed as "null" by string concatenation.
        holder.carTypeInfo.setText(myCar.getCarTypeSeries() + " " + myCar.getCarTypeName());

        // The position tag is the only link from the icon back to myCars, since getItem returns
        // null.
        holder.selectIV.setTag(position);
        holder.selectIV.setImageResource(R.mipmap.arrow_right_o);

        return convertView;
    }

    private class ViewHolder {
        private ImageBox carBrandImage;
        private TextView carBrandName;
        private TextView carTypeInfo;
        private ImageView selectIV;
    }
}
