/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.compare.algorithm.text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.github.difflib.DiffUtils;
import com.github.difflib.patch.AbstractDelta;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.compare.CompareAlgorithm;
import oracle.javatools.compare.CompareContributor;
import oracle.javatools.compare.CompareDifference;
import oracle.javatools.compare.CompareModel;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareDifference;

/**
 * The line by line compare of two texts: blocks of lines in order, each the
 * same on both sides or differing.
 */
public class TextCompareAlgorithm implements CompareAlgorithm {
    public CompareModel compare(final CompareContributor first, final CompareContributor second) {
        final List<String> lines1 = getLines(((TextCompareContributor) first).getTextBuffer());
        final List<String> lines2 = getLines(((TextCompareContributor) second).getTextBuffer());
        final List<CompareDifference> blocks = new ArrayList<CompareDifference>();
        int i = 0;
        int j = 0;

        for (AbstractDelta<String> delta : DiffUtils.diff(lines1, lines2).getDeltas()) {
            final int same = delta.getSource().getPosition() - i;

            if (same > 0) {
                blocks.add(new SequenceCompareDifference(SequenceCompareDifference.UNCHANGED, i, same, j, same));
            }

            i += same;
            j += same;
            blocks.add(new SequenceCompareDifference(SequenceCompareDifference.DIFFERENT, i, delta.getSource().size(),
                                                     j, delta.getTarget().size()));
            i += delta.getSource().size();
            j += delta.getTarget().size();
        }

        if (i < lines1.size()) {
            blocks.add(new SequenceCompareDifference(SequenceCompareDifference.UNCHANGED, i, lines1.size() - i, j,
                                                     lines1.size() - i));
        }

        return new CompareModel(first, second, blocks.toArray(new CompareDifference[0]));
    }

    /**
     * Returns the lines of a text; line n holds the offsets that the buffer's line map puts on line n.
     */
    private static List<String> getLines(final TextBuffer buffer) {
        buffer.readLock();

        try {
            return Arrays.asList(buffer.getString(0, buffer.getLength()).split("\n", -1));
        } finally {
            buffer.readUnlock();
        }
    }
}
