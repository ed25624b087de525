// Stand-in for a DVT pane (the DVT framework is not available); not the real one.
package com.ti.dvt.ui.views;

import com.ti.dvt.ui.views.core.PaneView;

public interface IPane {

	String getID();

	void setID(String id);

	void init(PaneView paneView);

	void loadProperties(String context);
}
