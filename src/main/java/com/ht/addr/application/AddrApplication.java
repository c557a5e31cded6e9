/*
 * Starts database setup when the app is created: DBHelper.initDb runs on a new background thread,
 * so onApplicationCreate returns at once and does not wait for it to finish.
 */
package com.ht.addr.application;

import android.content.Context;

import com.ht.addr.model.Address;
import com.ht.addr.util.DBHelper;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

import java.util.ArrayList;
import java.util.List;

public class AddrApplication extends ApplicationDelegate {

	public static List<Address> constactList=new ArrayList<Address>();
	
    @Override
    public void onApplicationCreate(final Context context,AppInfo info) {
    	
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				DBHelper.initDb(context);
			}
		}).start();
    	
    }
    
}
