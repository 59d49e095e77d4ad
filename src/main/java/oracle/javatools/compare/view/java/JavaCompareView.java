/*
 * Adds a Java structure tree above the inherited text comparison, in a vertical split pane. Each
 * time the GUI is built, the model is updated or the view is initialized, both sides' text is
 * copied. A SwingWorker on a one-thread executor then parses each copy into JCJavaElement trees
 * and compares sibling lists level by level. The result keeps only differing elements and the
 * unchanged ancestors that contain them. On the event thread, done() installs that result as the
 * tree model, expands it and restores earlier collapsed nodes and selection by path ID.
 * Double-clicks and edit actions on tree nodes jump to the first text difference or select the
 * element's source.
 */
package oracle.javatools.compare.view.java;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingWorker;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.feedback.FeedbackManager;
import oracle.ide.nulls.NullIcon;
import oracle.javacompare.res.Resource;
import oracle.javatools.buffer.ExpiredTextBufferException;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.compare.CompareDifference;
import oracle.javatools.compare.CompareFailedException;
import oracle.javatools.compare.CompareMode;
import oracle.javatools.compare.CompareModel;
import oracle.javatools.compare.CompareViewBias;
import oracle.javatools.compare.ContributorKind;
import oracle.javatools.compare.algorithm.list.CompareList;
import oracle.javatools.compare.algorithm.list.ListCompareAlgorithm;
import oracle.javatools.compare.algorithm.list.ListCompareContributor;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareDifference;
import oracle.javatools.compare.algorithm.text.TextCompareContributor;
import oracle.javatools.compare.view.ComparePopupManager;
import oracle.javatools.compare.view.text.TextCompareView;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.icons.OracleIcons;

public class JavaCompareView extends TextCompareView {
  
  /**
   * Built lazily by getGUI; once non-null, the split pane, both labels and the structure tree
   * exist.
   */
  private Component              _gui;
  
  /**
   * Its text switches in done() between the normal title and the empty-result title.
   */
  private JLabel                 _structureCompareLabel;
  /**
   * Each worker run replaces its model; the root is shown only while a non-null comparison result
   * is installed.
   */
  private JTree                  _structureTree;
  
  /**
   * Holds at most one adapter, wrapping the first manager passed to addPopupManager; later
   * managers are only handed to the superclass.
   */
  private PopupManagerAdapter    _popupManager;
  
  /**
   * With zero core threads, a maximum of one and an unbounded queue, the pool never holds more
   * than one thread. That thread runs structure comparisons one at a time in submission order and
   * exits after 10 idle seconds.
   */
  private final ExecutorService  _executor = new ThreadPoolExecutor(0,1,10,TimeUnit.SECONDS,new LinkedBlockingQueue<Runnable>(),new ThreadFactory()
  {
    private final ThreadFactory _delegate = Executors.defaultThreadFactory();
    
    @Override
    public final Thread newThread(
      Runnable r)
    {
      // Threads come from the default factory and are only renamed, so they can be identified in
      // thread dumps.
      final Thread t = _delegate.newThread(r);
      t.setName("JavaCompareView");
      return t;
    }
  });
  
  /**
   * The most recently started worker; a newer update cancels it, and its own done() clears the
   * field.
   */
  private SwingWorker            _worker;
  
  public JavaCompareView()
  {
    super();
    init();
  }
  
  public JavaCompareView(
    CompareMode compareMode)
  {
    super(compareMode);
    init();
  }
  
  public JavaCompareView(
    CompareMode compareMode,
    CompareViewBias bias)
  {
    super(compareMode,bias);
    init();
  }
  
  /**
   * Common hook run by all three constructors after the superclass is set up; it currently does
   * nothing.
   */
  private final void init()
  {
    // any additional initialization goes here
  }
  
  @Override
  public Component getGUI()
  {
    // The whole layout is built once; later calls return the cached split pane.
    if (_gui == null)
    {
      final Component gui = super.getGUI();
      
      _structureCompareLabel = createTitleLabel();
      _structureCompareLabel.setIcon(OracleIcons.getIcon("structure.png"));
      
      final JLabel sourceCompareLabel = createTitleLabel();
      sourceCompareLabel.setIcon(OracleIcons.getIcon("javafile.png"));
      
      // An empty placeholder root gives the tree a model until the first worker finishes. Because
      // it is not a JCTreeNode, done() treats it as having no state to save.
      _structureTree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
      _structureTree.setRootVisible(false);
      _structureTree.setShowsRootHandles(true);
      _structureTree.setCellRenderer(new JCTreeCellRenderer());
      _structureTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      // A click count that is never reached stops double-clicks from expanding or collapsing
      // nodes, so a double-click only triggers defaultActionTrigger and navigation.
      _structureTree.setToggleClickCount(Integer.MAX_VALUE);
      // Registration is needed for the per-row tooltips set by JCTreeCellRenderer to appear.
      ToolTipManager.sharedInstance().registerComponent(_structureTree);
      
      final JPanel north = new JPanel(new BorderLayout());
      north.add(_structureCompareLabel,BorderLayout.NORTH);
      north.add(new JScrollPane(_structureTree),BorderLayout.CENTER);
      
      final JPanel center = new JPanel(new BorderLayout());
      center.add(sourceCompareLabel,BorderLayout.NORTH);
      center.add(gui,BorderLayout.CENTER);
      
      // Adds a one-pixel bottom line in the look-and-feel shadow color under the source label,
      // with the label's existing empty border kept inside it.
      sourceCompareLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0,0,1,0,UIManager.getColor("controlShadow")),sourceCompareLabel.getBorder()));
      // The structure pane starts with 30% of the height and takes 30% of any later resize.
      final JSplitPane splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT,north,center);
      splitter.setDividerLocation(0.3);
      splitter.setResizeWeight(0.3);
      splitter.setOneTouchExpandable(true);
      
      _structureCompareLabel.setText(Resource.getString(Resource.JAVA_STRUCTURE_COMPARE));
      sourceCompareLabel.setText(Resource.getString(Resource.JAVA_SOURCE_COMPARE));
      
      _structureTree.addMouseListener(new PopupTriggerMouseListener()
      {
        @Override
        protected final void popupTrigger(
          MouseEvent me)
        {
          // getRowForLocation returns -1 when the pointer is not over a row, so clicks on empty
          // space do nothing.
          final int row = _structureTree.getRowForLocation(me.getX(),me.getY());
          if ((row < 0) || (row >= _structureTree.getRowCount()))
            return;

          // The row under the pointer is selected unless it is already selected, so popup actions
          // apply to the clicked row without dropping an existing selection of that row.
          if (!_structureTree.isRowSelected(row))
            _structureTree.setSelectionRow(row);
          
          _structureTree.requestFocus();
        }

        @Override
        protected final void defaultActionTrigger(
          MouseEvent me)
        {
          // Passing true lets a double-click on a node without its own element, such as the
          // imports folder, go to its earliest contained element.
          me.consume();
          final JCJavaElement element = getSelectedElement(true);
          if (element != null)
            goToDifference(element);
        }
      });
      
      _gui = splitter;
      
      // Started only after the tree and label exist, because done() writes to both.
      updateStructureCompareModel();
    }
    
    return _gui;
  }
  
  /**
   * Returns the element held by the selected node. With expand false, a node without an element
   * yields null. With expand true, that node and its descendants are searched depth-first for the
   * element with the smallest start offset; ties keep the one found first. For example, an imports
   * folder holding imports at offsets 40 and 20 yields the import at 20.
   */
  private final JCJavaElement getSelectedElement(
    boolean expand)
  {
    final TreePath path = _structureTree.getSelectionPath();
    final DefaultMutableTreeNode node = (path != null) ? (DefaultMutableTreeNode)path.getLastPathComponent() : null;
    if (node == null)
      return null;
    
    // A JCTreeNode built from an element stores that element as its user object, so this branch
    // covers every element node.
    if (node.getUserObject() instanceof JCJavaElement)
      return (JCJavaElement)node.getUserObject();

    if (!expand)
      return null;
    
    JCJavaElement firstElement = null;
    final Enumeration e = node.depthFirstEnumeration();
    while (e.hasMoreElements())
    {
      final JCTreeNode child = (JCTreeNode)e.nextElement();
      final JCJavaElement element = child.getElement();
      if (element == null)
        continue;
      
      if (firstElement != null)
        if (element.getStartOffset() >= firstElement.getStartOffset())
          continue;
      
      firstElement = element;
    }
    
    return firstElement;
  }
  
  /**
   * Calls popupTrigger and defaultActionTrigger, which do nothing by default. isPopupTrigger is
   * tested on press, release and click because platforms report the popup gesture on different
   * ones of these events.
   */
  private abstract class PopupTriggerMouseListener extends MouseAdapter
  {
    @Override
    public void mouseReleased(
      MouseEvent me)
    {
      checkPopup(me);
    }
    
    @Override
    public void mousePressed(
      MouseEvent me)
    {
      checkPopup(me);
    }
    
    @Override
    public void mouseClicked(
      MouseEvent me)
    {
      // The double-click action is checked before the popup check for the same click event.
      checkDefault(me);
      checkPopup(me);
    }
    
    private final void checkDefault(
      MouseEvent me)
    {
      // Exactly two clicks are required; triple and later clicks in the same sequence do not
      // repeat the action.
      if (me.getClickCount() == 2)
        defaultActionTrigger(me);
    }
    
    private final void checkPopup(
      MouseEvent me)
    {
      if (me.isPopupTrigger())
        popupTrigger(me);
    }
    
    protected void popupTrigger(
      MouseEvent me)
    {
    }
    
    protected void defaultActionTrigger(
      MouseEvent me)
    {
    }
  }
  
  /**
   * Forwards popup gestures on the structure tree to a ComparePopupManager. It is a separate
   * listener from the one in getGUI, so it can be removed along with its manager.
   */
  private final class PopupManagerAdapter extends PopupTriggerMouseListener
  {
    private ComparePopupManager _manager;
    
    PopupManagerAdapter(
      ComparePopupManager manager)
    {
      super();
      _manager = manager;
    }
    
    @Override
    public final void popupTrigger(
      final MouseEvent mouseEvent)
    {
      // Deferring the popup until the current event has been handled lets other listeners,
      // including the one that selects the row under the pointer, run first.
      EventQueue.invokeLater(new Runnable()
      {
        @Override
        public void run()
        {
          _manager.showPopup(mouseEvent);
        }
      });
    }
    
    ComparePopupManager getManager()
    {
      return _manager;
    }
  }
  
  @Override
  public void addPopupManager(
    ComparePopupManager manager)
  {
    // The superclass always registers the manager. The tree only gets an adapter for the first
    // one, and only while none is attached.
    super.addPopupManager(manager);
    
    if (_popupManager != null)
      return;
    
    _popupManager = new PopupManagerAdapter(manager);
    _structureTree.addMouseListener(_popupManager);
  }
  
  @Override
  public void removePopupManager(
    ComparePopupManager manager)
  {
    super.removePopupManager(manager);
    
    // Only the wrapped manager detaches the adapter; removing any other manager leaves the tree
    // listener in place.
    if ((_popupManager != null) && (_popupManager.getManager() == manager))
    {
      _structureTree.removeMouseListener(_popupManager);
      _popupManager = null;
    }
  }
  
  /**
   * Returns the superclass actions followed by tree-specific groups. A null entry is inserted
   * before a group only when something already precedes it. The tree groups are offered only while
   * the structure tree has keyboard focus.
   */
  @Override
  public Action[] getEditActions()
  {
    final Action[] actions = super.getEditActions();
    final Collection<Action> c = new ArrayList<Action>();
    if (actions != null)
      c.addAll(Arrays.asList(actions));
    
    Action goToDifferenceAction = null;
    Action goToSourceAction = null;
    Action expandAllAction = null;
    
    if (_structureTree.isFocusOwner())
    {
      // Go to Difference uses the expanded lookup, so folders qualify, and is offered only when
      // some DIFFERENT block overlaps the element's lines. Go to Source needs an element on the
      // selected node itself.
      JCJavaElement element = getSelectedElement(true);
      if ((element != null) && (getFirstDifference(element) != null))
        goToDifferenceAction = new GoToDifferenceAction(element);
      
      element = getSelectedElement(false);
      if (element != null)
        goToSourceAction = new GoToSourceAction(element);
      
      expandAllAction = new ExpandAllAction();
      // Expand All stays in the menu but is disabled when every visible non-leaf node is already
      // expanded.
      expandAllAction.setEnabled(!isFullyExpanded(_structureTree));
    }
    
    if ((goToDifferenceAction != null) || (goToSourceAction != null))
    {
      if (!c.isEmpty())
        c.add(null);
      
      if (goToDifferenceAction != null)
        c.add(goToDifferenceAction);
      
      if (goToSourceAction != null)
        c.add(goToSourceAction);
    }
    
    if (expandAllAction != null)
    {
      if (!c.isEmpty())
        c.add(null);
      c.add(expandAllAction);
    }
    
    return c.toArray(new Action[0]);
  }
  
  private class GoToDifferenceAction extends AbstractAction
  {
    private final JCJavaElement _element;
    
    public GoToDifferenceAction(
      JCJavaElement element)
    {
      // The resource string carries a mnemonic marker; the displayed name has it stripped, and the
      // key code is derived from the same string.
      super(StringUtils.stripMnemonic(Resource.getString(Resource.GO_TO_DIFFERENCE_ACTION_NAME)));
      putValue(Action.MNEMONIC_KEY,StringUtils.getMnemonicKeyCode(Resource.getString(Resource.GO_TO_DIFFERENCE_ACTION_NAME)));
      _element = element;
    }
    
    @Override
    public void actionPerformed(
      ActionEvent ae)
    {
      goToDifference(_element);
    }
  }
  
  private class GoToSourceAction extends AbstractAction
  {
    private final JCJavaElement _element;
    
    public GoToSourceAction(
      JCJavaElement element)
    {
      super(StringUtils.stripMnemonic(Resource.getString(Resource.GO_TO_SOURCE_ACTION_NAME)));
      putValue(Action.MNEMONIC_KEY,StringUtils.getMnemonicKeyCode(Resource.getString(Resource.GO_TO_SOURCE_ACTION_NAME)));
      _element = element;
    }

    @Override
    public void actionPerformed(
      ActionEvent ae)
    {
      goToSource(_element);
    }
  }
  
  /**
   * Converts the element's start and end offsets to lines using the element's own buffer, under
   * its read lock. Those lines are then matched against difference blocks in the numbering of the
   * element's contributor.
   */
  private final SequenceCompareDifference getFirstDifference(
    JCJavaElement element)
  {
    element.getBuffer().readLock();
    try
    {
      final int startLine = element.getBuffer().getLineMap().getLineFromOffset(element.getStartOffset());
      final int endLine = element.getBuffer().getLineMap().getLineFromOffset(element.getEndOffset());
      
      return getFirstDifferenceInLineRange(startLine,endLine,element.getContributorKind());
    }
    finally
    {
      element.getBuffer().readUnlock();
    }
  }
  
  private final void goToDifference(
    JCJavaElement element)
  {
    // Nothing happens when the element's line range overlaps no DIFFERENT block.
    final SequenceCompareDifference difference = getFirstDifference(element);
    if (difference == null)
      return;
    
    // After navigating, focus moves to the second contributor's editor pane, whichever side the
    // element came from.
    goToDifference(difference,true);
    getEditorPane(ContributorKind.SECOND).requestFocusInWindow();
  }
  
  /**
   * Selects the element in the editor of the side it was parsed from. Only the name is selected
   * when the element has a source name; otherwise its full offset range is selected.
   */
  private final void goToSource(
    JCJavaElement element)
  {
    int startOffset = element.getStartOffset();
    int endOffset = element.getEndOffset();
    if (element.hasSourceName())
    {
      startOffset = element.getNameStartOffset();
      endOffset = element.getNameEndOffset();
    }
    
    element.getBuffer().readLock();
    try
    {
      final int line = element.getBuffer().getLineMap().getLineFromOffset(startOffset);
      // The real line is converted to the view's virtual line numbering before scrolling, and
      // scrolling happens only when the vertical scroll bar is showing.
      final int virtualLine = getVirtualLineForReal(line,element.getContributorKind());
      if (getVerticalScrollBar().isVisible())
        verticalScrollTo(virtualLine);
      
      final BasicEditorPane pane = getEditorPane(element.getContributorKind());
      // Setting the caret at the end and then moving it to the start selects the range while
      // leaving the caret at its start.
      pane.setCaretPosition(endOffset);
      pane.moveCaretPosition(startOffset);
      pane.requestFocusInWindow();
    }
    finally
    {
      element.getBuffer().readUnlock();
    }
  }
  
  private final SequenceCompareDifference getFirstDifferenceInLineRange(
    int startLine,
    int endLine,
    ContributorKind contributor)
  {
    final Iterator itr = getDiffBlockIterator();
    while (itr.hasNext())
    {
      final SequenceCompareDifference thisBlock = (SequenceCompareDifference)itr.next();
      if (thisBlock.getKind() != SequenceCompareDifference.DIFFERENT)
        continue;
      
      final int thisBlockStart = thisBlock.getStart(contributor);
      // A zero-length block yields an end one below its start. With startLine 10 and endLine 14,
      // such a block starting at 10 ends at 9 and does not match; one starting at 11 does.
      final int thisBlockEnd = thisBlock.getStart(contributor) + thisBlock.getLength(contributor) - 1;
      
      if ((thisBlockStart <= endLine) && (thisBlockEnd >= startLine))
        return thisBlock;
    }
    
    return null;
  }
  
  private class ExpandAllAction extends AbstractAction
  {
    public ExpandAllAction()
    {
      super(Resource.getString(Resource.EXPAND_ALL_ACTION_NAME));
    }

    @Override
    public void actionPerformed(
      ActionEvent ae)
    {
      expandAll(_structureTree,true);
    }
  }
  
  private final void expandAll(
    JTree tree,
    boolean expand)
  {
    final TreeNode root = (TreeNode)tree.getModel().getRoot();
    expandAll(tree,new TreePath(root),expand);
  }
  
  /**
   * Recurses through all descendants before acting on the node itself, so expansion or collapse
   * runs bottom-up, from leaves to the starting path.
   */
  private final void expandAll(
    JTree tree,
    TreePath parent,
    boolean expand)
  {
    // Traverse children
    final TreeNode node = (TreeNode)parent.getLastPathComponent();
    if (node.getChildCount() >= 0)
    {
      final Enumeration e = node.children();
      while (e.hasMoreElements())
      {
        final TreeNode n = (TreeNode)e.nextElement();
        final TreePath path = parent.pathByAddingChild(n);
        expandAll(tree,path,expand);
      }
    }

    // Then expand or collapse this node, after its children
    if (expand)
      tree.expandPath(parent);
    else
      tree.collapsePath(parent);
  }
  
  /**
   * Returns false at the first non-leaf node that is not expanded. The root is skipped while it is
   * hidden, because a hidden root cannot be expanded by the user.
   */
  private final boolean isFullyExpanded(
    JTree tree)
  {
    final DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel().getRoot();
    final Enumeration e = root.depthFirstEnumeration();
    while (e.hasMoreElements())
    {
      final DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
      if ((node == root) && !tree.isRootVisible())
        continue;
      
      if (!node.isLeaf() && !tree.isExpanded(new TreePath(node.getPath())))
        return false;
    }
    
    return true;
  }
  
  private final JLabel createTitleLabel()
  {
    final JLabel titleLabel = new JLabel();
    titleLabel.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
    // A zero minimum size lets the split pane shrink either side fully, label included.
    titleLabel.setMinimumSize(new Dimension(0,0));
    return titleLabel;
  }
  
  /**
   * Takes a snapshot of both sides' text and hands it to a new background worker, cancelling any
   * worker still pending. The contributors must be TextCompareContributor instances.
   */
  private final void updateStructureCompareModel()
  {
    final TextBuffer textBuffer1 = ((TextCompareContributor)getContributor(ContributorKind.FIRST)).getTextBuffer();
    final TextBuffer textBuffer2 = ((TextCompareContributor)getContributor(ContributorKind.SECOND)).getTextBuffer();
    
    final TextBuffer copyTextBuffer1 = TextBufferFactory.createTextBuffer();
    final TextBuffer copyTextBuffer2 = TextBufferFactory.createTextBuffer();
    
    // Both originals stay read-locked while being copied, so each copy is a consistent snapshot.
    // The background parse then works only on the copies while the originals may keep changing.
    textBuffer1.readLock();
    textBuffer2.readLock();
    try
    {
      copyTextBuffer1.append(textBuffer1.getChars(0,textBuffer1.getLength()));
      copyTextBuffer2.append(textBuffer2.getChars(0,textBuffer2.getLength()));
    }
    catch (ExpiredTextBufferException etbe)
    {
      // the source buffers have expired; return silently
      return;
    }
    finally
    {
      textBuffer1.readUnlock();
      textBuffer2.readUnlock();
    }
    
    final SwingWorker<JCJavaElement,Object> worker = new SwingWorker<JCJavaElement,Object>()
    {
      // No-change differences are also emitted, so the list compare reports UNCHANGED pairs. That
      // lets compare recurse into unchanged members to find changed descendants.
      private final ListCompareAlgorithm _algorithm = new ListCompareAlgorithm();
      // A shared empty model shown whenever a run yields no result.
      private final TreeModel            _nullModel = new DefaultTreeModel(new DefaultMutableTreeNode());

      {
        _algorithm.setEmitNoChangeDifferences(true);
      }
      
      // Parses both snapshots, checking for cancellation after each parse, and compares the two
      // roots. Any exception is reported and null is returned, which done() shows as an empty
      // comparison.
      @Override
      public JCJavaElement doInBackground()
      {
        copyTextBuffer1.readLock();
        copyTextBuffer2.readLock();
        try
        {
          final JCJavaElement root1 = JCJavaElement.parse(copyTextBuffer1,ContributorKind.FIRST);
          if (isCancelled())
            return null;
          
          final JCJavaElement root2 = JCJavaElement.parse(copyTextBuffer2,ContributorKind.SECOND);
          if (isCancelled())
            return null;
          
          return compare(root1,root2);
        }
        catch (CompareFailedException cfe)
        {
          FeedbackManager.reportException(cfe);
        }
        catch (Exception e)
        {
          FeedbackManager.reportException(e);
        }
        finally
        {
          copyTextBuffer1.readUnlock();
          copyTextBuffer2.readUnlock();
        }
        return null;
      }
      
      private final JCJavaElement compare(
        JCJavaElement root1,
        JCJavaElement root2)
        throws CompareFailedException
      {
        // The result root copies the second side's root. It is flagged as erroneous when either
        // side has parse errors, and the renderer then adds a tooltip for it.
        final JCJavaElement resultParent = new JCJavaElement(root2);
        if (root1.hasParseErrors() || root2.hasParseErrors())
          resultParent.setErrorFlag();
        
        // Null results when a side has no child list or when no differing descendant was found.
        // done() then shows the empty-result title.
        return compare(root1.getChildren(),root2.getChildren(),resultParent) &&
               (resultParent.getChildren().size() > 0)
               ? resultParent
               : null;
      }
      
      // Compares two sibling lists and appends result elements under resultParent. It returns
      // false only when either list is null.
      private final boolean compare(
        List<JCJavaElement> children1,
        List<JCJavaElement> children2,
        JCJavaElement resultParent)
        throws CompareFailedException
      {
        if ((children1 == null) || (children2 == null))
          return false;
        final CompareList list1 = createCompareList(children1);
        final CompareList list2 = createCompareList(children2);
        
        final CompareModel model = _algorithm.compare(new JCJavaContributor(list1),new JCJavaContributor(list2));
        
        final CompareDifference[] differences = model.getDifferences();
        for (int i = 0;i < differences.length;i++)
        {
          final SequenceCompareDifference difference = (SequenceCompareDifference)differences[i];
          // Additions have no first-side item and removals no second-side item. Each difference
          // yields one result element, taken at its start index on each side.
          final JCJavaElement child1 = difference.isAddition(ContributorKind.FIRST,ContributorKind.SECOND) ? null : children1.get(difference.getFirstStart());
          final JCJavaElement child2 = difference.isRemoval(ContributorKind.FIRST,ContributorKind.SECOND) ? null : children2.get(difference.getSecondStart());
          
          final JCJavaElement resultElement;
          if (difference.getKind() == SequenceCompareDifference.UNCHANGED)
          {
            // An unchanged pair is only attached to the parent, after recursion, if some
            // descendant differs. For example, an unchanged class whose one method changed appears
            // with that method as its only child, and an unchanged class with no changed members
            // is dropped.
            resultElement = new JCJavaElement(child2);
          }
          else
          {
            // Additions, removals and changes are always attached and carry their difference,
            // which the renderer uses for overlays and tooltips.
            resultElement = new JCJavaElement((child2 != null) ? child2 : child1);
            resultElement.setDifference(difference);
            resultParent.add(resultElement);
            
            // Only changes present on both sides are recursed into; an added or removed element is
            // shown without its own children.
            if (!difference.isChange(ContributorKind.FIRST,ContributorKind.SECOND))
              continue;
          }
          
          // Reached only for unchanged pairs and changes, so both child1 and child2 are non-null
          // here.
          compare(child1.getChildren(),child2.getChildren(),resultElement);
          if ((difference.getKind() == SequenceCompareDifference.UNCHANGED) && (resultElement.getChildren().size() > 0))
            resultParent.add(resultElement);
        }

        return true;
      }
      
      private final CompareList createCompareList(
        Collection<JCJavaElement> children)
      {
        final CompareList compareList = new CompareList();
        for (final JCJavaElement jcje : children)
          compareList.addItem(jcje);
        
        return compareList;
      }
      
      // Runs on the event thread. A cancelled worker returns at once, so a superseded run never
      // overwrites the tree; the worker that replaced it owns the _worker field.
      @Override
      protected void done()
      {
        if (isCancelled())
          return;
        
        try
        {
          final JCJavaElement result = get();
          _structureCompareLabel.setText((result != null) ? Resource.getString(Resource.JAVA_STRUCTURE_COMPARE)
                                                          : Resource.getString(Resource.JAVA_STRUCTURE_COMPARE_EMPTY));
          if (result == null)
          {
            _structureTree.setRootVisible(false);
            _structureTree.setModel(_nullModel);
            return;
          }
          
          // save previous state
          final DefaultMutableTreeNode oldRoot = (DefaultMutableTreeNode)((DefaultTreeModel)_structureTree.getModel()).getRoot();
          final Collection<String> collapsedIds = new ArrayList<String>();
          final Collection<String> selectionIds = new ArrayList<String>();
          // State is saved only from a real result tree. The initial placeholder and _nullModel
          // roots are plain nodes, so after those the new tree stays fully expanded with no
          // selection.
          if (oldRoot instanceof JCTreeNode)
          {
            final Enumeration e = oldRoot.depthFirstEnumeration();
            while (e.hasMoreElements())
            {
              final JCTreeNode node = (JCTreeNode)e.nextElement();
              // Only non-leaf nodes that are not expanded are remembered, because the new tree is
              // fully expanded first and only these need collapsing again.
              if (node.isLeaf() || _structureTree.isExpanded(new TreePath(node.getPath())))
                continue;
              
              collapsedIds.add(getTreeViewPathID(node));
            }
            
            final TreePath[] oldSelection = _structureTree.getSelectionPaths();
            if (oldSelection != null)
              for (final TreePath path : oldSelection)
                selectionIds.add(getTreeViewPathID((JCTreeNode)path.getLastPathComponent()));
          }
            
          _structureTree.setRootVisible(true);
          _structureTree.setModel(new DefaultTreeModel(convertInternalModel(result)));
          // Everything is expanded first, so only the remembered collapsed nodes are then
          // collapsed.
          expandAll(_structureTree,true);
          
          // restore previous state
          if (oldRoot instanceof JCTreeNode)
            restoreTreeViewState(collapsedIds,selectionIds);
        }
        catch (Exception e)
        {
          FeedbackManager.reportException(e);
        }
        finally
        {
          _worker = null;
        }
      }
      
      // Builds a path ID by joining node IDs from the top down with tab characters. It stops below
      // the FILE element, so IDs stay stable across runs even though the root element is new each
      // time. For example, if a class node's ID is A and a child method's is m, the method's path
      // ID is A, a tab, then m.
      private final String getTreeViewPathID(
        JCTreeNode node)
      {
        final StringBuilder sb = new StringBuilder();
        while (node != null)
        {
          final JCJavaElement element = node.getElement();
          if ((element != null) && (element.getType() == JCJavaElementType.FILE))
            break;
          
          if (sb.length() > 0)
            sb.insert(0,'\t');
          sb.insert(0,node.getID());
          
          node = (JCTreeNode)node.getParent();
        }
        
        return sb.toString();
      }
      
      private final void restoreTreeViewState(
        Collection<String> collapsedIds,
        Collection<String> selectionIds)
      {
        if (collapsedIds.isEmpty() && selectionIds.isEmpty())
          return;
        
        // When two nodes share a path ID, the one later in depth-first order replaces the earlier
        // mapping.
        final Map<String,TreePath> idsToPaths = new HashMap<String,TreePath>();
        final Enumeration e = ((DefaultMutableTreeNode)_structureTree.getModel().getRoot()).depthFirstEnumeration();
        while (e.hasMoreElements())
        {
          final JCTreeNode node = (JCTreeNode)e.nextElement();
          idsToPaths.put(getTreeViewPathID(node),new TreePath(node.getPath()));
        }
        
        // restore collapsed items that still exist
        collapsedIds.retainAll(idsToPaths.keySet());
        for (final String id : collapsedIds)
          _structureTree.collapsePath(idsToPaths.get(id));
        
        // restore selection that still exists
        idsToPaths.keySet().retainAll(selectionIds);
        _structureTree.setSelectionPaths(idsToPaths.values().toArray(new TreePath[0]));
      }
      
      private final DefaultMutableTreeNode convertInternalModel(
        JCJavaElement element)
      {
        return convertInternalModel(element,null);
      }
      
      // Wraps each element in a JCTreeNode. Import children are gathered under a single labelled
      // folder node, created at the position of the first import and appended to after that.
      private final DefaultMutableTreeNode convertInternalModel(
        JCJavaElement element,
        DefaultMutableTreeNode importFolderNode)
      {
        final DefaultMutableTreeNode node = new JCTreeNode(element);
        
        for (final JCJavaElement child : element.getChildren())
        {
          final DefaultMutableTreeNode childNode = convertInternalModel(child,importFolderNode);
          if (child.getType() == JCJavaElementType.IMPORT)
          {
            if (importFolderNode == null)
            {
              importFolderNode = new JCTreeNode(Resource.getString(Resource.IMPORTS));
              node.add(importFolderNode);
            }
            
            importFolderNode.add(childNode);
          }
          else
          {
            node.add(childNode);
          }
        }
        
        return node;
      }
    };
    
    if (_worker != null)
    {
      try
      {
        _worker.cancel(false);
      }
      catch (CancellationException ce)
      {
        // ignore
      }
      _worker = null;
    }
    
    _worker = worker;
    _executor.execute(_worker);
  }
  
  @Override
  protected void updateModelImpl()
  {
    super.updateModelImpl();
    updateStructureCompareModel();
  }
  
  @Override
  protected void initializeView(
    CompareModel compareModel)
  {
    super.initializeView(compareModel);
    updateStructureCompareModel();
  }
  
  /**
   * Gives the list compare algorithm a CompareList that was already built from a child element
   * list.
   */
  private static final class JCJavaContributor extends ListCompareContributor
  {
    private final CompareList _compareList;
    
    JCJavaContributor(
      CompareList compareList)
    {
      super();
      _compareList = compareList;
    }
    
    protected CompareList getCompareListImpl()
    {
      return _compareList;
    }
  }
  
  /**
   * A node's element is null only for label nodes such as the imports folder. getID then falls
   * back to the label, so folder IDs still take part in path IDs.
   */
  private static final class JCTreeNode extends DefaultMutableTreeNode
  {
    private final JCJavaElement _element;
    
    JCTreeNode(
      String label)
    {
      super(label);
      _element = null;
    }
    
    JCTreeNode(
      JCJavaElement element)
    {
      super(element);
      _element = element;
    }
    
    final JCJavaElement getElement()
    {
      return _element;
    }
    
    final String getID()
    {
      return _element != null ? _element.getUniqueIdentifier() : getUserObject().toString(); 
    }
  }
  
  /**
   * Draws each JCTreeNode with a rendered name, a type icon and a difference overlay. Nodes of
   * other types keep the default rendering.
   */
  private static final class JCTreeCellRenderer extends DefaultTreeCellRenderer
  {
    private static final String BRACED_ELLIPSIS = "{...}";
    
    @Override
    public Component getTreeCellRendererComponent(
      JTree tree,
      Object value,
      boolean sel,
      boolean expanded,
      boolean leaf,
      int row,
      boolean hasFocus)
    {
      super.getTreeCellRendererComponent(tree,value,sel,expanded,leaf,row,hasFocus);
      if (!(value instanceof JCTreeNode))
        return this;
      
      // The renderer component is reused for every row, so the tooltip is cleared before each node
      // sets its own.
      setToolTipText(null);
      
      final JCTreeNode node = (JCTreeNode)value;
      setText(getRenderedName(node));
      
      final JCJavaElement element = node.getElement();
      if (element == null)
      {
        // A blank 9x9 overlay gives folders the same icon width as element rows, so their text
        // lines up.
        setIcon(superimposeIcon(OracleIcons.getIcon("folder.png"),new NullIcon(9,9)));
        return this;
      }
      
      final JCJavaElementType type = element.getType();
      if ((type == JCJavaElementType.FILE) && (element.isErrorFlagSet()))
        setToolTipText(Resource.getString(Resource.COMPILATION_UNIT_CONTAINS_ERRORS));
      
      // special icons for some element types
      Icon icon = OracleIcons.getIcon("selection.png");
      if (type == JCJavaElementType.FILE)
        icon = OracleIcons.getIcon("javafile.png");
      if (type == JCJavaElementType.PACKAGE)
        icon = OracleIcons.getIcon("package.png");
      if (type == JCJavaElementType.IMPORT)
        icon = Resource.getIcon(Resource.IMPORT_ICON);
      if (type == JCJavaElementType.CLASS)
        icon = OracleIcons.getIcon("class.png");
      if (type == JCJavaElementType.INTERFACE)
        icon = OracleIcons.getIcon("interface.png");
      if (type == JCJavaElementType.ENUM)
        icon = OracleIcons.getIcon("class.png");
      if (type == JCJavaElementType.FIELD)
        icon = OracleIcons.getIcon("field.png");
      if (type == JCJavaElementType.STATIC_INITIALIZER)
        icon = Resource.getIcon(Resource.STATIC_ICON);
      if (type == JCJavaElementType.CONSTRUCTOR)
        icon = OracleIcons.getIcon("constructor.png");
      if (type == JCJavaElementType.METHOD)
        icon = OracleIcons.getIcon("method.png");
      
      // overlay according to difference kind
      Icon overlay = null;
      if (element.getDifference() != null)
      {
        if (element.getDifference().isAddition(ContributorKind.FIRST,ContributorKind.SECOND))
        {
          overlay = Resource.getIcon(Resource.OVERLAY_ADDED);
          setToolTipText(MessageFormat.format(Resource.getString(Resource.ELEMENT_ADDED_TEMPLATE),getRenderedPath(node)));
        }
        if (element.getDifference().isRemoval(ContributorKind.FIRST,ContributorKind.SECOND))
        {
          overlay = Resource.getIcon(Resource.OVERLAY_DELETED);
          setToolTipText(MessageFormat.format(Resource.getString(Resource.ELEMENT_REMOVED_TEMPLATE),getRenderedPath(node)));
        }
        // A change replaces any overlay chosen above with none and keeps only its tooltip.
        if (element.getDifference().isChange(ContributorKind.FIRST,ContributorKind.SECOND))
        {
          overlay = null; // changes get no overlay
          setToolTipText(MessageFormat.format(Resource.getString(Resource.ELEMENT_CHANGED_TEMPLATE),getRenderedPath(node)));
        }
      }
      // A blank overlay is used when there is no difference, keeping every icon the same width.
      if (overlay == null)
        overlay = new NullIcon(9,9);
      
      // draw icon
      icon = superimposeIcon(icon,overlay);
      
      // overlay exclamation point if element has syntax errors
      if (element.isErrorFlagSet())
      {
        // The error mark is drawn at x offset 5 over the combined icon, so it overlaps both the
        // type icon and the difference slot.
        final SuperimposedIcon icon2 = new SuperimposedIcon(icon,Resource.getIcon(Resource.OVERLAY_ERRORS));
        icon2.setXOffset(5);
        icon = icon2;
      }
      
      setIcon(icon);
      
      return this;
    }
    
    /**
     * Joins rendered names from this node up through its ancestors with " > ", outermost first,
     * leaving out the FILE element and stopping at any non-JCTreeNode parent. For example, a
     * method bar inside a class Foo yields "Foo > bar" followed by bar's parameter and return
     * text.
     */
    private final String getRenderedPath(
      JCTreeNode node)
    {
      final StringBuilder sb = new StringBuilder();
      while (true)
      {
        final JCJavaElement element = node.getElement();
        if ((element != null) && (element.getType() == JCJavaElementType.FILE))
          break;
        
        if (sb.length() > 0)
          sb.insert(0," > ");
        sb.insert(0,getRenderedName(node));
        
        final TreeNode parent = node.getParent();
        if (parent instanceof JCTreeNode)
          node = (JCTreeNode)parent;
        else
          break;
      }
      
      return sb.toString();
    }
    
    private final String getRenderedName(
      JCTreeNode node)
    {
      final JCJavaElement element = node.getElement();
      return element != null ? getRenderedName(element) : (String)node.getUserObject();
    }
    
    /**
     * Packages and files get fixed labels. Other elements use their source name, with the owning
     * class name for constructors. Constructors and static initializers without a name show
     * "{...}", and anything else shows its shortened text. Anonymous classes are wrapped as "$"
     * plus name, " : " plus type and " {...}". Then " : " and the source type are appended if
     * present. Methods add "(types)" and, unless constructors, " : " and the return type; for
     * example "run(int,String) : void".
     */
    private final String getRenderedName(
      JCJavaElement element)
    {
      final JCJavaElementType type = element.getType();
      
      String text = null;
      if (type == JCJavaElementType.PACKAGE)
        text = Resource.getString(Resource.PACKAGE);
      
      if (type == JCJavaElementType.FILE)
        text = Resource.getString(Resource.COMPILATION_UNIT);
      
      if (text == null)
      {
        String prefix = null;

        if (element.hasSourceName())
        {
          prefix = element.getSourceName();
          // A present but null source name becomes empty, so it does not fall through to the
          // "{...}" or text cases.
          if (prefix == null)
            prefix = "";
          
          if (type == JCJavaElementType.CONSTRUCTOR)
            prefix = element.getOwningClassName();
        }
        
        // Reached for elements with no source name, or for a constructor whose owning class name
        // is null.
        if ((prefix == null) && ((type == JCJavaElementType.STATIC_INITIALIZER) || (type == JCJavaElementType.CONSTRUCTOR)))
          prefix = BRACED_ELLIPSIS;
        
        // otherwise fall back to the element's text, flattened and shortened
        if (prefix == null)
          prefix = processName(element.getText());
        
        // handle anonymous classes
        final StringBuilder sb = new StringBuilder(prefix);
        if (element.isAnonymousClass())
        {
          sb.insert(0,"$");
          sb.append(" : ");
          sb.append(element.getAnonymousClassType());
          sb.append(" ");
          sb.append(BRACED_ELLIPSIS);
        }
        
        // append the source type, if any
        if (element.hasSourceType())
        {
          sb.append(" : ");
          sb.append(element.getSourceType());
        }
        
        // if this is a method, add the parameter types and the return type
        // if not a constructor
        if (element.isSourceMethod())
        {
          sb.append("(");
          for (final Iterator itr = element.getMethodParameterTypes().iterator();itr.hasNext();)
          {
            sb.append(itr.next());
            if (itr.hasNext()) sb.append(",");
          }
          sb.append(")");
          if (type != JCJavaElementType.CONSTRUCTOR)
          {
            sb.append(" : ");
            sb.append(element.getMethodReturnType());
          }
        }
        
        text = sb.toString();
      }
      
      return text;
    }
    
    /**
     * The overlay sits at x offset 12 on top of the base icon, not after it.
     */
    private final Icon superimposeIcon(
      Icon icon,
      Icon overlay)
    {
      final SuperimposedIcon icon2 = new SuperimposedIcon(icon,overlay);
      icon2.setXOffset(12);
      icon2.setYOffset(0);
      return icon2;
    }
    
    /**
     * Paints an overlay icon over a base icon at a settable offset. The default offset is the base
     * width, which places the two side by side. Width and height are the larger of the two drawn
     * extents; for example, a 16-pixel base with a 9-pixel overlay at x 12 is 21 pixels wide.
     */
    private class SuperimposedIcon implements Icon
    {
      private final Icon _icon;
      private final Icon _overlay;
      private int _xoffset;
      private int _yoffset;
      
      SuperimposedIcon(
        Icon icon,
        Icon overlay)
      {
        super();
        _icon = icon;
        _overlay = overlay;
        
        setXOffset(icon.getIconWidth());
        setYOffset(0);
      }
      
      private final void setXOffset(
        int xoffset)
      {
        _xoffset = xoffset;
      }
      
      private final void setYOffset(
        int yoffset)
      {
        _yoffset = yoffset;
      }
      
      @Override
      public final void paintIcon(
        Component c,
        Graphics g,
        int x,
        int y)
      {
        _icon.paintIcon(c,g,x,y);
        _overlay.paintIcon(c,g,x + _xoffset,y + _yoffset);
      }
      
      @Override
      public final int getIconWidth()
      {
        return Math.max(_icon.getIconWidth(),_xoffset + _overlay.getIconWidth());
      }
      
      @Override
      public final int getIconHeight()
      {
        return Math.max(_icon.getIconHeight(),_yoffset + _overlay.getIconHeight());
      }
    }
    
    /**
     * Copies the text without newline, carriage-return or form-feed characters. It stops after the
     * first 50 input characters, dropped characters included, and appends "..." when more follow.
     * A text of exactly 50 characters gets no ellipsis, because the loop ends before index 50.
     */
    private final String processName(
      String text)
    {
      final StringBuilder sb = new StringBuilder();
      
      final int MAX_LENGTH = 50;
      for (int i = 0;i < text.length();i++)
      {
        if (i >= MAX_LENGTH)
        {
          sb.append("...");
          break;
        }
        
        if ("\n\r\f".indexOf(text.charAt(i)) < 0)
          sb.append(text.charAt(i));
      }
      
      return sb.toString();
    }
  }
}
