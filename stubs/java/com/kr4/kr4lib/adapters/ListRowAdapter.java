/*
 * Small working replacement for the kr4lib ListRowAdapter (outside code that is not served): a list
 * adapter over ListRows, each drawing itself.
 */
package com.kr4.kr4lib.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.kr4.kr4lib.listrows.ListRow;

import java.util.ArrayList;
import java.util.List;

public class ListRowAdapter extends BaseAdapter {
    private final Context context;
    private List<ListRow> rows = new ArrayList<ListRow>();

    public ListRowAdapter(Context context) {
        this.context = context;
    }

    public void setRows(List<ListRow> rows) {
        this.rows = rows;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rows.get(position).getView(context, position, convertView, parent);
    }
}
