/*
 * Wraps an open PaneView with its view ID and the workbench window of its site. Instances come
 * only from createViewInfo, which returns null when the ID has no open PaneView, and the page
 * context queries are passed on to that view.
 */
package com.ti.util.ui.multipane;

import com.ti.dvt.ui.views.core.PaneView;
import com.ti.util.ui.PartManager;

import java.util.Set;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;

//WorkbenchWindow Specific
public class ViewInfo {
    
	private String viewID;
	private PaneView paneView;
	private IWorkbenchWindow workbenchWindow;
	
	/**
	 * Private so every instance gets a non-null PaneView from the factory, which the page context
	 * methods rely on.
	 */
	private ViewInfo(){
		
	}

	//static ViewId to ViewInfo factory  
	static public ViewInfo createViewInfo(String viewID){
		ViewInfo viewInfo = null;
		IViewPart viewPart = PartManager.getViewPart(viewID);
		if((viewPart == null)||(!(viewPart instanceof PaneView))){
			return viewInfo;
		}
		
		viewInfo = new ViewInfo();
		viewInfo.setViewID(viewID);
		viewInfo.paneView = (PaneView) viewPart;
		//TODO put this setting of the WorkbenchWindow into the PaneView
		viewInfo.workbenchWindow = viewPart.getViewSite().getWorkbenchWindow();
		
		return viewInfo;
	}
	
	/**
	 * Overrides the window taken from the view site at creation.
	 */
	public void setWorkbenchWindow(IWorkbenchWindow workbenchWindow){
		this.workbenchWindow = workbenchWindow;
	}
	
	public IWorkbenchWindow getWorkbenchWindow(){
		return workbenchWindow;
	}

	public void setViewID(String viewID){
		this.viewID = viewID;
	}
	
	public String getViewID(){
		return viewID;
	}
	
	public Set<String> getPageContextList(){
	    return paneView.getPageContexts();
	}
	
	public PaneView getPaneView(){
		return paneView;
	}	
	
	public boolean pageContextExist(String cpuName)
	{
		return paneView.pageContextExist(cpuName);
	}
}
