/*
 * Checks MultiSessionHelper's view sharing, where a view of one solution gains a page context that
 * shows another solution's pane. It also covers the string-overlap helpers and the cloning of a
 * registered solution into a solution bundle. Solutions come from SessionSupport.openSolution,
 * each a new .sol file of pane views. Sharing must run on the UI thread and needs the views open.
 */
package com.ti.util.ui.tests;

import static com.ti.util.ui.multipane.MultiSessionHelper.*;
import static com.ti.util.ui.tests.SessionSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ti.dvt.datamodel.solution.Solution;
import com.ti.dvt.ui.views.core.PaneView;
import com.ti.util.ui.PartManager;
import com.ti.util.ui.multipane.SolutionBundle;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Share solution views, clone solution. */
class SolutionTest {

	@BeforeAll
	static void started() {
		awaitStartup();
	}

	@Test
	void sharesOneViewWithAnotherSolution() throws Exception {
		Solution holder = openSolution(1), other = openSolution(1);
		String id = viewId(holder, 0);
		// Adds page context "shared" to the holder's view; activating it shows the other
		// solution's pane in that view.
		shareSolutionView(holder, id, other, "shared");
		PaneView view = (PaneView) PartManager.getViewPart(id);
		view.activatePageContext("shared");
		assertEquals(viewId(other, 0), view.getPane().getID());
	}

	@Test
	void sharesAllViewsWithAnotherSolution() throws Exception {
		Solution holder = openSolution(2), other = openSolution(2);
		// Pairs the views by index: view i of holder shares view i of other.
		shareSolutionViews(holder, other, "shared.all");
		for (int i = 0; i < 2; i++) {
			PaneView view = (PaneView) PartManager.getViewPart(viewId(holder, i));
			view.activatePageContext("shared.all");
			assertEquals(viewId(other, i), view.getPane().getID());
		}
	}

	@Test
	void sharingRejectsBadSolutionsViewsAndThreads() throws Exception {
		Solution holder = openSolution(2), other = openSolution(1);
		String id = viewId(holder, 0);
		assertThrows(IllegalArgumentException.class, () -> shareSolutionView(null, id, other, "c"));
		assertThrows(IllegalArgumentException.class, () -> shareSolutionViews(holder, null, "c"));
		// The view id must belong to the holder solution.
		assertThrows(IllegalArgumentException.class, () -> shareSolutionView(holder, viewId(other, 0), other, "c"));
		Throwable thrown = onOtherThread(() -> shareSolutionView(holder, id, other, "c"));
		assertTrue(thrown instanceof IllegalStateException, String.valueOf(thrown));
		// With holder's second view closed, sharing that view or all views fails. None of the
		// rejected calls leaves a context "c" on the first view.
		PartManager.hideView(viewId(holder, 1));
		assertThrows(IllegalArgumentException.class, () -> shareSolutionView(holder, viewId(holder, 1), other, "c"));
		assertThrows(IllegalArgumentException.class, () -> shareSolutionViews(holder, other, "c"));
		assertFalse(((PaneView) PartManager.getViewPart(id)).pageContextExist("c"));
	}

	@Test
	void bestOverlapIsTheFirstLongestCommonPrefix() {
		// The longest common prefix wins: "a.b.View.cpu" is 12 characters against 2 for "a.".
		assertEquals("a.b.View.cpu2", getBestOverlap("a.b.View.cpu1", new String[] { "a.c.Other", "a.b.View.cpu2" }));
		// "ac" and "ad" each share one character with "ab", so the first one is chosen.
		assertEquals("ac", getBestOverlap("ab", new String[] { "ac", "ad" }));
		// With no shared prefix the result is null.
		assertNull(getBestOverlap("x", new String[] { "a" }));
		assertEquals(2, getOverlapLength("ab", "abc"));
	}

	@Test
	void clonesARegisteredSolutionIntoABundle() throws Exception {
		registerFeature("clones", false, new Recorder());
		try {
			Solution sol = openSolution(1);
			registerSolution("clones", sol, "cpu", page().getWorkbenchWindow());
			int open = sm.getNumSolution();
			// The clone is a new solution with the same absolute name, raising the open count by
			// one.
			Solution clone = cloneSolution("clones", sol);
			assertNotSame(sol, clone);
			assertEquals(sol.getAbsoluteName(), clone.getAbsoluteName());
			assertEquals(open + 1, sm.getNumSolution());
			assertNotNull(PartManager.getViewPart(viewId(clone, 0)));
			// The bundle lists only the registered solution, which also holds the pane views.
			SolutionBundle bundle = getFeatureSolutions("clones").getSolutionInfo(sol).getSolutionBundle();
			assertEquals(Arrays.asList(sol), bundle);
			assertSame(sol, bundle.getViewHoldingSolution());
			assertEquals(Arrays.asList(PartManager.getViewPart(viewId(sol, 0))), bundle.getPaneViews());
			new File(sol.getAbsoluteName() + ".sol").delete();
			// Once the solution's .sol file is deleted, cloning returns null.
			assertNull(cloneSolution("clones", sol));
		}
		finally {
			// Unregistered in finally because no @AfterEach covers "clones".
			unregisterFeature("clones");
		}
	}
}
