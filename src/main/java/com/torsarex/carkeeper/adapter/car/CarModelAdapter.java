/*
 * Backs a single-column list of car models. getView inflates item_car_model only when no row is
 * recycled, keeps its one TextView in a ViewHolder on the row's tag, and writes the modelName of
 * the CarModelSM at the given position. getItem returns that CarModelSM, so a click handler can
 * cast it back. The list is held by reference, so the caller's changes show after
 * notifyDataSetChanged.
 */
package com.torsarex.carkeeper.adapter.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.servicemodel.car.CarModelSM;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the models of the chosen brand, one model name per row.
 */
public class CarModelAdapter extends BaseAdapter {

    private Context context;
    private List<CarModelSM> carModelSMs;

    public CarModelAdapter(Context context, List<CarModelSM> carModelSMs) {
        this.context = context;
        // A null list becomes an empty one, so getCount and getView never dereference null.
        this.carModelSMs = (carModelSMs != null ? carModelSMs : new ArrayList<CarModelSM>());
    }

    @Override
    public int getCount() {
        return carModelSMs.size();
    }

    @Override
    public Object getItem(int position) {
        return carModelSMs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_model, null);
            holder.modelName = (TextView) convertView.findViewById(R.id.car_model_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The name is written on every bind, because a recycled row still shows the model it
        // displayed before.
        holder.modelName.setText(carModelSMs.get(position).modelName);

        return convertView;
    }

    private class ViewHolder {
        private TextView modelName;
    }
}
