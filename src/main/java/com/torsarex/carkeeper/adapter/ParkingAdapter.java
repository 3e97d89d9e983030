/*
 * Lists ParkingSM car parks as cell_parking rows, reusing each row's ViewHolder from its tag.
 * getView copies the item's public fields straight into the text views. It loads a picture from a
 * fixed image host when the item names one, and otherwise sets a default drawable. getItem and
 * getItemId return null and 0 for every position.
 */
package com.torsarex.carkeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.servicemodel.parking.ParkingSM;
import com.dandelion.controls.ImageBox;

import java.util.ArrayList;
import java.util.List;

public class ParkingAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<ParkingSM> parkingSMs;

    public ParkingAdapter(Context context, List<ParkingSM> parkingSMs) {
        this.context = context;
        // A null list becomes an empty one; a non-null list is kept by reference.
        this.parkingSMs = parkingSMs == null ? new ArrayList<ParkingSM>() : parkingSMs;
    }

    @Override
    public int getCount() {
        return parkingSMs.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_parking, null);
            holder.type = (TextView) convertView.findViewById(R.id.type_tv);
            holder.name = (TextView) convertView.findViewById(R.id.name_tv);
            holder.allParking = (TextView) convertView.findViewById(R.id.all_parking_tv);
            holder.emptyParking = (TextView) convertView.findViewById(R.id.empty_parking_tv);
            holder.address = (TextView) convertView.findViewById(R.id.address_tv);
            holder.parkingImg= (ImageBox) convertView.findViewById(R.id.parking_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ParkingSM parkingSM = parkingSMs.get(position);
        // The type line joins CCFL and CCLX with "--", so the values "A" and "B" show as "A--B".
        holder.type.setText(parkingSM.CCFL + "--" + parkingSM.CCLX);
        holder.name.setText(parkingSM.CCMC);
        holder.allParking.setText(parkingSM.ZCW);
        holder.emptyParking.setText(parkingSM.KCW);
        holder.address.setText(parkingSM.CCDZ);
        // When CCTP is set, it is appended as a path to the fixed base URL. Otherwise the default
        // drawable is set, so a recycled row never keeps the previous car park's picture.
        if(parkingSM.CCTP!=null){
            holder.parkingImg.getSource().setImageUrl("http://images.juheapi.com/park/"+parkingSM.CCTP,null);
        }else{
            holder.parkingImg.getSource().setImageResourceID(R.drawable.car_brand_default);
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {

    }
    /**
     * Caches the parking row's five text views and its image box.
     */
    private class ViewHolder{
        private TextView type;
        private TextView name;
        private TextView allParking;
        private TextView emptyParking;
        private TextView address;
        private ImageBox parkingImg;
    }
}
