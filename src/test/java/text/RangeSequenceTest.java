/*
 * Checks StringsJVM.rangesDelimitedBy by turning each IndexRange it returns back into text,
 * starting at index 0.
 */
package text;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import ranges.IndexRange;

public class RangeSequenceTest {
    private static List<String> split(String text, boolean ignoreCase, String... delimiters) {
        List<String> parts = new ArrayList<>();
        for (IndexRange range : StringsJVM.rangesDelimitedBy(text, delimiters, ignoreCase, 0)) {
            parts.add(StringsJVM.substring(text, range));
        }
        return parts;
    }

    @Test
    public void splitsAtTheEarliestDelimiterPreferringTheOneListedFirstAndKeepsTheTail() {
        // \r\n, listed first, wins over \r at the same index; two \n in a row give an empty part.
        assertEquals(List.of("a", "b", "c", "", "d"), split("a\r\nb\rc\n\nd", false, "\r\n", "\n", "\r"));
        assertEquals(List.of("X", "y;"), split("X;;y;", false, ";;"));
        // Ignoring case, "Ab" at index 0 and "aB" at index 2 both match, which gives two empty
        // parts before the tail "b".
        assertEquals(List.of("", "", "b"), split("AbaBb", true, "aB"));
    }
}
