/*
 * Checks PartManager's static view helpers against the live workbench page. They look up views by
 * compound id ("primary:secondary") or primary id, show them with or without activation, hide them
 * by part, id or prefix, and maximize them. The tests also cover titles, the active pane id and
 * part-name uniqueness. Views are pane views opened by id or through solutions, plus the PDE error
 * log view. No view is closed between tests, so each test uses secondary ids of its own.
 */
package com.ti.util.ui.tests;

import static com.ti.util.ui.PartManager.*;
import static com.ti.util.ui.tests.SessionSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ti.dvt.datamodel.solution.Solution;
import com.ti.dvt.ui.views.core.ViewManager;
import com.ti.util.ui.PartManager;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Find, show, hide, maximize, title, active pane, unique names. */
class PartManagerTest {

	@BeforeAll
	static void started() {
		awaitStartup();
	}

	@Test
	void findsViewsByCompoundOrPrimaryId() throws Exception {
		IViewPart part = showView(PANE_VIEW, "found");
		String id = getCompoundID(part);
		// The compound id joins the primary and secondary ids with a colon.
		assertEquals(PANE_VIEW + ":found", id);
		assertSame(part, getViewPart(id));
		// A primary id alone finds some view of that id.
		assertTrue(getViewPart(PANE_VIEW) != null && viewExist(id));
		assertFalse(viewExist(PANE_VIEW + ":none"));
		assertSame(part, getView(PANE_VIEW, "found"));
		assertNull(getView(PANE_VIEW, "none"));
		assertNotNull(getView(PANE_VIEW));
		assertTrue(isViewVisible(PANE_VIEW) && isViewVisible(PANE_VIEW, "found"));
		assertFalse(isViewVisible("no.such.view") || isViewVisible(PANE_VIEW, "none"));
		assertNull(getPane(PANE_VIEW + ":none"));
		Solution sol = openSolution(1);
		assertEquals(viewId(sol, 0), getPane(viewId(sol, 0)).getID());
		// A cached part is found under any id until it is removed.
		addCachedViewPart("cached:view", part);
		assertSame(part, getViewPart("cached:view"));
		removeCachedViewPart("cached:view");
		assertNull(getViewPart("cached:view"));
	}

	@Test
	void viewLookUpRejectsNullIdAndOtherThreads() {
		assertThrows(IllegalArgumentException.class, () -> getViewPart(null));
		// Lookups must run on the UI thread; on any other thread they throw IllegalStateException.
		assertTrue(onOtherThread(() -> viewExist(PANE_VIEW)) instanceof IllegalStateException);
	}

	@Test
	void showsViewsActivatedOrNot() {
		IWorkbenchPage page = page();
		assertSame(showView(LOG_VIEW), page.getActivePart());
		IViewPart a = showView(PANE_VIEW, "shown");
		assertSame(a, page.getActivePart());
		// Creates the view while the previously shown view stays active.
		IViewPart b = createViewDontActivate(PANE_VIEW, "created");
		assertEquals("created", b.getViewSite().getSecondaryId());
		assertSame(a, page.getActivePart());
		assertSame(b, showView(b));
		assertSame(b, page.getActivePart());
		// Takes a compound id, finds the view shown earlier and activates it.
		assertSame(a, showViewDvt(PANE_VIEW + ":shown"));
		assertSame(a, page.getActivePart());
	}

	@Test
	void hidesViewsByPartIdsOrPrefix() {
		IWorkbenchPage page = page();
		// Hides three ways: by part, by primary and secondary id, and by compound id.
		hideView(showView(PANE_VIEW, "hidden.a"));
		showView(PANE_VIEW, "hidden.b");
		hideView(PANE_VIEW, "hidden.b");
		showView(PANE_VIEW, "hidden.c");
		hideView(PANE_VIEW + ":hidden.c");
		for (String secId : new String[] { "hidden.a", "hidden.b", "hidden.c" }) {
			assertNull(page.findViewReference(PANE_VIEW, secId), secId);
		}
		showView(PANE_VIEW, "hidden.d");
		showView(LOG_VIEW);
		// No log view has that secondary id, so nothing is hidden.
		hideView(LOG_VIEW, "other");
		// Hides the views whose ids start with the prefix: the pane view goes, the log view stays.
		hideAllViews("com.ti.dvt.ui");
		assertNull(page.findViewReference(PANE_VIEW, "hidden.d"));
		assertNotNull(page.findView(LOG_VIEW));
		// Both the page form and the no-argument form close every view of the page.
		hideAllViews(page);
		assertEquals(0, page.getViewReferences().length);
		showView(PANE_VIEW, "hidden.e");
		hideAllViews();
		assertEquals(0, page.getViewReferences().length);
	}

	@Test
	void maximizesAViewFromTheUIThreadAndAnother() {
		IWorkbenchPage page = page();
		IViewPart log = showView(LOG_VIEW);
		maximizeView(LOG_VIEW);
		assertEquals(IWorkbenchPage.STATE_MAXIMIZED, page.getPartState(page.getReference(log)));
		page.setPartState(page.getReference(log), IWorkbenchPage.STATE_RESTORED);
		// onOtherThread runs the event loop until the thread ends, so work posted to the UI thread
		// finishes before the state is read.
		assertNull(onOtherThread(() -> maximizeView(LOG_VIEW)));
		assertEquals(IWorkbenchPage.STATE_MAXIMIZED, page.getPartState(page.getReference(log)));
		page.setPartState(page.getReference(log), IWorkbenchPage.STATE_RESTORED);
	}

	@Test
	void setsTheViewTitleOrLogsTheVeto() throws Exception {
		Solution sol = openSolution(1);
		String id = viewId(sol, 0);
		setViewTitle(id, "New title");
		assertEquals("New title", getViewPart(id).getTitle());
		assertEquals("New title", ViewManager.getDefault().getViewModel(id).getViewInfo(id).getTitle());
		// An empty title is refused and logged, and the model keeps the old title. The expected
		// message has the empty title between its first quotes.
		setViewTitle(id, "");
		assertNotNull(awaitLogged("Could not set view title ' for view '" + id + "'."));
		assertEquals("New title", ViewManager.getDefault().getViewModel(id).getViewInfo(id).getTitle());
	}

	@Test
	void givesTheActivePaneIdOfAPaneViewOnly() throws Exception {
		Solution sol = openSolution(1);
		showView(getViewPart(viewId(sol, 0)));
		// With a pane view active, its id is returned for a null window and for the page's window
		// alike.
		assertEquals(viewId(sol, 0), getActivePaneId(null));
		assertEquals(viewId(sol, 0), getActivePaneId(page().getWorkbenchWindow()));
		showView(LOG_VIEW);
		// When the active part is not a pane view, the result is null.
		assertNull(getActivePaneId(null));
	}

	@Test
	void tellsWhetherAPartNameIsUnique() {
		IViewPart log = showView(LOG_VIEW);
		IViewPart pane = PartManager.showView(PANE_VIEW, "unique");
		// The log view's own title is in use, so it is not unique; an unused title is.
		assertFalse(isPartNameUnique(log.getTitle()));
		assertTrue(isPartNameUnique("No such title"));
		// Only pane views count: the log view's title does not clash, but the pane view's title
		// does.
		assertTrue(isPaneViewPartNameUnique(log.getTitle()));
		assertFalse(isPaneViewPartNameUnique(pane.getTitle()));
	}
}
