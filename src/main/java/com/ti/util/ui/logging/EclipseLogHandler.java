package com.ti.util.ui.logging;

import com.ti.dvt.util.logging.logging.DVTLogHandler;
import com.ti.dvt.util.logging.logging.DVTLogLevel;
import com.ti.dvt.util.logging.logging.DVTLogRecord;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Internal wrapper over the DVTLogging API.  Conforms to the DVTLogHandler interface,
 * but wraps the Eclipse Log class, which is capable of filtering and displaying 
 * at wide enough messages.
 *
 */
public class EclipseLogHandler implements DVTLogHandler {
    
    /**
     * Platform log that receives the converted records; set once in the constructor.
     */
    ILog eclipseLogger;
    
    public EclipseLogHandler( ILog eclipseLogger) {
        this.eclipseLogger = eclipseLogger;
    }
    
    @Override
    public void publish(DVTLogRecord record, boolean isInLowDiskSituation) 
    {
        // Transfer the log message to the Eclipse Platform log
        String errorSource = "unknown";  // default value
        // The source is the class name when it is non-empty, otherwise "unknown". A non-empty
        // method name is appended as ".name()". Class Foo and method bar give "Foo.bar()"; a
        // method alone gives "unknown.bar()".
        if( record.getSourceClassName() != null 
            && record.getSourceClassName().length() != 0 )
        {
            errorSource = record.getSourceClassName();
        }                
        if( record.getSourceMethodName() != null 
            && record.getSourceMethodName().length() != 0 )
        {
            errorSource += "." + record.getSourceMethodName() + "()";
        }
        
        // Select the appropriate severity level constants for Eclipse's IStatus
        // Convert these to the Eclipse equivalent alerts:
        // SEVERE : error
        // WARNING : warning
        // all others ignored
        if( record.getLevel() == DVTLogLevel.SEVERE )
        {
            // The source string is passed as the Status plug-in id. IStatus.ERROR is passed as
            // both severity and code. isInLowDiskSituation has no effect on this path.
            eclipseLogger.log( new Status(
                IStatus.ERROR,
                errorSource,
                IStatus.ERROR,
                record.getMessage(),
                record.getThrowable() ) );
        }
        else if( record.getLevel() == DVTLogLevel.WARNING )
        {
            eclipseLogger.log( new Status(
                IStatus.WARNING,
                errorSource,
                IStatus.WARNING,
                record.getMessage(),
                record.getThrowable() ) );
        }

        
    }
    
    
}
