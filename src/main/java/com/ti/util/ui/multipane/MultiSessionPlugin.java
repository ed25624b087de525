package com.ti.util.ui.multipane;

import com.ti.dvt.core.Activator;
import com.ti.dvt.datamodel.solution.SolutionManager;
import com.ti.dvt.util.logging.logging.DVTLogManager;
import com.ti.util.debug.ConsolePrinter;
import com.ti.util.ui.logging.EclipseLogHandler;

import org.eclipse.core.runtime.ILog;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * MultiSessionPlugin Plug-in 
 *
 */
public class MultiSessionPlugin extends AbstractUIPlugin implements IStartup{

    /**
     * Set only by the constructor. getLogger and getDefault give nothing usable before the
     * platform creates the plugin, and getLogger then throws NullPointerException.
     */
    private static MultiSessionPlugin plugin; // The shared instance.
    
    /**
     * The JVM builds the Logger once, on the first call, when LoggerHolder is first initialized,
     * and that initialization is thread-safe.
     */
    static Logger get(){
        return LoggerHolder.m_logger;
    }
    
    static class LoggerHolder {
        static final Logger m_logger = new Logger();
    }
    
    static class Logger {
        public Logger() {
            // A RuntimeException here is printed and swallowed so it cannot abort start().
            try{
                EclipseLogHandler eclipseLogHandler = new EclipseLogHandler(MultiSessionPlugin.getLogger());
                ConsolePrinter.print("---------SUCCEDDED new EclipseLogHandler(getLogger() ;" );
                DVTLogManager.addGlobalDVTLogHandler(eclipseLogHandler);
                ConsolePrinter.print("--------- SUCCEDDED DVTLogManager.addGlobalDVTLogHandler(eclipseLogHandler);");
            }
            catch(RuntimeException e){
                e.printStackTrace();
                ConsolePrinter.print("---------FAILED ----DVTLogManager.addGlobalDVTLogHandler(eclipseLogHandler);");
            }
        }
    }
	/**
	 * The constructor.
	 */
	public MultiSessionPlugin() {
		super();
		plugin = this;	
		Activator.getDefault();
	}

	/*
	 * @see AbstractUIPlugin#start(BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		// super.start runs first so the bundle is started before its log is reached through get().
		super.start(context);
		
		//Allow multiple loads of the same Solution within a single workbench window
		SolutionManager.getDefault().setAllowMultiple(true);
		
		get();
	}

	/**
	 * The workbench calls this through IStartup. Exceptions are printed, not rethrown.
	 */
	public void earlyStartup() {
		ConsolePrinter.print("-------MultiPanePlugin Start" );
		try {
            MultiSessionHelper.getDefault();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
	}
    
	/**
	 * Returns the main log for this plugin.
	 */
	public static ILog getLogger() {
		return plugin.getLog();
	}
		
	/**
	 * Returns the shared instance.
	 */
	public static MultiSessionPlugin getDefault() {
		return plugin;
	}	
	
    public static String getPluginStateLocation() {

        try {
        	return getDefault().getStateLocation().toOSString();
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
        catch (RuntimeException rEx) {
            rEx.printStackTrace();
        }
        return "c://";
    }
}
