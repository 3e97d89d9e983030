/*
 * Feeds a list view of car brands, one row per CarBrandSM, with a letter header on the first brand
 * of each letter. A section number is the uppercased first character of a brand's first-char
 * string, so getView asks getSectionForPosition for a row's section and then getPositionForSection
 * for that section's first row. Only the row where the two match gets the header; every other row
 * shows a divider line instead. The grouping depends on the list already being ordered by first
 * character, because the scan returns the earliest match. Rows are recycled through a ViewHolder
 * stored in the view's tag.
 */
package com.torsarex.carkeeper.adapter.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.servicemodel.car.CarBrandSM;
import com.torsarex.carkeeper.util.AppUtil;
import com.dandelion.controls.ImageBox;

import java.util.ArrayList;
import java.util.List;

public class CarBrandAdapter extends BaseAdapter implements SectionIndexer{

    private List<CarBrandSM> carBrandSMs;

    private Context context;

    public CarBrandAdapter(List<CarBrandSM> carBrandSMs, Context context) {
        // A null list becomes an empty one, so getCount and the section scans always have a list
        // to read.
        this.carBrandSMs = (carBrandSMs == null? new ArrayList<CarBrandSM>(): carBrandSMs);
        this.context = context;
    }

    @Override
    public int getCount() {
        return carBrandSMs.size();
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
        // Child views are looked up only when a fresh row is inflated; a recycled row reuses the
        // holder kept in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_car_brand, null);
            holder.carBrandName = (TextView)  convertView.findViewById(R.id.car_brand_name);
            holder.carBrandImage = (ImageBox) convertView.findViewById(R.id.car_brand_image);

            holder.firstChar = (TextView) convertView.findViewById(R.id.car_brand_first_car);
            holder.line = convertView.findViewById(R.id.car_brand_line);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CarBrandSM cbsm = carBrandSMs.get(position);

        int section = getSectionForPosition(position);

        // Show the letter header only on the first item of each section
        if (position == getPositionForSection(section)) {
            holder.firstChar.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.GONE);
            // getAlpha turns the stored first character into the header text, e.g. " bmw" gives
            // "B" and "3" gives "#".
            holder.firstChar.setText(getAlpha(cbsm.getFirstChar()));

        } else {
            holder.firstChar.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
        }

        holder.carBrandName.setText(cbsm.brandName);
        // A brand with no image URL gets the bundled default drawable, which replaces any picture
        // left over from a recycled row.
        if (cbsm.brandImg != null) {
            holder.carBrandImage.getSource().setImageUrl(AppUtil.getImageUrl(cbsm.brandImg), null);
        } else {
            holder.carBrandImage.setImageResource(R.drawable.car_brand_default);
        }

        return convertView;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan returning the first row whose section equals sectionIndex, or -1 when none
        // does; e.g. for Audi, BMW, Benz, section 'B' (66) gives row 1.
        for (int i = 0; i < getCount(); i++) {
            String str = carBrandSMs.get(i).getFirstChar();
            char firstChar = str.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }

        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the char code of the uppercased first character, e.g. "audi" gives 'A',
        // which is 65.
        return carBrandSMs.get(position).getFirstChar().toUpperCase().charAt(0);
    }

    private String getAlpha(String str){
        // Only the first non-blank character is kept; anything outside A to Z, such as a digit or
        // a non-Latin letter, is grouped under "#".
        String  sortStr = str.trim().substring(0, 1).toUpperCase();

        if (sortStr.matches("[A-Z]")) {
            return sortStr;

        } else {
            return "#";
        }
    }


    /**
     * Holds a row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    private class ViewHolder {
        private TextView carBrandName;
        private ImageBox carBrandImage;

        private TextView firstChar;
        private View line;
    }

}
