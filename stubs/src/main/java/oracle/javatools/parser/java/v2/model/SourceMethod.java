/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.parser.java.v2.model;

import java.util.ArrayList;
import java.util.List;

import com.sun.source.tree.MethodTree;

/**
 * A method or constructor.
 */
public class SourceMethod extends SourceElement implements SourceMember, SourceHasName, SourceHasBlock,
                                                           SourceHasModifiers {
    private final MethodTree _tree;
    private final SourceTypeReference _returnType;
    private final SourceName _nameElement;
    private final SourceFormalParameterList _parameters;
    private final SourceElement _block;

    public SourceMethod(final SourceElement parent, final MethodTree tree) {
        super(tree.getName().contentEquals("<init>") ? CONSTRUCTOR : METHOD, parent, tree);
        _tree = tree;
        _returnType = tree.getReturnType() != null ? new SourceTypeReference(this, tree.getReturnType()) : null;
        _nameElement = new SourceName(this, getName(), after(tree.getModifiers(), tree.getReturnType()));
        _parameters = new SourceFormalParameterList(this, tree.getParameters());
        _block = tree.getBody() != null ? new SourceElement(OTHER, this, tree.getBody()) : null;
    }

    /**
     * Returns the method name; for a constructor, the class name.
     */
    public String getName() {
        return getSymbolKind() == CONSTRUCTOR ? getEnclosingClass().getName() : _tree.getName().toString();
    }

    public SourceName getNameElement() {
        return _nameElement;
    }

    public List<JavaVariable> getParameters() {
        return new ArrayList<JavaVariable>(_parameters.getSourceParameters());
    }

    /**
     * Returns the return type.
     *
     * @return the return type, or <code>null</code> for a constructor.
     */
    public JavaType getReturnType() {
        return _returnType != null ? new JavaType(_returnType.getName(), null) : null;
    }

    public SourceTypeReference getSourceReturnType() {
        return _returnType;
    }

    public SourceFormalParameterList getFormalParameterList() {
        return _parameters;
    }

    public SourceElement getBlock() {
        return _block;
    }

    public int getModifiers() {
        return toModifiers(_tree.getModifiers());
    }

    public String getUniqueIdentifier() {
        return getMemberIdentifier(getName());
    }
}
