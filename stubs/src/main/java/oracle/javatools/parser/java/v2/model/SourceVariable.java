/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.parser.java.v2.model;

import com.sun.source.tree.VariableTree;

/**
 * A field, enum constant or parameter.
 */
public class SourceVariable extends SourceElement implements SourceMember, SourceHasName, SourceHasType,
                                                             SourceHasModifiers, JavaVariable {
    private final VariableTree _tree;
    private final SourceTypeReference _type;
    private final SourceName _nameElement;

    /**
     * Constructs a variable.
     *
     * @param kind <code>FIELD</code> for a field or enum constant, else <code>OTHER</code>.
     * @param parent the parent.
     * @param tree the parsed variable.
     */
    public SourceVariable(final int kind, final SourceElement parent, final VariableTree tree) {
        super(kind, parent, tree);
        _tree = tree;
        _type = new SourceTypeReference(this, tree.getType());
        _nameElement = new SourceName(this, getName(), after(tree.getType()));
    }

    public String getName() {
        return _tree.getName().toString();
    }

    public SourceName getNameElement() {
        return _nameElement;
    }

    public SourceTypeReference getSourceType() {
        return _type;
    }

    public JavaType getUnresolvedType() {
        return new JavaType(_type.getName(), null);
    }

    public int getModifiers() {
        return toModifiers(_tree.getModifiers());
    }

    public String getUniqueIdentifier() {
        return getMemberIdentifier(getName());
    }
}
