/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.parser.java.v2.model;

import java.util.List;

import com.sun.source.tree.ClassTree;
import com.sun.source.tree.Tree;

/**
 * A class, interface, enum or annotation type; anonymous classes have the name "".
 */
public class SourceClass extends SourceElement implements SourceMember, SourceHasName, SourceHasModifiers {
    private final ClassTree _tree;
    private final SourceName _nameElement;

    public SourceClass(final SourceElement parent, final ClassTree tree) {
        super(CLASS, parent, tree);
        _tree = tree;
        _nameElement = getName().isEmpty() ? null : new SourceName(this, getName(), after(tree.getModifiers()));
    }

    public String getName() {
        return _tree.getSimpleName().toString();
    }

    public SourceName getNameElement() {
        return _nameElement;
    }

    /**
     * Returns <code>true</code> for an interface or an annotation type.
     */
    public boolean isInterface() {
        return _tree.getKind() == Tree.Kind.INTERFACE || _tree.getKind() == Tree.Kind.ANNOTATION_TYPE;
    }

    /**
     * Returns <code>true</code> for an enum; the body of an enum constant is an anonymous class.
     */
    public boolean isEnum() {
        return _tree.getKind() == Tree.Kind.ENUM && !getName().isEmpty();
    }

    public boolean isClass() {
        return !isInterface() && !isEnum();
    }

    public int getModifiers() {
        return toModifiers(_tree.getModifiers());
    }

    /**
     * Returns the extended class as written.
     *
     * @return the clause, or <code>null</code> if absent.
     */
    public SourceElement getSuperclassClause() {
        return span(_tree.getExtendsClause(), _tree.getExtendsClause());
    }

    /**
     * Returns the implemented (for an interface, extended) interfaces as written.
     *
     * @return the clause, or <code>null</code> if absent.
     */
    public SourceElement getInterfacesClause() {
        final List<? extends Tree> interfaces = _tree.getImplementsClause();
        return interfaces.isEmpty() ? null : span(interfaces.get(0), interfaces.get(interfaces.size() - 1));
    }

    /**
     * Returns the body, from its "{" to the end of the class.
     *
     * @return the body.
     */
    public SourceElement getSourceBody() {
        final int from = _nameElement != null ? _nameElement.getEndOffset() : getStartOffset();
        return new SourceElement(OTHER, null, getOwningSourceFile().findToken("{", from, getEndOffset()),
                                 getEndOffset());
    }

    public String getUniqueIdentifier() {
        final SourceClass owner = getEnclosingClass();

        if (owner != null) {
            return owner.getUniqueIdentifier() + '$' + getName();
        }

        final String packageName = getOwningSourceFile().getPackageName();
        return packageName.isEmpty() ? getName() : packageName.replace('.', '/') + '/' + getName();
    }
}
