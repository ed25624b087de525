/*
 * Registry of SolutionInfo entries with lookups by solution, workbench window and CPU name.
 * Solutions and windows are matched by reference (==), CPU names by equals, and each lookup scans
 * in insertion order, so single-result queries return the first match.
 */
package com.ti.util.ui.multipane;

import com.ti.dvt.datamodel.solution.Solution;
import com.ti.util.debug.ConsolePrinter;
import com.ti.util.ui.PartManager;

import java.util.ArrayList;

import org.eclipse.ui.IWorkbenchWindow;

public class SolutionInfoList extends ArrayList<SolutionInfo>{
	
    private static final long serialVersionUID = -2489274713654326976L;

    public SolutionInfoList(){    
    }
	
	
    /**
     * Returns the first entry holding this exact Solution object, or null when none does.
     */
    public SolutionInfo getSolutionInfo(Solution sol){
        for(SolutionInfo solutionInfo:this){
            if(solutionInfo.getSolution() == sol)
                return solutionInfo;
        }
        return null;
    }
	
	
	
	/**
	 * Overloads ArrayList.add. The window and CPU name are captured when this runs, so later
	 * changes to the active window or current CPU are not reflected in the stored entry unless its
	 * setters are called.
	 */
	public boolean add(Solution sol){
	    IWorkbenchWindow workbenchWindow = PartManager.getActiveWorkbenchWindow();
	    
        String cpuName = MultiSessionHelper.getCurrentCpuName();
	    
        SolutionInfo solutionInfo = new SolutionInfo(sol,cpuName,workbenchWindow);
        
        // sol is dereferenced here for its name, so a null solution throws before any entry is
        // stored.
        ConsolePrinter.print("Adding SolutionInfo soluttion="+sol.getName() +
                             " cpuName= "+ cpuName );
		return this.add(solutionInfo);
	}
	
	/**
	 * Removes only the first entry for sol and returns at once, so the list is never modified
	 * while the loop goes on iterating.
	 */
	public boolean remove(Solution sol){
		for(SolutionInfo solInfo:this){
			if(solInfo.getSolution() == sol){
				return this.remove(solInfo);
			}
		}
		return false;
	}
	
	public boolean contains(Solution sol)
	{
		for(SolutionInfo solInfo:this){
			if(solInfo.getSolution() == sol)
			{
				return true;
			}
		}
		return false;
	}

	/*
	 * @param IWorkbenchWindow
	 * @return
	 * 			true if at least one SolutionInfo is found with the given IWorkbenchWindow,
	 * 			false otherwise.
	 */
	public boolean contains(IWorkbenchWindow workbenchWindow)
	{
		for(SolutionInfo solInfo:this){
			if(solInfo.getWorkbenchWindow() == workbenchWindow)
			{
				return true;
			}
		}
		return false;
	}


	/*
	 * @param workbenchWindow - workbenchWindow that the cpuName witin
	 * @param cpuName
	 * @return true if at least one SolutionInfo is found for the given
	 * 		   	 IWorkbenchWindow and cpuName combination,
	 * 			false otherwise.
	 */
	public boolean contains(IWorkbenchWindow workbenchWindow,String cpuName)
	{
		// Because && short-circuits, cpuName is only tested for entries in the given window, and
		// an entry with a null CPU name never matches.
		for(SolutionInfo solInfo:this){
			if((solInfo.getWorkbenchWindow() == workbenchWindow) &&
                (cpuName.equals(solInfo.getCpuName())))
			{
				return true;
			}
		}
		return false;
	}
	
	public boolean containCPU(String cpuName){
		for(SolutionInfo solInfo:this){
			// Entries with a null CPU name do not match; the argument itself may be null.
			if(solInfo.getCpuName() != null && solInfo.getCpuName().equals(cpuName)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the CPU of the first entry in this window, or null if the window has none.
	 */
	public String getCpu(IWorkbenchWindow workbenchWindow){
		for(SolutionInfo solInfo:this){
			if(solInfo.getWorkbenchWindow() == workbenchWindow){
				return solInfo.getCpuName();
			}
		}
		return null;
	}

	
	public ArrayList<Solution> getCpuSolutions(IWorkbenchWindow workbenchWindow,String cpuName){
		ArrayList<Solution> cpuSolutionList = new ArrayList<Solution>();

		// A null name yields an empty list rather than null, so callers can iterate the result
		// directly.
		if(cpuName == null){
			return cpuSolutionList;
		}
		
		// Example: with entries (W1, cpu0, A), (W2, cpu0, B) and (W1, cpu1, C), asking for W1 and
		// cpu0 returns only A, while getCpuSolutions("cpu0") returns A and B.
		for(SolutionInfo solInfo:this){
			if((solInfo.getWorkbenchWindow() == workbenchWindow) &&
		        cpuName.equals(solInfo.getCpuName())){
				cpuSolutionList.add(solInfo.getSolution());
			}
		}
		return cpuSolutionList;
	}
	
	public ArrayList<Solution> getCpuSolutions(String cpuName){
		ArrayList<Solution> cpuSolutionList = new ArrayList<Solution>();

		if(cpuName == null){
			return cpuSolutionList;
		}
		
		for(SolutionInfo solInfo:this){
			if(cpuName.equals(solInfo.getCpuName())){
				cpuSolutionList.add(solInfo.getSolution());
			}
		}
		return cpuSolutionList;
	}

	public ArrayList<SolutionInfo> getCpuSolutionInfoList(IWorkbenchWindow workbenchWindow, String cpuName){
		ArrayList<SolutionInfo> cpuSolutionInfoList = new ArrayList<SolutionInfo>();

		if(cpuName == null){
			return cpuSolutionInfoList;
		}
		
		for(SolutionInfo solInfo:this){
			if((solInfo.getWorkbenchWindow() == workbenchWindow) &&
		        cpuName.equals(solInfo.getCpuName())){
				cpuSolutionInfoList.add(solInfo);
			}
		}
		return cpuSolutionInfoList;
	}
	
	public ArrayList<Solution> getWorkbenchWindowSolutions(IWorkbenchWindow workbenchWindow)
	{
		ArrayList<Solution> workbenchWindowSolutions = new ArrayList<Solution>();

		for(SolutionInfo solInfo:this){
			if(solInfo.getWorkbenchWindow() == workbenchWindow){
				workbenchWindowSolutions.add(solInfo.getSolution());
			}
		}
		
		return workbenchWindowSolutions;
	}    

}
