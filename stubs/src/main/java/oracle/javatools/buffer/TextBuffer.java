/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.buffer;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A text held in memory, read under a read lock.
 */
public final class TextBuffer {
    private final StringBuilder _text = new StringBuilder();
    private final ReadWriteLock _lock = new ReentrantReadWriteLock();

    TextBuffer() {
    }

    /**
     * Takes the read lock; reading threads may share it.
     */
    public void readLock() {
        _lock.readLock().lock();
    }

    /**
     * Releases the read lock.
     */
    public void readUnlock() {
        _lock.readLock().unlock();
    }

    public int getLength() {
        return _text.length();
    }

    public String getString(final int offset, final int count) {
        return _text.substring(offset, offset + count);
    }

    public char[] getChars(final int offset, final int count) {
        return getString(offset, count).toCharArray();
    }

    /**
     * Appends text, under the write lock.
     *
     * @param chars the text to append.
     */
    public void append(final char[] chars) {
        _lock.writeLock().lock();

        try {
            _text.append(chars);
        } finally {
            _lock.writeLock().unlock();
        }
    }

    /**
     * Returns the map from offsets to lines, counting from 0.
     *
     * @return the line map.
     */
    public LineMap getLineMap() {
        return offset -> {
            int line = 0;

            for (int i = 0; i < offset && i < _text.length(); i++) {
                if (_text.charAt(i) == '\n') {
                    line++;
                }
            }

            return line;
        };
    }
}
