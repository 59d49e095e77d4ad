/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.compare;

/**
 * A kind of compare, under which a model algorithm and a view are registered.
 */
public final class CompareType {
    /** The IDE's line by line text compare. */
    public static final CompareType TEXT = new CompareType("TEXT");

    private final String _name;

    /**
     * Constructs a compare type.
     *
     * @param name the type's name.
     */
    public CompareType(final String name) {
        _name = name;
    }

    @Override
    public String toString() {
        return _name;
    }
}
