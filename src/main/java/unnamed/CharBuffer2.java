package unnamed;

/**
 * A CharSequence over a char array that is read in place; cachedText keeps the text once toString made it.
 */
public final class CharBuffer2 implements CharSequence {
    public char[] chars;
    public String cachedText;

    @Override
    public int length() {
        return chars.length;
    }

    @Override
    public char charAt(int index) {
        return chars[index];
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return new String(chars, start, end - start);
    }

    @Override
    public String toString() {
        if (cachedText == null) {
            cachedText = new String(chars);
        }
        return cachedText;
    }
}
