// Stand-in for the DVT solution manager (the DVT framework is not available); not the real one.
// A .sol file here is plain text: one view type id a line.
package com.ti.dvt.datamodel.solution;

import com.ti.dvt.ui.UserSettingHelper;
import com.ti.dvt.ui.views.core.PaneInfo;
import com.ti.dvt.ui.views.core.ViewInfo;
import com.ti.dvt.ui.views.core.ViewManager;
import com.ti.dvt.ui.views.core.ViewModel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class SolutionManager {

	private static final SolutionManager instance = new SolutionManager();
	private final List<Solution> solutions = new ArrayList<Solution>();
	private boolean allowMultiple;
	private int secondaryIdCount;

	public static SolutionManager getDefault() {
		return instance;
	}

	public void setAllowMultiple(boolean allowMultiple) {
		this.allowMultiple = allowMultiple;
	}

	/**
	 * Reads the .sol file and opens one view a line, each with a new secondary id, on the active
	 * page. The secondary id is the view's index in the solution, a dot, then a running count, so
	 * the views on the same line of two solutions share the longest prefix. Must run on the UI
	 * thread. Returns null when the file cannot be read. The stand-in always shows the views,
	 * whatever showViews says.
	 */
	public Solution openSolution(String path, boolean showViews) {
		File file = new File(path).getAbsoluteFile();
		String absoluteName = file.getPath().replaceFirst("\\.sol$", "");
		if (!allowMultiple) {
			for (Solution sol : solutions) {
				if (sol.getAbsoluteName().equals(absoluteName)) {
					return sol;
				}
			}
		}
		List<String> lines;
		try {
			lines = Files.readAllLines(file.toPath());
		}
		catch (IOException e) {
			return null;
		}
		ViewModel viewModel = new ViewModel();
		int index = 0;
		for (String line : lines) {
			if (line.trim().length() != 0) {
				String viewId = ViewManager.getCompoundId(line.trim(), (index++) + "." + (++secondaryIdCount));
				ViewInfo viewInfo = new ViewInfo(viewId);
				viewInfo.getPaneInfoColl().add(new PaneInfo(viewId, UserSettingHelper.getCpuContext()));
				viewModel.add(viewInfo);
			}
		}
		Solution sol = new Solution(new File(absoluteName).getName(), absoluteName, viewModel);
		solutions.add(sol);
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		for (String viewId : viewModel.getViewIDs()) {
			try {
				page.showView(ViewManager.extractPrimaryId(viewId), ViewManager.extractSecondaryId(viewId),
						IWorkbenchPage.VIEW_ACTIVATE);
			}
			catch (PartInitException e) {
				e.printStackTrace();
			}
		}
		return sol;
	}

	/**
	 * Closes the solution. Its views are left open: the callers here hide them themselves.
	 */
	public void closeSolution(Solution sol, boolean closeViews) {
		solutions.remove(sol);
	}

	public int getNumSolution() {
		return solutions.size();
	}

	/** The open solutions. */
	public List<Solution> getSolutions() {
		return solutions;
	}
}
