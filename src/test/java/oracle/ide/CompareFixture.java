/*
 * Builds one compare of two temporary files through CompareLauncher and gives tests a way to read
 * its structure tree. The constructor loads the extensions once, writes both texts, then runs
 * compare and show on the event thread and waits for the tree to take a new model. rows and row
 * read the tree as its renderer draws it. call and onEdt run each read or action on the event
 * thread and rethrow its exception on the test's thread. close disposes the window, so each
 * fixture is meant for a try-with-resources block.
 */
package oracle.ide;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import oracle.javatools.compare.view.text.TextCompareView;

/**
 * A compare of two files through the IDE's start, shown in its window.
 */
public final class CompareFixture implements AutoCloseable {
    /**
     * Starts false and is set after the first loadExtensions, so later fixtures in the same class
     * loader do not register the add-ins a second time.
     */
    private static boolean _loaded;

    public final Path first;
    public final Path second;
    public final CompareLauncher launcher;
    public TextCompareView view;
    public JFrame frame;

    /**
     * Writes two versions of a file, compares and shows them, and waits for the structure tree if there is one.
     */
    public CompareFixture(final String name, final String text1, final String text2) throws Exception {
        if (!_loaded) {
            CompareLauncher.loadExtensions();
            _loaded = true;
        }

        final Path dir = Files.createTempDirectory("compare");
        // Both files get the same name in sibling directories "1" and "2", so both sides share one
        // extension, and the contributors are named by that file name.
        first = Files.writeString(Files.createDirectory(dir.resolve("1")).resolve(name), text1);
        second = Files.writeString(Files.createDirectory(dir.resolve("2")).resolve(name), text2);
        launcher = new CompareLauncher(first.toFile(), second.toFile());

        // A one-slot array carries the model out of the lambda, because a captured local must be
        // effectively final.
        final TreeModel[] model = new TreeModel[1];
        onEdt(() -> {
            view = launcher.compare();
            frame = launcher.show();
            // The model seen right after showing, or null when the view has no tree, in which case
            // the constructor does not wait.
            model[0] = tree() != null ? tree().getModel() : null;
        });

        if (model[0] != null) {
            waitForTree(model[0]);
        }
    }

    /**
     * The first JTree found depth-first in the content pane, or null if the view has none.
     */
    public JTree tree() {
        return find(frame.getContentPane(), JTree.class);
    }

    /**
     * Waits until the tree shows a new model.
     */
    public void waitForTree(final TreeModel previous) throws Exception {
        // Compares by identity and polls at most 600 times, 50 ms apart, about 30 seconds; on
        // timeout it returns without failing.
        for (int i = 0; i < 600 && call(() -> tree().getModel()) == previous; i++) {
            Thread.sleep(50);
        }

        // An empty step on the event thread runs only after every event queued before it, so work
        // posted along with the new model is done before the caller reads the tree.
        onEdt(() -> { });
    }

    /**
     * Returns each visible row as the renderer shows it: its text, and its tooltip after " | " if it has one.
     */
    public List<String> rows() throws Exception {
        return call(() -> {
            final JTree tree = tree();
            final List<String> rows = new ArrayList<String>();

            for (int row = 0; row < tree.getRowCount(); row++) {
                // Rendered as not selected, expanded, not a leaf and without focus; the cast needs
                // the renderer to return a JLabel.
                final JLabel label = (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(
                    tree, tree.getPathForRow(row).getLastPathComponent(), false, true, false, row, false);
                rows.add(label.getText() + (label.getToolTipText() != null ? " | " + label.getToolTipText() : ""));
            }

            return rows;
        });
    }

    /**
     * Returns the row whose rendered text starts with a prefix.
     */
    public int row(final String prefix) throws Exception {
        // Returns the first match only; with no match the AssertionError lists every row, which
        // shows what the tree held.
        final List<String> rows = rows();

        for (int row = 0; row < rows.size(); row++) {
            if (rows.get(row).startsWith(prefix)) {
                return row;
            }
        }

        throw new AssertionError(prefix + " not in " + rows);
    }

    @Override
    public void close() throws Exception {
        onEdt(() -> frame.dispose());
    }

    /**
     * Depth-first in child order: a matching child is returned before any of its descendants are
     * looked at; null when nothing matches.
     */
    public static <T> T find(final Container container, final Class<T> type) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }

            final T found = child instanceof Container ? find((Container) child, type) : null;

            if (found != null) {
                return found;
            }
        }

        return null;
    }

    public interface Task<T> {
        T run() throws Exception;
    }

    public interface Step {
        void run() throws Exception;
    }

    public static void onEdt(final Step step) throws Exception {
        call(() -> {
            step.run();
            return null;
        });
    }

    public static <T> T call(final Task<T> task) throws Exception {
        // Holds either the task's value or its exception; invokeAndWait blocks until the task has
        // run, so slot 0 is filled once it returns.
        final List<Object> result = new ArrayList<Object>();
        EventQueue.invokeAndWait(() -> {
            try {
                result.add(task.run());
            } catch (Exception e) {
                result.add(e);
            }
        });

        // A task's exception is stored rather than thrown inside the event thread, so it reaches
        // the test unwrapped.
        if (result.get(0) instanceof Exception) {
            throw (Exception) result.get(0);
        }

        @SuppressWarnings("unchecked")
        final T value = (T) result.get(0);
        return value;
    }
}
