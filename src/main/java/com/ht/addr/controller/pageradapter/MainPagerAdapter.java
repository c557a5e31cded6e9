package com.ht.addr.controller.pageradapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One pager page for each view in AddrController's page list.
 */
public class MainPagerAdapter extends PagerAdapter {
	private List<View> viewList;
	
	public MainPagerAdapter(List<View> viewList) {
		this.viewList=viewList;
	}
	
	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view=viewList.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// A page that deleteView took out of the list leaves the pager.
		int position=viewList.indexOf(object);
		return position<0 ? POSITION_NONE : position;
	}
}
