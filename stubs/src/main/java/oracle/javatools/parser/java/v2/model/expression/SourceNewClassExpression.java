/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.parser.java.v2.model.expression;

import com.sun.source.tree.NewClassTree;

import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;

/**
 * An instance creation expression whose child is an anonymous class.
 */
public class SourceNewClassExpression extends SourceElement {
    private final SourceTypeReference _type;

    public SourceNewClassExpression(final SourceElement parent, final NewClassTree tree) {
        super(OTHER, parent, tree);
        _type = new SourceTypeReference(this, tree.getIdentifier());
    }

    /**
     * Returns the instantiated type as written.
     *
     * @return the type.
     */
    public JavaType getUnresolvedType() {
        return new JavaType(_type.getName(), null);
    }
}
