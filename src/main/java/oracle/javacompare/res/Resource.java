package oracle.javacompare.res;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Default table of UI strings and image paths. Each key constant is the index of its entry in
 * contents, so every Resource_xx table must keep the same 19 entries in the same order.
 */
public final class Resource extends ArrayResourceBundle

{
  //------------------------------------------------------------------------
  // Definition of keys
  //------------------------------------------------------------------------
  /** Java Structure Compare */
  public static final int JAVA_STRUCTURE_COMPARE = 0;
  /** Java Structure Compare (No Structural Differences) */
  public static final int JAVA_STRUCTURE_COMPARE_EMPTY = 1;
  /** Java Source Compare */
  public static final int JAVA_SOURCE_COMPARE = 2;
  /** Close */
  public static final int SMALL_CLOSE_BUTTON_TOOLTIP = 3;
  /** images/import.png */
  public static final int IMPORT_ICON = 4;
  /** images/show_statics.png */
  public static final int STATIC_ICON = 5;
  /** images/disclosure_collapsed.png */
  public static final int OVERLAY_ADDED = 6;
  /** images/disclosure_expanded.png */
  public static final int OVERLAY_DELETED = 7;
  /** images/invalid.png */
  public static final int OVERLAY_ERRORS = 8;
  /** Compilation Unit */
  public static final int COMPILATION_UNIT = 9;
  /** Compilation Unit: Contains errors */
  public static final int COMPILATION_UNIT_CONTAINS_ERRORS = 10;
  /** Package Declaration */
  public static final int PACKAGE = 11;
  /** Import Declarations */
  public static final int IMPORTS = 12;
  /** Go to &Difference */
  public static final int GO_TO_DIFFERENCE_ACTION_NAME = 13;
  /** Go to &Source */
  public static final int GO_TO_SOURCE_ACTION_NAME = 14;
  /** Expand All */
  public static final int EXPAND_ALL_ACTION_NAME = 15;
  /** Change: {0} */
  public static final int ELEMENT_CHANGED_TEMPLATE = 16;
  /** Addition: {0} */
  public static final int ELEMENT_ADDED_TEMPLATE = 17;
  /** Deletion: {0} */
  public static final int ELEMENT_REMOVED_TEMPLATE = 18;

  //------------------------------------------------------------------------
  // Methods to get the resource bundle instance
  //------------------------------------------------------------------------

  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(Resource.class.getName(),
                                                Resource.class.getClassLoader());

  /**
   * Returns the bundle loaded once when the class is initialised. Every caller shares that single
   * instance.
   */
  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  /**
   * Index i of this array is the value for key i. For example, key 16 (ELEMENT_CHANGED_TEMPLATE)
   * gives "Change: {0}" and key 4 (IMPORT_ICON) gives "images/import.png".
   */
  protected Object[] getContents()
  {
    return contents;
  }

  // Methods allowing to use a ArrayResourceBundle like a PropertyResourceBundle

  /**
   * Gets a string for the given key from this resource bundle.
   * @param key the requested key
   * @return the requested string
   */
  public static String getString(int key)
  {
    // Reads through the shared bundle rather than from contents directly. A key outside 0 to 18
    // has no entry in this table.
    return resources.getStringImpl(key);
  }

  /**
   * Gets a string for the given key as a char from this resource bundle.
   * @param key the requested key
   * @return the first character in the requested String
   */
  public static char getChar(int key)
  {
    // Entries 13 and 14 contain an & before one letter. The other entries are ordinary text, so
    // the first character is simply their first letter.
    return resources.getCharImpl(key);
  }


  /**
   * Gets a string for the given key as a java.lang.Integer object from this resource bundle.
   * @param key the requested key
   * @return the requested Integer
   */
  public static Integer getInteger(int key)
  {
    return resources.getIntegerImpl(key);
  }

  //-------------------------------------------------------------------------
  // The contents
  //-------------------------------------------------------------------------

  private final static Object[] contents =
  {
    /* 00 */ "Java Structure Compare",
    /* 01 */ "Java Structure Compare (No Structural Differences)",
    /* 02 */ "Java Source Compare",
    /* 03 */ "Close",
    /* 04 */ "images/import.png",
    /* 05 */ "images/show_statics.png",
    /* 06 */ "images/disclosure_collapsed.png",
    /* 07 */ "images/disclosure_expanded.png",
    /* 08 */ "images/invalid.png",
    /* 09 */ "Compilation Unit",
    /* 10 */ "Compilation Unit: Contains errors",
    /* 11 */ "Package Declaration",
    /* 12 */ "Import Declarations",
    /* 13 */ "Go to &Difference",
    /* 14 */ "Go to &Source",
    /* 15 */ "Expand All",
    /* 16 */ "Change: {0}",
    /* 17 */ "Addition: {0}",
    /* 18 */ "Deletion: {0}"
  };


  // Cover for MessageFormat

  /** 
   * Format the message. 
   */
  public static String format(int id, Object[] arguments)
  {
    // Entries 16 to 18 are MessageFormat templates with one {0} slot. For example,
    // format(ELEMENT_ADDED_TEMPLATE, "foo") yields "Addition: foo" from the English table. Extra
    // arguments are ignored by such a template.
    return resources.formatImpl(id, arguments);
  }

  /** 
   * Format the message. 
   */
  public static String format(int id, Object argument0)
  {
    // Single-argument form, matching the one {0} slot in entries 16 to 18.
    return resources.formatImpl(id, argument0);
  }

  /** 
   * Format the message. 
   */
  public static String format(int id, Object argument0, Object argument1)
  {
    return resources.formatImpl(id, argument0, argument1);
  }

  /** 
   * Format the message. 
   */
  public static String format(int id, Object argument0, Object argument1,
                              Object argument2)
  {
    return resources.formatImpl(id, argument0, argument1, argument2);
  }

  /**
   * Only keys 4 to 8 hold image paths. The remaining keys are display text, not images.
   */
  public static Icon getIcon(int key)
  {
    return resources.getIconImpl(key);
  }

  /**
   * Same key range as getIcon (4 to 8), returned as an AWT Image instead of a Swing Icon.
   */
  public static Image getImage(int key)
  {
    return resources.getImageImpl(key);
  }

}
