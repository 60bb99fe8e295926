package unnamed;

import java.util.Arrays;

/**
 * The probabilities of one literal context of an LZMA literal coder: 0x300 entries, for the plain
 * and the match-guided bit trees.
 */
public final class LiteralProbTable extends MapBase {
    public final TableBase owner;

    public LiteralProbTable(TableBase owner) {
        this.owner = owner;
        short[] table = new short[0x300];
        // 1024 of 2048: both bit values start equally likely.
        Arrays.fill(table, (short) 1024);
        this.probs = table;
    }
}
