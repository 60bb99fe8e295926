package unnamed;

import java.util.ArrayList;

/** A parcelled record of four texts, a flag, a number and a list of NamedFlag entries (fields 1 to 7). */
public final class ParcelRecord {
    public final String firstText;
    public final String secondText;
    public final String thirdText;
    public final String fourthText;
    public final boolean flag;
    public final int number;
    public final ArrayList entries;

    public ParcelRecord(String firstText, String secondText, String thirdText, String fourthText, boolean flag,
            int number, ArrayList entries) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.flag = flag;
        this.number = number;
        this.entries = entries;
    }
}
