/*
 * Drives the full compare, with the extension loaded from its manifest, and checks the Java
 * compare's behaviour in its window. The tests cover picking the view by file extension,
 * double-click and Go to Source navigation, Expand All, the tree's popup menu, and a Refresh that
 * keeps the tree's state. Each test makes its own CompareFixture, and each tree action runs on the
 * event thread. focusTree and action are the shared helpers for focus and for looking up an edit
 * action.
 */
package oracle.ide;

import static oracle.ide.CompareFixture.call;
import static oracle.ide.CompareFixture.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import oracle.javatools.compare.ContributorKind;
import oracle.javatools.compare.view.java.JavaCompareView;
import oracle.javatools.compare.view.text.TextCompareView;

import org.junit.jupiter.api.Test;

/**
 * The IDE's compare of two files, with the extension loaded from its manifest.
 */
class CompareLauncherTest {
    /**
     * Lines joined with "\n" and a closing empty string, so the text ends with a newline.
     */
    private static final String OLD = String.join("\n",
        "class Shape {",
        "    private int count;",
        "",
        "    void draw() {",
        "        paint(1);",
        "    }",
        "",
        "    void fill() {",
        "    }",
        "",
        "    static class Inner {",
        "        int size;",
        "    }",
        "}",
        "");

    /**
     * Three edits: draw's body turns paint(1) into paint(2); the one "    }\n}" (Inner's close
     * followed by the class's close) gains the field area in Shape; Inner's size becomes long.
     */
    private static final String NEW = OLD.replace("paint(1)", "paint(2)").replace("    }\n}", "    }\n\n    int area;\n}")
        .replace("int size;", "long size;");

    @Test
    void givesJavaFilesTheJavaCompareAndOtherFilesTheText() throws Exception {
        // The same texts under a .txt name, to check that only the .java file gets the Java view.
        try (CompareFixture java = new CompareFixture("Shape.java", OLD, NEW);
             CompareFixture text = new CompareFixture("Shape.txt", OLD, NEW)) {
            assertTrue(java.view instanceof JavaCompareView);
            // assertSame on the class excludes subclasses, so the .txt compare uses the plain text
            // view itself.
            assertSame(TextCompareView.class, text.view.getClass());
            // The window title is the name read from the manifest, so the text compare's window is
            // titled "Java Compare" too.
            assertEquals("Java Compare", text.frame.getTitle());
        }
    }

    @Test
    void goesToTheFirstDifferenceOfADoubleClickedNode() throws Exception {
        try (CompareFixture compare = new CompareFixture("Shape.java", OLD, NEW)) {
            final int row = compare.row("draw()");
            onEdt(() -> {
                final JTree tree = compare.tree();
                tree.setSelectionRow(row);
                final Rectangle r = tree.getRowBounds(row);
                // A click count of 2, placed 5 pixels inside the row's bounds; dispatchEvent on
                // the event thread delivers it at once.
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 2, false));
            });
            // The first difference in draw is the whole changed line, selected in the SECOND
            // editor, which holds the new text.
            assertEquals("        paint(2);\n",
                         call(() -> compare.view.getEditorPane(ContributorKind.SECOND).getSelectedText()));
        }
    }

    @Test
    void goesToTheSourceOfTheSelectedElement() throws Exception {
        try (CompareFixture compare = new CompareFixture("Shape.java", OLD, NEW)) {
            // The row is selected and focused before the action runs; the expected selection is
            // the field name area in the second editor.
            focusTree(compare, compare.row("area"));
            onEdt(() -> action(compare, "Go to Source").actionPerformed(new ActionEvent(this, 0, null)));
            assertEquals("area", call(() -> compare.view.getEditorPane(ContributorKind.SECOND).getSelectedText()));
        }
    }

    @Test
    void expandsAllWhileSomeNodeIsCollapsed() throws Exception {
        try (CompareFixture compare = new CompareFixture("Shape.java", OLD, NEW)) {
            final int row = compare.row("Inner");
            focusTree(compare, row);
            // Collapsing Inner is what makes Expand All enabled; after it runs, the row is
            // expanded again and the action turns disabled.
            onEdt(() -> compare.tree().collapseRow(row));
            assertFalse(call(() -> compare.tree().isExpanded(row)));

            onEdt(() -> {
                final Action expandAll = action(compare, "Expand All");
                assertTrue(expandAll.isEnabled());
                expandAll.actionPerformed(new ActionEvent(this, 0, null));
            });
            assertTrue(call(() -> compare.tree().isExpanded(row)));
            assertFalse(call(() -> action(compare, "Expand All").isEnabled()));
        }
    }

    @Test
    void opensThePopupManagerOnTheTree() throws Exception {
        try (CompareFixture compare = new CompareFixture("Shape.java", OLD, NEW)) {
            final int row = compare.row("draw()");
            focusTree(compare, 0);
            onEdt(() -> {
                final JTree tree = compare.tree();
                final Rectangle r = tree.getRowBounds(row);
                // A right press with the popup-trigger flag set, on draw's row, while row 0 is
                // selected and the tree has focus.
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK,
                                                  r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
            });
            // Flushes events queued by the press, so the menu is in place before it is searched
            // for.
            onEdt(() -> { });

            final List<String> items = call(() -> {
                final List<String> texts = new ArrayList<String>();
                // The popup menu is looked for inside the frame's layered pane.
                final JPopupMenu menu = CompareFixture.find(compare.frame.getLayeredPane(), JPopupMenu.class);

                for (int i = 0; i < menu.getComponentCount(); i++) {
                    // Only menu items are collected, so separators from null actions do not appear
                    // in the list.
                    if (menu.getComponent(i) instanceof JMenuItem) {
                        texts.add(((JMenuItem) menu.getComponent(i)).getText());
                    }
                }

                return texts;
            });
            assertEquals(List.of("Go to Difference", "Go to Source", "Expand All"), items);
            // The right-click also moves the selection from row 0 to the clicked row.
            assertEquals(row, (int) call(() -> compare.tree().getSelectionRows()[0]));
        }
    }

    @Test
    void refreshKeepsCollapsedNodesAndTheSelection() throws Exception {
        try (CompareFixture compare = new CompareFixture("Shape.java", OLD, NEW)) {
            final int inner = compare.row("Inner");
            final int draw = compare.row("draw()");
            onEdt(() -> {
                compare.tree().setSelectionRow(draw);
                compare.tree().collapseRow(inner);
            });
            // Only the file on disk changes; Refresh reads both files again.
            Files.writeString(compare.second, NEW.replace("void fill() {", "void fill() {\n        paint(3);"));

            // The model is captured before the click so waitForTree can tell when the refreshed
            // model arrives.
            final TreeModel before = call(() -> compare.tree().getModel());
            // Refresh is the content pane's first child, so it is the first JButton the
            // depth-first search finds.
            onEdt(() -> CompareFixture.find(compare.frame.getContentPane(), JButton.class).doClick());
            compare.waitForTree(before);

            assertTrue(compare.rows().contains("fill() : void | Change: Shape > fill() : void"));
            // Rows are looked up again after the refresh rather than reused, since they are read
            // from the new tree.
            final int innerRow = compare.row("Inner");
            assertFalse(call(() -> compare.tree().isExpanded(innerRow)));
            assertEquals(compare.row("draw()"), (int) call(() -> compare.tree().getSelectionRows()[0]));
        }
    }

    /**
     * Selects a row and asks for focus, then polls at most 200 times, 25 ms apart, about 5
     * seconds; on timeout it returns without failing.
     */
    private static void focusTree(final CompareFixture compare, final int row) throws Exception {
        onEdt(() -> {
            compare.tree().setSelectionRow(row);
            compare.tree().requestFocusInWindow();
        });

        for (int i = 0; i < 200 && !call(() -> compare.tree().isFocusOwner()); i++) {
            Thread.sleep(25);
        }
    }

    /**
     * Matches an edit action by its NAME value and skips null entries; throws an AssertionError if
     * the view offers no such action.
     */
    private static Action action(final CompareFixture compare, final String name) {
        for (Action action : compare.view.getEditActions()) {
            if (action != null && name.equals(action.getValue(Action.NAME))) {
                return action;
            }
        }

        throw new AssertionError(name + " not offered");
    }
}
