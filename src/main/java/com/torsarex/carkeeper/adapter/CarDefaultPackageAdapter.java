/*
 * Expandable list adapter in which each group is one package (ProdOfferSM) and its children are
 * that package's products (ProdSM). setData rebuilds the two index-aligned lists and expands every
 * group. Group rows show an icon, the name, an edit or save icon, and an empty-package prompt.
 * Child rows show product details and a delete area whose visibility follows the group's
 * amendIsVisible flag. Clicks and long clicks go to one listener, and view tags carry the
 * positions it needs.
 */
package com.torsarex.carkeeper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.servicemodel.packages.ProdOfferSM;
import com.torsarex.carkeeper.servicemodel.packages.ProdSM;
import com.torsarex.carkeeper.util.AppUtil;
import com.dandelion.controls.ImageBox;

import java.util.ArrayList;
import java.util.List;

public class CarDefaultPackageAdapter extends BaseExpandableListAdapter implements View.OnClickListener ,View.OnLongClickListener{

    private Context context;

    private List<ProdOfferSM> groups;//组控件的集合
    /**
     * childrens.get(i) holds the products of groups.get(i); setData adds to both lists together so
     * the indices stay equal.
     */
    private List<List<ProdSM>> childrens;//子控件集合
    //商品和服务集合
    private List<ProdOfferSM> prodOfferSMs;
    /**
     * Receives every click and long click; it is assigned only when a non-null listener is passed.
     */
    private CarDefaultPackageOnClickListener listener;

    public CarDefaultPackageAdapter(Context context,CarDefaultPackageOnClickListener listener) {
        if (prodOfferSMs == null){
            prodOfferSMs = new ArrayList<>();
        }
        this.context = context;
        if(listener != null){
            this.listener = listener;
        }
    }

    @Override
    public int getGroupCount() {
        // Returns 0 before the first setData, while groups is still null.
        return groups == null || groups.size() == 0?0:groups.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A null list, an index past the end or a null entry gives 0 children instead of throwing.
        return (childrens == null || i>childrens.size() -1 || childrens.get(i) == null) ? 0:childrens.get(i).size();
    }

    @Override
    public Object getGroup(int i) {
        // No bounds check is made, so i must be below getGroupCount.
        return groups.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return childrens.get(i).get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Every id is 0, and hasStableIds returns false, so the list cannot rely on ids to track
        // rows.
        return 0;
    }

    @Override
    public long getChildId(int i, int i1) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {

        CarDefaultPackageAdapter.ViewHolder holder;
        // The holder is created only for a fresh inflate and is reached later through the view
        // tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_package_name, null);
            holder = new CarDefaultPackageAdapter.ViewHolder();
            holder.upkeep_icon = (ImageBox) view.findViewById(R.id.upkeep_icon);
            holder.tvPackageName = (TextView) view.findViewById(R.id.package_name);
            holder.tvPackageEdit = (ImageView) view.findViewById(R.id.package_edit);
            holder.rlPrompt = (LinearLayout) view.findViewById(R.id.rl_prompt);

            view.setTag(holder);
        } else {
            holder = (CarDefaultPackageAdapter.ViewHolder) view.getTag();
        }
        // For a null group the view is returned without being rebound, so a recycled row keeps its
        // old content.
        if (groups.get(i) != null) {
            // An empty image name uses the built-in upkeep drawable; otherwise AppUtil.getImageUrl
            // builds the URL.
            if (TextUtils.isEmpty(groups.get(i).getImg())) {
                holder.upkeep_icon.getSource().setImageResourceID(R.drawable.upkeep);
            } else {
                holder.upkeep_icon.getSource().setImageUrl(AppUtil.getImageUrl(groups.get(i).getImg()), null);
            }
            // && binds tighter than ||, so this branch runs when the package has products or
            // isUserIsEdit() is true; an edit value of 99 hides the edit icon in both branches.
            if (groups.get(i).getProds() != null && groups.get(i).getProds().size() != 0 ||groups.get(i).isUserIsEdit()) {
                if (groups.get(i).getEdit() == 99) {
                    holder.tvPackageEdit.setVisibility(View.GONE);
                } else {
                    holder.tvPackageEdit.setVisibility(View.VISIBLE);
                }
                holder.rlPrompt.setVisibility(View.GONE);
            } else {
                // For an empty package the icon shows only when edit is not 99 and userIsEdit is
                // true, and the empty prompt is shown.
                if (groups.get(i).getEdit() == 99 || !groups.get(i).userIsEdit) {
                    holder.tvPackageEdit.setVisibility(View.GONE);
                } else {
                    holder.tvPackageEdit.setVisibility(View.VISIBLE);
                }

                holder.rlPrompt.setVisibility(View.VISIBLE);
            }
            // The same flag shows the delete area in this group's child rows, so the save icon and
            // the delete controls appear together.
            if (groups.get(i).amendIsVisible){
                holder.tvPackageEdit.setImageResource(R.mipmap.package_save);
            }else{
                holder.tvPackageEdit.setImageResource(R.mipmap.package_edit);
            }
            holder.tvPackageName.setText(groups.get(i).getName());

            // The tags are reset on every bind because recycled views would otherwise carry
            // another group's index to the listener.
            holder.tvPackageName.setOnLongClickListener(this);
            holder.tvPackageName.setTag(i);
            holder.tvPackageEdit.setOnClickListener(this);
            holder.tvPackageEdit.setTag(i);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {
        CarDefaultPackageAdapter.ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_package_fitting, null);
            holder = new CarDefaultPackageAdapter.ViewHolder();
            holder.tvFittingName = (TextView) view.findViewById(R.id.fitting_name);
            holder.tvFittingDesc = (TextView) view.findViewById(R.id.fitting_desc);
            holder.tvFittingValue = (TextView) view.findViewById(R.id.fitting_value);
            holder.tvCount = (TextView) view.findViewById(R.id.count);
            holder.addOil = (TextView) view.findViewById(R.id.add_oil);
            holder.prodImg = (ImageBox) view.findViewById(R.id.fitting_image);
            holder.rlAmend = (RelativeLayout) view.findViewById(R.id.rl_amend);
            holder.tvFittingDelete = (TextView)view.findViewById(R.id.fitting_delete);

            view.setTag(holder);
        } else {
            holder = (CarDefaultPackageAdapter.ViewHolder) view.getTag();
        }
        // Child rows take the edit mode of their group, not a flag of their own.
        if (groups.get(groupPosition).amendIsVisible) {
            holder.rlAmend.setVisibility(View.VISIBLE);
        } else {
            holder.rlAmend.setVisibility(View.GONE);
        }
        ProdSM proSM = childrens.get(groupPosition).get(childPosition);
        if (proSM != null) {
            String name = proSM.getName();
            holder.tvFittingName.setText(name);
            if(!TextUtils.isEmpty(proSM.getDesc())){
                holder.tvFittingDesc.setText("" + proSM.getDesc());
            }else{
                holder.tvFittingDesc.setText("");
            }
            // The price text comes from AppUtil.getMonery, and a count of 2 shows as "×2".
            holder.tvFittingValue.setText(AppUtil.getMonery(proSM.getPrice()));
            holder.tvCount.setText("×" + proSM.count);

            holder.tvFittingDelete.setOnClickListener(this);
            // Two keyed tags carry the group and child positions, so a delete click can locate the
            // exact product.
            holder.tvFittingDelete.setTag(R.id.package_tag_first,groupPosition);
            holder.tvFittingDelete.setTag(R.id.package_tag_second,childPosition);

            // Only products with typeId 2 show the add-oil label.
            if (proSM.getTypeId() == 2) {
                holder.addOil.setVisibility(View.VISIBLE);
            } else {
                holder.addOil.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(proSM.getImg())) {
                holder.prodImg.getSource().setImageResourceID(R.drawable.engineoil);
            } else {
                holder.prodImg.getSource().setImageUrl(AppUtil.getImageUrl(proSM.getImg()), "");
            }

        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }

    @Override
    public void onClick(View view) {
        listener.onDefaultPackageClick(view);
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning false leaves the long click unconsumed.
        listener.onDefaultPackageLongClick(view);
        return false;
    }

    private class ViewHolder {
        private TextView tvPackageName,tvFittingName, tvFittingDesc, tvFittingValue, tvCount,addOil,tvFittingDelete;
        private ImageView tvPackageEdit;
        private LinearLayout rlPrompt;
        private RelativeLayout rlAmend;
        private ImageBox prodImg, upkeep_icon;
    }

    public void notifyData(List<ProdOfferSM> prodOfferSMs,ExpandableListView elvDefaultPackage) {
        // Delegates entirely to setData.
        setData(prodOfferSMs, elvDefaultPackage);

    }

    public void setData(List<ProdOfferSM> prodOfferSMs, ExpandableListView elvDefaultPackage) {
        // Both lists are created once and cleared on every call, so the adapter never holds data
        // from an earlier call.
        if (groups == null) {
            groups = new ArrayList<>();
        }
        groups.clear();
        if (childrens == null) {
            childrens = new ArrayList<>();
        }
        childrens.clear();
        // Null or empty input leaves both lists empty and refreshes, which shows no groups.
        if (prodOfferSMs == null || prodOfferSMs.size() == 0) {

            notifyDataSetChanged();
            return;
        }
        notifyDataSetChanged();
        //保养包集合
        for (final ProdOfferSM prodOfferSM : prodOfferSMs) {
            groups.add(prodOfferSM);

            //一个保养包里面的所有的配件
            if (prodOfferSM.getProds() != null && prodOfferSM.getProds().size() > 0) {
                // The product list is kept by reference from getProds; a package without products
                // gets a new empty list so the indices still line up.
                childrens.add(prodOfferSM.getProds());
            } else {
                childrens.add(new ArrayList<ProdSM>());
            }

        }
        // Expands each group that is not already expanded; a null list view skips this step.
        for (int i = 0; i < getGroupCount(); i++) {
            if(elvDefaultPackage != null && !elvDefaultPackage.isGroupExpanded(i)){
                elvDefaultPackage.expandGroup(i);
            }
        }
        notifyDataSetChanged();
    }

    public interface CarDefaultPackageOnClickListener{
        void onDefaultPackageClick(View view);
        void onDefaultPackageLongClick(View view);
    }

}
