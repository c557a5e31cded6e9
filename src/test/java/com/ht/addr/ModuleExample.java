package com.ht.addr;

import android.widget.ListView;

import com.ht.addr.model.Address;
import com.ht.addr.module.AddressModule;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: the engine loads the picker, a script calls input with -Dtype, and a user taps the
 * rows given by -Dtaps, by number; each page's rows and the script's callback are printed.
 * mvn -q test -Dtest=ModuleExample -Dtype=3 -Dtaps=1,2,1
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleExample {

	@Test
	public void run() throws Exception {
		UZWebView webView = HostEngine.start();
		AddressModule module = new AddressModule(webView);
		List<JSONObject> results = new ArrayList<>();
		JSONObject params = new JSONObject().put("type", Integer.getInteger("type", 3));
		module.jsmethod_input(new UZModuleContext(webView.getContext(), params, (ret, delete) -> {
			System.out.println("callback: " + ret);
			results.add(ret);
		}));
		String[] taps = System.getProperty("taps", "").split(",");
		for (int i = 0; results.isEmpty(); i++) {
			ListView list = HostEngine.currentList(webView);
			System.out.println("page " + (i + 1) + ":");
			for (int row = 0; row < list.getCount(); row++) {
				Address address = (Address) list.getItemAtPosition(row);
				System.out.println("  " + row + "  " + address.regionInitial + "  " + address.regionName);
			}
			if (i == taps.length || taps[i].isEmpty()) {
				break;
			}
			System.out.println("tap " + taps[i]);
			HostEngine.tap(list, Integer.parseInt(taps[i].trim()));
		}
	}
}
