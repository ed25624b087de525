// Stand-in for a debugged CPU (the debugger is not available); not the real one. connect and
// disconnect drive it as a debug session would.
package com.ti.dvt.ideadapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IDECPU {

	public interface IIDECPUEventListener {
		int CPU_CONNECTED = 5;
		int CPU_DISCONNECTED = 6;

		void onIDECPUEvent(int event);
	}

	private final String name;
	private final List<IIDECPUEventListener> listeners = new CopyOnWriteArrayList<IIDECPUEventListener>();

	IDECPU(String name) {
		this.name = name;
	}

	public void addEventListener(IIDECPUEventListener listener) {
		listeners.add(listener);
	}

	public void removeEventListener(IIDECPUEventListener listener) {
		listeners.remove(listener);
	}

	public void connect() {
		fire(IIDECPUEventListener.CPU_CONNECTED);
	}

	public void disconnect() {
		fire(IIDECPUEventListener.CPU_DISCONNECTED);
	}

	private void fire(int event) {
		for (IIDECPUEventListener listener : listeners) {
			listener.onIDECPUEvent(event);
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
