package tools.wordFilter;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the word-filter library's FileRead (not served): reads the sensitive-word list,
 * one word a line, from the app's asset {@code wordfilter.txt}.
 */
public class FileRead {

    public static Set<String> a(Context context) {
        Set<String> words = new HashSet<String>();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("wordfilter.txt"), "UTF-8"));
            for (String line; (line = in.readLine()) != null; ) {
                if (line.trim().length() > 0) {
                    words.add(line.trim());
                }
            }
            in.close();
        } catch (IOException e) {
            // no list: nothing is filtered
        }
        return words;
    }
}
