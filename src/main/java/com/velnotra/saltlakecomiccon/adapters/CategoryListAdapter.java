/*
 * Shows a list of category strings, one row each, in upper case. A row is highlighted when its
 * string is also in the selected list. The caller hands over both lists through setData, which
 * asks the list to redraw. Until setData is called the adapter reports zero rows. Each row keeps a
 * ViewHolder in its tag, so recycled rows skip the view lookup.
 */
package com.velnotra.saltlakecomiccon.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnotra.saltlakecomiccon.R;
import com.velnotra.saltlakecomiccon.store.EventConfiguration;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter
{
	private Activity activity;
	/**
	 * Both lists are held by reference as passed to setData. The selected list must be non-null
	 * whenever the category list has rows.
	 */
	List<String> categories;
	List<String> selectedCategories;
	
	public CategoryListAdapter(Activity activity)
	{
		super();
		this.activity = activity;
	}

	/**
	 * Every row uses the same layout, so there is one view type, and getItemViewType returns its
	 * only valid index, 0.
	 */
	@Override
	public int getViewTypeCount()
    {
        return 1;
    }
	
	@Override
	public int getItemViewType(int position)
    {
        return 0;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View rowView = convertView;
        if(rowView == null)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.layout_category_item, null);
            // The holder is created only when a row is newly inflated. A recycled convertView
            // already carries it in its tag.
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.categoryName = (TextView)rowView.findViewById(R.id.categoryName);
            rowView.setTag(viewHolder);
        }
        
        String category = categories.get(position);
        ViewHolder holder = (ViewHolder)rowView.getTag();
        holder.categoryName.setText(category.toUpperCase());
        
        // Membership is tested on the original string, before upper-casing. For example, a
        // selected "Gaming" matches and is shown as "GAMING".
        if(selectedCategories.contains(category))
        {
        	holder.categoryName.setBackgroundColor(EventConfiguration.getInstance(activity).getSecondaryColor(activity));
        	holder.categoryName.setTextColor(activity.getResources().getColor(R.color.highlight_text_color));
        }
        else
        {
        	// Both branches set the background and the text color, because a recycled row still
        	// has the previous row's colors.
        	holder.categoryName.setBackgroundResource(R.color.highlight_off_color);
        	holder.categoryName.setTextColor(activity.getResources().getColor(R.color.highlight_off_text_color));
        }
		return rowView;
	}
	
	@Override
	public int getCount()
	{
		return categories == null ? 0 : categories.size();
	}
	
	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so ids shift whenever setData replaces the list.
		return position;
	}

	@Override
	public Object getItem(int position)
	{
		return categories.get(position);
	}
	
    private final class ViewHolder {
        TextView categoryName;
    }
    
    public void setData(List<String> categories, List<String> selectedCategories)
    {
    	this.categories = categories;
    	this.selectedCategories = selectedCategories;
    	notifyDataSetChanged();
    }
}
