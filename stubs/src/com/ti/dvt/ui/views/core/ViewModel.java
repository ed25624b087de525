// Stand-in for a DVT view model (the DVT framework is not available); not the real one.
package com.ti.dvt.ui.views.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class ViewModel {

	private final Map<String, ViewInfo> viewInfos = new LinkedHashMap<String, ViewInfo>();

	public void add(ViewInfo viewInfo) {
		viewInfos.put(viewInfo.getId(), viewInfo);
	}

	/** The compound view ids, in the solution's order. */
	public String[] getViewIDs() {
		return viewInfos.keySet().toArray(new String[0]);
	}

	public ViewInfo getViewInfo(String viewId) {
		return viewInfos.get(viewId);
	}
}
