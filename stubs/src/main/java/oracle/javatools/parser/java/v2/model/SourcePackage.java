/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.parser.java.v2.model;

import com.sun.source.tree.PackageTree;

/**
 * A package declaration.
 */
public class SourcePackage extends SourceElement {
    public SourcePackage(final SourceElement parent, final PackageTree tree) {
        super(PACKAGE, parent, tree);
    }
}
