/*
 * Draws a column of the distinct region initials and scrolls an attached ListView to a letter when
 * it is touched. setDataList rebuilds the letters from the Address rows, keeping each initial
 * where it first appears, and redraws. onDraw gives each letter an equal slice of the height, and
 * onTouchEvent maps the touch's y back to a slice. It then asks the list's adapter, which must be
 * a SectionIndexer, where that letter starts, so setListView has to come before any touch.
 */
package com.ht.addr.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.ht.addr.model.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * Letter bar beside the list: shows each initial of the rows once, top to bottom, and touching a
 * letter moves the list to the position its SectionIndexer adapter gives for that letter.
 */
public class SideBar extends View {
	private ListView listView;
	/**
	 * Order matters: drawing and touch lookup both use the index into this list.
	 */
	private List<String> letters=new ArrayList<String>();
	private Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
	
	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(14*getResources().getDisplayMetrics().scaledDensity);
	}
	
	public void setListView(ListView listView) {
		this.listView=listView;
	}
	
	public void setDataList(List<Address> list) {
		letters.clear();
		for (Address address : list) {
			if (!letters.contains(address.regionInitial)) {
				letters.add(address.regionInitial);
			}
		}
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The max avoids dividing by zero with no letters; the loop then draws nothing.
		float cell=(float) getHeight()/Math.max(letters.size(), 1);
		for (int i = 0; i < letters.size(); i++) {
			// The baseline sits half a cell plus half the text size below the cell top; a 30 px
			// cell and 14 px text put the first letter at y=22.
			canvas.drawText(letters.get(i), getWidth()/2f, cell*i+(cell+paint.getTextSize())/2, paint);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action=event.getAction();
		setBackgroundColor(action==MotionEvent.ACTION_UP || action==MotionEvent.ACTION_CANCEL ? Color.TRANSPARENT : 0x33000000);
		// With height 400 and four letters, y=150 gives 150/400*4=1.5, so index 1; y at or past
		// the bottom gives an index past the end, which is skipped.
		int index=(int) (event.getY()/getHeight()*letters.size());
		if (index>=0 && index<letters.size()) {
			// The letter's first char is passed as the section number, so the adapter is asked by
			// character code.
			int position=((SectionIndexer) listView.getAdapter()).getPositionForSection(letters.get(index).charAt(0));
			if (position!=-1) {
				listView.setSelection(position);
			}
		}
		// Returning true keeps the rest of the gesture coming to the bar.
		return true;
	}
}
