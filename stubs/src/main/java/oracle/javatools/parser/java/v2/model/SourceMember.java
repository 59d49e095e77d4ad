/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.parser.java.v2.model;

/**
 * A member of a class, or a class.
 */
public interface SourceMember {
    /**
     * Returns the identifier of the member: for a class <code>pkg/path/Outer$Inner</code>
     * (<code>Outer$</code> for an anonymous class), else <code>ClassId.name</code>.
     *
     * @return the identifier.
     */
    String getUniqueIdentifier();
}
