/*
 * Checks the plug-in's startup and logging paths. After startup the bundle is active and the
 * helper exists. Logger.log writes to the Eclipse log and shows the error log view, or, in
 * scripting mode, writes to the trace log and stderr instead. DVT log records reach the Eclipse
 * log mapped by level, and InTestMode reports false under this launcher. Logged entries are read
 * from SessionSupport.logged, which collects every status the platform logs.
 */
package com.ti.util.ui.tests;

import static com.ti.util.ui.tests.SessionSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ti.dvt.datamodel.solution.Solution;
import com.ti.dvt.datamodel.ui.TraceLog;
import com.ti.dvt.util.logging.logging.DVTLogLevel;
import com.ti.dvt.util.logging.logging.DVTLogManager;
import com.ti.dvt.util.logging.logging.DVTLogRecord;
import com.ti.util.ui.InTestMode;
import com.ti.util.ui.Logger;
import com.ti.util.ui.PartManager;
import com.ti.util.ui.multipane.MultiSessionHelper;
import com.ti.util.ui.multipane.MultiSessionPlugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

/** Start, Logger, DVT records to the Eclipse log, test mode. */
class PluginTest {

	@BeforeAll
	static void started() {
		awaitStartup();
	}

	@Test
	void startsInTheWorkbench() throws Exception {
		assertEquals(Bundle.ACTIVE, MultiSessionPlugin.getDefault().getBundle().getState());
		assertNotNull(MultiSessionHelper.getDefault());
		// allow-multiple is on: the same .sol file opened twice gives two solutions
		File file = newFile(".sol", PANE_VIEW);
		Solution first = sm.openSolution(file.getPath(), true);
		// The same .sol path opened twice yields two distinct solutions.
		Solution second = sm.openSolution(file.getPath(), true);
		assertNotSame(first, second);
		close(first);
		close(second);
		String state = MultiSessionPlugin.getPluginStateLocation();
		assertTrue(new File(state).isDirectory());
		// The state location must be an existing directory whose path ends with "com.ti.util.ui".
		assertTrue(state.endsWith("com.ti.util.ui"), state);
	}

	@Test
	void logsAnErrorAndShowsTheErrorLogView() {
		// Closing the log view first proves that the logging call below is what opens it.
		PartManager.hideAllViews(LOG_VIEW);
		// The 7 is the status code and must come through to the logged status.
		Logger.log("logged message", "test.plugin", null, IStatus.ERROR, 7);
		IStatus status = awaitLogged("logged message");
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals("test.plugin", status.getPlugin());
		assertEquals(7, status.getCode());
		// The view opens through the event loop, so the check polls.
		assertTrue(waitFor(() -> PartManager.isViewVisible(LOG_VIEW)));
	}

	@Test
	void logsToTheTraceLogAndStderrInScriptingMode() {
		PartManager.hideAllViews(LOG_VIEW);
		List<LogRecord> traced = new CopyOnWriteArrayList<LogRecord>();
		// Collects the records that the trace log publishes.
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				traced.add(record);
			}

			public void flush() {
			}

			public void close() {
			}
		};
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream stderr = System.err;
		TraceLog.traceLog.addHandler(handler);
		// The "scripting" property switches Logger.log to the trace log and stderr.
		System.setProperty("scripting", "true");
		System.setErr(new PrintStream(err, true));
		try {
			Logger.log("scripted message", "test.plugin", null, IStatus.ERROR, 0);
		}
		finally {
			// Restoring in finally keeps stderr, the property and the handler from leaking into
			// other tests if logging throws.
			System.setErr(stderr);
			System.clearProperty("scripting");
			TraceLog.traceLog.removeHandler(handler);
		}
		assertEquals(Level.SEVERE, traced.get(0).getLevel());
		// An ERROR status becomes SEVERE, with the text "plugin: <plugin> message: <message>".
		assertEquals("plugin: test.plugin message: scripted message", traced.get(0).getMessage());
		assertTrue(err.toString().contains("plugin: test.plugin message: scripted message"));
		// Runs the queued UI work, so a late Eclipse log entry or log view opening would show up
		// before the checks.
		runEvents();
		assertNull(findLogged("scripted message"));
		assertFalse(PartManager.isViewVisible(LOG_VIEW));
	}

	@Test
	void dvtRecordsReachTheEclipseLogBySeverity() {
		DVTLogManager.publish(new DVTLogRecord(DVTLogLevel.SEVERE, "severe record", "Foo", "bar", null));
		DVTLogManager.publish(new DVTLogRecord(DVTLogLevel.WARNING, "warning record", "", "bar", null));
		DVTLogManager.publish(new DVTLogRecord(DVTLogLevel.INFO, "info record", "Foo", "bar", null));
		IStatus severe = awaitLogged("severe record");
		assertEquals(IStatus.ERROR, severe.getSeverity());
		// The plugin field reads class.method(); the warning's empty class name becomes "unknown".
		assertEquals("Foo.bar()", severe.getPlugin());
		IStatus warning = awaitLogged("warning record");
		assertEquals(IStatus.WARNING, warning.getSeverity());
		assertEquals("unknown.bar()", warning.getPlugin());
		// INFO records do not reach the Eclipse log.
		assertNull(findLogged("info record"));
	}

	@Test
	void testModeIsOffUnderAnotherLauncher() {
		// The test-mode check below is stated for this launcher only.
		assertEquals("org.eclipse.tycho.surefire.osgibooter.uitest", System.getProperty("eclipse.application"));
		assertFalse(InTestMode.inTestMode());
	}
}
