/*
 * Contract for objects that run a named command with string parameters and report a page title.
 */
package com.baidu.miaoda.core.web;

import java.util.Map;

public interface JsCommandHandler {
	
	boolean handleCommand(String command, Map<String, String> params);
	
	String getPageTitle();

}
