/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.bali.share.nls;

import java.awt.event.KeyEvent;

/**
 * Mnemonics in UI strings, where "&amp;" marks the mnemonic character.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * Removes the mnemonic marker.
     *
     * @param s the string.
     *
     * @return the string without its marker.
     */
    public static String stripMnemonic(final String s) {
        final int i = s.indexOf('&');
        return i >= 0 ? s.substring(0, i) + s.substring(i + 1) : s;
    }

    /**
     * Returns the key code of the marked character.
     *
     * @param s the string.
     *
     * @return the key code, or <code>KeyEvent.VK_UNDEFINED</code> if none is marked.
     */
    public static int getMnemonicKeyCode(final String s) {
        final int i = s.indexOf('&');

        if (i < 0 || i + 1 >= s.length()) {
            return KeyEvent.VK_UNDEFINED;
        }

        return KeyEvent.getExtendedKeyCodeForChar(s.charAt(i + 1));
    }
}
