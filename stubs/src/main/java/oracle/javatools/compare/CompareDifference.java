/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.compare;

/**
 * A difference of a compare model.
 */
public interface CompareDifference {
}
