/*
 * Exposes input, hide, show, destroy and back to JavaScript, each forwarding to a single
 * AddrController held by the module.
 */
package com.ht.addr.module;

import com.ht.addr.controller.AddrController;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/**
 * 地区选择模块，提供插入、隐藏、显示、销毁和返回操作
 */
public class AddressModule extends UZModule {
	private AddrController controller;
	public AddressModule(UZWebView webView) {
		super(webView);
	}
	
	//插入
	@UzJavascriptMethod
	public void jsmethod_input(UZModuleContext moduleContext){
		// The controller is made on the first input and reused after, so later inputs replace its
		// view; hide, show, destroy and back do nothing until then.
		if (controller==null) {
			controller=new AddrController(this);
		}
		controller.inputView(moduleContext);
	}
	
	@UzJavascriptMethod
	public void jsmethod_hide(UZModuleContext moduleContext){
		if (controller!=null) {
			controller.hideView();
		}
	}
	
	@UzJavascriptMethod
	public void jsmethod_show(UZModuleContext moduleContext){
		if (controller!=null) {
			controller.showView();
		}
	}
	
	@UzJavascriptMethod
	public void jsmethod_destroy(UZModuleContext moduleContext){
		if (controller!=null) {
			controller.destroyView();
		}
	}
	
	@UzJavascriptMethod
	public void jsmethod_back(UZModuleContext moduleContext){
		if (controller!=null) {
			controller.backAction(moduleContext);
		}
	}
	
	

	@Override
	protected void onClean() {
		super.onClean();
		// Destroys the view and drops the controller on cleanup, so a following input builds a new
		// one.
		if (controller!=null) {
			controller.destroyView();
			controller=null;
		}
	}
	
}
