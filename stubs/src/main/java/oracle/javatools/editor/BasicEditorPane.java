/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.editor;

import javax.swing.JEditorPane;

/**
 * The IDE's text editor component.
 */
public class BasicEditorPane extends JEditorPane {
    private static final long serialVersionUID = 1L;
}
