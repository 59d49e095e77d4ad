/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.parser.java.v2.model;

/**
 * A type by name, with the class that declares it where it is in the source.
 */
public final class JavaType {
    private final String _name;
    private final SourceElement _sourceElement;

    /**
     * Constructs a type.
     *
     * @param name the type's name.
     * @param sourceElement the declaring class, or <code>null</code>.
     */
    public JavaType(final String name, final SourceElement sourceElement) {
        _name = name;
        _sourceElement = sourceElement;
    }

    public String getName() {
        return _name;
    }

    public SourceElement getSourceElement() {
        return _sourceElement;
    }

    /**
     * Types are equal by name.
     */
    @Override
    public boolean equals(final Object o) {
        return o instanceof JavaType && _name.equals(((JavaType) o)._name);
    }

    @Override
    public int hashCode() {
        return _name.hashCode();
    }

    @Override
    public String toString() {
        return _name;
    }
}
