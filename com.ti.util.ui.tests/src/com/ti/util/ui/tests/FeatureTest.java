/*
 * Exercises MultiSessionHelper's feature registry: registering and unregistering features, the
 * views and solutions attached to a feature, the argument checks, and the VIEW_OPENED,
 * VIEW_VISIBLE and VIEW_CLOSED events sent to a feature's listener. The tests use feature "f" or a
 * name beside it, and the @AfterEach removes "f" so the next registerFeature("f") does not throw.
 * Views come from PartManager.showView or from solutions opened by SessionSupport. Views and
 * solutions can be registered only while they are open.
 */
package com.ti.util.ui.tests;

import static com.ti.util.ui.multipane.MultiSessionHelper.*;
import static com.ti.util.ui.multipane.SessionEventListener.SessionEventType.*;
import static com.ti.util.ui.tests.SessionSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ti.dvt.datamodel.solution.Solution;
import com.ti.util.ui.PartManager;
import com.ti.util.ui.multipane.SessionEventListener.SessionEvent;
import com.ti.util.ui.multipane.SolutionInfoList;
import com.ti.util.ui.multipane.ViewInfo;
import com.ti.util.ui.multipane.ViewInfoList;
import com.ti.util.ui.multipane.exception.AlreadyRegistertedException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Features, feature views, feature solutions, view life-cycle events. */
class FeatureTest {

	@BeforeAll
	static void started() {
		awaitStartup();
	}

	@AfterEach
	void unregister() {
		// Returns false when "f" is already gone, so it causes no harm after tests that
		// unregistered it themselves.
		unregisterFeature("f");
	}

	@Test
	void registersAndUnregistersFeatures() throws Exception {
		registerFeature("f", true, new Recorder());
		// The four-argument form takes a list of view ids; an empty list still gives the feature a
		// view list.
		registerFeature("f.expr", false, new Recorder(), new ArrayList<String>());
		assertNotNull(getFeatureViews("f.expr"));
		assertTrue(unregisterFeature("f.expr"));
		// Once unregistered, the feature's solution list is null, not empty, and a second
		// unregister returns false.
		assertNull(getFeatureSolutions("f.expr"));
		assertFalse(unregisterFeature("f.expr"));
		assertTrue(unregisterFeature("f"));
	}

	@Test
	void rejectsBadArgumentsAndRepeats() throws Exception {
		Recorder listener = new Recorder();
		assertThrows(IllegalArgumentException.class, () -> registerFeature(null, true, listener));
		// An empty name is rejected just like a null one, and so is a null listener.
		assertThrows(IllegalArgumentException.class, () -> registerFeature("", true, listener, null));
		assertThrows(IllegalArgumentException.class, () -> registerFeature("f", true, null));
		registerFeature("f", true, listener);
		// A name can be registered once only, whatever switching flag or listener the repeat
		// passes.
		assertThrows(AlreadyRegistertedException.class, () -> registerFeature("f", false, new Recorder()));
		assertThrows(AlreadyRegistertedException.class, () -> registerFeature("f", false, listener, null));
		// Unlike the register and lookup calls below, unregisterFeature answers a bad name with
		// false rather than throwing.
		assertFalse(unregisterFeature(null));
		assertFalse(unregisterFeature(""));
		assertThrows(IllegalArgumentException.class, () -> registerView("f", null));
		// A feature that is not registered makes these calls throw instead of returning false.
		assertThrows(IllegalArgumentException.class, () -> registerView("unknown", "a:b"));
		assertThrows(IllegalArgumentException.class, () -> unregisterView("", "a:b"));
		assertThrows(IllegalArgumentException.class, () -> isViewRegistered("unknown", "a:b"));
		assertThrows(IllegalArgumentException.class, () -> registerSolution("f", null, "cpu", null));
		assertThrows(IllegalArgumentException.class, () -> unregisterSolution("unknown", openSolution(0)));
		assertThrows(IllegalArgumentException.class, () -> getFeatureViews(""));
		assertThrows(IllegalArgumentException.class, () -> getFeatureSolutions(null, null));
	}

	@Test
	void registersViewsOnceWhileOpen() throws Exception {
		registerFeature("f", true, new Recorder());
		IViewPart part = PartManager.showView(PANE_VIEW, "registered");
		String id = PartManager.getCompoundID(part);
		// True the first time, false on a repeat.
		assertTrue(registerView("f", id));
		assertFalse(registerView("f", id));
		assertTrue(isViewRegistered("f", id));
		ViewInfoList views = getFeatureViews("f");
		assertEquals(Arrays.asList(id), views.getViewIdList());
		// An equal ViewInfo built from the id finds the stored instance itself.
		assertSame(views.get(0), views.getViewInfo(ViewInfo.createViewInfo(id)));
		// The list also answers whether any registered view lives in a given window.
		assertTrue(views.contains(page().getWorkbenchWindow()));
		assertTrue(unregisterView("f", id));
		assertFalse(unregisterView("f", id));
		assertFalse(isViewRegistered("f", id));
		PartManager.hideView(part);
		// A closed view cannot be registered, and the call returns false.
		assertFalse(registerView("f", id));
	}

	@Test
	void registersSolutionsWhoseViewsAreOpen() throws Exception {
		registerFeature("f", false, new Recorder());
		Solution sol = openSolution(2);
		IWorkbenchWindow window = page().getWorkbenchWindow();
		// Binds the solution to a CPU name and a window; a repeat returns false.
		assertTrue(registerSolution("f", sol, "cpuA", window));
		assertFalse(registerSolution("f", sol, "cpuA", window));
		SolutionInfoList all = getFeatureSolutions("f");
		assertSame(sol, all.getSolutionInfo(sol).getSolution());
		assertTrue(all.contains(window, "cpuA"));
		assertEquals("cpuA", all.getCpu(window));
		assertEquals(Arrays.asList(sol), all.getCpuSolutions(window, "cpuA"));
		assertEquals(Arrays.asList(sol), all.getWorkbenchWindowSolutions(window));
		// The window holds one solution, and a null window matches none.
		assertEquals(1, getFeatureSolutions("f", window).size());
		assertEquals(0, getFeatureSolutions("f", null).size());
		Solution noCpu = openSolution(1);
		// A solution may have no CPU; containCPU still finds "cpuA" but not an unused name.
		assertTrue(registerSolution("f", noCpu, null, window));
		assertTrue(all.containCPU("cpuA"));
		assertFalse(all.containCPU("cpuB"));
		assertTrue(unregisterSolution("f", noCpu));
		assertTrue(unregisterSolution("f", sol));
		assertFalse(unregisterSolution("f", sol));
		close(sol);
		// A closed solution makes registration throw IllegalStateException rather than return
		// false.
		assertThrows(IllegalStateException.class, () -> registerSolution("f", sol, "cpuA", window));
	}

	@Test
	void reportsOpenedVisibleAndClosedViews() throws Exception {
		Recorder listener = new Recorder();
		// The compound id is listed at registration, so VIEW_OPENED and VIEW_VISIBLE reach the
		// listener even though registerView comes only later.
		registerFeature("f", false, listener, new ArrayList<String>(Arrays.asList(PANE_VIEW + ":lifecycle")));
		IViewPart part = PartManager.showView(PANE_VIEW, "lifecycle");
		String id = PartManager.getCompoundID(part);
		SessionEvent opened = listener.await(VIEW_OPENED);
		assertEquals(Arrays.asList(id), opened.applicableViews);
		assertSame(part, opened.applicablePaneViews.get(0));
		// VIEW_OPENED carries the opened part, with the current CPU name as its context.
		assertEquals(getCurrentCpuName(), opened.applicableContext);
		assertEquals(Arrays.asList(id), listener.await(VIEW_VISIBLE).applicableViews);
		// The opened view stays cached under its compound id until it closes.
		assertSame(part, PartManager.getCachedViewPart(id));
		registerView("f", id);
		PartManager.hideView(part);
		assertEquals(Arrays.asList(id), listener.await(VIEW_CLOSED).applicableViews);
		assertNull(PartManager.getCachedViewPart(id));
	}

	@Test
	void reportsAClosedSolutionView() throws Exception {
		Recorder listener = new Recorder();
		registerFeature("f", false, listener);
		Solution sol = openSolution(1);
		registerSolution("f", sol, "cpuA", page().getWorkbenchWindow());
		// Closing a registered solution hides its view, which produces VIEW_CLOSED for that view's
		// id.
		close(sol);
		List<String> closed = listener.await(VIEW_CLOSED).applicableViews;
		assertEquals(Arrays.asList(viewId(sol, 0)), closed);
	}
}
