package c.b.a.j;

/**
 * Turns question text into a file-name fragment: letters, digits, '_' and '-' stay, every other
 * character becomes "_u" and its hex code. Both the path check and the texture loader use it, so
 * they name the same file.
 */
public class FileNames {

    public static String escape(String text) {
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch < 128 && (Character.isLetterOrDigit(ch) || ch == '_' || ch == '-')) {
                name.append(ch);
            } else {
                name.append("_u").append(Integer.toHexString(ch));
            }
        }
        return name.toString();
    }
}
