// Stand-in for the debugger's adapter manager (the debugger is not available); not the real one.
package com.ti.dvt.ideadapter;

public class IDEAdapterManager {

	private static final IDE ide = new IDE();

	public static IDE getCurrentIDE() {
		return ide;
	}

	public static IDECPU getCurrentIDECPU() {
		return ide.getCurrentCPU();
	}
}
