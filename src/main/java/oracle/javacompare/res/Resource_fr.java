/*
 * French entries for the Java compare strings, positioned exactly as in Resource. getContents
 * returns the array, and ArrayResourceBundle indexes it with the integer constants declared here.
 */
package oracle.javacompare.res;

import oracle.ide.util.ArrayResourceBundle;

public final class Resource_fr extends ArrayResourceBundle

{
  /**
   * Values run from 0 to 18 with no gaps, one for each entry in contents, so the constants and the
   * array must stay the same length.
   */
  public static final int JAVA_STRUCTURE_COMPARE = 0;
  public static final int JAVA_STRUCTURE_COMPARE_EMPTY = 1;
  public static final int JAVA_SOURCE_COMPARE = 2;
  public static final int SMALL_CLOSE_BUTTON_TOOLTIP = 3;
  public static final int IMPORT_ICON = 4;
  public static final int STATIC_ICON = 5;
  public static final int OVERLAY_ADDED = 6;
  public static final int OVERLAY_DELETED = 7;
  public static final int OVERLAY_ERRORS = 8;
  public static final int COMPILATION_UNIT = 9;
  public static final int COMPILATION_UNIT_CONTAINS_ERRORS = 10;
  public static final int PACKAGE = 11;
  public static final int IMPORTS = 12;
  public static final int GO_TO_DIFFERENCE_ACTION_NAME = 13;
  public static final int GO_TO_SOURCE_ACTION_NAME = 14;
  public static final int EXPAND_ALL_ACTION_NAME = 15;
  public static final int ELEMENT_CHANGED_TEMPLATE = 16;
  public static final int ELEMENT_ADDED_TEMPLATE = 17;
  public static final int ELEMENT_REMOVED_TEMPLATE = 18;

  /**
   * Hands back the static array itself, shared by every lookup.
   */
  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * French punctuation puts a space before the colon, as in "Modification : {0}". Keep the {0}
   * placeholder in entries 16 to 18 and the & marker in entries 13 and 14, and leave the image
   * paths in entries 4 to 8 as they are.
   */
  private final static Object[] contents =
  {
    /* 00 */ "Comparaison de la structure Java",
    /* 01 */ "Comparaison de la structure Java (aucune différence structurelle)",
    /* 02 */ "Comparaison de la source Java",
    /* 03 */ "Fermer",
    /* 04 */ "images/import.png",
    /* 05 */ "images/show_statics.png",
    /* 06 */ "images/disclosure_collapsed.png",
    /* 07 */ "images/disclosure_expanded.png",
    /* 08 */ "images/invalid.png",
    /* 09 */ "Unité de compilation",
    /* 10 */ "Unité de compilation : contient des erreurs",
    /* 11 */ "Déclaration de package",
    /* 12 */ "Déclarations d'import",
    /* 13 */ "Aller à la &différence",
    /* 14 */ "Accéder à la &source",
    /* 15 */ "Tout développer",
    /* 16 */ "Modification : {0}",
    /* 17 */ "Ajout : {0}",
    /* 18 */ "Suppression : {0}"
  };

}
