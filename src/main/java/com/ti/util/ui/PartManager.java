/*
 * Static helpers that locate, show, hide and query Eclipse workbench views and editors, addressed
 * either by a primary view id or by a compound id "primary:secondary". Lookups walk the active
 * pages of the workbench windows and compare primary ids taken from ViewManager.extractPrimaryId.
 * When the live lookup fails, getViewPart falls back to a static map of parts that callers fill
 * with addCachedViewPart and empty with removeCachedViewPart. Show and hide calls work on the
 * active page of the active window, so such a window and page must exist. getViewPart refuses to
 * run off the display thread, and maximizeView moves onto that thread itself when needed.
 */
package com.ti.util.ui;

import com.ti.dvt.ui.views.IPane;
import com.ti.dvt.ui.views.core.PaneView;
import com.ti.dvt.ui.views.core.ViewInfo;
import com.ti.dvt.ui.views.core.ViewManager;
import com.ti.dvt.ui.views.core.ViewModel;
import com.ti.util.debug.ConsolePrinter;

import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.Objects;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class PartManager {

	/**
	 * Set lazily by getWorkbench; the window-walking methods call PlatformUI directly instead.
	 */
	private static IWorkbench workbench = null;
	/**
	 * Only static members are used, so the class is never instantiated.
	 */
	private PartManager() {
	}
	
	/**
	 * Keyed by compound view id and read only after live lookups fail in getViewPart. An entry
	 * stays until removeCachedViewPart removes it.
	 */
	private static HashMap<String, IViewPart> viewPartMap = new HashMap<String, IViewPart>();
	
	/**
	 * If View Part Exists, get view part by quering a compound view id
	 * of this form: "org.eclipse.core.curious.component.view:m_1245" , or by using
	 * a primary view id ("org.eclipse.core.curious.component.view") and interpreting
	 * this primary view as the first view (depending on how many instances of the view exist)
	 * 
	 * @Throws IllegalArgumentException if compoundViewID is NULL
	 * @Throws IllegalStateException if not called from the UI thread
	 * 
	 * @param 	compoundViewID
	 * @return 	IViewPart of view found, else null.
	 */
	public static IViewPart getViewPart(String compoundViewID) throws IllegalArgumentException, IllegalStateException {
		if (compoundViewID == null) {
			throw new IllegalArgumentException("compundViewID cannot be NULL");
		}	
		if (isUIThread() == false) {
			throw new IllegalStateException("Cannot invoke PartManager.getViewPart() from a non UI Thread");
		}
		
		
		IViewPart viewPart = null;
		
		// The last colon splits the primary from the secondary id, so "a.b.view:m_1245" looks up
		// "a.b.view" with "m_1245". With no colon, the first view with that primary id in any
		// window is returned, whatever its secondary id.
		int index = compoundViewID.lastIndexOf(":");
		
		if (index == -1) {
			viewPart = getView(compoundViewID);
		} else {
			String id = ViewManager.extractPrimaryId(compoundViewID);
			String secId = ViewManager.extractSecondaryId(compoundViewID);
			viewPart = getView(id, secId);
		}
		
		// If not found, scour our map...
		if (viewPart == null) {
			// The cache lets a caller register a part under an id that no page reference matches.
			viewPart = getCachedViewPart(compoundViewID);
		}
		return viewPart;
		
	}

	/**
	 * Returns the pane of the view found by getViewPart, and null when none is found, through the
	 * caught NullPointerException. The found part must be a PaneView, and getViewPart's argument
	 * and thread exceptions pass through.
	 */
	public static IPane getPane(String compoundViewID) {
		IPane pane = null;
		try {
			IViewPart viewPart = getViewPart(compoundViewID);
			PaneView paneView = (PaneView)viewPart;
			
			pane = paneView.getPane();
			
		} catch (NullPointerException npe) {
			pane = null;
		}
		return pane;
	}
	
	/**
	 * A cached part counts as existing; a null id or a non-UI thread raises the same exceptions as
	 * getViewPart.
	 */
	public static boolean viewExist(String compoundViewID) throws IllegalArgumentException, IllegalStateException
	{
		boolean viewExist;
		if (getViewPart(compoundViewID) == null)
			viewExist = false;
		else
			viewExist = true; 
		return viewExist;
	}
	
	/**
	 * Looks only at the active page of the active window and compares primary ids, so an instance
	 * with any secondary id counts. Presence as a reference on the page is what counts as visible
	 * here.
	 */
	public static boolean isViewVisible(String id) {
		boolean visible = false;
		String viewID = null;
		
		IViewReference[] viewReferences = getActivePage().getViewReferences();
		
		for (int i=0; i < viewReferences.length; ++i) {
			viewID = ViewManager.extractPrimaryId(viewReferences[i].getId());
			if (viewID.equals(id)) {
				visible = true;
				break;
			}
		}
		
		return visible;
	}
	
	/**
	 * A reference without a secondary id matches any secId, so a single-instance view with the
	 * right primary id counts as visible for every secId.
	 */
	public static boolean isViewVisible(String id, String secId){
		boolean visible = false;
		String viewID = null;
		String viewSecId = null;
		
		IViewReference[] viewReferences = getActivePage().getViewReferences();
		
		for (int i=0; i < viewReferences.length; ++i) {
			viewID = ViewManager.extractPrimaryId(viewReferences[i].getId());
			viewSecId = viewReferences[i].getSecondaryId();
			if (viewID.equals(id)) {
				if ((viewSecId == null) || (viewSecId.equals(secId))) {
					visible = true;
					break;
				}
			}
		}		
		return visible;					
	}
		
	/**
	 * Attempts to show a view without having to construct a ViewPart first
	 * 
	 * @param primaryId
	 * @return
	 */
	public static IViewPart showView(String primaryId) {
		IViewPart viewPart = null;
		try {
			ConsolePrinter.print("Attempting to show view=" + primaryId);
			// The visibility check only prints a message; showView runs in both cases, and for a
			// view that is already open it brings that view forward.
			if (isViewVisible(primaryId) == true) {
				ConsolePrinter.print("View is Already Visible");
			}
			viewPart = getActivePage().showView(primaryId);
		}
		catch (PartInitException e) {
			com.ti.dvt.datamodel.ui.Logger.error("Could not show view '" + primaryId + "': " + e.getMessage());
		}
		return viewPart;
	}
	
	/**
	 * 
	 * @param primaryId
	 * @param secId
	 * @return
	 */
	public static IViewPart showView(String primaryId, String secId) {
		IViewPart viewPart = null;
		try {
			ConsolePrinter.print("Attempting to show view=" + primaryId + " secId=" + secId);
			if (isViewVisible(primaryId, secId) == true) {
				ConsolePrinter.print("View is Already Visible");
			}
			// VIEW_ACTIVATE creates the view if needed and gives it focus, and a new secondary id
			// opens another instance of the same view.
			viewPart = getActivePage().showView(primaryId, secId, IWorkbenchPage.VIEW_ACTIVATE);
		}
		catch (PartInitException e) {
			com.ti.dvt.datamodel.ui.Logger.error("Could not show view '" + primaryId + "': " + e.getMessage());
		}
		return viewPart;
	}
	
	/**
	 * Does not activate the view when
	 * created but instead keeps focus on the
	 * previous view...
	 * 
	 * @param primaryId
	 * @param secId
	 * @return
	 */
	public static IViewPart createViewDontActivate(String primaryId, String secId) {
		IViewPart viewPart = null;
		try {
			ConsolePrinter.print("Attempting to show view=" + primaryId + " secId=" + secId);
			if (isViewVisible(primaryId, secId) == true) {
				ConsolePrinter.print("View is Already Visible");
			}
			// VIEW_CREATE creates or finds the view without activating it, so focus stays on the
			// current part.
			viewPart = getActivePage().showView(primaryId, secId, IWorkbenchPage.VIEW_CREATE);
		}
		catch (PartInitException e) {
			com.ti.dvt.datamodel.ui.Logger.error("Could not show view '" + primaryId + "': " + e.getMessage());
		}
		return viewPart;
	}
	
	/**
	 * 
	 * @param viewPart
	 * @return
	 */
	public static IViewPart showView(IViewPart viewPart) {
		// Re-shows a part using its site's primary and secondary ids; for a single-instance view
		// the secondary id is null.
		return showView(viewPart.getViewSite().getId(), viewPart.getViewSite().getSecondaryId());
	}
	
	/**
	 * 
	 * @param compoundViewID
	 */
	public static IViewPart showViewDvt(String compoundViewID){
		// The compound id must contain a colon; for example, "a.view:2" shows primary "a.view"
		// with secondary "2".
		int index = compoundViewID.lastIndexOf(':');
		String id = compoundViewID.subSequence(0, index).toString();
		String secId = compoundViewID.subSequence(index+1, compoundViewID.length()).toString();
		return showView(id, secId);
	}

	/**
	 * 
	 * @param viewpart
	 */
	public static void hideView(IViewPart viewpart){
		// The compound id is printed before the null check, so a null part prints as null.
		ConsolePrinter.print("Attempting to hide viewpart=" + getCompoundID(viewpart));
		
		if (viewpart == null) return;
		// Hides the part through the active page of the part's own window, which need not be the
		// active window.
		IWorkbenchPage wPage = viewpart.getViewSite().getWorkbenchWindow().getActivePage();
		if (wPage == null) return;
		wPage.hideView(viewpart);
			
	}
	
	/**
	 * 
	 * @param id
	 * @param secId
	 */
	public static void hideView(String id, String secId){
		ConsolePrinter.print("Attempting to hide view with id=" + id
				+" and secId=" + secId);
		
		IViewReference[] viewReferences = getActivePage().getViewReferences();
		IViewPart viewpart = null;
		
		String viewID = null;
		String viewSecId = null;
		
		for (int i=0; i < viewReferences.length; ++i) {
			viewID = ViewManager.extractPrimaryId(viewReferences[i].getId());
			viewSecId = viewReferences[i].getSecondaryId();			
			if ((viewID != null || id != null) && !(viewID.equals(id)))
				continue;
 
			// Objects.equals lets a null secId match only references that have no secondary id.
			if(!Objects.equals(viewSecId, secId))
				continue;
			
			// getView(false) does not restore a view that was never created, so such a match ends
			// the method without hiding anything.
			viewpart = viewReferences[i].getView(false);
			if (viewpart == null) return;
			IWorkbenchPage wPage = viewpart.getViewSite().getWorkbenchWindow().getActivePage();
			if (wPage == null) return;
			wPage.hideView(viewpart);
			// Only the first matching view is hidden.
			break;			
		}
	}
	
	/**
	 * 
	 * @param compoundViewID
	 */
	public static void hideView(String compoundViewID){
		// With no colon, the whole string is the primary id, and only a view with no secondary id
		// is hidden.
		int index = compoundViewID.lastIndexOf(':');
		if (index < 0) {
			hideView(compoundViewID, null);
			return;
		}
		String id = compoundViewID.subSequence(0, index).toString();
		String secId = compoundViewID.subSequence(index+1, compoundViewID.length()).toString();
		hideView(id, secId);
	}
	
	/**
	 * 
	 * @param id
	 * @return
	 */
	public static IViewPart getView(String id) {
		// Returns the first reference, across windows in workbench order, whose primary id
		// matches, whatever its secondary id. The part is null when that view was never
		// instantiated, because getView(false) does not create it.
		IViewPart viewpart = null;
		
		// Need to walk through each active window
		for (IWorkbenchWindow workbenchWindow : PlatformUI.getWorkbench().getWorkbenchWindows()) {
			IWorkbenchPage page = workbenchWindow.getActivePage();
			if (page == null) {
				continue;
			}
			IViewReference[] viewReferences = page.getViewReferences();

			String viewID = null;
			for (int j = 0; j < viewReferences.length; ++j) {
				viewID = ViewManager.extractPrimaryId(viewReferences[j].getId());

				if (viewID.equals(id)) {
					viewpart = viewReferences[j].getView(false);
					return viewpart;
				}
			}
		}
		return viewpart;

	}

	/**
	 * 
	 * @param id
	 * @param secId
	 * @return
	 */
	public static IViewPart getView(String id, String secId) {
		// Needs an exact, non-null secondary id match, so views opened without a secondary id are
		// never returned here.
		IViewPart viewpart = null;

		String viewID = null;
		String secViewId = null;
		
		// Need to walk through each active window
		for (IWorkbenchWindow workbenchWindow : PlatformUI.getWorkbench().getWorkbenchWindows()) {
			IWorkbenchPage page = workbenchWindow.getActivePage();
			// A window without an active page is skipped.
			if (page == null) {
				continue;
			}
			
			IViewReference[] viewReferences = page.getViewReferences();
			// A null reference array ends the whole search, not just the search of this window.
			if (viewReferences == null) {
				return null;
			}

			for (int j = 0; j < viewReferences.length; ++j) {
				viewID = ViewManager.extractPrimaryId(viewReferences[j].getId());
				secViewId = viewReferences[j].getSecondaryId();

				if (viewID.equals(id)) {
					if (secViewId != null && secViewId.equals(secId)) {
						viewpart = viewReferences[j].getView(false);
						return viewpart;
					}
				}
			}
		}
		return viewpart;

	}
	
	/**
	 * 
	 */
	public static void hideAllViews() {
		
		// Hides every view referenced by the active page, calling getActivePage again for each
		// view.
		IViewReference[] viewReferences = getActivePage().getViewReferences();
		
		IViewPart viewpart = null;
		for (int i=0; i < viewReferences.length; ++i) {
			viewpart = viewReferences[i].getView(false);
			
			getActivePage().hideView(viewpart);
		}
	}
	
	/**
	 * 
	 * @param viewid
	 */
	public static void hideAllViews(String viewid) {
		
		IViewReference[] viewReferences = getActivePage().getViewReferences();
		
		IViewPart viewpart = null;
		String viewID = null;
		for (int i=0; i < viewReferences.length; ++i) {
			viewID = ViewManager.extractPrimaryId(viewReferences[i].getId());
			
			// The match is a prefix test on the primary id, so "a.view" also hides "a.view.extra".
			if (viewID.startsWith(viewid)) {
				viewpart = viewReferences[i].getView(false);
				getActivePage().hideView(viewpart);
				ConsolePrinter.print("   Hiding view=" + viewID + ":" + viewReferences[i].getSecondaryId());
			}
		}
	}
	/**
	 * 
	 * @param workbenchPage
	 */
	public static void hideAllViews(IWorkbenchPage workbenchPage) {
		// Same as the no-argument form, but works on the given page instead of the active one.
		IViewReference[] viewReferences = workbenchPage.getViewReferences();
		
		IViewPart viewpart = null;
		for (int i=0; i < viewReferences.length; ++i) {
			viewpart = viewReferences[i].getView(false);
			
			workbenchPage.hideView(viewpart);		
		}
	}
	
	/**
	 * 
	 * @return
	 */
	public static IWorkbench getWorkbench() {
		// The first call fixes the workbench that every later call returns.
		if (workbench == null) {
			workbench = PlatformUI.getWorkbench();
		}
		return workbench;
	}
	
	/**
	 * 
	 * @return
	 */
	public static IWorkbenchWindow getActiveWorkbenchWindow() {
		return getWorkbench().getActiveWorkbenchWindow();
	}

	/**
	 * 
	 * @return
	 */
	public static IWorkbenchPage getActivePage() {
		// Eclipse returns a null active window when none is active or when called off the UI
		// thread, and this chain needs both a window and a page.
		return getActiveWorkbenchWindow().getActivePage();
	}
	
	/**
	 * 
	 * @param editorID
	 */
	public static void hideEditorArea(String editorID) {
		IWorkbenchPage page = getActivePage();
	
		// With no editors open, the editor area itself is hidden. Otherwise only editors with the
		// given id are closed and the area stays visible, even if it becomes empty.
		int editorsCount = page.getEditorReferences().length;
		ConsolePrinter.print("Editors num="+editorsCount);
		
		if (editorsCount != 0) {
			// Editors are open: close the ones matching the given id
			IEditorReference[] editorReferences = page.getEditorReferences();
			
			for (IEditorReference ref : editorReferences) {
				ConsolePrinter.print("editor: " + ref.getId());
				 if(editorID.equals(ref.getId())) {	
					 ConsolePrinter.print("Hiding Editor area " +editorID);
					 IEditorPart editorPart = ref.getEditor(false);
					 // Passing false closes the editor without saving and discards any unsaved
					 // changes.
					 page.closeEditor(editorPart, false);
				 }
			}
			
		} else {
			// No editors are open, so just hide the area
			page.setEditorAreaVisible(false);
		}
	}
	
	/**
	 * 
	 * @param save
	 */
	public static void hideAllEditors(boolean save){
		// When save is true, the workbench prompts the user to save dirty editors before closing
		// them.
		getActivePage().closeAllEditors(save);
	}
	
	/**
	 * 
	 * @param viewpart
	 * @return
	 */
	public static String getCompoundID(IViewPart viewpart) {
		if (viewpart == null) {
			return null;
		}
		// Built from the site ids, for example "a.view:m_1", or "a.view:null" for a view with no
		// secondary id.
		return  (viewpart.getViewSite().getId() + ":" + viewpart.getViewSite().getSecondaryId()); 
		
	}
	
	/**
	 * 
	 * @return
	 */
	public static boolean isUIThread() {
		// Compares the current thread with the default display's thread; Display.getDefault
		// creates a display when none exists yet.
		return Display.getDefault().getThread() == Thread.currentThread();
	}
	/**
	 * 
	 * @param title
	 * @return
	 */
	public static boolean isPartNameUnique(String title) {
		
		// Any view title equal to the given one, in the active page of any window, makes the name
		// taken. Each window must have an active page here.
		IWorkbenchWindow[] workbenchWindows = PlatformUI.getWorkbench().getWorkbenchWindows();
		for (IWorkbenchWindow window : workbenchWindows) {
			IViewReference[] viewReferences = window.getActivePage().getViewReferences();
			
			for (IViewReference viewRef : viewReferences) {
				if (viewRef.getTitle().equals(title)) {
					return false;
				}
			}
		}
		
		return true;
	}	
		
	/**
	 * @param title
	 * @return
	 */
	public static boolean isPaneViewPartNameUnique(String title) {
		
		IWorkbenchWindow[] workbenchWindows = PlatformUI.getWorkbench().getWorkbenchWindows();
		
		for (IWorkbenchWindow window : workbenchWindows) {
			IViewReference[] viewReferences = window.getActivePage().getViewReferences();
			
			for (IViewReference viewRef : viewReferences) {
				// getPart(false) leaves uncreated views uncreated; those are not PaneView
				// instances, so their titles are ignored.
				if (viewRef.getPart(false) instanceof PaneView) {
					if (viewRef.getTitle().equals(title)) {
						return false;
					}
				}
			}
		}
		
		return true;
	}	
	
	public static IViewPart getCachedViewPart(String compoundViewID) {
		// Cache accessors: get returns null for an unknown id, remove returns the part removed,
		// and add returns the part previously stored under that id, or null.
		return viewPartMap.get(compoundViewID);
	}
	
	public static IViewPart removeCachedViewPart(String compoundViewID) {
		return viewPartMap.remove(compoundViewID);
	}
	
	public static IViewPart addCachedViewPart(String compoundViewID, IViewPart viewpart) {
		return viewPartMap.put(compoundViewID, viewpart);
	}

	/**
	 * @param viewId
	 * @param title
	 */
	public static void setViewTitle(String viewId, String title) {
		// Updates the title in ViewManager's view info first, then on the live PaneView when one
		// is found. A missing model or view info returns before the live view is touched.
		ViewManager viewManager = ViewManager.getDefault();
		ViewModel viewModel = viewManager.getViewModel(viewId);
		if (viewModel == null) {
			return;
		}
		
		ViewInfo viewInfo = viewModel.getViewInfo(viewId);
		if (viewInfo == null) {
			return;
		}

		try {
			viewInfo.setTitle(title);
		}
		catch (PropertyVetoException e) {
			// A vetoed title is only logged, and the method still goes on to update the live view.
			com.ti.dvt.datamodel.ui.Logger.error("Could not set view title '" + title + " for view '" + viewId + "'.");
		}
		
		// May have to handle the case where the view has never been instantiated
		// We would have to do this prior to getting the viewPart and after setting
		// the view info title
		
		IViewPart viewPart = PartManager.getViewPart(viewId);
		// getViewPart throws off the UI thread, so this method must run on it, and the found part
		// must be a PaneView.
		if (viewPart != null) {
			PaneView pv = (PaneView) viewPart;
			pv.setViewTitle(title);
		}
		
	}

	
	/**
	 * @param window - IWorkbenchWindow or null in order to get the active workbench window
	 * @return active pane id
	 */
	public static String getActivePaneId(IWorkbenchWindow window) {
		// A null window means the active workbench window.
		if(window == null) {
			IWorkbench wb = PlatformUI.getWorkbench();
			window = wb.getActiveWorkbenchWindow();
		}
		IWorkbenchPage page = window.getActivePage();
		if(page == null) {
			return null;
		}
		
		IWorkbenchPart activePart = page.getActivePart();
		// Null is returned both when no part is active and when the active part is not a pane
		// view.
		if (!(activePart instanceof PaneView)) {
			return null;
		}

		PaneView pv = (PaneView) activePart;
		return pv.getPane().getID();
	}

	/**
	 * @param viewId
	 */
	public static void maximizeView(final String viewId) {
		// Looks up by primary id only, so the first matching instance is maximized. The view must
		// already be instantiated, because its site is read right away.
		final IViewPart viewPart = PartManager.getView(viewId);
		final IWorkbenchPage page = viewPart.getViewSite().getPage();

		// On other threads, syncExec blocks until the state change has run on the display thread.
		if (PartManager.isUIThread() == true) {
		    page.setPartState(page.getReference(viewPart), IWorkbenchPage.STATE_MAXIMIZED);
		} else {		
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
				    page.setPartState(page.getReference(viewPart), IWorkbenchPage.STATE_MAXIMIZED);				
				}
			});
		}
	}
}
