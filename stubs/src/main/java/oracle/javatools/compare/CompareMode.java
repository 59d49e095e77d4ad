/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.compare;

/**
 * The mode a compare view is made in; the view here has one mode only.
 */
public class CompareMode {
}
