/*
 * List adapter over package offers. Each row shows the name, the description, a
 * maintenance-interval text and a select icon that follows getIsSelect. Clicks on the icon are
 * passed to a FittingListener, with the row position stored in the icon's tag.
 */
package com.torsarex.carkeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.servicemodel.packages.ProdOfferSM;

import java.util.ArrayList;
import java.util.List;

public class CarPackageAdapter extends BaseAdapter implements View.OnClickListener{

    private Context context;
    private FittingListener listener;

    /**
     * A null list from the constructor becomes an empty list; a non-null list is held by
     * reference, so the caller's later changes show after notifyDataSetChanged.
     */
    private List<ProdOfferSM> allProdOfferSMs;


    public CarPackageAdapter(Context context,FittingListener listener,List<ProdOfferSM> allProdOfferSMs) {
        this.context = context;
        if (listener != null){
            this.listener = listener;
        }
        if (allProdOfferSMs == null){
            this.allProdOfferSMs = new ArrayList<>();
        }else{
            this.allProdOfferSMs = allProdOfferSMs;
        }
    }

    @Override
    public int getCount() {
        return allProdOfferSMs.size();
    }

    @Override
    public Object getItem(int i) {
        // Items are not returned through getItem; listeners get the position from the select
        // icon's tag.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        if (view == null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.cell_car_fitting,null);
            viewHolder.name = (TextView)view.findViewById(R.id.fitting_name);
            viewHolder.desc = (TextView)view.findViewById(R.id.fitting_desc);
            viewHolder.perKm = (TextView)view.findViewById(R.id.fitting_km);
            viewHolder.ivSelect = (ImageView) view.findViewById(R.id.fitting_select_iv);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }

        // The listener and position tag are set on every bind because a recycled row would
        // otherwise report its old position.
        viewHolder.ivSelect.setOnClickListener(this);
        viewHolder.ivSelect.setTag(i);

        ProdOfferSM prodOfferSM = allProdOfferSMs.get(i);
        viewHolder.name.setText(prodOfferSM.getName());
        viewHolder.desc.setText(prodOfferSM.getDesc());
        StringBuilder sb = new StringBuilder();
        sb.append("养护周期:\n");
        // -99 marks a missing interval: 5000 km and 6 months give "5000公里/次 或 6个月/次", a km value
        // of -99 gives only "6个月/次", and both at -99 leave just the heading.
        if (prodOfferSM.getPerKm() != -99){
            sb.append(prodOfferSM.getPerKm() + "公里/次");
        }
        if (prodOfferSM.getPerMonth() != -99){
            sb.append(prodOfferSM.getPerKm() != -99 ? " 或 " : "").append(prodOfferSM.getPerMonth() + "个月/次");
        }
        viewHolder.perKm.setText(""+ sb.toString());
        // Only the value 1 shows the selected icon; any other value shows the default.
        if (prodOfferSM.getIsSelect() == 1){
            viewHolder.ivSelect.setImageResource(R.mipmap.icon_checks_selected);
        }else{
            viewHolder.ivSelect.setImageResource(R.mipmap.icon_checks_default);
        }


        return view;
    }


    private class ViewHolder{
        private TextView name,desc,perKm;
        private ImageView ivSelect;
    }


    @Override
    public void onClick(View view) {
        // The listener gets the clicked icon and reads its Integer tag to find the offer.
        listener.clickFitting(view);
    }


    /**
     * 配件选择接口
     */
    public interface FittingListener{
        void clickFitting(View view);
    }


}
