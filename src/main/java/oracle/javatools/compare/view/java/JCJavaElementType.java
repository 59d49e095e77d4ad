package oracle.javatools.compare.view.java;

/**
 * Enumeration for the type of Java element.
 *
 */
enum JCJavaElementType {
    /** identifies a source file */
    FILE,

    /** identifies a package */
    PACKAGE,

    /** identifies an import */
    IMPORT,

    /** identifies a class */
    CLASS,

    /** identifies an interface */
    INTERFACE,

    /** identifies an enumeration */
    ENUM,

    /** identifies a field */
    FIELD,

    /** identifies a static initializer */
    STATIC_INITIALIZER,

    /** identifies a non-static initializer or constructor */
    CONSTRUCTOR,

    /** identifies a method */
    METHOD;
}
