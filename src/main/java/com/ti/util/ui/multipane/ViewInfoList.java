package com.ti.util.ui.multipane;

import java.util.ArrayList;

import org.eclipse.ui.IWorkbenchWindow;

/**
 * Views in this list are matched by ID with equals and by window with identity.
 */
public class ViewInfoList  extends ArrayList<ViewInfo>{
	
	private static final long serialVersionUID = 4407449024612090178L;
	
    public ViewInfo getViewInfo(ViewInfo viewInf){
        for(ViewInfo viewInfo:this){
            if(viewInfo.getViewID().equals(viewInf.getViewID()))
                return viewInfo;
        }
        return null;
    }
    
    public ArrayList<String> getViewIdList(){
        ArrayList<String> viewList = new ArrayList<String>();
        
        for(ViewInfo viewInfo:this){
            viewList.add(viewInfo.getViewID());
        }
        
        return viewList;
    }
	/**
	 * Returns false without adding when the view is not an open PaneView. Duplicate IDs are not
	 * checked.
	 */
	public boolean add(String viewID){
	    ViewInfo viewInfo = ViewInfo.createViewInfo(viewID);
	    if(viewInfo == null){
	        return false;
	    }
		return this.add(viewInfo);
	}
	
	/**
	 * Removes only the first entry with this ID, returning at once so the iterator is not used
	 * after the change.
	 */
	public boolean removeView(String viewID){
		for(ViewInfo viewInfo:this){
			if(viewInfo.getViewID().equals(viewID)){
				return this.remove(viewInfo);
			}
		}
		return false;
	}

	/*
	 * @param IWorkbenchWindow
	 * @return
	 * 			true if at least one ViewInfo is found with the given IWorkbenchWindow,
	 * 			false otherwise.
	 */
	public boolean contains(IWorkbenchWindow workbenchWindow)
	{
		for(ViewInfo viewInfo:this){
			if(viewInfo.getWorkbenchWindow() == workbenchWindow)
			{
				return true;
			}
		}
		return false;
	}


	/*
	 * @param workbenchWindow - workbenchWindow that the cpuName witin
	 * @param cpuName - can be null
	 * @return true if at least one ViewInfo is found for the given
	 * 		   	 IWorkbenchWindow and cpuName combination,
	 * 			false otherwise.
	 */
	public boolean contains(IWorkbenchWindow workbenchWindow,String cpuName)
	{
		for(ViewInfo viewInfo:this){
			// A match needs the same window instance and the CPU among that view's page contexts.
			if(viewInfo.getWorkbenchWindow() == workbenchWindow &&
               viewInfo.getPageContextList().contains(cpuName))
			{
				return true;
			}
		}
		return false;
	}
	
	/*
     * @param compoundViewID - view ID to look for
     * @return true if at least one viewInfo is found with the given view ID,
     *             false otherwise.
     */
    public boolean containView(String compoundViewID)
    {
        for( ViewInfo viewInfo : this ){
            if( viewInfo.getViewID().equals(compoundViewID) )
            {
                return true;
            }
        }
        return false;
    }
    

	/**
	 * Like contains(window, cpuName), but over views in every window.
	 */
	public boolean containCPU(String cpuName)
	{
	    for(ViewInfo viewInfo:this)
	    {
	        if(viewInfo.getPageContextList().contains(cpuName))
	        {
	            return true;
	        }
	    }
	    return false;
	}

}
