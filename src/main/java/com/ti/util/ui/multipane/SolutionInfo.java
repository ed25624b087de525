/*
 * Mutable record tying a solution to the CPU name and workbench window it was registered under,
 * plus an optional solution bundle.
 */
package com.ti.util.ui.multipane;

import com.ti.dvt.datamodel.solution.Solution;

import org.eclipse.ui.IWorkbenchWindow;

//CPU specific 
public class SolutionInfo {
	
	private Solution solution;
	/**
	 * May be null; SolutionInfoList.containCPU skips entries whose name is null.
	 */
	private String cpuName;
	private IWorkbenchWindow workbenchWindow;
	/**
	 * Stays null until setSolutionBundle is called, because the constructor does not set it.
	 */
	private SolutionBundle solutionBundle;

	public SolutionInfo(Solution solution, String cpuName,
			IWorkbenchWindow workbenchWindow) {
		this.workbenchWindow = workbenchWindow;
		this.cpuName = cpuName;
		this.solution = solution;
	}
	
	public void setSolution(Solution solution){
		this.solution = solution;
	}
	
	public Solution getSolution(){
		return solution;
	}
	
	public void setCpuName(String cpuName){
		this.cpuName = cpuName;
	}
	
	public String getCpuName(){
		return cpuName;
	}
	
	public void setWorkbenchWindow(IWorkbenchWindow workbenchWindow){
		this.workbenchWindow = workbenchWindow;
	}
	
	public IWorkbenchWindow getWorkbenchWindow(){
		return workbenchWindow;
	}
	
	/**
	 * Replaces any earlier bundle, and passing null clears it.
	 */
	public void setSolutionBundle(SolutionBundle solutionBundle){
		this.solutionBundle = solutionBundle;
	}	
	
	public SolutionBundle getSolutionBundle(){
		return solutionBundle;
	}	
}
