// Stand-in for the DVT view manager (the DVT framework is not available); not the real one.
// A compound view id is "primaryId:secondaryId".
package com.ti.dvt.ui.views.core;

import com.ti.dvt.datamodel.solution.Solution;
import com.ti.dvt.datamodel.solution.SolutionManager;

public class ViewManager {

	private static final ViewManager instance = new ViewManager();

	public static ViewManager getDefault() {
		return instance;
	}

	/** The view model of the open solution that holds the view, or null. */
	public ViewModel getViewModel(String viewId) {
		for (Solution sol : SolutionManager.getDefault().getSolutions()) {
			if (sol.getViewModel().getViewInfo(viewId) != null) {
				return sol.getViewModel();
			}
		}
		return null;
	}

	public static String getCompoundId(String id, String secId) {
		return id + ":" + secId;
	}

	public static String extractPrimaryId(String compoundId) {
		int index = compoundId.lastIndexOf(':');
		return index == -1 ? compoundId : compoundId.substring(0, index);
	}

	public static String extractSecondaryId(String compoundId) {
		int index = compoundId.lastIndexOf(':');
		return index == -1 ? null : compoundId.substring(index + 1);
	}
}
