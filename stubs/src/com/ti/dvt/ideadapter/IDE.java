// Stand-in for the debugger's IDE adapter (the DVT framework and the debugger are not available);
// not the real one. addCPU, setCurrentCPU and removeCPU drive it as a debug session would.
package com.ti.dvt.ideadapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IDE {

	public interface IIDEEventListener {
		int CPU_CHANGE = 5;
		int CPU_ADDED = 6;
		int CPU_REMOVED = 7;

		void onIDEEvent(int event, String cpuName);
	}

	private final List<IIDEEventListener> listeners = new CopyOnWriteArrayList<IIDEEventListener>();
	private final List<IDECPU> cpus = new CopyOnWriteArrayList<IDECPU>();
	private IDECPU currentCPU;

	public void addEventListener(IIDEEventListener listener) {
		listeners.add(listener);
	}

	public IDECPU[] getCPUList() {
		return cpus.toArray(new IDECPU[0]);
	}

	IDECPU getCurrentCPU() {
		return currentCPU;
	}

	public IDECPU addCPU(String name) {
		IDECPU cpu = new IDECPU(name);
		cpus.add(cpu);
		fire(IIDEEventListener.CPU_ADDED, name);
		return cpu;
	}

	/** Makes the CPU current; null leaves no CPU current. */
	public void setCurrentCPU(IDECPU cpu) {
		currentCPU = cpu;
		fire(IIDEEventListener.CPU_CHANGE, cpu == null ? null : cpu.toString());
	}

	public void removeCPU(IDECPU cpu) {
		cpus.remove(cpu);
		if (currentCPU == cpu) {
			currentCPU = null;
		}
		fire(IIDEEventListener.CPU_REMOVED, cpu.toString());
	}

	private void fire(int event, String cpuName) {
		for (IIDEEventListener listener : listeners) {
			listener.onIDEEvent(event, cpuName);
		}
	}
}
