package lime.taxi.key.lib.comm;

/**
 * One word of an address-base search: the readers return the entries whose searched text (name,
 * category abbreviations, city...) contains every word of the list, ignoring case. limit caps the
 * number of rows a reader returns for the list: the smallest non-zero limit of its words counts, 0
 * means no cap.
 */
public class FindRec {

    private final String word;
    private final int limit;

    public FindRec(String word, int limit) {
        this.word = word;
        this.limit = limit;
    }

    public String getWord() {
        return word;
    }

    public int getLimit() {
        return limit;
    }

    /** The word as it is matched against the stored search text; "" (matches all) for none. */
    public String getNormalizedWord() {
        return normalize(word);
    }

    /**
     * The form in which both the stored search text and the searched words are compared: trimmed,
     * upper case (as the callers upper-case the user's text), Ё read as Е. SQLite only folds the
     * case of ASCII letters, so this is done here rather than in SQL.
     */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        return text.trim().toUpperCase().replace('Ё', 'Е');
    }
}
