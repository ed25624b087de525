// Stand-in for a DVT solution (the DVT framework is not available); not the real one.
package com.ti.dvt.datamodel.solution;

import com.ti.dvt.ui.views.core.ViewModel;

public class Solution {

	private final String name;
	private final String absoluteName;
	private final ViewModel viewModel;

	Solution(String name, String absoluteName, ViewModel viewModel) {
		this.name = name;
		this.absoluteName = absoluteName;
		this.viewModel = viewModel;
	}

	public String getName() {
		return name;
	}

	/** The .sol file's absolute path without its ".sol" extension. */
	public String getAbsoluteName() {
		return absoluteName;
	}

	public ViewModel getViewModel() {
		return viewModel;
	}
}
