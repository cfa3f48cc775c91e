/*
 * Shows a list of PopMenuMoreItem entries as rows that each display the item's text. getView
 * reuses recycled rows through a holder stored as the row's tag, and setData swaps in a new list
 * and asks attached list views to redraw.
 */
package com.albetec.test.biz.common.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetec.test.biz.R;

import java.util.ArrayList;

/**
 *  顶部三个点的Item的适配器
 */
public class PopMenuMoreAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PopMenuMoreItem> items;

    public PopMenuMoreAdapter(Context context, ArrayList<PopMenuMoreItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show up on
     * the next redraw.
     */
    public void setData(ArrayList<PopMenuMoreItem> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PopMenuMoreItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an item's id shifts when rows are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and searched for its text view; a recycled row already
        // carries its holder as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_popmenu_more, null);
            holder = new ViewHolder();
            holder.text = convertView.findViewById(R.id.menu_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PopMenuMoreItem item = items.get(position);
        holder.text.setText(item.getText());
        return convertView;
    }

    private class ViewHolder {
        TextView text;
    }
}
