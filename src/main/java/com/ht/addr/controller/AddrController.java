package com.ht.addr.controller;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.ht.addr.controller.pageradapter.MainPagerAdapter;
import com.ht.addr.controller.view.AddressView;
import com.ht.addr.model.Address;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Drives a pager with one page per level and collects the picks in returnObj under province, city
 * and area.
 */
public class AddrController {
	private UZModule uzModule;
	private UZModuleContext moduleContext;
	private View contentView;
	private ViewPager addr_view_pager;
	private MainPagerAdapter pagerAdapter;
	private List<View>viewList=new ArrayList<View>();
	//层级
	private int hierarchy=0;
	private JSONObject returnObj=new JSONObject();
	private int type;
	
	public AddrController(UZModule uzModule) {
		this.uzModule=uzModule;
	}
	
	//插入页面
	public void inputView(UZModuleContext moduleContext) {
		this.moduleContext=moduleContext;
		// type is the last level to pick; absent or 0 becomes 3, so selection runs down to area.
		type=moduleContext.optInt("type");
		if (type==0) {
			type=3;
		}
		// A repeated input replaces the old view, and destroyView resets hierarchy to 0 and drops
		// the picks so the next page is level 1.
		if (contentView!=null) {
			this.destroyView();
		}
		
		contentView=LayoutInflater.from(moduleContext.getContext()).inflate(
				UZResourcesIDFinder.getResLayoutID("mo_addr_pager"), null);
		
		addr_view_pager=contentView.findViewById(UZResourcesIDFinder.getResIdID("addr_view_pager"));
		
		pagerAdapter=new MainPagerAdapter(viewList);
		addr_view_pager.setAdapter(pagerAdapter);
		
		int x = moduleContext.optInt("x");
		int y = moduleContext.optInt("y");
		int width=moduleContext.optInt("w");
		int height=moduleContext.optInt("h");
		
		// A width or height of 0 or absent means MATCH_PARENT.
		if (width==0) {
			width=RelativeLayout.LayoutParams.MATCH_PARENT;
		}
		
		if (height==0) {
			height=RelativeLayout.LayoutParams.MATCH_PARENT;
		}
		
		RelativeLayout.LayoutParams childLayoutParams = new RelativeLayout.LayoutParams(
				width,height);
		childLayoutParams.leftMargin = x;
		childLayoutParams.topMargin = y;
		
		//添加最外层View
		uzModule.insertViewToCurWindow(contentView, childLayoutParams);
		
		//添加第一层View
		addView(null);
		
		//左右滑动监听
		addr_view_pager.setOnPageChangeListener(new PagerChange());
	}
	
	private void addView(Address address){
		// hierarchy is raised first so the new AddressView is built for the level it will show.
		hierarchy++;
		AddressView view=new AddressView(moduleContext.getContext(), this, hierarchy, address);
		View tempView=view.createView();
		if (tempView!=null) {
			viewList.add(tempView);
			pagerAdapter.notifyDataSetChanged();
		}
	}
	
	//删除页面
	private void deleteView(){
		
		// Going back drops picks at and below the left level: back at level 2 removes area, back
		// at level 1 removes city and area.
		hierarchy--;
		
		//删除已经选择的条目
		if (hierarchy==2) {
			if (returnObj.has("area")) {
				returnObj.remove("area");
			}
        }else if (hierarchy==1) {
			if (returnObj.has("city")) {
				returnObj.remove("city");
			}
			if (returnObj.has("area")) {
				returnObj.remove("area");
			}
        }
		
		viewList.remove(viewList.size()-1);
		pagerAdapter.notifyDataSetChanged();
	}
	
	public void hideView(){
		if (contentView!=null) {
			contentView.setVisibility(View.GONE);
		}
	}
	
	public void showView(){
		if (contentView!=null) {
			contentView.setVisibility(View.VISIBLE);
		}
	}
	
	public void destroyView(){
		uzModule.removeViewFromCurWindow(contentView);
		viewList.clear();
		contentView=null;
		hierarchy=0;
		returnObj=new JSONObject();
	}
	
	public void backAction(UZModuleContext moduleContext){
		// The first level has no earlier page, so the script receives back:true instead.
		if (hierarchy==1) {
			try {
				JSONObject obj=new JSONObject();
				obj.put("back", true);
				moduleContext.success(obj, false);
			} catch (Exception e) {
			}
		}else {
			// Pages are 0-based and hierarchy 1-based, so this selects the previous page; e.g.
			// hierarchy 3 moves to page 1.
			addr_view_pager.setCurrentItem((hierarchy-1)-1);
		}
	}
	
	public void itemClick(Address address){
		try {
			// A tap within 500 ms of a swipe back comes before the delayed delete, so the pages after
			// the shown one are dropped first and the tap is handled at the shown page's level.
			while ((viewList.size()-1)>addr_view_pager.getCurrentItem()) {
				deleteView();
			}
			//生成json对象
			if (hierarchy==1) {
				// Each pick is stored as a Gson JSON string, not a nested object.
				returnObj.put("province", new Gson().toJson(address));
			}else if (hierarchy==2) {
				returnObj.put("city", new Gson().toJson(address));
			}else if (hierarchy==3) {
				returnObj.put("area", new Gson().toJson(address));
			}
			
			// returnObj goes to the script only when the configured depth is reached; otherwise
			// the next level opens with this address as parent.
			if (type==hierarchy) {
				moduleContext.success(returnObj, false);
			}else {
				addView(address);
				addr_view_pager.setCurrentItem(viewList.size()-1);
			}
		} catch (Exception e) {
		}
	}
	
	//左右滑动监听
	class PagerChange implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// A page after the one shown is removed 500 ms later so the swipe can settle; each
			// callback removes at most one page, and none that a tap or a swipe forward shows by then.
			Handler handler=new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if ((viewList.size()-1)>addr_view_pager.getCurrentItem()) {
						deleteView();
					}
				}
			}, 500);
		}
	}
	
}
