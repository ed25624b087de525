// Stand-in for DVT view info (the DVT framework is not available); not the real one.
package com.ti.dvt.ui.views.core;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;

public class ViewInfo {

	private final String id;
	private String title;
	private final ArrayList<PaneInfo> paneInfoColl = new ArrayList<PaneInfo>();

	public ViewInfo(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	/** An empty or null title is vetoed. */
	public void setTitle(String title) throws PropertyVetoException {
		if (title == null || title.length() == 0) {
			throw new PropertyVetoException("empty title", new PropertyChangeEvent(this, "title", this.title, title));
		}
		this.title = title;
	}

	public ArrayList<PaneInfo> getPaneInfoColl() {
		return paneInfoColl;
	}

	public PaneInfo getPaneInfo(String paneId) {
		for (PaneInfo paneInfo : paneInfoColl) {
			if (paneInfo.getId().equals(paneId)) {
				return paneInfo;
			}
		}
		return null;
	}
}
