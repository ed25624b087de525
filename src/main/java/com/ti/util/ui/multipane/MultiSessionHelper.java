package com.ti.util.ui.multipane;

import com.ti.dvt.datamodel.solution.Solution;
import com.ti.dvt.datamodel.solution.SolutionManager;
import com.ti.dvt.ideadapter.IDE;
import com.ti.dvt.ideadapter.IDEAdapterManager;
import com.ti.dvt.ideadapter.IDECPU;
import com.ti.dvt.ui.UserSettingHelper;
import com.ti.dvt.ui.views.IPane;
import com.ti.dvt.ui.views.core.PaneInfo;
import com.ti.dvt.ui.views.core.PaneView;
import com.ti.dvt.ui.views.core.ViewManager;
import com.ti.util.debug.ConsolePrinter;
import com.ti.util.ui.PartManager;
import com.ti.util.ui.multipane.SessionEventListener.SessionEvent;
import com.ti.util.ui.multipane.SessionEventListener.SessionEventType;
import com.ti.util.ui.multipane.exception.AlreadyRegistertedException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * This class created to offer third party plugins to manages multiple
 * view Panes and multiple Solutions in multicore, multi sessions (debug and load only)
 *
 */
public class MultiSessionHelper implements IDE.IIDEEventListener, IWindowListener, IPartListener2 {

	private static Map<String, FeatureInfo> featureViewMap = new HashMap<String, FeatureInfo>();
	/**
	 * Static fields initialize in textual order. featureViewMap above is ready when this
	 * constructor runs. sm and idecpuListenerList below are still null at that point, so the
	 * constructor must not use them directly.
	 */
	private static MultiSessionHelper multiSessionHelperSingleton = new MultiSessionHelper();
	private static SolutionManager sm = SolutionManager.getDefault();
	private static String oldCPU = null, currentCPU = null;
	private static ArrayList<IDECPUEventListener> idecpuListenerList = new ArrayList<IDECPUEventListener>();
	
	private boolean IDEEventlistenersAdded = false;

	public class IDECPUEventListener implements IDECPU.IIDECPUEventListener {
		private IDECPU idecpu;

		/**
		 * The no-argument constructor is private so that an instance cannot exist without a CPU.
		 */
		@SuppressWarnings("unused")
		private IDECPUEventListener() {

		}

		/**
		 * Constructing an instance registers it with the CPU, so every instance needs a later
		 * removeListener call to detach it.
		 */
		public IDECPUEventListener(IDECPU idecpu) {
			this.idecpu = idecpu;
			idecpu.addEventListener(this);
		}

		/**
		 * This forwards to the outer helper, using the CPU's toString as its name.
		 */
		public void onIDECPUEvent(int event) {
			onCpuEvent(event,idecpu.toString());
		}

		public String getCpuName() {
			return idecpu.toString();
		}

		public IDECPU getIDECPU() {
			return idecpu;
		}

		public void removeListener() {
			idecpu.removeEventListener(this);
		}
	};

	/**
	 * MultiSessionHelper ---- Constructor
	 */
	private MultiSessionHelper() {
		try {
			ConsolePrinter.print("adding WindowListener");
			PartManager.getWorkbench().addWindowListener(this);
			addIDEEventListeners();
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					try {
					 // This reads the static singleton field rather than "this". The runnable runs
					 // later on the display thread, and a thread reading this field during class
					 // initialization waits until that initialization finishes, so the value is
					 // set by then. Failures here, such as having no active window yet, are
					 // ignored because windowActivated and windowOpened also add the part
					 // listener.
					 PartManager.getActiveWorkbenchWindow().getPartService().addPartListener(multiSessionHelperSingleton);
					} 
					catch ( Exception e ) {
					}
				}
			});
		} 
		catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Register the feature name for session events notifications. Calling this
	 * method would cause the MultiSessionsHelper to listen to events that may
	 * impact that feature.
	 * If automatedPaneSwitching is true the MultiSessionsHelper handles pane switching itself;
	 * if it is false, pane switching is left to the registered listener.
	 * @throws AlreadyRegistertedException
	 *             - thrown if the feature is already registered.
	 * @param featureName name of feature to register
	 * @param listener the SessionListener to notify for events that impact the feature
	 */
	public static void registerFeature(String featureName, boolean automatedPaneSwitching, SessionEventListener listener) throws AlreadyRegistertedException, IllegalArgumentException {
		if ( featureName == null || featureName.length() == 0 ) {
			throw new IllegalArgumentException("Feature Name cannot be NULL or an empty string");
		}
		if ( listener == null ) {
			throw new IllegalArgumentException("Listener cannot be NULL");
		}

		// A name can be registered only once. To register it again, even with another listener,
		// unregisterFeature must be called first.
		if ( featureViewMap.containsKey(featureName) ) {
			throw new AlreadyRegistertedException();
		} 
		featureViewMap.put(featureName, new FeatureInfo(featureName, listener, automatedPaneSwitching));
	}
	
	

	/**
	 * Register the feature name for session events notifications. Calling this
	 * method would cause the MultiSessionsHelper to listen to events that may
	 * impact that feature.
	 * If automatedPaneSwitching is true the MultiSessionsHelper handles pane switching itself;
	 * if it is false, pane switching is left to the registered listener.
	 * @throws AlreadyRegistertedException
	 *             - thrown if the feature is already registered.
	 * @param featureName name of feature to register
	 * @param listener the SessionListener to notify for events that impact the feature
	 * @param viewIdExpressions : list of viewId Expressions (e.g. com.ti.ccstudio.ui.datalog.DatalogView.
	 * the SessionListener will be notified when a View that starts with a a viewIdExpression is open, visible...
	 */
	public static void registerFeature(String featureName, boolean automatedPaneSwitching, SessionEventListener listener, ArrayList<String> viewIdExpressions) throws AlreadyRegistertedException, IllegalArgumentException {
		if ( featureName == null || featureName.length() == 0 ) {
			throw new IllegalArgumentException("Feature Name cannot be NULL or an empty string");
		}
		if ( listener == null ) {
			throw new IllegalArgumentException("Listener cannot be NULL");
		}

		if ( featureViewMap.containsKey(featureName) ) {
			throw new AlreadyRegistertedException();
		} 
		// viewIdExpressions may be null; partOpened and partVisible then skip this feature.
		featureViewMap.put(featureName, new FeatureInfo(featureName, listener, automatedPaneSwitching, viewIdExpressions));
	}

	/**
	 * Unregister the feature name from session events notifications. Calling
	 * this method would will remove the feature name from the list of features
	 * that are interested in Multisession events.
	 * 
	 * @param featureName
	 * @return true if the feature was removed
	 */
	public static boolean unregisterFeature(String featureName) {
		// Unlike the other methods, a null, empty or unknown name returns false instead of
		// throwing.
		if ( featureName == null || featureName.length() == 0 ) {
			return false;
		}

		if ( !featureViewMap.containsKey(featureName) ) {
			return false;
		}
		FeatureInfo featureViews = featureViewMap.remove(featureName);
		if ( featureViews != null ) {
			return true;
		}
		return false;

	}

	
	
	/**
	 * Register the full eclipse view Id: primary ID and secondary Id
	 * (if exist) for the feature. To obtain the coumpoundViewID you can use
	 * {@link ViewManager#getCompoundId(String,String) getCompoundId(String
	 * viewTypeID,String secondary_id)} to get the complete view ID.
	 * @param featureName
	 * @param coumpoundViewID
	 * 			Eclipse complete view ID (i.e. view primary Id + "." + secondary view ID (if exist))
	 * @return true if the view was added
	 */
	public static boolean registerView(String featureName, String coumpoundViewID) throws IllegalArgumentException {
		if ( coumpoundViewID == null || coumpoundViewID.length() == 0 ) {
			throw new IllegalArgumentException("coumpoundViewID cannot be NULL or empty");
		}
		if ( featureName == null || featureName.length() == 0 ) {
			throw new IllegalArgumentException("featureName cannot be NULL or empty");
		}
		if ( !featureViewMap.containsKey(featureName) ) {
			throw new IllegalArgumentException("featureName not registered");
		}
		ViewInfoList viewInfoList = featureViewMap.get(featureName).getViewInfoList();
		// A view already registered for the feature is not added twice, and false is returned.
		if ( viewInfoList.containView(coumpoundViewID) ) {
			return false;
		}
		ViewInfo newViewInfo = ViewInfo.createViewInfo(coumpoundViewID);
		// createViewInfo can yield null, in which case false is returned and nothing is stored.
		if(newViewInfo == null)
			return false;
		return viewInfoList.add(newViewInfo);
	}


	/**
	 * Unregister the feature view
	 * @param featureName
	 * @param coumpoundViewID
	 * @return  true if the view was removed/deleted
	 */
	public static boolean unregisterView(String featureName, String coumpoundViewID) throws IllegalArgumentException {
		// Unlike registerView, an empty view ID is accepted here.
		if ( coumpoundViewID == null ) {
			throw new IllegalArgumentException("coumpoundViewID cannot be NULL");
		}
		if ( featureName == null ) {
			throw new IllegalArgumentException("featureName cannot be NULL");
		}
		if ( featureName.length() == 0 ) {
			throw new IllegalArgumentException("featureName cannot be an empty string");
		}
		if ( !featureViewMap.containsKey(featureName) ) {
			throw new IllegalArgumentException("featureName not registered");
		}

		ViewInfoList viewInfoList = featureViewMap.get(featureName).getViewInfoList();
		return viewInfoList.removeView(coumpoundViewID);
	}

	/**
	 * Check if the view is registered for the given feature name
	 * @param featureName
	 * @param coumpoundViewID the compound view ID
	 * @return true if the view is registered for the feature
	 * @throw IllegalArgumentException if either the feature or Id is null or the feature not registered
	 */
	public static boolean isViewRegistered(String featureName, String coumpoundViewID) throws IllegalArgumentException {
		if ( coumpoundViewID == null || coumpoundViewID.length() == 0 ) {
			throw new IllegalArgumentException("coumpoundViewID cannot be NULL or empty");
		}
		if ( featureName == null || featureName.length() == 0 ) {
			throw new IllegalArgumentException("featureName cannot be NULL or empty");
		}
		if ( !featureViewMap.containsKey(featureName) ) {
			throw new IllegalArgumentException("featureName not registered");
		}
		ViewInfoList viewInfoList = featureViewMap.get(featureName).getViewInfoList();
		if ( viewInfoList.containView(coumpoundViewID) ) {
			return true;
		}
		return false;
	}


	/**
	 * Register a solution and its associated pageContext with the feature.
	 * All views of the solution must already exist.
	 * @param featureName
	 * @param sol
	 * @param pageContext
	 * @param workbenchWindow 
	 * @return true if the solution is successfully registered with the feature, false if it was already registered
	 * @throws IllegalArgumentException in case parameters do not adhere to the specifications.
	 * @throws IllegalStateException can be thrown is in case the solution's views do not exist.
	 */
	public static boolean registerSolution(String featureName, Solution sol, String pageContext, IWorkbenchWindow workbenchWindow) throws IllegalArgumentException {
		if ( sol == null ) {
			throw new IllegalArgumentException("Solution cannot be NULL");
		}

		if ( featureName == null || featureName.length() == 0 ) {
			throw new IllegalArgumentException("featureName cannot be NULL or empty");
		}
		if ( !featureViewMap.containsKey(featureName) ) {
			throw new IllegalArgumentException("featureName not registered");
		}

		boolean viewsOpen = true;
		// Every view of the solution must already be open. This runs before the duplicate check,
		// so registering a known solution whose views are closed throws rather than returning
		// false.
		for (String viewID : sol.getViewModel().getViewIDs()) {
			IViewPart viewpart = PartManager.getViewPart(viewID);
			if ( viewpart == null ) {
				viewsOpen = false;
				break;
			}
		}
		if ( !viewsOpen ) {
			throw new IllegalStateException(" The views for this solution haven't been created yet");
		}
		SolutionInfoList solutionInfoList = featureViewMap.get(featureName).getSolutionInfoList();
		if ( solutionInfoList.contains(sol) ) {
			return false;
		}
		// pageContext and workbenchWindow are stored as given, without any checks.
		SolutionInfo newSolutionInfo = new SolutionInfo(sol, pageContext, workbenchWindow);
		return solutionInfoList.add(newSolutionInfo);
	}


	/**
	 * Unregister the solution to a feature
	 * @param featureName
	 * @param sol
	 * @return true if the the solution was remove/deleted
	 * @throws IllegalArgumentException
	 */
	public static boolean unregisterSolution(String featureName, Solution sol) throws IllegalArgumentException {
		if ( sol == null ) {
			throw new IllegalArgumentException("Solution cannot be NULL");
		}

		if ( featureName == null || featureName.length() == 0 ) {
			throw new IllegalArgumentException("featureName cannot be NULL or empty");
		}
		if ( !featureViewMap.containsKey(featureName) ) {
			throw new IllegalArgumentException("featureName not registered");
		}

		SolutionInfoList solutionInfoList = featureViewMap.get(featureName).getSolutionInfoList();
		return solutionInfoList.remove(sol);

	}


	/**
	 * Return the list of registered views for the feature. If the feature is not registered null is returned
	 * @param featureName
	 * @return the list of Views (ViewInfo) for the feature, can be null
	 * @throws IllegalArgumentException
	 */
	public static ViewInfoList getFeatureViews(String featureName) throws IllegalArgumentException {
		if ( featureName == null ) {
			throw new IllegalArgumentException("featureName cannot be null");
		}

		if ( featureName.length() == 0 ) {
			throw new IllegalArgumentException("featureName cannot be an empty String");
		}
		if ( featureViewMap.containsKey(featureName) ) {
			return featureViewMap.get(featureName).getViewInfoList();
		}
		return null;
	}


	/**
	 * Return the list of registered solutions for the feature. If feature is not registered a null is returned
	 * @param featureName name of the feature
	 * @return an ArrayList of Solution (SolutionInfo) for the feature can be null
	 */
	public static SolutionInfoList getFeatureSolutions(String featureName) throws IllegalArgumentException {
		if ( featureName == null ) {
			throw new IllegalArgumentException("featureName cannot be null");
		}

		if ( featureName.length() == 0 ) {
			throw new IllegalArgumentException("featureName cannot be an empty String");
		}
		// An unknown feature returns null rather than throwing.
		if ( featureViewMap.containsKey(featureName) && featureViewMap.get(featureName) != null ) {
			return featureViewMap.get(featureName).getSolutionInfoList();
		}		
		return null;
	}
	
	
    /**
     * Return the list of registered solutions for the feature for the specific WorkbenchWindow
     * @param featureName name of the feature
     * @param window the workbench window the solutions belong to
     * @return an ArrayList of Solution (SolutionInfo) for the feature can be null
     */
    public static SolutionInfoList getFeatureSolutions(String featureName, IWorkbenchWindow window) throws IllegalArgumentException{
        if(featureName == null){
            throw new IllegalArgumentException("featureName cannot be null");
        }
        
        if(featureName.length() == 0){
            throw new IllegalArgumentException("featureName cannot be an empty String");
        }
        if(featureViewMap.containsKey(featureName) && featureViewMap.get(featureName) != null){
            SolutionInfoList solutionInfoList = featureViewMap.get(featureName).getSolutionInfoList();
            // This builds a new list holding only solutions whose window is the same object as
            // window. A null window matches solutions registered with a null window.
            SolutionInfoList windowsolutionInfoList = new SolutionInfoList(); 
            for(SolutionInfo solutionInfo:solutionInfoList){
                if(solutionInfo.getWorkbenchWindow()==window)
                    windowsolutionInfoList.add(solutionInfo);                
            }
           return windowsolutionInfoList; 
        }        
        return null;
    }

	/**
	 * Called by the constructor to add the IDE listener from a separate thread
	 * that waits until the IDE is available
	 */
	private void addIDEEventListeners() {
		final MultiSessionHelper thisMultiSessionHelper = this;
		Thread addIDEEventListenersThread = new Thread("MultiSessionHelper addIDEEventListeners") {
			public void run() 
			{
				// wait for IDE to be available and then add listener
				boolean listenerAdded = false;
				int trials = 0;
				ConsolePrinter.print("Attempting to add IDE Event listener");
				// This polls every 50 ms, with no limit, until an IDE exists. Interrupts are
				// ignored, and one more sleep follows even the successful attempt. The polling
				// runs on its own thread so the constructor does not block.
				while ( !listenerAdded ) {
					trials++;
					IDE ide = IDEAdapterManager.getCurrentIDE();
					if ( ide != null ) {
						ide.addEventListener(thisMultiSessionHelper);
						listenerAdded = true;
					}
					try {
						Thread.sleep(50);
					} 
					catch ( InterruptedException e ) {
					}
				}
				ConsolePrinter.print("IDEAdapterManager.getCurrentIDE().addEventListener succedded after trials="+trials );
			}
		};
		addIDEEventListenersThread.start();
	}

	/**
	 * Called when IDE events are received
	 * @param event
	 */
	@Override
	public void onIDEEvent(int event, final String cpuName) {
		// Codes without a constant are matched as raw ints, and the log texts give their names.
		// Only CPU_CHANGE, CPU_ADDED and CPU_REMOVED do more than log; unknown codes are ignored.
		switch ( event ) {
			case 0:
				ConsolePrinter.print("IDE.IIDEEventListener.CONNECTED");
				break;
	
			case 1:
				ConsolePrinter.print("IDE.IIDEEventListener.DISCONNECTED");
				break;
	
			case 2:
				ConsolePrinter.print("IDE.IIDEEventListener.BOARD_CHANGE " + cpuName);
				break;
	
			case IDE.IIDEEventListener.CPU_CHANGE:
				ConsolePrinter.print("IDE.IIDEEventListener.CPU_CHANGE  " + cpuName + " event received");
				// The CPU context is set immediately, while the handlers below only queue work to
				// the display thread. That work therefore runs after this method returns.
				UserSettingHelper.setCpuContext(cpuName);
				// The previous value is kept before currentCPU is overwritten; both fields change
				// only on this event.
				oldCPU = currentCPU;
				currentCPU = cpuName;
				// Views are queued before solutions, and asyncExec runs them in that order.
				handleCpuChangeEvent4RegistertedViews(cpuName);
				handleCpuChangeEvent4RegisteredSolutions(cpuName);
				break;
	
			case IDE.IIDEEventListener.CPU_ADDED: {
					ConsolePrinter.print("CPU_ADDED event received");
					// This scans the IDE's CPU list for the added name; if no entry matches, no
					// listener is added. The list is not checked for an existing listener with the
					// same name, so a repeated event adds another one.
					IDECPU cpu_list[] = IDEAdapterManager.getCurrentIDE().getCPUList();
					ConsolePrinter.print("cpu count=" + cpu_list.length);
					for ( int i = 0; i < cpu_list.length; ++i ) {
						String ideCpuName = cpu_list[i].toString();
						if ( ideCpuName.equals(cpuName) ) {
							ConsolePrinter.print("Adding the listener for " + ideCpuName);
							IDECPUEventListener idecpuListener = new IDECPUEventListener(cpu_list[i]);
							idecpuListenerList.add(idecpuListener);
							break;
						}
					}
				}
				break;
	
			case IDE.IIDEEventListener.CPU_REMOVED:
				ConsolePrinter.print("CPU_REMOVED " + cpuName + " event received");
				// The removal handlers are only queued, while the CPU listener below is detached
				// right away, before they run.
				handleCpuRemovedEvent4RegistertedViews(cpuName);
				handleCpuRemovedEvent4RegistertedSolutions(cpuName);
				for (int i = 0; i < idecpuListenerList.size(); i++) {
					IDECPUEventListener idecpuListener = idecpuListenerList.get(i);
					if ( cpuName.equals(idecpuListener.getCpuName()) ) {
						ConsolePrinter.print("Removing the listener for:" + cpuName);
						idecpuListener.removeListener();
						// The removal inside the index loop is followed by break, so no entry is
						// skipped.
						idecpuListenerList.remove(idecpuListener);
						break;
					}
				}
				break;
	
			default:
				break;
		}
	}

	/**
	 * executes View Changing pane and sending notifications
	 * 
	 * @param cpuName
	 */
	private void handleCpuChangeEvent4RegistertedViews(final String cpuName) {

		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {
				Collection<FeatureInfo> featureList = featureViewMap.values();
				for (FeatureInfo featureInfo : featureList) {
					ViewInfoList featureViewInfoList = featureInfo.getViewInfoList();
					// A null name means there is no active CPU. Views in the active window then
					// show a default page, and no NEW_CONTEXT or context change is sent for this
					// feature.
					if (cpuName == null) {
						// we have no active CPU
						for (ViewInfo viewInfo : featureViewInfoList) {
							if (viewInfo.getWorkbenchWindow() == PartManager.getActiveWorkbenchWindow()) {
								viewInfo.getPaneView().activateDefaultPageContext("Please Select an Active CPU");
							}
						}
						continue;
					}

					// handle CPU change
					ArrayList<String> viewsRequiringNewPane = getViewsRequiringNewPane(cpuName, featureViewInfoList);

					// NEW_CONTEXT is delivered synchronously before the page context is activated
					// below. This lets the listener create panes for a CPU the view has not seen
					// yet before activatePageContext switches to it.
					if (viewsRequiringNewPane.size() != 0) {
						sendNewContextEvent4Views(cpuName, featureInfo, viewsRequiringNewPane);
					}

					// With automated switching, this helper activates the CPU's page itself.
					// Otherwise the listener gets CONTEXT_CHANGE for the feature's views in the
					// active window, and the event carries no context name.
					if (featureInfo.isAutomatedPaneSwitching()) {
						for (ViewInfo viewInfo : featureViewInfoList) {
							if (viewInfo.getWorkbenchWindow() == PartManager.getActiveWorkbenchWindow()) {
								viewInfo.getPaneView().activatePageContext(cpuName);
							}
						}
					} 
					else {
						// send context change to client if client want to handle
						// pane themselves...
						ArrayList<String> activeWindowFeatureViewList = getActiveWindowFeatureView(cpuName, featureViewInfoList);
						sendContextChangeEvent4Views(featureInfo, activeWindowFeatureViewList);
					}
				}
			}

		});
	}

	/**
	 * informs listeners about disconnection event
	 * 
	 * @param cpuName
	 */
	private void handleCpuDisconnectedEvent4RegistertedViews(final String cpuName) {

		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {

				Collection<FeatureInfo> featureList = featureViewMap.values();
				for (FeatureInfo featureInfo : featureList) {
					ViewInfoList viewInfoList = featureInfo.getViewInfoList();
					SessionEvent sessionEvent = new SessionEvent();
					sessionEvent.type = SessionEventType.CPU_DISCONNECTED;
					SessionEventListener sessionEventListener = featureInfo.getListener();
					// Every registered view of the feature is listed, whatever CPU or window it
					// belongs to. Each feature's listener is called even when the list is empty.
					sessionEvent.applicableViews = viewInfoList.getViewIdList();

					sessionEventListener.onEvent(sessionEvent);
				}
			}
		});
	}

	/**
	 * informs listeners about disconnection event for solution views
	 * 
	 * @param cpuName
	 */
	private void handleCpuDisconnectedEvent4RegistertedSolutions(final String cpuName) {

		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {

				Collection<FeatureInfo> featureList = featureViewMap.values();
				for (FeatureInfo featureInfo : featureList) {

					SolutionInfoList solutionInfoList = featureInfo.getSolutionInfoList();
					SessionEvent sessionEvent = new SessionEvent();
					sessionEvent.type = SessionEventType.CPU_DISCONNECTED;
					SessionEventListener sessionEventListener = featureInfo.getListener();
					// Unlike the views event, the solutions here are filtered to those for
					// cpuName.
					sessionEvent.applicableSolutions = solutionInfoList.getCpuSolutions(cpuName);

					sessionEventListener.onEvent(sessionEvent);
				}
			}
		});
	}

	/**
	 * informs listeners about connection event
	 * 
	 * @param cpuName
	 */
	private void handleCpuConnectedEvent4RegistertedViews(final String cpuName) {

		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {

				Collection<FeatureInfo> featureList = featureViewMap.values();
				for (FeatureInfo featureInfo : featureList) {
					ViewInfoList viewInfoList = featureInfo.getViewInfoList();
					SessionEvent sessionEvent = new SessionEvent();
					sessionEvent.type = SessionEventType.CPU_CONNECTED;
					SessionEventListener sessionEventListener = featureInfo.getListener();
					sessionEvent.applicableViews = viewInfoList.getViewIdList();

					sessionEventListener.onEvent(sessionEvent);
				}
			}
		});
	}

	/**
	 * informs listeners about connection event for solution views
	 * 
	 * @param cpuName
	 */
	private void handleCpuConnectedEvent4RegistertedSolutions(final String cpuName) {

		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {

				Collection<FeatureInfo> featureList = featureViewMap.values();
				for (FeatureInfo featureInfo : featureList) {

					SolutionInfoList solutionInfoList = featureInfo.getSolutionInfoList();
					SessionEvent sessionEvent = new SessionEvent();
					sessionEvent.type = SessionEventType.CPU_CONNECTED;
					SessionEventListener sessionEventListener = featureInfo.getListener();
					sessionEvent.applicableSolutions = solutionInfoList.getCpuSolutions(cpuName);

					sessionEventListener.onEvent(sessionEvent);
				}
			}
		});
	}

	/**
	 * executes & sends connected event
	 * 
	 * @param cpuName
	 */
	private void handleAnyCpuConnectedEvent4RegistertedFeatures(final String cpuName) {

		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {

				Collection<FeatureInfo> featureList = featureViewMap.values();
				for (FeatureInfo featureInfo : featureList) {
					// This is sent to every registered feature, with no views, solutions or
					// context attached.
					SessionEvent sessionEvent = new SessionEvent();
					sessionEvent.type = SessionEventType.ANY_CPU_CONNECTED;
					SessionEventListener sessionEventListener = featureInfo.getListener();
					sessionEventListener.onEvent(sessionEvent);
				}
			}
		});
	}

	/**
	 * removes the page context of the removed CPU from the views of features
	 * without automated pane switching and informs their listeners
	 * 
	 * @param cpuName
	 */
	private void handleCpuRemovedEvent4RegistertedViews(final String cpuName) {

		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {
				Collection<FeatureInfo> featureList = featureViewMap.values();
				for (FeatureInfo featureInfo : featureList) {
					ViewInfoList featureViewInfoList = featureInfo.getViewInfoList();
					ArrayList<String> viewRequiringPaneDelete = new ArrayList<String>();
					// Features with automated pane switching are skipped here. Their views keep
					// the removed CPU's page, and their listeners get no CONTEXT_REMOVED.
					if (featureInfo.isAutomatedPaneSwitching() == false) {
						for (ViewInfo viewInfo : featureViewInfoList) {
							if (viewInfo.pageContextExist(cpuName)) {
								// The view switches to the default page first, so the page being
								// removed is not the one on display.
								viewInfo.getPaneView().activateDefaultPageContext("CPU Removed And/Or Terminated");
								viewInfo.getPaneView().removePageContext(cpuName);
								viewRequiringPaneDelete.add(viewInfo.getViewID());
							}
						}
					}

					// The listener is told only when at least one view actually had a page for the
					// removed CPU.
					if (viewRequiringPaneDelete.size() != 0) {
						SessionEvent sessionEvent = new SessionEvent();
						sessionEvent.type = SessionEventType.CONTEXT_REMOVED;
						sessionEvent.applicableContext = cpuName;
						sessionEvent.applicableViews = viewRequiringPaneDelete;
						featureInfo.getListener().onEvent(sessionEvent);
					}
				}
			}
		});
	}

	/**
	 * executes pane switching and sends notifications for registered solutions
	 * 
	 * @param cpuName
	 */
	private void handleCpuChangeEvent4RegisteredSolutions(final String cpuName) {

		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {

				// The active window is read once for the whole pass.
				IWorkbenchWindow activeWorkbenchWindow = PartManager.getActiveWorkbenchWindow();
				Collection<FeatureInfo> featureList = featureViewMap.values();
				for (FeatureInfo featureInfo : featureList) {

					SolutionInfoList featureSolutionInfoList = featureInfo.getSolutionInfoList();

					if (featureSolutionInfoList.size() == 0)
						continue; // no solutions for this feature, go for the next feature

					// handle CPU change
					ArrayList<Solution> solutionsRequiringCloning = new ArrayList<Solution>();
					for (SolutionInfo solutionInfo : featureSolutionInfoList) {
						// which bundle are they in
						if (solutionInfo.getSolutionBundle() != null) {
							// Only the solution that holds its bundle's views is processed; the
							// other members share those views, so handling them too would act on
							// the same panes again. Solutions with no bundle are always processed.
							if (solutionInfo.getSolutionBundle().getViewHoldingSolution() != solutionInfo.getSolution()) {
								continue;
							}
						}
						String[] ids = solutionInfo.getSolution().getViewModel().getViewIDs();
						if (ids == null || ids.length == 0) {
							continue; // no changes
						} else {
							// The first view ID stands for the whole solution: if that view has no
							// page for cpuName, the solution is reported for cloning. Views that
							// are not open, or that belong to another window, are skipped.
							PaneView paneview = (PaneView) PartManager.getViewPart(ids[0]);
							if (paneview != null && paneview.getViewSite().getWorkbenchWindow() == activeWorkbenchWindow) {
								if (paneview.pageContextExist(cpuName) == false) {
									solutionsRequiringCloning.add(solutionInfo.getSolution());
								}
							}
						}
					}

					if (solutionsRequiringCloning.size() != 0) {
						sendNewContextEvent4Solutions(cpuName, featureInfo, solutionsRequiringCloning);
					}
					// Now handle Pane view context switching
					if (featureInfo.isAutomatedPaneSwitching()) {
						for (SolutionInfo solutioninfo : featureSolutionInfoList) {
							// which bundle are they in
							if (solutioninfo.getSolutionBundle() != null) {
								if (solutioninfo.getSolutionBundle().getViewHoldingSolution() != solutioninfo.getSolution()) {
									continue;
								}
							}
							for (String viewID : solutioninfo.getSolution().getViewModel().getViewIDs()) {
								PaneView paneview = (PaneView) PartManager.getViewPart(viewID);
								if (paneview != null && paneview.getViewSite().getWorkbenchWindow() == activeWorkbenchWindow) {
									// since the views is based on who holds the
									// solution bundle...multiple solutions can refer
									// to the same view...
									paneview.activatePageContext(cpuName);
								}
							}
						}
					} else {
						// send context change to client if client want to handle
						// pane themselves...
						ArrayList<Solution> activeWindowFeatureSolutionList = getActiveWindowFeatureSolutions(cpuName, featureSolutionInfoList);
						sendContextChangeEvent4Solutions(featureInfo, activeWindowFeatureSolutionList);
					}
				}
			}
		});
	}

	private void handleCpuRemovedEvent4RegistertedSolutions(final String cpuName) {

		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {

				Collection<FeatureInfo> featureList = featureViewMap.values();
				for (FeatureInfo featureInfo : featureList) {
					SolutionInfoList solutionInfoList = featureInfo.getSolutionInfoList();
					if (solutionInfoList.size() != 0) {
						for (SolutionInfo solInfo : new ArrayList<SolutionInfo>(solutionInfoList)) {
							if (cpuName.equals(solInfo.getCpuName())) {
								SolutionBundle solutionBundle = solInfo.getSolutionBundle();
								sm.closeSolution(solInfo.getSolution(), false);
								solutionInfoList.remove(solInfo);
								if (solutionBundle == null) {
									continue;
								}
								solutionBundle.remove(solInfo.getSolution());
								// When the bundle becomes empty, its views are hidden. Otherwise
								// only the removed CPU's page is dropped from the shared views.
								if (solutionBundle.size() == 0) {
									for (PaneView paneView : solutionBundle.getPaneViews()) {
										PartManager.hideView(paneView);
									}
								} else {
									for (PaneView paneview : solutionBundle.getPaneViews()) {
										paneview.removePageContext(cpuName);
									}
								}

							}
						}
					}
				}
			}

		});
	}

	@Override
	public void partActivated(IWorkbenchPartReference partRef) {
	}

	@Override
	public void partBroughtToTop(IWorkbenchPartReference partRef) {
	}

	
	@Override
	public void partClosed(IWorkbenchPartReference partRef) {
		IWorkbenchPart part = partRef.getPart(false);
		if ( part instanceof PaneView ) {
			try {
				PaneView paneview = (PaneView) part;				
				String compoundViewID = ViewManager.getCompoundId(paneview.getViewSite().getId(),paneview.getViewSite().getSecondaryId());				
				// The cached part is dropped for every closed PaneView, before and regardless of
				// any registered feature.
				PartManager.removeCachedViewPart(compoundViewID);
				
				if(featureViewMap.size() ==  0)
					return;
				if(featureViewMap.values()== null)
					return;

				Collection<FeatureInfo> featureInfoCol = featureViewMap.values();
				// The values are copied to an array so that a listener which registers or
				// unregisters a feature inside onEvent does not disturb this loop.
				Object[] featureInfoList = featureInfoCol.toArray();
				for(int i = 0; i<featureInfoList.length; i++){
					// spin through the features.

					FeatureInfo featureInfo = (FeatureInfo) featureInfoList[i];

					if(featureInfo.getViewInfoList().containView(compoundViewID)){
						// the view is reported only if it is registered
						// as a feature view by the feature.
						SessionEvent sessionEvent = new SessionEvent(); 
						sessionEvent.type = SessionEventType.VIEW_CLOSED;
						sessionEvent.applicableViews.add(compoundViewID);
						featureInfo.getListener().onEvent(sessionEvent);
						// The loop stops after the first feature that claims the view, so at most
						// one listener hears of a closed view even if several features registered
						// it.
						return;
					}
					else {
						for(SolutionInfo solutionInfo: featureInfo.getSolutionInfoList()) {
							for(String viewID: solutionInfo.getSolution().getViewModel().getViewIDs()){
								// The closed view has already left its page and the cache, so it
								// is matched by its compound ID.
								if(viewID.equals(compoundViewID)){
									SessionEvent sessionEvent = new SessionEvent(); 
									sessionEvent.type = SessionEventType.VIEW_CLOSED;
									sessionEvent.applicableViews.add(viewID);
									featureInfo.getListener().onEvent(sessionEvent);
									return;
								}
							}
						}
					}
				}

			} 
			catch ( Exception e ) {
				e.printStackTrace();
			}
		}
	}
	

	@Override
	public void partDeactivated(IWorkbenchPartReference partRef) {
	}

	@Override
	public void partHidden(IWorkbenchPartReference partRef) {
	}

	@Override
	public void partInputChanged(IWorkbenchPartReference partRef) {		
	}

	@Override
	public void partOpened(IWorkbenchPartReference partRef) {
	
		IWorkbenchPart part = partRef.getPart(false);
		if ( part instanceof PaneView ) {
			try {
				PaneView paneview = (PaneView) part;
				String compoundViewID = PartManager.getCompoundID(paneview);				
				ConsolePrinter.print("PaneView Opened: "+compoundViewID);			
				// Every opened PaneView is cached under its compound ID, even when no features are
				// registered.
				PartManager.addCachedViewPart(compoundViewID,paneview);
				
				if(featureViewMap.size() ==  0)
					return;
				if(featureViewMap.values()== null)
					return;

				Collection<FeatureInfo> featureInfoCol = featureViewMap.values();
				Object[] featureInfoList = featureInfoCol.toArray();
				for(int i = 0; i<featureInfoList.length; i++){
					// spin through the features.

					FeatureInfo featureInfo = (FeatureInfo) featureInfoList[i];

					// viewIdExpressions are only used to handle Compound View IDs.
					ArrayList<String> viewIdExpressions = featureInfo.getViewIdExpressions();
					if(viewIdExpressions != null){
						for(String viewExp: viewIdExpressions){
							// There is no return after a match, so each matching expression of
							// each feature sends its own VIEW_OPENED. A feature whose expressions
							// overlap gets the event more than once.
							if(compoundViewID.startsWith(viewExp)){
								SessionEvent sessionEvent = new SessionEvent(); 
								sessionEvent.type = SessionEventType.VIEW_OPENED;
								sessionEvent.applicableViews.add(compoundViewID);
								// The event carries the CPU that is current at the moment the view
								// opens, or "NULL_CPU" when none is selected.
								sessionEvent.applicableContext = getCurrentCpuName();
								sessionEvent.applicablePaneViews.add(paneview);
								featureInfo.getListener().onEvent(sessionEvent);
							}
						}
					}
				}

			} 
			catch ( Exception e ) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void partVisible(IWorkbenchPartReference partRef) {
		
		IWorkbenchPart part = partRef.getPart(false);
		if ( part instanceof PaneView ) {
			try {
				PaneView paneview = (PaneView) part;
				String compoundViewID = PartManager.getCompoundID(paneview);				
				ConsolePrinter.print("PaneView Opened: "+compoundViewID);			
				PartManager.addCachedViewPart(compoundViewID,paneview);
				
				if(featureViewMap.size() ==  0)
					return;
				if(featureViewMap.values()== null)
					return;

				Collection<FeatureInfo> featureInfoCol = featureViewMap.values();
				Object[] featureInfoList = featureInfoCol.toArray();
				for(int i = 0; i<featureInfoList.length; i++){
					// spin through the features.

					FeatureInfo featureInfo = (FeatureInfo) featureInfoList[i];

					// viewIdExpressions are only used to handle Compound View IDs.
					ArrayList<String> viewIdExpressions = featureInfo.getViewIdExpressions();
					if(viewIdExpressions != null){
						for(String viewExp: viewIdExpressions){
							if(compoundViewID.startsWith(viewExp)){
								SessionEvent sessionEvent = new SessionEvent(); 
								sessionEvent.type = SessionEventType.VIEW_VISIBLE;
								sessionEvent.applicableViews.add(compoundViewID);
								sessionEvent.applicableContext = getCurrentCpuName();
								sessionEvent.applicablePaneViews.add(paneview);
								featureInfo.getListener().onEvent(sessionEvent);
								// Unlike partOpened, this stops at the first match across all
								// features, so only one listener receives VIEW_VISIBLE.
								return;
							}
						}
					}
				}

			} 
			catch ( Exception e ) {
				e.printStackTrace();
			}
		}
	}


	/* ------------------------------------------------------------------
	** Used by event handlers
	*/
	private ArrayList<String> getViewsRequiringNewPane(String cpuName, ViewInfoList featureViewInfoList) {
		// This lists views in the active window that have no page yet for cpuName. Views in other
		// windows are never included.
		ArrayList<String> viewsRequiringNewPane = new ArrayList<String>();
		for (ViewInfo viewInfo : featureViewInfoList) {
			if (viewInfo.getWorkbenchWindow() == PartManager.getActiveWorkbenchWindow()) {
				if (viewInfo.pageContextExist(cpuName)) {
					continue; // view already handled
				}
				viewsRequiringNewPane.add(viewInfo.getViewID());
			}
		}
		return viewsRequiringNewPane;
	}

	/**
	 * cpuName is not used; every feature view in the active window is listed.
	 */
	private ArrayList<String> getActiveWindowFeatureView(String cpuName, ViewInfoList featureViewInfoList) {
		ArrayList<String> activeWindowFeatureViews = new ArrayList<String>();
		for (ViewInfo viewInfo : featureViewInfoList) {
			if (viewInfo.getWorkbenchWindow() == PartManager.getActiveWorkbenchWindow()) {
				activeWindowFeatureViews.add(viewInfo.getViewID());
			}
		}
		return activeWindowFeatureViews;
	}

	/**
	 * Only solutions in the active window that hold their bundle's views, or have no bundle, are
	 * listed; cpuName is not used.
	 */
	private ArrayList<Solution> getActiveWindowFeatureSolutions(String cpuName, ArrayList<SolutionInfo> featureSolutionInfoList) {
		ArrayList<Solution> activeWindowFeatureSolutions = new ArrayList<Solution>();

		for (SolutionInfo solutioninfo : featureSolutionInfoList) {
			if (solutioninfo.getWorkbenchWindow() == PartManager.getActiveWorkbenchWindow() 
			  && (solutioninfo.getSolutionBundle() == null
			      || solutioninfo.getSolution() == solutioninfo.getSolutionBundle().getViewHoldingSolution())) {
				activeWindowFeatureSolutions.add(solutioninfo.getSolution());
			}
		}
		return activeWindowFeatureSolutions;
	}

	private void sendNewContextEvent4Views(String cpuName, FeatureInfo featureInfo, ArrayList<String> viewsRequiringNewPane) {
		SessionEvent sessionEvent = new SessionEvent();
		sessionEvent.type = SessionEventType.NEW_CONTEXT;
		sessionEvent.applicableContext = cpuName;
		sessionEvent.applicableViews = viewsRequiringNewPane;
		featureInfo.getListener().onEvent(sessionEvent);
	}

	private void sendNewContextEvent4Solutions(String cpuName, FeatureInfo featureInfo, ArrayList<Solution> solutionsRequiringCloning) {
		SessionEvent sessionEvent = new SessionEvent();
		sessionEvent.type = SessionEventType.NEW_CONTEXT;
		sessionEvent.applicableContext = cpuName;
		sessionEvent.applicableSolutions = solutionsRequiringCloning;
		featureInfo.getListener().onEvent(sessionEvent);
	}

	private void sendContextChangeEvent4Views(FeatureInfo featureInfo, ArrayList<String> activeWindowFeatureViewList) {
		SessionEvent sessionEvent = new SessionEvent();
		sessionEvent.type = SessionEventType.CONTEXT_CHANGE;
		sessionEvent.applicableViews = activeWindowFeatureViewList;
		featureInfo.getListener().onEvent(sessionEvent);
	}

	private void sendContextChangeEvent4Solutions(FeatureInfo featureInfo, ArrayList<Solution> activeWindowFeatureSolutionList) {

		SessionEvent sessionEvent = new SessionEvent();

		sessionEvent.type = SessionEventType.CONTEXT_CHANGE;
		sessionEvent.applicableSolutions = activeWindowFeatureSolutionList;
		featureInfo.getListener().onEvent(sessionEvent);

	}

	private void onCpuEvent(int event,final String cpuName) {
		
		// Only CPU_CONNECTED and DISCONNECTED trigger notifications; every other code is just
		// logged.
		switch ( event ) {
			case 0:
		  	ConsolePrinter.print("IDECPU=" + cpuName + " SYMBOLS_LOADED event received");
		  	break;
			case 1:
		 	  ConsolePrinter.print("IDECPU=" + cpuName + " SYMBOLS_UNLOADED event received");
	  		break;
			case 2:
		  	ConsolePrinter.print("IDECPU=" + cpuName + " CPU_HALTED event received");
		  	break;
			case 3:
				ConsolePrinter.print("IDECPU=" + cpuName + " CPU_RUNNING event received");
				break;
			case 4:
				ConsolePrinter.print("IDECPU=" + cpuName + " CPU_BREAKPOINT_HIT event received");
				break;
			case IDECPU.IIDECPUEventListener.CPU_CONNECTED:
				ConsolePrinter.print("IDECPU=" + cpuName + " .CPU_CONNECTED event received");
				// The three notifications are queued separately and run in this order: views,
				// solutions, then ANY_CPU_CONNECTED.
				handleCpuConnectedEvent4RegistertedViews(cpuName);
				handleCpuConnectedEvent4RegistertedSolutions(cpuName);
				handleAnyCpuConnectedEvent4RegistertedFeatures(cpuName);
				break;
			case IDECPU.IIDECPUEventListener.CPU_DISCONNECTED:
				ConsolePrinter.print("IDECPU=" + cpuName + " DISCONNECTED event received");
				// notify listeners of the disconnection
				handleCpuDisconnectedEvent4RegistertedViews(cpuName);
				handleCpuDisconnectedEvent4RegistertedSolutions(cpuName);
				break;
			case 7:
				ConsolePrinter.print("IDECPU=" + cpuName + " CPU_RESET event received");
				break;
			case 8:
				ConsolePrinter.print("IDECPU=" + cpuName + " CPU_PROGRAM_LOADED event received");
				break;
			case 9:
				ConsolePrinter.print("IDECPU=" + cpuName + " CPU_RESTART event received");
				break;
			case 10:
				ConsolePrinter.print("IDECPU=" + cpuName + " CPU_START_PROGRAM_LOADING event received");
				break;
			case 11:
				ConsolePrinter.print("IDECPU=" + cpuName + " CPU_DISCONNECTING event received");
				break;
			case 12:
				ConsolePrinter.print("IDECPU=" + cpuName + " CPU_ON_MEMORY_UPDATE event received");
				break;
			case 13:
				ConsolePrinter.print("IDECPU=" + cpuName + " CPU_EXT_MEMORY_CHANGE event received");
				break;
			case 14:
				ConsolePrinter.print("IDECPU=" + cpuName + " CPU_ON_FATAL event received");
				break;
			default:
				break;
		}
	}

	public static IDECPU getCurrentIDECPU() {
		return IDEAdapterManager.getCurrentIDECPU();
	}

	public static String getCurrentCpuName() {
		// This placeholder is returned when no CPU is current, so callers always get a non-null
		// name.
		String cpuName = "NULL_CPU";
		IDECPU cpu = IDEAdapterManager.getCurrentIDECPU();
		if (cpu != null) {
			cpuName = cpu.toString();
		}
		return cpuName;
	}

	@Override
	public void windowActivated(IWorkbenchWindow window) {
		
		ConsolePrinter.print("window Activated:"+window);
		// The part listener is added on every activation and removed only when the window closes.
		window.getPartService().addPartListener(multiSessionHelperSingleton);
	}

	@Override
	public void windowClosed(IWorkbenchWindow window) {
		
		ConsolePrinter.print("workbenchWindow closed: "+window);
		window.getPartService().removePartListener(multiSessionHelperSingleton);
	}

	@Override
	public void windowDeactivated(IWorkbenchWindow window) {		
		ConsolePrinter.print("window Deactivated:"+window);
	}

	@Override
	public void windowOpened(IWorkbenchWindow window) {
		
		ConsolePrinter.print("New WorkbenchWindow opened:"+window);
		// The listener is added to the active window, which may differ from the window just
		// opened.
		PartManager.getActiveWorkbenchWindow().getPartService().addPartListener(multiSessionHelperSingleton);
	}
		
	/**
	 * @return the MultiSessionHelper singleton
	 */
	public static MultiSessionHelper getDefault(){
		return multiSessionHelperSingleton;
	}

	
	
    /**
     * Shares the view of a solution with another Solution view. The specified solution (newSolution) will now "own" the 
     * view.
     * <p>Clients must supply a true Solution object. (i.e. not null) </p>
     * <p>A true viewHoldingSolution MUST be supplied in order to make sure
     * that the correct view is fetched. An exception is thrown if the view does not exist. In other words only the solution that 
     * has that view id can transfer that view to another solution.</p>
     * <p>To obtain the compoundViewID you can use {@link ViewManager#getCompoundId(String,String) getCompoundId(String
     * viewTypeID,String secondary_id)} to get the complete view ID.</p>
     * @param viewHoldingSolution the solution that currently owns the view
     * @param compoundViewID the viewID that is being shared. Must be a view of viewHoldingSolution
     * @param newSolution the non null Solution that will now own that view 
     * @param newContext the page context that identifies the view on this solution.
     * @throws IllegalArgumentException in case parameters are invalid/null or the view does not exist
     * @throws IllegalStateException in case the method is not called from the UI thread 
     */
    public static void shareSolutionView(final Solution viewHoldingSolution, final String compoundViewID, final Solution newSolution, final String newContext)
            throws IllegalArgumentException, IllegalStateException{
        
        if(viewHoldingSolution == null || newSolution == null)
            throw new IllegalArgumentException("solution cannot be null");
        
        // This check comes before any view lookup, so a call made off the UI thread changes
        // nothing.
        if(!PartManager.isUIThread())
            throw new IllegalStateException("Current thread is not a UI thread");

        String[] viewIDs = viewHoldingSolution.getViewModel().getViewIDs();
        //check if the viewHoldingSolution holds the specified viewID. If not an exception is thrown.
        boolean solutionOwnView = false;
        // Ownership is an exact string match against the holding solution's view IDs, so
        // compoundViewID must include any secondary ID.
        for(final String viewID:viewIDs){
        	if(viewID.equals(compoundViewID)){
        		solutionOwnView = true;
        		break;
        	}
        }
        if(!solutionOwnView)
        	throw new IllegalArgumentException("view Holding solution does not own the view to share");
        
        // Owning the view ID is not enough; the view must also be open.
        if(PartManager.getViewPart(compoundViewID) == null)
        	throw new IllegalArgumentException("View "+compoundViewID+" do not exist for "+viewHoldingSolution.getName());
        shareASolutionView(viewHoldingSolution,newSolution,newContext, compoundViewID);
    }
    
    
    /**
     * Shares all of the solution views with another Solution (newSolution). The specified solution (newSolution) will now "own" the 
     * views.
     * <p>Clients must supply a true Solution object. (i.e. not null) </p>
     * <p>A true viewHoldingSolution MUST be supplied in order to make sure
     * that the correct views are fetched. An exception is thrown if any of the views do not exist.</p>
     * @param viewHoldingSolution defines the solutions whose view will be switched to the newSolution
     * @param newSolution the non null Solution that will now own those views. 
     * @param newContext the page context that identifies the view on this solution.
     * @throws IllegalArgumentException in case parameters are invalid/null or a view does not exist
     * @throws IllegalStateException in case the method is not called from the UI thread
     */
    public static void shareSolutionViews(Solution viewHoldingSolution, Solution newSolution, String newContext)
            throws IllegalArgumentException, IllegalStateException{
        if(viewHoldingSolution == null || newSolution == null)
                throw new IllegalArgumentException("solution cannot be null");
        
        
        String[] viewIDs = viewHoldingSolution.getViewModel().getViewIDs();
        if(!PartManager.isUIThread())
        	throw new IllegalStateException("Current thread is not a UI thread");

	    // All views are checked before any is shared, so a missing view throws without leaving
	    // some views shared and others not.
	    for(String viewID:viewIDs){
	        if(PartManager.getViewPart(viewID) == null){	        	
	        	throw new IllegalArgumentException("Views do not exist for "+viewHoldingSolution.getName());
	        }
	    }
        for(String viewID:viewIDs){
            shareASolutionView(viewHoldingSolution,newSolution,newContext, viewID);
        }
    }
    
    /**
     * Creates a pane of newSolution in the given view and replaces the pane info
     * registered for newContext in the view holding solution.
     * @param viewHoldingSolution
     * @param newSolution
     * @param newContext
     * @param viewID
     */
    private static void shareASolutionView(final Solution viewHoldingSolution, final Solution newSolution,
            final String newContext, final String viewID) {

		IViewPart viewPart = PartManager.getViewPart(viewID);
		// A view that is missing or is not a PaneView is only logged, and nothing is shared.
		if(viewPart != null && viewPart instanceof PaneView){
			PaneView paneView = (PaneView)viewPart;
			IPane newPane = paneView.getPaneInstance();

	        // we have to add this view....
	        // we need to get the viewInfo for the pane.
			//It is necessary to find the newSolution view Id that has the longest name start portion 
			//that is the same as the pane viewId
	        String[] newSolViewIds = newSolution.getViewModel().getViewIDs();
	        // This picks the newSolution view ID with the longest leading run in common with
	        // viewID. For example, viewID "a.b.View.cpu1" against ["a.b.View.cpu2", "a.c.Other"]
	        // gives overlaps of 12 and 2, so "a.b.View.cpu2" is chosen.
	        String newSolutionBestMatchViewId = getBestOverlap( viewID, newSolViewIds);
			PaneInfo newSolPaneInfo = newSolution.getViewModel().getViewInfo(newSolutionBestMatchViewId).getPaneInfo(newSolutionBestMatchViewId);	
			newSolPaneInfo.setPageContext(newContext);
			newSolPaneInfo.initPane(newPane);
			
			newPane.setID(newSolutionBestMatchViewId);
            newPane.init(paneView);
            newPane.loadProperties(newContext);					
			com.ti.dvt.ui.views.core.ViewInfo viewInfo = viewHoldingSolution.getViewModel().getViewInfo(viewID);
			ArrayList<PaneInfo> paneInfoColl =  viewInfo.getPaneInfoColl();
			try{
			    // This walks from the end so removing an entry does not shift the ones still to be
			    // checked. Every PaneInfo whose page context equals newContext is dropped, and the
			    // add below then leaves the new solution's PaneInfo as the entry for that context.
			    for(int i= paneInfoColl.size()-1; i >= 0 ; i--){
			        if(paneInfoColl.get(i).getPageContext().equals(newContext)){
			            paneInfoColl.remove(paneInfoColl.get(i));
			        }
			    }
			}
			catch(Exception e){
			    e.printStackTrace();
			}
			
			
			paneInfoColl.add(newSolPaneInfo);
		}
		else{
		    ConsolePrinter.print("----->Could not find paneView for viewID"+viewID);
		}
	}

	/**
	 * Returns the entry of list that shares the longest common prefix with first.
	 * @param first
	 * @param list
	 * @return the best matching entry, or null if none shares a prefix
	 */
	public static String getBestOverlap(final String first, String[] list) {
		String bestOverlap  = null;
		int bestOverlapLength = 0;
		for(String second:list){
			int overlapLength = getOverlapLength(first, second);
			// Only a strictly greater overlap replaces the current best, so on a tie the earliest
			// entry wins and an entry with zero overlap is never chosen. The result is null for an
			// empty list or when no entry shares the first character.
			if(bestOverlapLength < overlapLength){
				bestOverlapLength = overlapLength;
				bestOverlap = second;
			}
		}
		return bestOverlap;
	}

	/**
	 * Returns the length of the common prefix of both strings.
	 * @param first
	 * @param second
	 * @return the number of leading characters that are equal
	 */
	public static int getOverlapLength(final String first, String second) {
		// Characters are compared only up to the shorter length. For example, "abc" and "abd" give
		// 2, and "ab" and "abc" also give 2.
		int minLength = first.length() < second.length()?first.length():second.length();
		int overlapLength = 0;
		for(int i=0; i<minLength;i++){
			if(first.charAt(i) == second.charAt(i)){					
				overlapLength++;
			}
			else{
				break;
			}
		}
		return overlapLength;
	}

    /**
     * Loads a new copy of the solution from its .sol file and adds it to the
     * solution bundle of the cloned solution.
     * @return the new solution, or null if it could not be loaded
     */
    public static Solution cloneSolution(String featureName,Solution solution2Clone) {
        Solution newSolution = null;
        // The .sol file is expected at the solution's absolute name plus ".sol"; for example, the
        // absolute name X gives X.sol.
        String solAbsoluteFileName = solution2Clone.getAbsoluteName() + ".sol";
        String solFileName =  solution2Clone.getName();
        File file = new File(solAbsoluteFileName);
        boolean fileExist = file.exists();
        // When the file is missing, no load is attempted and null is returned.
        if(fileExist){
            ConsolePrinter.print("Solution File:" + file.getAbsoluteFile() + "  exists");
            ConsolePrinter.print("Attempting to clone/load the solution: '" + solFileName + "'" );
            newSolution = sm.openSolution(solAbsoluteFileName,true);
            if(newSolution == null){
                ConsolePrinter.print("Unable to clone/load Solution '"+newSolution+"'");
            }
            else{
                ConsolePrinter.print("Solution cloned:"+ newSolution.getName());
                int solCount = sm.getNumSolution();
                ConsolePrinter.print("Number of loaded solutions = "+solCount);
                fixSolutionBundle(featureName,newSolution,solution2Clone);
            }
        }
        else{
            ConsolePrinter.print("Solution File:" + file.getAbsoluteFile() + "  does not exixts");
        }
        return newSolution;
        
    }
    
    // puts the new solution into the bundle of the cloned one, creating the bundle if needed
    private static void fixSolutionBundle(String featureName,Solution newSolution,Solution solution2Clone){
        // Both featureName and solution2Clone must already be registered; the lookups here assume
        // they are.
        SolutionInfoList solInfoList = MultiSessionHelper.getFeatureSolutions(featureName);
        SolutionInfo solInfo2Clone = solInfoList.getSolutionInfo(solution2Clone);
        SolutionBundle solutionBundle = solInfo2Clone.getSolutionBundle();
        // The first clone creates the bundle. The cloned solution becomes its first member and the
        // holder of its views.
        if(solutionBundle == null){
            solutionBundle = new SolutionBundle();
            solInfo2Clone.setSolutionBundle(solutionBundle);
            solutionBundle.add(solution2Clone);
            solutionBundle.setViewHoldingSolution(solution2Clone);
        }
        SolutionInfo newSolutionInfo = solInfoList.getSolutionInfo(newSolution);
        // The new solution joins the bundle only if it is already registered with the feature;
        // otherwise the bundle is left as it is.
        if(newSolutionInfo != null){
            newSolutionInfo.setSolutionBundle(solutionBundle);
            solutionBundle.add(newSolution);
        }
    }
	
}
