// Stand-in for DVT pane info (the DVT framework is not available); not the real one.
package com.ti.dvt.ui.views.core;

import com.ti.dvt.ui.views.IPane;

public class PaneInfo {

	private final String id;
	private String pageContext;
	private IPane pane;

	public PaneInfo(String id, String pageContext) {
		this.id = id;
		this.pageContext = pageContext;
	}

	public String getId() {
		return id;
	}

	public String getPageContext() {
		return pageContext;
	}

	public void setPageContext(String pageContext) {
		this.pageContext = pageContext;
	}

	/** Ties the pane to this info; the view shows it for the page context. */
	public void initPane(IPane pane) {
		this.pane = pane;
	}

	public IPane getPane() {
		return pane;
	}
}
