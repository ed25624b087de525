// Stand-in for the DVT multi-pane view (the DVT framework is not available); not the real one.
// It shows one page per page context: those of the PaneInfos in its DVT ViewInfo.
package com.ti.dvt.ui.views.core;

import com.ti.dvt.ui.views.ContextPane;
import com.ti.dvt.ui.views.IPane;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.ViewPart;

public class PaneView extends ViewPart {

	private Composite pageBook;
	private final StackLayout stack = new StackLayout();
	private Label defaultPage;
	private final Map<String, Label> pages = new HashMap<String, Label>();
	private IPane pane;

	@Override
	public void createPartControl(Composite parent) {
		pageBook = new Composite(parent, SWT.NONE);
		pageBook.setLayout(stack);
		defaultPage = new Label(pageBook, SWT.WRAP);
		ViewInfo viewInfo = getViewInfo();
		if (viewInfo != null && viewInfo.getTitle() != null) {
			setPartName(viewInfo.getTitle());
		}
		Set<String> contexts = getPageContexts();
		if (contexts.isEmpty()) {
			activateDefaultPageContext("");
		}
		else {
			activatePageContext(contexts.iterator().next());
		}
	}

	@Override
	public void setFocus() {
		pageBook.setFocus();
	}

	private ViewInfo getViewInfo() {
		String viewId = ViewManager.getCompoundId(getViewSite().getId(), getViewSite().getSecondaryId());
		ViewModel viewModel = ViewManager.getDefault().getViewModel(viewId);
		return viewModel == null ? null : viewModel.getViewInfo(viewId);
	}

	private PaneInfo getPaneInfo(String pageContext) {
		ViewInfo viewInfo = getViewInfo();
		if (viewInfo != null) {
			for (PaneInfo paneInfo : viewInfo.getPaneInfoColl()) {
				if (Objects.equals(paneInfo.getPageContext(), pageContext)) {
					return paneInfo;
				}
			}
		}
		return null;
	}

	public Set<String> getPageContexts() {
		Set<String> contexts = new LinkedHashSet<String>();
		ViewInfo viewInfo = getViewInfo();
		if (viewInfo != null) {
			for (PaneInfo paneInfo : viewInfo.getPaneInfoColl()) {
				contexts.add(paneInfo.getPageContext());
			}
		}
		return contexts;
	}

	public boolean pageContextExist(String pageContext) {
		return getPageContexts().contains(pageContext);
	}

	/** Shows the pane of that page context; a context the view does not hold changes nothing. */
	public void activatePageContext(String pageContext) {
		PaneInfo paneInfo = getPaneInfo(pageContext);
		if (paneInfo == null) {
			return;
		}
		if (paneInfo.getPane() == null) {
			IPane newPane = getPaneInstance();
			newPane.setID(paneInfo.getId());
			newPane.init(this);
			newPane.loadProperties(pageContext);
			paneInfo.initPane(newPane);
		}
		pane = paneInfo.getPane();
		Label page = pages.get(pageContext);
		if (page == null) {
			page = new Label(pageBook, SWT.WRAP);
			pages.put(pageContext, page);
		}
		page.setText(pane.toString());
		showPage(page);
	}

	/** Shows a page with the message and no pane. */
	public void activateDefaultPageContext(String message) {
		pane = null;
		defaultPage.setText(message);
		showPage(defaultPage);
	}

	public void removePageContext(String pageContext) {
		ViewInfo viewInfo = getViewInfo();
		if (viewInfo != null) {
			viewInfo.getPaneInfoColl().removeIf(paneInfo -> Objects.equals(paneInfo.getPageContext(), pageContext));
		}
		Label page = pages.remove(pageContext);
		if (page != null) {
			if (stack.topControl == page) {
				pane = null;
				showPage(defaultPage);
			}
			page.dispose();
		}
	}

	/** The pane on show, or null on the default page. */
	public IPane getPane() {
		return pane;
	}

	public IPane getPaneInstance() {
		return new ContextPane();
	}

	public void setViewTitle(String title) {
		setPartName(title);
	}

	private void showPage(Label page) {
		stack.topControl = page;
		pageBook.layout();
	}
}
