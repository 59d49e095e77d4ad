/*
 * Stand-in for the JDeveloper IDE, written for this project: the IDE's part
 * of a compare of two files, and no more.
 */
package oracle.ide;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.ide.feedback.FeedbackManager;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.compare.CompareContributor;
import oracle.javatools.compare.CompareFailedException;
import oracle.javatools.compare.CompareModel;
import oracle.javatools.compare.CompareModelFactory;
import oracle.javatools.compare.CompareType;
import oracle.javatools.compare.CompareViewFactory;
import oracle.javatools.compare.algorithm.text.TextCompareAlgorithm;
import oracle.javatools.compare.algorithm.text.TextCompareContributor;
import oracle.javatools.compare.view.ComparePopupManager;
import oracle.javatools.compare.view.text.TextCompareView;
import oracle.jdeveloper.compare.CompareManager;
import oracle.jdeveloper.compare.CompareMethod;
import oracle.jdeveloper.compare.StreamType;

/**
 * Compares two files as the IDE does: loads the extensions, picks a compare
 * method, makes the model and the view, and shows the view in a window with
 * a popup menu and a Refresh button.
 */
public final class CompareLauncher {
    private static String _extensionName = "";

    private final File _first;
    private final File _second;
    private CompareType _type;
    private TextCompareView _view;

    /**
     * Constructs the compare of two files.
     *
     * @param first the first file.
     * @param second the second file.
     */
    public CompareLauncher(final File first, final File second) {
        _first = first;
        _second = second;
    }

    /**
     * Compares the two files named on the command line.
     *
     * @param args the two files.
     *
     * @throws Exception if the extensions cannot be loaded.
     */
    public static void main(final String[] args) throws Exception {
        if (args.length != 2) {
            exitWithUsage("Two files are needed.");
        }

        loadExtensions();
        final CompareLauncher launcher = new CompareLauncher(new File(args[0]), new File(args[1]));
        EventQueue.invokeAndWait(() -> {
            try {
                launcher.compare();
                launcher.show();
            } catch (IOException | CompareFailedException e) {
                exitWithUsage(e.toString());
            }
        });
    }

    private static void exitWithUsage(final String reason) {
        System.err.println(reason);
        System.err.println("Usage: java oracle.ide.CompareLauncher FIRST_FILE SECOND_FILE");
        System.exit(1);
    }

    /**
     * Registers the IDE's text compare, then reads every extension manifest on the class path, creating and
     * initializing its add-ins.
     *
     * @throws Exception if a manifest cannot be read or an add-in cannot be created.
     */
    public static void loadExtensions() throws Exception {
        CompareModelFactory.registerCompareAlgorithm(CompareType.TEXT, TextCompareAlgorithm.class);
        CompareViewFactory.registerCompareView(CompareType.TEXT, TextCompareView.class);

        final Enumeration<URL> manifests = CompareLauncher.class.getClassLoader().getResources("META-INF/extension.xml");

        while (manifests.hasMoreElements()) {
            try (InputStream in = manifests.nextElement().openStream()) {
                final Element extension =
                    DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
                final String name = extension.getElementsByTagName("name").item(0).getTextContent().trim();
                _extensionName = !name.startsWith("${") ? name :
                    ResourceBundle.getBundle(extension.getAttribute("rsbundle-class"))
                                  .getString(name.substring(2, name.length() - 1));

                final NodeList addins = extension.getElementsByTagName("addin");

                for (int i = 0; i < addins.getLength(); i++) {
                    ((Addin) Class.forName(addins.item(i).getTextContent().trim()).getDeclaredConstructor()
                                  .newInstance()).initialize();
                }
            }
        }
    }

    /**
     * Compares the files: the first registered method that can compare them gives the compare type, else TEXT;
     * where that type's model or view cannot be made, the method's fallback types are tried in order. Call it on
     * the event thread.
     *
     * @return the view, holding the model.
     *
     * @throws IOException if a file cannot be read.
     * @throws CompareFailedException if no type's model and view can be made.
     */
    public TextCompareView compare() throws IOException, CompareFailedException {
        final CompareContributor first = createContributor(_first);
        final CompareContributor second = createContributor(_second);
        final CompareMethod method = CompareManager.getCompareManager().findCompareMethod(first, second, null);
        final List<CompareType> types = new ArrayList<CompareType>();

        if (method != null) {
            types.add(method.getCompareType());
            types.addAll(Arrays.asList(method.getFallbackCompareTypes()));
        } else {
            types.add(CompareType.TEXT);
        }

        CompareFailedException failure = null;

        for (CompareType type : types) {
            try {
                final CompareModel model = CompareModelFactory.createCompareModel(type, first, second);
                final TextCompareView view = CompareViewFactory.createCompareView(type);
                view.setModel(model);
                _type = type;
                _view = view;
                return view;
            } catch (CompareFailedException e) {
                failure = e;
            }
        }

        throw failure;
    }

    /**
     * Shows the compared view in a window with a Refresh button, and hands the view a popup manager, removed when
     * the window closes. Call it on the event thread, after <code>compare()</code>.
     *
     * @return the window.
     */
    public JFrame show() {
        final JButton refresh = new JButton("Refresh");
        refresh.addActionListener(e -> {
            try {
                refresh();
            } catch (IOException | CompareFailedException ex) {
                FeedbackManager.reportException(ex);
            }
        });

        final JPanel content = new JPanel(new BorderLayout());
        content.add(refresh, BorderLayout.NORTH);
        content.add(_view.getGUI(), BorderLayout.CENTER);

        final JFrame frame = new JFrame(_extensionName);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setContentPane(content);
        frame.setSize(1000, 700);
        frame.setVisible(true);

        final TextCompareView view = _view;
        final ComparePopupManager popupManager = this::showPopup;
        view.addPopupManager(popupManager);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(final WindowEvent e) {
                view.removePopupManager(popupManager);
            }
        });

        return frame;
    }

    /**
     * Reads both files again and sets their new model in the view. Call it on the event thread.
     *
     * @throws IOException if a file cannot be read.
     * @throws CompareFailedException if the files cannot be compared.
     */
    public void refresh() throws IOException, CompareFailedException {
        _view.setModel(CompareModelFactory.createCompareModel(_type, createContributor(_first),
                                                              createContributor(_second)));
    }

    /**
     * Shows the view's edit actions in a popup menu, a <code>null</code> action as a separator.
     */
    private void showPopup(final MouseEvent mouseEvent) {
        final JPopupMenu menu = new JPopupMenu();

        for (Action action : _view.getEditActions()) {
            if (action == null) {
                menu.addSeparator();
            } else {
                menu.add(action);
            }
        }

        menu.show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
    }

    /**
     * Makes the text contributor of a file: its type is the file's extension, its stream type text.
     */
    private static CompareContributor createContributor(final File file) throws IOException {
        final String text = Files.readString(file.toPath()).replace("\r\n", "\n");
        final TextCompareContributor contributor =
            new TextCompareContributor(file.getName(), TextBufferFactory.createReadTextBuffer(text));
        contributor.setStreamType(StreamType.TEXT);
        return contributor;
    }
}
