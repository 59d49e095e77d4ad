/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.compare;

/**
 * The sides of a compare.
 */
public enum ContributorKind {
    FIRST,
    SECOND
}
