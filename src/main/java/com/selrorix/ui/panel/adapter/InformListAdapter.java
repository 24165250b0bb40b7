/*
 * Fills notification rows, reusing recycled rows through the ViewHolder kept in each row's tag.
 * Every bind first calls resetView, then sets the logo and the notification's title, content and
 * start time. The holder's public getters expose its four views outside the adapter.
 */
package com.selrorix.ui.panel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrovel.common.data.simple.local.NotificationData;
import com.selrorix.R;

import java.util.List;

/**
 * The informs page's rows: each notification's title, text and time. Each row carries its
 * ViewHolder as its tag.
 */
public class InformListAdapter extends BaseAdapter {

    /**
     * The list is kept by reference; the caller's changes show after notifyDataSetChanged.
     */
    private final List<NotificationData> items;
    private final Context context;

    public InformListAdapter(List<NotificationData> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public NotificationData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the list's layout params apply to
            // the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.control_panel_inform_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Every row gets its ViewHolder as its tag when inflated, so this cast holds for rows
            // from this adapter.
            holder = (ViewHolder) convertView.getTag();
        }
        // A row collapsed by a removal comes back here for another notification.
        holder.resetView();
        NotificationData data = items.get(position);
        // The icon is the app logo for every notification.
        holder.iconView.setImageResource(R.drawable.selrorix_logo);
        holder.titleView.setText(data.getTitle());
        holder.contentView.setText(data.getContent());
        // The start time is shown as getStartTime returns it; no formatting is done here.
        holder.timeView.setText(data.getStartTime());
        return convertView;
    }

    /**
     * The views of one row.
     */
    public static final class ViewHolder {
        /**
         * The row itself is kept so resetView can restore its visibility and height.
         */
        private final View row;
        private final ImageView iconView;
        private final TextView titleView;
        private final TextView contentView;
        private final TextView timeView;

        ViewHolder(View row) {
            this.row = row;
            iconView = (ImageView) row.findViewById(R.id.app_image);
            titleView = (TextView) row.findViewById(R.id.app_name);
            contentView = (TextView) row.findViewById(R.id.inform_content);
            timeView = (TextView) row.findViewById(R.id.inform_time);
        }

        public View getIconView() {
            return iconView;
        }

        public View getTitleView() {
            return titleView;
        }

        public View getContentView() {
            return contentView;
        }

        public View getTimeView() {
            return timeView;
        }

        /**
         * Shows the row whole again after a collapse hid it.
         */
        public void resetView() {
            row.setVisibility(View.VISIBLE);
            // Setting WRAP_CONTENT undoes any fixed height a collapse left on the row's existing
            // layout params.
            row.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            iconView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
        }
    }
}
