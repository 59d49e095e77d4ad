/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.compare.view.text;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.text.Element;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.compare.CompareContributor;
import oracle.javatools.compare.CompareDifference;
import oracle.javatools.compare.CompareMode;
import oracle.javatools.compare.CompareModel;
import oracle.javatools.compare.CompareViewBias;
import oracle.javatools.compare.ContributorKind;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareDifference;
import oracle.javatools.compare.algorithm.text.TextCompareContributor;
import oracle.javatools.compare.view.ComparePopupManager;
import oracle.javatools.editor.BasicEditorPane;

/**
 * The text compare view, plain: the two texts side by side in editor panes,
 * under one vertical scroll bar. Lines are shown as they are, with no filler
 * lines, so a virtual line is the real line.
 */
public class TextCompareView {
    private CompareModel _model;
    private BasicEditorPane _firstPane;
    private BasicEditorPane _secondPane;
    private JScrollPane _scrollPane;
    private final Map<ComparePopupManager, MouseListener> _popupListeners =
        new HashMap<ComparePopupManager, MouseListener>();

    public TextCompareView() {
    }

    public TextCompareView(final CompareMode compareMode) {
    }

    public TextCompareView(final CompareMode compareMode, final CompareViewBias bias) {
    }

    /**
     * Sets the compared model: the first model initializes the view, each later one updates it.
     *
     * @param model the model.
     */
    public void setModel(final CompareModel model) {
        final CompareModel previous = _model;
        _model = model;

        if (previous == null) {
            initializeView(model);
        } else {
            updateModelImpl();
        }
    }

    /**
     * Returns the view's component, made on the first call.
     *
     * @return the view's component.
     */
    public Component getGUI() {
        if (_scrollPane == null) {
            _firstPane = new BasicEditorPane();
            _secondPane = new BasicEditorPane();
            _firstPane.setEditable(false);
            _secondPane.setEditable(false);

            final JPanel panes = new JPanel(new GridLayout(1, 2, 4, 0));
            panes.add(_firstPane);
            panes.add(_secondPane);
            _scrollPane = new JScrollPane(panes);
            showTexts();
        }

        return _scrollPane;
    }

    /**
     * Called when the first model is set.
     *
     * @param compareModel the model.
     */
    protected void initializeView(final CompareModel compareModel) {
        showTexts();
    }

    /**
     * Called when a later model is set.
     */
    protected void updateModelImpl() {
        showTexts();
    }

    public CompareContributor getContributor(final ContributorKind kind) {
        return _model.getContributor(kind);
    }

    public BasicEditorPane getEditorPane(final ContributorKind kind) {
        return kind == ContributorKind.FIRST ? _firstPane : _secondPane;
    }

    /**
     * Returns the model's blocks of lines, in order.
     *
     * @return an iterator of <code>SequenceCompareDifference</code>s.
     */
    public Iterator<CompareDifference> getDiffBlockIterator() {
        return Arrays.asList(_model.getDifferences()).iterator();
    }

    /**
     * Selects the lines of a block in both panes.
     *
     * @param difference the block.
     * @param scroll <code>true</code> to scroll the block to the top of the view.
     */
    public void goToDifference(final SequenceCompareDifference difference, final boolean scroll) {
        selectLines(_firstPane, difference.getStart(ContributorKind.FIRST),
                    difference.getLength(ContributorKind.FIRST));
        selectLines(_secondPane, difference.getStart(ContributorKind.SECOND),
                    difference.getLength(ContributorKind.SECOND));

        if (scroll) {
            verticalScrollTo(getVirtualLineForReal(difference.getStart(ContributorKind.SECOND),
                                                   ContributorKind.SECOND));
        }
    }

    public int getVirtualLineForReal(final int line, final ContributorKind kind) {
        return line;
    }

    public JScrollBar getVerticalScrollBar() {
        return _scrollPane.getVerticalScrollBar();
    }

    /**
     * Scrolls a line to the top of the view.
     *
     * @param virtualLine the line.
     */
    public void verticalScrollTo(final int virtualLine) {
        getVerticalScrollBar().setValue(virtualLine *
                                        _secondPane.getFontMetrics(_secondPane.getFont()).getHeight());
    }

    /**
     * Returns the view's own edit actions: none.
     *
     * @return no actions.
     */
    public Action[] getEditActions() {
        return new Action[0];
    }

    /**
     * Opens the popup manager's menu on a popup trigger in either pane.
     *
     * @param manager the popup manager.
     */
    public void addPopupManager(final ComparePopupManager manager) {
        final MouseListener listener = new MouseAdapter() {
            @Override
            public void mousePressed(final MouseEvent e) {
                mouseReleased(e);
            }

            @Override
            public void mouseReleased(final MouseEvent e) {
                if (e.isPopupTrigger()) {
                    manager.showPopup(e);
                }
            }
        };

        _popupListeners.put(manager, listener);
        _firstPane.addMouseListener(listener);
        _secondPane.addMouseListener(listener);
    }

    public void removePopupManager(final ComparePopupManager manager) {
        final MouseListener listener = _popupListeners.remove(manager);
        _firstPane.removeMouseListener(listener);
        _secondPane.removeMouseListener(listener);
    }

    private void showTexts() {
        if (_scrollPane == null || _model == null) {
            return;
        }

        _firstPane.setText(getText(ContributorKind.FIRST));
        _secondPane.setText(getText(ContributorKind.SECOND));
        _firstPane.setCaretPosition(0);
        _secondPane.setCaretPosition(0);
    }

    private String getText(final ContributorKind kind) {
        final TextBuffer buffer = ((TextCompareContributor) getContributor(kind)).getTextBuffer();
        buffer.readLock();

        try {
            return buffer.getString(0, buffer.getLength());
        } finally {
            buffer.readUnlock();
        }
    }

    private static void selectLines(final BasicEditorPane pane, final int line, final int count) {
        final Element root = pane.getDocument().getDefaultRootElement();
        pane.select(getLineStart(pane, root, line), getLineStart(pane, root, line + count));
    }

    private static int getLineStart(final BasicEditorPane pane, final Element root, final int line) {
        return line < root.getElementCount() ? root.getElement(line).getStartOffset()
                                              : pane.getDocument().getLength();
    }
}
