/*
 * Defines the callback that receives session events and the event object passed to it, which
 * carries a type plus the context, pane views, view IDs and solutions the event applies to.
 */
package com.ti.util.ui.multipane;

import com.ti.dvt.datamodel.solution.Solution;
import com.ti.dvt.ui.views.core.PaneView;

import java.util.ArrayList;

public abstract class SessionEventListener
{
    public enum SessionEventType {
        CONTEXT_REMOVED, 
        NULL_CONTEXT,
        NEW_CONTEXT,
        CONTEXT_CHANGE,
        CPU_DISCONNECTED, 
        CPU_CONNECTED,
        ANY_CPU_CONNECTED,
        VIEW_CLOSED,
        VIEW_OPENED,
        VIEW_VISIBLE;
    };
    
    public static class SessionEvent
    {
        public SessionEventType type;
        public String applicableContext;
        /**
         * The lists start empty, so whoever builds the event can add to them without null checks.
         */
        public ArrayList<PaneView> applicablePaneViews = new ArrayList<PaneView>();
        public ArrayList<String> applicableViews = new ArrayList<String>();
        public ArrayList<Solution> applicableSolutions = new ArrayList<Solution>();
    }
    
    public abstract void onEvent(SessionEvent sessionEvent); 
}
