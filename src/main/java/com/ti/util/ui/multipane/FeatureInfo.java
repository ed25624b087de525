/*
 * Holds the per-feature state: a feature name, the listener for session events, a pane-switching
 * flag and optional view ID expressions. Each instance also creates an empty view list and
 * solution list and hands them out by reference, so callers fill them through the getters.
 */
package com.ti.util.ui.multipane;

import java.util.ArrayList;

public class FeatureInfo {
	
	private String featureName;
	private ViewInfoList viewInfoList = new ViewInfoList();
	private SolutionInfoList solInfoList = new SolutionInfoList();
	private ArrayList<String> viewIdExpressions = null;
	private boolean automatedPaneSwitching;
	private SessionEventListener listener;
	
	/**
	 * Private, so every instance is built through a constructor that sets the name, listener and
	 * flag.
	 */
	@SuppressWarnings("unused")
	private FeatureInfo()
	{	
	}
	
    /**
     * View ID expressions stay null with this constructor.
     */
    public FeatureInfo(String featureName,SessionEventListener listener,boolean automatedPaneSwitching){
        this.featureName = featureName;
        this.automatedPaneSwitching = automatedPaneSwitching;
        this.listener = listener;
    }
    
	public FeatureInfo(String featureName,SessionEventListener listener,
                       boolean automatedPaneSwitching,ArrayList<String> viewIdExpressions){
        this.featureName = featureName;
        this.automatedPaneSwitching = automatedPaneSwitching;
        this.listener = listener;
        this.viewIdExpressions = viewIdExpressions;
	}
	
	public String getFeatureName() {
		return featureName;
	}
	
	public ViewInfoList getViewInfoList() {
		return viewInfoList;
	}
	
	public SolutionInfoList getSolutionInfoList() {
		return solInfoList;
	}
	
	public SessionEventListener getListener() {
		return listener;
	}
	
	public boolean isAutomatedPaneSwitching() {
		return automatedPaneSwitching;
	}


	public ArrayList<String> getViewIdExpressions()
	{
		return viewIdExpressions;
	}
}
