/*
 * Checks that OpenFileUtility opens files in editors of the active page with a given line
 * selected, for files outside the workspace (URI input) and inside a project (file input). It also
 * covers PartManager's calls that close editors and hide the editor area. Files come from
 * SessionSupport.newFile, inside the workspace location but outside every project. The @AfterEach
 * closes all editors without saving and shows the editor area again, because one test hides it.
 */
package com.ti.util.ui.tests;

import static com.ti.util.ui.tests.SessionSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ti.util.ui.OpenFileUtility;
import com.ti.util.ui.PartManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IURIEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Open a file, editors. */
class OpenFileTest {

	/**
	 * openFile comes in two forms: one takes a line and returns a boolean, the other returns the
	 * editor or null.
	 */
	private final OpenFileUtility utility = new OpenFileUtility();

	@BeforeAll
	static void started() {
		awaitStartup();
	}

	@AfterEach
	void closeEditors() {
		page().closeAllEditors(false);
		page().setEditorAreaVisible(true);
	}

	private static ITextSelection selection(IEditorPart editor) {
		// Once openFile has selected a line, the editor's selection is a text selection.
		return (ITextSelection) ((ITextEditor) editor).getSelectionProvider().getSelection();
	}

	@Test
	void opensAFileOutsideTheWorkspaceAtALine() throws Exception {
		File file = newFile(".txt", "one", "two", "three");
		assertNull(OpenFileUtility.getProjectFile(file.getPath()));
		assertTrue(utility.openFile(file.getPath(), 2, page()));
		IEditorPart editor = page().getActiveEditor();
		assertEquals(file.toURI(), ((IURIEditorInput) editor.getEditorInput()).getURI());
		assertEquals(1, selection(editor).getStartLine());
		assertEquals("two\n", selection(editor).getText());
		// Opening the same path again returns the editor that is already open.
		assertSame(editor, utility.openFile(file.getPath(), page()));
		// A bare name is resolved against the process working directory; the copy is deleted when
		// the JVM exits.
		File bare = new File(file.getName());
		Files.copy(file.toPath(), bare.toPath(), StandardCopyOption.REPLACE_EXISTING);
		bare.deleteOnExit();
		assertTrue(utility.openFile(bare.getPath(), 3, page()));
		assertEquals("three\n", selection(page().getActiveEditor()).getText());
	}

	@Test
	void opensAWorkspaceFileAsItsProjectFile() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("openfile");
		if (!project.exists()) {
			// The project is created only when absent and then opened.
			project.create(null);
		}
		project.open(null);
		project.getFolder("src").create(true, true, null);
		IFile file = project.getFile("src/a.txt");
		file.create(new ByteArrayInputStream("one\ntwo\n".getBytes()), true, null);
		// getProjectFile maps the file's OS path back to the same IFile.
		String path = file.getLocation().toOSString();
		assertEquals(file, OpenFileUtility.getProjectFile(path));
		assertTrue(utility.openFile(path, 1, page()));
		IEditorPart editor = page().getActiveEditor();
		// A project file opens with a file input, not a URI input.
		assertEquals(file, ((IFileEditorInput) editor.getEditorInput()).getFile());
		assertEquals("one\n", selection(editor).getText());
		assertSame(editor, utility.openFile(path, page()));
	}

	@Test
	void aMissingFileGivesFalseOrNull() {
		// A missing path gives false, null and null without throwing.
		assertFalse(utility.openFile("/no/such/file.txt", 1, page()));
		assertNull(utility.openFile("/no/such/file.txt", page()));
		assertNull(OpenFileUtility.getProjectFile("/no/such/file.txt"));
	}

	@Test
	void closesEditorsOfAnIdThenHidesTheEmptyEditorArea() throws Exception {
		IWorkbenchPage page = page();
		IEditorPart editor = utility.openFile(newFile(".txt", "text").getPath(), page);
		String editorId = editor.getSite().getId();
		// No editor has this id, so nothing closes.
		PartManager.hideEditorArea("other.editor");
		assertEquals(1, page.getEditorReferences().length);
		// The first call closes the editor but leaves the area visible; the second call finds no
		// editors and hides the area.
		PartManager.hideEditorArea(editorId);
		assertEquals(0, page.getEditorReferences().length);
		assertTrue(page.isEditorAreaVisible());
		PartManager.hideEditorArea(editorId);
		assertFalse(page.isEditorAreaVisible());
		page.setEditorAreaVisible(true);
		utility.openFile(newFile(".txt", "one").getPath(), page);
		utility.openFile(newFile(".txt", "two").getPath(), page);
		// Closes both editors at once, whatever their ids.
		PartManager.hideAllEditors(false);
		assertEquals(0, page.getEditorReferences().length);
	}
}
