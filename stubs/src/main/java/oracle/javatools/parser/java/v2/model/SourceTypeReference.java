/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.parser.java.v2.model;

import com.sun.source.tree.Tree;

/**
 * A type as written in a declaration.
 */
public class SourceTypeReference extends SourceElement {
    private final String _name;

    public SourceTypeReference(final SourceElement parent, final Tree tree) {
        super(OTHER, parent, tree);
        _name = parent.getOwningSourceFile().getText(tree);
    }

    /**
     * Returns the type as written.
     *
     * @return the type as written.
     */
    public String getName() {
        return _name;
    }
}
