/*
 * Supplies list rows for a list of ProdSM packages to an Android list view, inflating
 * cell_prod_display once per new row and caching its child views in a ViewHolder stored as the
 * row's tag. getView fills each row from the ProdSM at that position: brand name, a paid marker,
 * an image loaded by URL over a default drawable, a description that may be split over two lines,
 * a price, and a brand icon that initViewData picks from the numeric autoId. getItemId and the
 * icon choice both parse autoId as a number, so every item's autoId must be a whole number.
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
import com.torsarex.carkeeper.servicemodel.packages.ProdSM;
import com.torsarex.carkeeper.util.AppUtil;
import com.dandelion.controls.ImageBox;

import java.util.ArrayList;
import java.util.List;

public class CarPackageDisplayAdapter extends BaseAdapter {

    private Context context;
    private List<ProdSM> list;

    public CarPackageDisplayAdapter(Context context, List<ProdSM> list) {
        this.context = context;
        // A null list becomes an empty one so getCount and getView need no null checks; a non-null
        // list is kept by reference, not copied.
        this.list = list == null ? new ArrayList<ProdSM>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the numeric autoId; Long.parseLong throws NumberFormatException if autoId
        // is not a whole number.
        return Long.parseLong(list.get(position).getAutoId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On a new row the layout is inflated and its child views are looked up once; a recycled
        // row gets them back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_prod_display, null);
            holder.prodName = (TextView) convertView.findViewById(R.id.name);
            holder.isPay = (ImageView) convertView.findViewById(R.id.is_pay);
            holder.prodDesc = (TextView) convertView.findViewById(R.id.prod_desc);
            holder.prodPrice = (TextView) convertView.findViewById(R.id.prod_price);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.oilIcon = (ImageBox) convertView.findViewById(R.id.oil);
            holder.prodUse = (TextView) convertView.findViewById(R.id.prod_use);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProdSM prodSM = list.get(position);
        holder.prodName.setText(prodSM.getBrandName());
        // The paid marker shows only when getBought() equals 88. Every other value sets GONE,
        // because a recycled row may still be showing the marker from an earlier item.
        if (prodSM.getBought() == 88) {
            holder.isPay.setVisibility(View.VISIBLE);
        } else {
            holder.isPay.setVisibility(View.GONE);
        }
        // The default drawable is set first so that a product with no image, or one whose image is
        // still loading, does not keep the previous row's picture.
        holder.oilIcon.getSource().setImageResourceID(R.drawable.display_default_oil);
        if (prodSM.getImg() != null) {
            holder.oilIcon.getSource().setImageUrl(AppUtil.getImageUrl(prodSM.getImg()), null);
        }
        String nameStr = prodSM.getName();
        // long combined names are broken onto two lines at the "+"
        if (nameStr.length()>22 && nameStr.contains("+")) {
            // Only the text before the first "+" and the piece right after it (empty when the "+"
            // ends the name) are shown. Anything after a second "+" is dropped.
            String[] strs = nameStr.split("\\+", -1);
            // The -1 limit keeps a trailing empty piece, so strs[1] exists even when the name ends
            // in "+". Example: "Synthetic engine oil 5W-30+filter" is longer than 22 characters
            // and becomes "Synthetic engine oil 5W-30" on one line and "+filter " on the next.
            // Names of 22 characters or fewer, or without a "+", are shown whole.
            holder.prodDesc.setText(strs[0] + "\n" + "+" + strs[1] + " ");
        } else {
            holder.prodDesc.setText(prodSM.getName());
        }
        holder.prodPrice.setText("￥" + prodSM.getPrice() / 100);
        holder.prodUse.setText(prodSM.getDesc());
        // autoId is parsed again, now as an int, to choose the icon. Integer.parseInt throws for
        // non-numeric text and for values outside int range.
        initViewData(holder, Integer.parseInt(prodSM.getAutoId()));
        return convertView;
    }

    /**
     * Picks the brand icon by autoId in groups of three: 1–3, 4–6, 7–9 and 10–12. Any other id
     * clears the icon, so a recycled row does not keep the one it showed before.
     */
    private void initViewData(ViewHolder holder, int id) {
        // For example, autoId 5 falls in the second group and autoId 13 reaches the default
        // branch.
        switch (id) {
            case 1:
            case 2:
            case 3:
                holder.icon.setImageResource(R.mipmap.display_icon_mobil);
                break;
            case 4:
            case 5:
            case 6:
                holder.icon.setImageResource(R.mipmap.display_icon_castrol);
                break;
            case 7:
            case 8:
            case 9:
                holder.icon.setImageResource(R.mipmap.display_icon_helix);
                break;
            case 10:
            case 11:
            case 12:
                holder.icon.setImageResource(R.mipmap.display_icon_bosch);
                break;
            default:
                holder.icon.setImageDrawable(null);
                break;
        }
    }

    /**
     * Holds the row's child views, found once at inflation, so a rebind does not call findViewById
     * again.
     */
    private class ViewHolder {
        private TextView prodName;
        private ImageView isPay;
        private TextView prodDesc;
        private TextView prodPrice;
        private ImageView icon;
        private ImageBox oilIcon;
        private TextView prodUse;
    }
}
