/*
 * Binds a list of Address rows to list cells, showing a letter header above the first row of each
 * regionInitial run and an underline otherwise. Cell taps go to the ItemClickAction given at
 * construction, and getPositionForSection lets a side index jump to the first row of a letter. The
 * list must already be grouped by initial for each letter's header to appear only once.
 */
package com.ht.addr.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ht.addr.model.Address;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.List;

public class AddrAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Callback the owner supplies to receive the Address of a tapped row.
	 */
	public interface ItemClickAction{
		public void onclick(Address address);
	}
	
	private List<Address> list;
	private Context context;
	private ItemClickAction actionListener;
	
	public AddrAdapter(Context context,List<Address> list,ItemClickAction actionListener) {
		this.context=context;
		this.actionListener=actionListener;
		this.list=list;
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
		return position;
	}

	/**
	 * Reuses the recycled cell's ViewHolder when there is one, so inflation and id lookups happen
	 * once per cell.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					UZResourcesIDFinder.getResLayoutID("mo_addr_adapter"), null);
			holder.index_session = convertView
					.findViewById(UZResourcesIDFinder.getResIdID("index_session"));
			holder.name_tv = convertView
					.findViewById(UZResourcesIDFinder.getResIdID("name_tv"));
			holder.under_line=convertView.findViewById(UZResourcesIDFinder.getResIdID("under_line"));
			holder.cell_back_linear = convertView
					.findViewById(UZResourcesIDFinder.getResIdID("cell_back_linear"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Address address=list.get(position);
		// The header shows only when the initial differs from the row above; for initials A, A, B,
		// rows 0 and 2 show a header and row 1 shows the underline instead.
		if (position==0) {
			holder.index_session.setVisibility(View.VISIBLE);
			holder.under_line.setVisibility(View.GONE);
		}else {
			Address previous=list.get(position-1);
			if (address.regionInitial.equals(previous.regionInitial)) {
				holder.index_session.setVisibility(View.GONE);
				holder.under_line.setVisibility(View.VISIBLE);
			}else {
				holder.index_session.setVisibility(View.VISIBLE);
				holder.under_line.setVisibility(View.GONE);
			}
		}
        
		holder.index_session.setText(address.regionInitial);
		holder.name_tv.setText(address.regionName);
		
		//条目的点击事件
		holder.cell_back_linear.setOnClickListener(new ItemClickListener(position));
		
		return convertView;
	}

	/**
	 * Holds the position bound when the cell was last filled; getView sets a new listener on every
	 * bind, so a reused cell reports its current row.
	 */
	class ItemClickListener implements View.OnClickListener{
		
		private int position;
		
		public ItemClickListener(int position) {
			this.position=position;
		}
		
		@Override
		public void onClick(View v) {
			actionListener.onclick(list.get(position));
		}
		
	}
	
	class ViewHolder {
		TextView index_session,name_tv;
		RelativeLayout cell_back_linear;
		View under_line;
	}

	/**
	 * Every position reports section 0.
	 */
	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// sectionIndex 33 returns row 0 without scanning.
		if (sectionIndex==33) {
			return 0;
		}
		// Matches sectionIndex against the upper-cased first character of each row's regionInitial
		// and returns the first matching row, -1 for none; e.g. 'B' (66) first found at row 4
		// returns 4. An empty regionInitial throws at charAt(0).
		for (int i = 0; i < this.getCount(); i++) {

			//拼音改为大写字母,因为a-z的ASCII码值连续，这里直接比较ASCII码
			//转化前要把a-z字符转化为A-Z的字符 
		    String sortStr = list.get(i).regionInitial.toUpperCase();
		    char firstChar = sortStr.charAt(0);
		    if (firstChar == sectionIndex) {
		    	return i;
		    }
		}

		return -1;
	}
	
	@Override
	public Object[] getSections() {
		// No section array is supplied.
		return null;
	}

	

}
