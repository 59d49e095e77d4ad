/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.compare;

import oracle.jdeveloper.compare.StreamType;

/**
 * One side of a compare.
 */
public abstract class CompareContributor {
    private StreamType _streamType;

    /**
     * Returns the contributor's content type, such as a file extension.
     *
     * @return the content type, or <code>null</code> if unknown.
     */
    public String getType() {
        return null;
    }

    /**
     * Returns the stream type that the IDE gave the contributor.
     *
     * @return the stream type, or <code>null</code> if none was given.
     */
    public StreamType getStreamType() {
        return _streamType;
    }

    /**
     * Sets the contributor's stream type.
     *
     * @param streamType the stream type.
     */
    public void setStreamType(final StreamType streamType) {
        _streamType = streamType;
    }
}
