/*
 * Drives CPU changes through the IDE adapter and checks the session events a registered feature
 * hears, along with the pane switching and solution clean-up that follow. Each test first calls
 * registeredSolution, which makes a CPU current, opens a one-view solution and registers feature
 * "cpu" with that view and solution. The listener and window fields carry that setup into the test
 * body. Events arrive through the UI event loop, so the checks poll with waitFor or await.
 */
package com.ti.util.ui.tests;

import static com.ti.util.ui.multipane.MultiSessionHelper.*;
import static com.ti.util.ui.multipane.SessionEventListener.SessionEventType.*;
import static com.ti.util.ui.tests.SessionSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ti.dvt.datamodel.solution.Solution;
import com.ti.dvt.ideadapter.IDECPU;
import com.ti.dvt.ui.views.core.PaneView;
import com.ti.util.ui.PartManager;
import com.ti.util.ui.multipane.SessionEventListener.SessionEvent;

import java.util.Arrays;

import org.eclipse.ui.IWorkbenchWindow;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** CPU change, CPU added, connected and disconnected, CPU removed. */
class CpuEventTest {

	/**
	 * Collects every event delivered to feature "cpu"; JUnit's default per-method lifecycle gives
	 * each test a fresh Recorder.
	 */
	private final Recorder listener = new Recorder();
	/**
	 * Set by registeredSolution; the last test registers further solutions in this same window.
	 */
	private IWorkbenchWindow window;

	@BeforeAll
	static void started() {
		// Runs once per class, before any test reaches the helper.
		awaitStartup();
	}

	@AfterEach
	void unregister() {
		// Without this, the next test's registerFeature("cpu") would throw
		// AlreadyRegistertedException.
		unregisterFeature("cpu");
	}

	/** Opens a solution of one view for the CPU, registered with the feature as view and solution. */
	private Solution registeredSolution(IDECPU cpu, boolean automatedPaneSwitching) throws Exception {
		// The CPU must be current before the solution opens, since openSolution opens for the
		// current CPU context.
		makeCurrent(cpu);
		Solution sol = openSolution(1);
		window = page().getWorkbenchWindow();
		// The flag decides whether the helper switches pane pages itself (second test) or leaves
		// that to the listener (first test).
		registerFeature("cpu", automatedPaneSwitching, listener);
		registerView("cpu", viewId(sol, 0));
		// The solution's context is the CPU's string form, which later tests compare with names
		// such as "cpu.all".
		registerSolution("cpu", sol, cpu.toString(), window);
		return sol;
	}

	@Test
	void cpuChangeAsksForNewPagesThenLeavesSwitchingToTheListener() throws Exception {
		Solution sol = registeredSolution(ide.addCPU("cpu.a"), false);
		String id = viewId(sol, 0);
		IDECPU b = ide.addCPU("cpu.b");
		ide.setCurrentCPU(b);
		// Four events in all: one NEW_CONTEXT and CONTEXT_CHANGE pair for the view and one for the
		// solution.
		assertTrue(waitFor(() -> listener.events.size() == 4));
		// the views are handled first, then the solutions: each NEW_CONTEXT before CONTEXT_CHANGE
		SessionEvent views = listener.events.get(0), solutions = listener.events.get(2);
		assertEquals(NEW_CONTEXT, views.type);
		assertEquals("cpu.b", views.applicableContext);
		assertEquals(Arrays.asList(id), views.applicableViews);
		assertEquals(CONTEXT_CHANGE, listener.events.get(1).type);
		assertEquals(Arrays.asList(id), listener.events.get(1).applicableViews);
		assertEquals(NEW_CONTEXT, solutions.type);
		assertEquals(Arrays.asList(sol), solutions.applicableSolutions);
		assertEquals(CONTEXT_CHANGE, listener.events.get(3).type);
		assertEquals(Arrays.asList(sol), listener.events.get(3).applicableSolutions);
		assertSame(b, getCurrentIDECPU());
		assertEquals("cpu.b", getCurrentCpuName());
	}

	@Test
	void automatedSwitchingShowsTheCpuPageAndNoCpuTheDefaultPage() throws Exception {
		IDECPU a = ide.addCPU("cpu.auto");
		Solution sol = registeredSolution(a, true);
		PaneView view = (PaneView) PartManager.getViewPart(viewId(sol, 0));
		// A null CPU leaves the view with no pane and the name falls back to "NULL_CPU".
		ide.setCurrentCPU(null);
		assertTrue(waitFor(() -> view.getPane() == null));
		assertNull(getCurrentIDECPU());
		assertEquals("NULL_CPU", getCurrentCpuName());
		// makeCurrent already runs the queued handlers, so the pane can be checked without
		// waitFor.
		makeCurrent(a);
		assertEquals(viewId(sol, 0), view.getPane().getID());
		// With automated switching the helper changes pages itself, and no CONTEXT_CHANGE reaches
		// the listener.
		assertNull(listener.find(CONTEXT_CHANGE));
	}

	@Test
	void cpuConnectionsAreReported() throws Exception {
		IDECPU cpu = ide.addCPU("cpu.added");
		Solution sol = registeredSolution(cpu, false);
		// Drops the registration-time events so the counts below cover only the connect.
		listener.events.clear();
		cpu.connect();
		// Three events: CPU_CONNECTED for the view, one for the solution, then ANY_CPU_CONNECTED.
		assertTrue(waitFor(() -> listener.events.size() == 3));
		assertEquals(CPU_CONNECTED, listener.events.get(0).type);
		assertEquals(Arrays.asList(viewId(sol, 0)), listener.events.get(0).applicableViews);
		assertEquals(Arrays.asList(sol), listener.events.get(1).applicableSolutions);
		assertEquals(ANY_CPU_CONNECTED, listener.events.get(2).type);
		listener.events.clear();
		cpu.disconnect();
		assertTrue(waitFor(() -> listener.events.size() == 2));
		assertEquals(CPU_DISCONNECTED, listener.events.get(0).type);
		assertEquals(Arrays.asList(sol), listener.events.get(1).applicableSolutions);
	}

	@Test
	void cpuRemovalDropsItsPagesAndSolutions() throws Exception {
		IDECPU cpu = ide.addCPU("cpu.removed");
		Solution sol = registeredSolution(cpu, false);
		String id = viewId(sol, 0);
		// Removing the CPU must close exactly its one solution.
		int open = sm.getNumSolution();
		ide.removeCPU(cpu);
		SessionEvent removed = listener.await(CONTEXT_REMOVED);
		assertEquals("cpu.removed", removed.applicableContext);
		assertEquals(Arrays.asList(id), removed.applicableViews);
		assertTrue(waitFor(() -> getFeatureSolutions("cpu").isEmpty()));
		assertEquals(open - 1, sm.getNumSolution());
		listener.events.clear();
		// After removal, a connect of the same CPU is no longer reported; runEvents flushes any
		// queued handler first.
		cpu.connect();
		runEvents();
		assertNull(listener.find(CPU_CONNECTED));
	}

	@Test
	void cpuRemovalHidesTheViewsOfAnEmptiedBundle() throws Exception {
		IDECPU cpu = ide.addCPU("cpu.bundle");
		Solution sol = registeredSolution(cpu, true);
		// The clone joins sol's bundle; removing the CPU empties that bundle and its view is
		// hidden.
		assertNotNull(cloneSolution("cpu", sol));
		ide.removeCPU(cpu);
		assertTrue(waitFor(() -> PartManager.getViewPart(viewId(sol, 0)) == null));
	}

	@Test
	void cpuRemovalDropsEachOfItsSolutionsAndPassesOverThoseWithoutACpu() throws Exception {
		IDECPU cpu = ide.addCPU("cpu.all");
		registeredSolution(cpu, false);
		Solution noCpu = openSolution(1), other = openSolution(1);
		registerSolution("cpu", noCpu, null, window);
		registerSolution("cpu", other, "cpu.all", window);
		ide.removeCPU(cpu);
		// Both solutions of "cpu.all" are dropped; only the one registered with a null CPU
		// remains.
		assertTrue(waitFor(() -> getFeatureSolutions("cpu").size() == 1));
		assertSame(noCpu, getFeatureSolutions("cpu").get(0).getSolution());
	}
}
