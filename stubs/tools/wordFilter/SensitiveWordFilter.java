package tools.wordFilter;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the word-filter library's SensitiveWordFilter (not served): replaces every
 * occurrence of a listed word with one '*' a character, longest words first.
 */
public class SensitiveWordFilter {
    private final Set<String> words = new HashSet<String>();

    /** init with the word set */
    public void a(Set<String> wordSet) {
        words.addAll(wordSet);
    }

    /** the text with the words masked */
    public String a(String text) {
        StringBuilder sb = new StringBuilder(text);
        for (int i = 0; i < sb.length(); i++) {
            int longest = 0;
            for (String w : words) {
                if (w.length() > longest && sb.indexOf(w, i) == i) {
                    longest = w.length();
                }
            }
            for (int k = 0; k < longest; k++) {
                sb.setCharAt(i + k, '*');
            }
            i += Math.max(longest - 1, 0);
        }
        return sb.toString();
    }
}
