/*
 * Supplies the extension's display name to ListResourceBundle lookups by key.
 */
package oracle.javacompare.res;

import java.util.ListResourceBundle;

/**
 * The extension manifest's strings.
 */
public class Bundle extends ListResourceBundle

{
  protected Object[][] getContents()
  {
    return contents;
  }

  /**
   * Each row pairs a lookup key with its text.
   */
  private final static Object[][] contents =
  {
    { "EXTENSION_NAME", "Java Compare" }
  };
}
