/*
 * Sorts file lists and stores the user's sort choices. compareNatural splits names into runs of
 * digits and non-digits, ranks digit runs by numeric value, and passes text runs to one shared
 * locale Collator. The loadSort and saveSort methods map a media category to a preference key
 * (categories 1 to 6, with 3 and 4 sharing the video key) and fall back to fixed defaults when a
 * value is missing or unparseable. sortFiles picks a comparator from the SortField ordinal and the
 * mode number, and swallows any failure.
 */
package unnamed;

import android.content.Context;

import com.jalsabex.filemanager.FileManagerApplication;

import java.text.Collator;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public abstract class FileSorter
{
    /**
     * This single instance is shared by all callers, so compareCollated locks on it around each
     * comparison.
     */
    public static final Collator collator = Collator.getInstance(Locale.getDefault());

    static
    {
        // With TERTIARY strength, differences in case and accents both count, so "a" and "A" do
        // not compare equal.
        collator.setStrength(Collator.TERTIARY);
    }

    /**
     * A null argument is compared as the empty string, so null ranks with "".
     */
    public static int compareCollated(String a, String b)
    {
        synchronized (collator)
        {
            return collator.compare(a != null ? a : "", b != null ? b : "");
        }
    }

    /**
     * An unknown category returns 1 without reading preferences. A known category returns 2 when
     * the stored value is null or toInt throws IllegalArgumentException.
     */
    public static final int loadSortModeFor(final Context context, int category)
    {
        String key;
        switch (category)
        {
            case 1:
                key = "SORT_MODE_IMAGE";
                break;
            case 2:
                key = "SORT_MODE_AUDIO";
                break;
            case 3:
            case 4:
                key = "SORT_MODE_VIDEO";
                break;
            case 5:
                key = "SORT_MODE_DOC";
                break;
            case 6:
                key = "SORT_MODE_APK";
                break;
            default:
                return 1;
        }
        // A null context falls back to the application instance, so this can be called without
        // one.
        final Context finalContext = (context != null) ? context : FileManagerApplication.instance;
        String saved = ObjectUtils.getString(finalContext, key, "DESCENDING");
        if (saved == null) return 2;
        try
        {
            return StringFormatter.toInt(saved);
        }
        catch (IllegalArgumentException e)
        {
            return 2;
        }
    }

    /**
     * An unknown category returns NAME without reading preferences. A known category returns DATE
     * when its value is null or names no constant.
     */
    public static final SortField loadSortTypeFor(final Context context, int category)
    {
        String key;
        switch (category)
        {
            case 1:
                key = "SORT_TYPE_IMAGE";
                break;
            case 2:
                key = "SORT_TYPE_AUDIO";
                break;
            case 3:
            case 4:
                key = "SORT_TYPE_VIDEO";
                break;
            case 5:
                key = "SORT_TYPE_DOC";
                break;
            case 6:
                key = "SORT_TYPE_APK";
                break;
            default:
                return SortField.NAME;
        }
        final Context finalContext = (context != null) ? context : FileManagerApplication.instance;
        String saved = ObjectUtils.getString(finalContext, key, "DATE");
        if (saved == null) return SortField.DATE;
        try
        {
            // valueOf needs the exact constant name, so a stored "date" throws here and the method
            // returns DATE.
            return SortField.valueOf(saved);
        }
        catch (IllegalArgumentException e)
        {
            return SortField.DATE;
        }
    }

    /**
     * Any exception from getName2 is swallowed and yields "", the same result as a null node.
     */
    public static String getNameOrEmpty(FileNode node)
    {
        if (node == null) return "";
        try
        {
            return node.getName2();
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Worked case: comparing "file2" with "file10", the text runs "file" and "file" collate equal.
     * The digit runs then have lengths 1 and 2, so the result is -1 and "file2" sorts first.
     */
    public static int compareNatural(String s1, String s2)
    {
        if (s1 == null) s1 = "";
        if (s2 == null) s2 = "";

        int len1 = s1.length();
        int len2 = s2.length();
        int pos1 = 0;
        int pos2 = 0;

        while (pos1 < len1 && pos2 < len2)
        {
            boolean digit1 = Character.isDigit(s1.charAt(pos1));
            boolean digit2 = Character.isDigit(s2.charAt(pos2));

            int endPos1 = pos1;
            // The run grows only while characters keep the digit status of its first character.
            while (endPos1 < len1 && Character.isDigit(s1.charAt(endPos1)) == digit1)
            {
                endPos1++;
            }

            int endPos2 = pos2;
            while (endPos2 < len2 && Character.isDigit(s2.charAt(endPos2)) == digit2)
            {
                endPos2++;
            }

            int cmp = 0;
            if (digit1 && digit2)
            {
                int startNum1 = pos1;
                // Leading zeros are skipped, but the last digit is always kept, so "000" reduces
                // to "0".
                while (startNum1 < endPos1 - 1 && s1.charAt(startNum1) == '0')
                {
                    startNum1++;
                }

                int startNum2 = pos2;
                while (startNum2 < endPos2 - 1 && s2.charAt(startNum2) == '0')
                {
                    startNum2++;
                }

                int len1Num = endPos1 - startNum1;
                int len2Num = endPos2 - startNum2;

                // Once the zeros are stripped, more digits means a larger number. The values are
                // never parsed, so a digit run of any length cannot overflow.
                if (len1Num != len2Num)
                {
                    cmp = (len1Num < len2Num) ? -1 : 1;
                }
                else
                {
                    for (int i = 0; i < len1Num; i++)
                    {
                        char c1 = s1.charAt(startNum1 + i);
                        char c2 = s2.charAt(startNum2 + i);
                        if (c1 != c2)
                        {
                            cmp = (c1 < c2) ? -1 : 1;
                            break;
                        }
                    }
                    // When the values are equal, the run with fewer original digits comes first,
                    // so "7" sorts before "007".
                    if (cmp == 0)
                    {
                        int origLen1 = endPos1 - pos1;
                        int origLen2 = endPos2 - pos2;
                        cmp = Integer.compare(origLen1, origLen2);
                    }
                }
            }
            else if ((digit1 && !digit2) || (!digit1 && digit2))
            {
                // At the same position a digit run sorts before text, so "1a" comes before "a1".
                cmp = digit1 ? -1 : 1;
            }
            else
            {
                String chunk1 = s1.substring(pos1, endPos1);
                String chunk2 = s2.substring(pos2, endPos2);
                cmp = compareCollated(chunk1, chunk2);
            }

            if (cmp != 0)
            {
                return cmp;
            }

            pos1 = endPos1;
            pos2 = endPos2;
        }

        // A string that still has runs left after the other one ends sorts after it, so "ab" comes
        // before "ab1".
        if (pos1 < len1) return 1;
        if (pos2 < len2) return -1;

        // Every run has compared equal, so the whole strings are collated as a final tie-break.
        return compareCollated(s1, s2);
    }

    /**
     * A null list or one with fewer than two items is left alone. If the first item is an
     * AlbumNode, the whole list uses AlbumComparator(2) and ignores type and mode.
     */
    public static void sortFiles(List items, SortField type, int mode)
    {
        if (items == null || items.size() < 2) return;
        try
        {
            if (items.get(0) instanceof AlbumNode)
            {
                Collections.sort(items, new AlbumComparator(2));
                return;
            }

            SortField currentType = (type != null) ? type : SortField.NAME;
            // A mode of 0 is treated as 1, and a null type is treated as NAME.
            int currentMode = (mode != 0) ? mode : 1;

            // Dispatch follows the declaration order of SortField
            switch (currentType.ordinal())
            {
                // Ordinals 0 to 4 select the name, size, date, type and extension comparators. Any
                // other ordinal falls back to name.
                case 0:
                    Collections.sort(items, new NameComparator(currentMode));
                    break;
                case 1:
                    Collections.sort(items, new SizeComparator(currentMode));
                    break;
                case 2:
                    Collections.sort(items, new DateComparator(currentMode));
                    break;
                case 3:
                    Collections.sort(items, new TypeComparator(currentMode));
                    break;
                case 4:
                    Collections.sort(items, new ExtensionComparator(currentMode));
                    break;
                default:
                    Collections.sort(items, new NameComparator(currentMode));
                    break;
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Reads the shared SORT_MODE key rather than a category key. The result is 1 when the value is
     * null or cannot be parsed.
     */
    public static final int loadSortMode(final Context context)
    {
        final Context finalContext = (context != null) ? context : FileManagerApplication.instance;
        String saved = ObjectUtils.getString(finalContext, "SORT_MODE", "ASCENDING");
        if (saved == null) return 1;
        try
        {
            return StringFormatter.toInt(saved);
        }
        catch (IllegalArgumentException e)
        {
            return 1;
        }
    }

    /**
     * Reads the shared SORT_TYPE key. The result is NAME when the value is null or names no
     * SortField constant.
     */
    public static final SortField loadSortType(final Context context)
    {
        final Context finalContext = (context != null) ? context : FileManagerApplication.instance;
        String saved = ObjectUtils.getString(finalContext, "SORT_TYPE", "NAME");
        if (saved == null) return SortField.NAME;
        try
        {
            return SortField.valueOf(saved);
        }
        catch (IllegalArgumentException e)
        {
            return SortField.NAME;
        }
    }

    /**
     * Nothing is written when toInt gives 0 or the category is outside 1 to 6. Unlike the loaders,
     * this method never substitutes the application instance for a null context.
     */
    public static final void saveSortMode(int category, final Context context, String modeStr)
    {
        // Values that cannot be parsed are not saved
        int mode = 0;
        if (modeStr != null)
        {
            try
            {
                mode = StringFormatter.toInt(modeStr);
            }
            catch (IllegalArgumentException e)
            {
            }
        }
        if (mode == 0) return;
        String key;
        switch (category)
        {
            case 1:
                key = "SORT_MODE_IMAGE";
                break;
            case 2:
                key = "SORT_MODE_AUDIO";
                break;
            case 3:
            case 4:
                key = "SORT_MODE_VIDEO";
                break;
            case 5:
                key = "SORT_MODE_DOC";
                break;
            case 6:
                key = "SORT_MODE_APK";
                break;
            default:
                return;
        }
        // The original string is stored, not the parsed number, so loaders parse it again on every
        // read.
        ObjectUtils.putString(context, key, modeStr);
    }

    /**
     * Writes typeStr only when it exactly names a SortField constant and the category is between 1
     * and 6.
     */
    public static final void saveSortType(int category, final Context context, String typeStr)
    {
        SortField type = null;
        if (typeStr != null)
        {
            try
            {
                type = SortField.valueOf(typeStr);
            }
            catch (IllegalArgumentException e)
            {
            }
        }
        if (type == null) return;
        String key;
        switch (category)
        {
            case 1:
                key = "SORT_TYPE_IMAGE";
                break;
            case 2:
                key = "SORT_TYPE_AUDIO";
                break;
            case 3:
            case 4:
                key = "SORT_TYPE_VIDEO";
                break;
            case 5:
                key = "SORT_TYPE_DOC";
                break;
            case 6:
                key = "SORT_TYPE_APK";
                break;
            default:
                return;
        }
        ObjectUtils.putString(context, key, typeStr);
    }
}
