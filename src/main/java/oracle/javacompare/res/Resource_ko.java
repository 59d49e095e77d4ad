/*
 * Korean entries for the Java compare strings, matching Resource slot for slot; getContents
 * supplies the array that ArrayResourceBundle indexes by the integer constants.
 */
package oracle.javacompare.res;

import oracle.ide.util.ArrayResourceBundle;

public final class Resource_ko extends ArrayResourceBundle

{
  /**
   * Each value must equal the same-named key in Resource and the index of its entry in contents.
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
   * Returns the static array itself, shared by every lookup.
   */
  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * As in the Japanese bundle, entries 13 and 14 carry the & marker in a trailing parenthesis such
   * as (&S). The image paths in entries 4 to 8 are unchanged, and entries 16 to 18 keep the {0}
   * placeholder.
   */
  private final static Object[] contents =
  {
    /* 00 */ "Java 구조 비교",
    /* 01 */ "Java 구조 비교(구조적 차이 없음)",
    /* 02 */ "Java 소스 비교",
    /* 03 */ "닫기",
    /* 04 */ "images/import.png",
    /* 05 */ "images/show_statics.png",
    /* 06 */ "images/disclosure_collapsed.png",
    /* 07 */ "images/disclosure_expanded.png",
    /* 08 */ "images/invalid.png",
    /* 09 */ "컴파일 단위",
    /* 10 */ "컴파일 단위: 오류 포함",
    /* 11 */ "패키지 선언",
    /* 12 */ "임포트 선언",
    /* 13 */ "차이로 이동(&D)",
    /* 14 */ "소스로 이동(&S)",
    /* 15 */ "모두 확장",
    /* 16 */ "변경: {0}",
    /* 17 */ "추가: {0}",
    /* 18 */ "삭제: {0}"
  };

}
