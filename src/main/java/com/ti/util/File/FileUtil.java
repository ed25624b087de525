package com.ti.util.File;

import java.io.File;

public class FileUtil {

	/**
	 * Returns the path of file relative to the base directory.
	 */
	public static String getRelativePath(File base, File file) {
		return base.getAbsoluteFile().toPath().relativize(file.getAbsoluteFile().toPath()).toString();
	}
}
