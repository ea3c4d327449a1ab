/*
 * Splits the text eagerly in the constructor and keeps the ranges in a list that iterator walks.
 * Each pass searches every delimiter from the current start, cuts at the earliest match and
 * resumes after it.
 */
package text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ranges.IndexRange;

/**
 * The ranges of a text between its delimiters, in order, the last running to the end. Where several
 * delimiters match, the one that starts first wins, and among those the first listed.
 */
public class RangeSequence implements Iterable<IndexRange> {
    private final List<IndexRange> ranges = new ArrayList<>();

    public RangeSequence(CharSequence text, String[] delimiters, boolean ignoreCase) {
        String string = text.toString();
        int start = 0;
        while (true) {
            int match = -1;
            String found = null;
            for (String delimiter : delimiters) {
                int index = StringsJVM.indexOf(start, string, delimiter, ignoreCase);
                // Strict less-than keeps the earlier-listed delimiter on a tie; for example, ";"
                // and ";;" both matching at 4 leave ";".
                if (index != -1 && (match == -1 || index < match)) {
                    match = index;
                    found = delimiter;
                }
            }
            if (match == -1) {
                // The last range always runs to the end, so n matches give n + 1 ranges; for
                // example, "a,b," with "," gives (0,1), (2,3) and (4,4).
                ranges.add(new IndexRange(start, string.length()));
                return;
            }
            ranges.add(new IndexRange(start, match));
            // Resumes past the whole delimiter, so matches never overlap; for example, "a;;b" with
            // ";" gives (0,1), (2,2) and (3,4).
            start = match + found.length();
        }
    }

    @Override
    public Iterator<IndexRange> iterator() {
        return ranges.iterator();
    }
}
