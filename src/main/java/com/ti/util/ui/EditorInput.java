package com.ti.util.ui;

import java.io.File;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.ui.ide.FileStoreEditorInput;

/**
 * Editor input for a file outside the workspace, handed on to Eclipse's file-store editor input.
 */
public class EditorInput extends FileStoreEditorInput {

	public EditorInput(File file) {
		super(EFS.getLocalFileSystem().fromLocalFile(file));
	}
}
