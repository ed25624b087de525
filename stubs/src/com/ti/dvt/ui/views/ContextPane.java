// Stand-in for a DVT pane (the DVT framework is not available); not the real one. It holds its
// id, view and page context.
package com.ti.dvt.ui.views;

import com.ti.dvt.ui.views.core.PaneView;

public class ContextPane implements IPane {

	private String id;
	private PaneView paneView;
	private String context;

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public void init(PaneView paneView) {
		this.paneView = paneView;
	}

	public void loadProperties(String context) {
		this.context = context;
	}

	@Override
	public String toString() {
		return id + " [" + context + "] in " + paneView.getPartName();
	}
}
