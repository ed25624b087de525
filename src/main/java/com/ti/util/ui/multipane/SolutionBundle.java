/*
 * Groups solutions in a list and records one solution whose view model supplies view IDs, from
 * which the open PaneView parts are gathered.
 */
package com.ti.util.ui.multipane;

import com.ti.dvt.datamodel.solution.Solution;
import com.ti.dvt.ui.views.core.PaneView;
import com.ti.util.ui.PartManager;

import java.util.ArrayList;

import org.eclipse.ui.IViewPart;

public class SolutionBundle extends ArrayList<Solution>
{
    private Solution viewHoldingSolution;
    private String [] viewIDs;
    private ArrayList<PaneView> paneViewList = new ArrayList<PaneView>();
    
    public SolutionBundle(){
    }

    /**
     * Reads the view IDs from the solution's view model and keeps each open part that is a
     * PaneView; IDs with no part or another part type are skipped. The pane view list is not
     * cleared first, so calling again appends to it.
     */
    public void setViewHoldingSolution(Solution viewHoldingSolution){
        this.viewHoldingSolution = viewHoldingSolution;
        viewIDs = viewHoldingSolution.getViewModel().getViewIDs();
        // Collect the open PaneViews for the solution's view IDs
        for(String viewId:viewIDs){
            IViewPart viewPart = PartManager.getViewPart(viewId);
            if(viewPart != null && viewPart instanceof  PaneView){
                paneViewList.add((PaneView) viewPart);
            }
        }
    }
    public Solution getViewHoldingSolution(){
        return viewHoldingSolution;
    }
    public String [] getViewIDs(){
        return viewIDs;
    }
    public ArrayList<PaneView> getPaneViews(){
        return paneViewList;
    }
    
}
