package com.ti.util.ui.tests;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.dvt.datamodel.solution.Solution;
import com.ti.dvt.datamodel.solution.SolutionManager;
import com.ti.dvt.ideadapter.IDE;
import com.ti.dvt.ideadapter.IDEAdapterManager;
import com.ti.dvt.ideadapter.IDECPU;
import com.ti.dvt.ui.UserSettingHelper;
import com.ti.util.ui.PartManager;
import com.ti.util.ui.multipane.SessionEventListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/** Helpers of the workbench tests: the event loop, the stand-in debugger, solutions, the log. */
final class SessionSupport {

	static final String PANE_VIEW = "com.ti.dvt.ui.views.core.PaneView";
	static final String LOG_VIEW = "org.eclipse.pde.runtime.LogView";
	static final IDE ide = IDEAdapterManager.getCurrentIDE();
	static final SolutionManager sm = SolutionManager.getDefault();
	static final List<IStatus> logged = new CopyOnWriteArrayList<IStatus>();
	private static int fileCount;

	static {
		Platform.addLogListener((status, plugin) -> logged.add(status));
	}

	private SessionSupport() {
	}

	/** Runs the event loop until the condition holds, for at most 10 s; returns the condition. */
	static boolean waitFor(BooleanSupplier condition) {
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			if (!display.readAndDispatch()) {
				try {
					Thread.sleep(5);
				}
				catch (InterruptedException e) {
				}
			}
		}
		return true;
	}

	/** Runs the UI work queued so far. */
	static void runEvents() {
		while (Display.getCurrent().readAndDispatch()) {
		}
	}

	/**
	 * Waits until the workbench has run the plug-in's earlyStartup ("earlyStartup" is the
	 * workbench's job family for it) and the helper it created hears the IDE.
	 */
	static void awaitStartup() {
		assertTrue(waitFor(() -> Job.getJobManager().find("earlyStartup").length == 0));
		IDECPU probe = ide.addCPU("startup");
		assertTrue(waitFor(() -> {
			ide.setCurrentCPU(probe);
			return "startup".equals(UserSettingHelper.getCpuContext());
		}));
		runEvents();
	}

	/** Makes the CPU current and runs the handlers it queued. */
	static void makeCurrent(IDECPU cpu) {
		ide.setCurrentCPU(cpu);
		runEvents();
	}

	static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/** A new file under the workspace folder, outside every project. */
	static File newFile(String suffix, String... lines) throws IOException {
		File dir = new File(ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile(), "files");
		dir.mkdirs();
		File file = new File(dir, "f" + (++fileCount) + suffix);
		Files.write(file.toPath(), Arrays.asList(lines));
		return file;
	}

	/** Opens a new .sol file of that many pane views, for the current CPU context. */
	static Solution openSolution(int views) throws IOException {
		File file = newFile(".sol", Collections.nCopies(views, PANE_VIEW).toArray(new String[0]));
		return sm.openSolution(file.getPath(), true);
	}

	static String viewId(Solution sol, int index) {
		return sol.getViewModel().getViewIDs()[index];
	}

	static void close(Solution sol) {
		for (String viewId : sol.getViewModel().getViewIDs()) {
			PartManager.hideView(viewId);
		}
		sm.closeSolution(sol, false);
	}

	static IStatus findLogged(String message) {
		for (IStatus status : logged) {
			if (message.equals(status.getMessage())) {
				return status;
			}
		}
		return null;
	}

	static IStatus awaitLogged(String message) {
		waitFor(() -> findLogged(message) != null);
		return findLogged(message);
	}

	/** Runs the code on another thread, with the event loop running; returns what it threw. */
	static Throwable onOtherThread(Runnable code) {
		AtomicReference<Throwable> thrown = new AtomicReference<Throwable>();
		Thread thread = new Thread(() -> {
			try {
				code.run();
			}
			catch (Throwable e) {
				thrown.set(e);
			}
		});
		thread.start();
		assertTrue(waitFor(() -> !thread.isAlive()));
		return thrown.get();
	}

	/** Records the session events that a feature hears. */
	static class Recorder extends SessionEventListener {
		final List<SessionEvent> events = new CopyOnWriteArrayList<SessionEvent>();

		@Override
		public void onEvent(SessionEvent sessionEvent) {
			events.add(sessionEvent);
		}

		SessionEvent find(SessionEventType type) {
			for (SessionEvent event : events) {
				if (event.type == type) {
					return event;
				}
			}
			return null;
		}

		SessionEvent await(SessionEventType type) {
			waitFor(() -> find(type) != null);
			return find(type);
		}
	}
}
