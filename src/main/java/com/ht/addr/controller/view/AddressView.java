/*
 * Builds one page of the region picker: the constructor queries the HTdb table for a single level
 * and sorts the rows, then createView inflates a list with a side bar over them. A tapped row is
 * passed to AddrController.itemClick, which decides whether to open the next level.
 */
package com.ht.addr.controller.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ht.addr.controller.AddrAdapter;
import com.ht.addr.controller.AddrController;
import com.ht.addr.model.Address;
import com.ht.addr.ui.SideBar;
import com.ht.addr.util.DBService;
import com.ht.addr.util.PinyinComparator;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.Collections;
import java.util.List;

public class AddressView {
	
	private Context context;
	private View contentView;
	private AddrController addrController;
	private List<Address> mList;
	private DBService dbService;
	private ListView mListView;
	private AddrAdapter mAdapter;
	private SideBar sideBar;
	
	/**
	 * Level 1 loads every level-1 row; level 2 keeps level-2 codes sharing the parent's first two
	 * characters, and any other level loads level-3 codes sharing its first four, so a parent code
	 * 110100 gives like '1101%'. address may be null only at level 1.
	 */
	public AddressView(Context context,AddrController addrController,int level,Address address) {
		this.context=context;
		this.addrController=addrController;
		dbService=new DBService(context);
		
		if (level==1) {
			mList=dbService.findList("HTdb","regionLevel = '1'");
		}else if (level==2) {
			mList=dbService.findList("HTdb","regionLevel = '"+level+"' and regionCode like '"+address.regionCode.substring(0,2)+"%'");
		}else {
			mList=dbService.findList("HTdb","regionLevel = '3' and regionCode like '"+address.regionCode.substring(0, 4)+"%'");
		}
		// The adapter's section headers and the side bar need the rows sorted by initial.
		Collections.sort(mList, new PinyinComparator());
	}
	
	public View createView(){
		
		// A null query result yields no page.
		if (mList==null) {
			return null;
		}
		
		//布局
		contentView=LayoutInflater.from(context).inflate(
				UZResourcesIDFinder.getResLayoutID("mo_addr_view"), null);
		mListView=contentView.findViewById(UZResourcesIDFinder.getResIdID("addr_list_view"));
		sideBar=contentView.findViewById(UZResourcesIDFinder.getResIdID("addr_slide_bar"));
		
		mAdapter=new AddrAdapter(context, mList, new ItemAction());
		mListView.setAdapter(mAdapter);
		sideBar.setListView(mListView);
		sideBar.setDataList(mList);
		
		return contentView;
	}
	
	class ItemAction  implements AddrAdapter.ItemClickAction{
		@Override
		public void onclick(Address address) {
			addrController.itemClick(address);
		}
	}
	
}
