/*
 * Drives a two-level list: group rows show a series name with an arrow, and child rows show car
 * type names. Every lookup indexes groups and childrens with the same group position, so the two
 * lists must have equal length and matching order. Rows are recycled through GroupHolder and
 * ChildHolder kept in the row tag. Click listeners are attached once, at inflation, and the
 * positions in the tags are refreshed on every bind. Both the arrow and the type name send clicks
 * through onClick to CarTypeOnClickListener, which tells them apart by view id and reads the tags.
 */
package com.torsarex.carkeeper.adapter.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsarex.carkeeper.R;
import com.torsarex.carkeeper.servicemodel.car.CarTypeSM;

import java.util.List;

/**
 * Car types grouped by series. groups and childrens are parallel lists: childrens.get(i) holds
 * the types of series groups.get(i). The group arrow and the child name hand their clicks to the
 * CarTypeOnClickListener.
 */
public class CarTypeAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    private List<String> groups;
    private List<List<CarTypeSM>> childrens;
    private Context context;
    private CarTypeOnClickListener listener;

    public CarTypeAdapter(List<String> groups, List<List<CarTypeSM>> childrens, Context context, CarTypeOnClickListener listener) {
        // The lists are kept by reference, so the caller's changes show once notifyDataSetChanged
        // is called.
        this.groups = groups;
        this.childrens = childrens;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: with two groups and childrens [[a, b], []], group 0 has 2 children and group 1
        // has none.
        return childrens.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrens.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so they are unique only within their group.
        // hasStableIds returns false, so the list does not treat them as stable.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_type_group, null);
            holder.seriesName = (TextView) convertView.findViewById(R.id.car_series_tv);
            // The id tv_item_car_series_name belongs to the arrow ImageView; the series name sits
            // in car_series_tv.
            holder.arrow = (ImageView) convertView.findViewById(R.id.tv_item_car_series_name);
            // Attached only at inflation. Later binds just replace the tag.
            holder.arrow.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        holder.seriesName.setText(groups.get(groupPosition));
        // The arrow follows the group's state, so a group closed by the one-open-at-a-time rule
        // shows the down arrow again when it is redrawn.
        holder.arrow.setImageResource(isExpanded ? R.mipmap.select_car_type_arrow_on : R.mipmap.select_car_type_arrow_down);
        // The caller reads the group position with String.valueOf(view.getTag()).
        holder.arrow.setTag(groupPosition);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_type_child, null);
            holder.typeName = (TextView) convertView.findViewById(R.id.tv_item_car_type_name);
            holder.typeName.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        holder.typeName.setText(childrens.get(groupPosition).get(childPosition).typeName);
        // The caller reads both indexes back as Integer.
        holder.typeName.setTag(R.id.tag_first, groupPosition);
        // Two keyed tags let one view carry both indexes. Example: the third type of the second
        // series gets tag_first 1 and tag_second 2.
        holder.typeName.setTag(R.id.tag_second, childPosition);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report themselves as selectable, so the list itself can also deliver child
        // clicks, besides the name view's own listener.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.carTypeClick(v);
        }
    }

    public interface CarTypeOnClickListener {
        void carTypeClick(View view);
    }

    private class GroupHolder {
        private TextView seriesName;
        private ImageView arrow;
    }

    private class ChildHolder {
        private TextView typeName;
    }
}
