/*
 * Opens a file, given by a file-system path, in an Eclipse editor on a workbench page, and can
 * optionally select one line. Each openFile first checks that the file exists, then asks
 * getProjectFile for a matching resource inside a workspace project. When one is found, IDE opens
 * it as a workspace file. Otherwise an external editor input is built, and the editor id is chosen
 * from the editor registry using the file's detected content type. A failure to open yields false
 * or null rather than an exception.
 */
package com.ti.util.ui;

import com.ti.util.File.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;

public class OpenFileUtility {

	/**
	 * ::@future add relative path resolution
	 * 
	 * @param fileName
	 * @param line
	 * @param page
	 * @return
	 */
	public boolean openFile(String fileName, int line, IWorkbenchPage page) {
		File file = new File(fileName);
		if (!file.exists()) {
			return false;
		}

		IEditorPart part = null;
		try {
			// TODO: resolve relative path here
			IFile wsFile = getProjectFile(fileName);
			if (wsFile != null) {
				// Open the file inside Eclipse
				part = IDE.openEditor(page, wsFile, false, true);

				// Only text editors can select a line, so other editor kinds are opened with no
				// selection.
				if (part != null && part instanceof ITextEditor) {
					ITextEditor textEditor = (ITextEditor) part;

					// Get the document
					IDocument document = textEditor.getDocumentProvider().getDocument(part.getEditorInput());
					textEditor.selectAndReveal(document.getLineOffset(line - 1), document.getLineLength(line - 1));
				}
			}
			else {
				// A null page makes createEditorInput skip the workspace lookup, so this branch
				// always wraps the file in an EditorInput.
				IEditorInput input = createEditorInput(file, null);
				part = IDE.openEditor(page, input, getEditorId(file), false);

				if (part != null && part instanceof ITextEditor) {
					ITextEditor textEditor = (ITextEditor) part;

					// Get the document
					IDocument document = textEditor.getDocumentProvider().getDocument(input);
					textEditor.selectAndReveal(document.getLineOffset(line - 1), document.getLineLength(line - 1));
				}
			}

		}
		catch (PartInitException e) {
		}
		catch (BadLocationException e) {
			e.printStackTrace();
		}

		// The result reports only whether an editor part was opened; a failed line selection does
		// not make it false.
		if (part != null) {
			return true;
		}

		return false;
	}

	/**
	 * @param fileName
	 * @param page
	 * @return
	 */
	public IEditorPart openFile(String fileName, IWorkbenchPage page) {
		File file = new File(fileName);
		if (!file.exists()) {
			return null;

		}
		IEditorPart part = null;
		try {
			// TODO: resolve relative path here
			IFile wsFile = getProjectFile(fileName);
			if (wsFile != null) {
				// Open the file inside Eclipse
				part = IDE.openEditor(page, wsFile, true, true);
			}
			else {
				IEditorInput input = createEditorInput(file, null);
				part = IDE.openEditor(page, input, getEditorId(file), false);
				if (part == null) {
					return part;
				}
			}
		}
		catch (PartInitException e) {
		}

		return part;
	}

	/**
	 * Returns a workspace-backed FileEditorInput when a page is given and exactly one existing
	 * workspace file maps to the path; otherwise it falls back to an EditorInput for the plain
	 * file.
	 */
	private IEditorInput createEditorInput(File file, IWorkbenchPage page) {
		if (page != null) {
			IFile f = getWorkspaceFile(file, page);
			if (f != null) {
				return new FileEditorInput(f);
			}
		}
		return new EditorInput(file);
	}

	/**
	 * Several workspace resources can map to one location, for example through links. Only a
	 * single existing match is returned; zero or several matches give null.
	 */
	private IFile getWorkspaceFile(File file, IWorkbenchPage page) {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();

		IPath location = Path.fromOSString(file.getAbsolutePath());

		IFile[] files = workspace.getRoot().findFilesForLocationURI(location.toFile().toURI());

		files = filterNonExistentFiles(files);

		if (files == null || files.length == 0) {
			return null;
		}

		// for a single file, return it
		if (files.length == 1) {
			return files[0];
		}

		return null;
	}

	/**
	 * Builds a new array that holds only the resources that exist. A null input gives null, and an
	 * input where every file is missing gives an empty array.
	 */
	private IFile[] filterNonExistentFiles(IFile[] files) {
		if (files == null) {
			return null;
		}

		int length = files.length;
		ArrayList<IFile> existentFiles = new ArrayList<IFile>(length);

		for (int i = 0; i < length; i++) {
			if (files[i].exists()) {
				existentFiles.add(files[i]);
			}
		}

		return existentFiles.toArray(new IFile[existentFiles.size()]);
	}

	/**
	 * Labels workspace files by their full workspace path, for example /proj/src/a.c. An IFile
	 * with no path gets an empty label, and any other element gets the default text.
	 */
	class FileLabelProvider extends LabelProvider {
		public String getText(Object element) {

			if (element instanceof IFile) {
				IPath path = ((IFile) element).getFullPath();
				return path != null ? path.toString() : "";
			}
			return super.getText(element);
		}
	}

	/**
	 * Asks the registry for the default editor using the file name and content type. When none is
	 * registered, the plain text editor id is used.
	 */
	private String getEditorId(File file) {
		IEditorRegistry reg = PlatformUI.getWorkbench().getEditorRegistry();
		IEditorDescriptor desc = reg.getDefaultEditor(file.getName(), getContentType(file));
		if (desc != null) {
			return desc.getId();
		}
		return "org.eclipse.ui.DefaultTextEditor";
	}

	/**
	 * Detects the content type from the file's contents together with its name; a null file or a
	 * read error gives null.
	 */
	private IContentType getContentType(File file) {
		if (file == null) {
			return null;
		}

		InputStream stream = null;
		try {
			stream = new FileInputStream(file);

			return Platform.getContentTypeManager().findContentTypeFor(stream, file.getName());
		}
		catch (IOException e) {
			// IGNORE
		}
		finally {
			// Closing in finally releases the stream whether detection returned a type or failed.
			try {
				if (stream != null) {
					stream.close();
				}
			}
			catch (IOException e) {
				// IGNORE
			}
		}

		return null;
	}

	/**
	 * This method will return the IFile object which corresponds to the file
	 * with a given file name
	 * 
	 * @param fileName
	 * @return
	 */
	public static IFile getProjectFile(String fileName) {
		IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
		File file = new File(fileName);
		// Only the parent directory's absolute path is compared with project locations, for
		// example /ws/proj/src for /ws/proj/src/a.c.
		String absoluteFileName = file.getAbsoluteFile().getParentFile().getAbsolutePath();

		// Loop through each project to see if it contains the file
		for (IProject project : workspaceRoot.getProjects()) {
			if (project.getName().equals("RemoteSystemsTempFiles")) {
				continue;
			}
			File projectFile = new File(project.getLocationURI());

			// Matching is by substring containment, so a project at /ws/proj matches the parent
			// /ws/proj/src. The first project, in getProjects order, whose resolved file exists is
			// the one returned.
			if (absoluteFileName.contains(projectFile.getAbsolutePath())) {
				// The project location contains the parent directory of the file,
				// so resolve the file relative to the project
				String relativePath2Project = FileUtil.getRelativePath(projectFile, file);
				IFile iFile = project.getFile(relativePath2Project);

				// ::@todo need to handle ambiguity please
				if (iFile != null && iFile.exists()) {
					return iFile;
				}
			}
		}
		// Null means no project holds the file, which sends openFile callers down the
		// external-editor path.
		return null;
	}

}
