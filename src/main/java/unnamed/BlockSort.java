/*
 * Orders every cyclic rotation of a block. A counting sort on the first byte forms buckets. Each
 * later pass ranks every position by the bucket of the position h further on, then re-sorts the
 * buckets that still hold ties by that rank, which doubles the compared prefix each time. Bucket
 * starts live in a BitSet, and tied buckets are sorted by an iterative three-way quicksort whose
 * ranges go on the stackLo/stackHi stack. zptr is allocated on the first call and reused by later
 * calls.
 */
package unnamed;

import java.util.BitSet;

public final class BlockSort {

    /**
     * Evaluates to 1000 and sizes the quicksort range stack.
     */
    public static final int initialCapacity = Math.max(1000, 100);
    /**
     * Each gap is three times the previous one plus one, e.g. 3 * 13 + 1 = 40.
     */
    public static final int[] SHELL_GAPS = {
        1, 4, 13, 40, 121, 364, 1093, 3280, 9841, 29524,
        88573, 265720, 797161, 2391484
    };

    /**
     * Parallel halves of the stack of pending [lo, hi] ranges, with room for 1000 entries.
     */
    public final int[] stackLo;
    public final int[] stackHi;

    public boolean firstPass;
    /**
     * Rank table for fallbackSort: after a pass's first loop, entry k holds the bucket start of
     * position k + h.
     */
    public int[] zptr;
    public final int[] quadrant;
    public final int[] cumulativeCounts;
    public final int[] runningOrder;
    public final boolean[] inUse;
    public int unusedCount;
    public int origPtr;
    public final int[] ftab;

    /**
     * Shares buffers.blockChars; fallbackSort uses only its length, to size zptr.
     */
    public final char[] blockData;

    public BlockSort(SortBuffers buffers) {
        this.stackLo = new int[initialCapacity];
        this.stackHi = new int[initialCapacity];
        this.quadrant = new int[1000];
        this.cumulativeCounts = new int[256];
        this.runningOrder = new int[256];
        this.inUse = new boolean[256];
        this.ftab = new int[65537];
        this.blockData = buffers.blockChars;
    }

    // Sorts the block's rotations by prefix doubling; the order ends up in buffers.ptr.
    public final void fallbackSort(SortBuffers buffers, int last) {
        // last is the index of the final position, so blockSize counts positions 0..last.
        int blockSize = last + 1;
        // The first byte takes the value of the byte just past the block.
        buffers.bytes[0] = buffers.bytes[blockSize];
        int[] indices = buffers.ptr;

        // Local table of first-byte counts that become running totals; after placement, ftab[v] is
        // the first sorted position of byte value v. It is separate from the field ftab.
        int[] ftab = new int[257];

        // fmap needs at least blockSize entries; a newly made one gets half of blockData's length.
        int[] fmap = zptr;
        if (fmap == null) {
            fmap = new int[this.blockData.length / 2];
            zptr = fmap;
        }

        for (int i = 0; i < blockSize; i++) {
            fmap[i] = 0;
        }

        // Worked example with bytes b a b: the counts are a=1 and b=2, and the running totals are
        // a=1 and b=3.
        for (int i = 0; i < blockSize; i++) {
            ++ftab[buffers.bytes[i] & 0xff];
        }

        for (int i = 1; i < 257; i++) {
            ftab[i] += ftab[i - 1];
        }

        // Each bucket is filled from its end: b@0 goes to slot 2, a@1 to slot 0 and b@2 to slot 1.
        // This gives indices [1, 2, 0] and bucket starts a=0, b=1. The order inside a bucket does
        // not matter because its members tie.
        for (int i = 0; i < blockSize; i++) {
            int bucketIndex = --ftab[buffers.bytes[i] & 0xff];
            indices[bucketIndex] = i;
        }

        // A set bit marks the first sorted position of a bucket; the 64 extra bits hold the
        // sentinels.
        BitSet keepValueAtEndBits = new BitSet(last + 65);
        // Empty buckets share their start with the next bucket, and values above the largest byte
        // start at blockSize, so setting the same bit twice does no harm.
        for (int i = 0; i < 256; i++) {
            keepValueAtEndBits.set(ftab[i]);
        }

        // Sentinel bits past the end of the block.
        for (int i = 0; i < 32; ++i) {
            // From blockSize on, the bits alternate set and clear, so the bucket scan's
            // nextClearBit and nextSetBit searches stop just past the block.
            int position = blockSize + (2 * i);
            keepValueAtEndBits.set(position);
            keepValueAtEndBits.clear(position + 1);
        }

        // h is the prefix length already sorted: one byte at first, then 2h after each pass.
        int h = 1;
        int c;
        do {
            int left = 0, right;
            int distinct = 0;
            // Each fmap entry receives the start of the bucket holding the position h later,
            // wrapping around the block, so sorting a bucket by fmap orders it by its next h
            // bytes.
            for (int i = 0; i < blockSize; i++) {
                if (keepValueAtEndBits.get(i)) {
                    left = i;
                }

                int k = indices[i] - h;
                if (k < 0) {
                    k += blockSize;
                }

                fmap[k] = left;
            }
            // c sums the sizes of the buckets that still hold ties; a pass ending with c = 0 stops
            // the loop.
            c = 0;
            right = -1;
            while (true) {
                // left is the start of the next bucket with more than one member. Example with
                // blockSize 6 and bits 1 1 0 0 1 1: nextClearBit(0) is 2, so left = 1;
                // nextSetBit(2) is 4, so right = 3. The next search finds bit 7 clear, gives left
                // = 6 and stops.
                left = keepValueAtEndBits.nextClearBit(right + 1) - 1;

                if (left >= blockSize) {
                    break;
                }

                right = keepValueAtEndBits.nextSetBit(left + 1) - 1;
                if (right >= blockSize) {
                    break;
                }

                if (right > left) {
                    c += (right - left) + 1;

                    int sp = 0;
                    stackLo[sp] = left;
                    stackHi[sp] = right;
                    ++sp;

                    // Three-way quicksort on the bucket, with an explicit stack.
                    long stlChallengeRandomNumber = 0L;
                    while (sp > 0) {
                        // Pops the top range and copies its bounds out first, because later pushes
                        // reuse its slot.
                        final int[] T0 = new int[] { stackLo[sp - 1], stackHi[sp - 1] };
                        --sp;

                        final int sublo = T0[0];
                        final int subhi = T0[1];

                        int i, temp;
                        int yyp1, yyp2;
                        int yyn;
                        int yyh;

                        // Ranges spanning fewer than ten positions get insertion sort: with gap 4
                        // when they hold at least five entries, then with gap 1. An empty range
                        // passes through unchanged.
                        if ((subhi - sublo) < 10) {
                            if (sublo != subhi) {
                                if ((subhi - sublo) > 3) {
                                    for (i = subhi - 4; i >= sublo; i--) {
                                        temp = indices[i];
                                        yyn = fmap[temp];
                                        for (yyp2 = i + 4;
                                             yyp2 <= subhi && yyn > fmap[indices[yyp2]];
                                             yyp2 += 4) {
                                            indices[yyp2 - 4] = indices[yyp2];
                                        }
                                        indices[yyp2 - 4] = temp;
                                    }
                                }
                                for (i = subhi - 1; i >= sublo; i--) {
                                    temp = indices[i];
                                    yyn = fmap[temp];
                                    for (yyp2 = i + 1;
                                         yyp2 <= subhi && yyn > fmap[indices[yyp2]];
                                         yyp2++) {
                                        indices[yyp2 - 1] = indices[yyp2];
                                    }
                                    indices[yyp2 - 1] = temp;
                                }

                            }
                            continue;
                        }

                        // The pivot is chosen by a small generator that restarts at 0 for every
                        // bucket. Its first value, 1, gives 1 % 3 = 1, the middle element; the
                        // next, 7622, gives remainder 2, the last element.
                        stlChallengeRandomNumber = (stlChallengeRandomNumber * 7621L + 1L) % 32768L;
                        long stlChallengeRNToChoices = stlChallengeRandomNumber % 3L;
                        if (stlChallengeRNToChoices == 0) {
                            yyh = fmap[indices[sublo]];
                        } else if (stlChallengeRNToChoices == 1) {
                            yyh = fmap[indices[(sublo + subhi) >>> 1]];
                        } else {
                            yyh = fmap[indices[subhi]];
                        }

                        // Invariant while partitioning: [sublo, ltLo) equals the pivot, [ltLo,
                        // unLo) is less, (unHi, gtHi] is greater, and (gtHi, subhi] equals the
                        // pivot.
                        int unLo = sublo;
                        int unHi = subhi;
                        int ltLo = unLo;
                        int gtHi = subhi;
                        while (true) {
                            while (unLo <= unHi &&
                                   (yyp1 = fmap[indices[unLo]] - yyh) <= 0) {
                                if (yyp1 == 0) {
                                    temp = indices[unLo];
                                    indices[unLo] = indices[ltLo];
                                    indices[ltLo] = temp;
                                    ltLo++;
                                    unLo++;
                                } else {
                                    unLo++;
                                }
                            }

                            while (unLo <= unHi &&
                                   (yyp1 = fmap[indices[unHi]] - yyh) >= 0) {
                                if (yyp1 == 0) {
                                    temp = indices[unHi];
                                    indices[unHi] = indices[gtHi];
                                    indices[gtHi] = temp;
                                    gtHi--;
                                    unHi--;
                                } else {
                                    unHi--;
                                }
                            }

                            if (unLo > unHi) {
                                break;
                            }

                            // Both scans stopped on misplaced keys, a greater one at unLo and a
                            // lesser one at unHi, so the two swap places.
                            temp = indices[unLo];
                            indices[unLo] = indices[unHi];
                            indices[unHi] = temp;
                            unLo++;
                            unHi--;
                        }

                        // This holds exactly when no key was less or greater than the pivot, so
                        // the whole range is one tie group and nothing is pushed.
                        if (gtHi < ltLo) {
                            continue;
                        }

                        // Swaps the front run of equal keys with the tail of the less-than part,
                        // using the shorter length as the count, so the lesser keys move to the
                        // front.
                        yyp1 = Math.min(ltLo - sublo, unLo - ltLo);
                        {
                            int b = sublo;
                            int l = unLo - yyp1;
                            while (yyp1 > 0) {
                                temp = indices[b];
                                indices[b] = indices[l];
                                indices[l] = temp;
                                b++;
                                l++;
                                yyp1--;
                            }
                        }

                        yyp1 = Math.min(gtHi - unHi, subhi - gtHi);
                        {
                            int b = unHi + 1;
                            int h2 = subhi - yyp1 + 1;
                            while (yyp1 > 0) {
                                temp = indices[b];
                                indices[b] = indices[h2];
                                indices[h2] = temp;
                                b++;
                                h2++;
                                yyp1--;
                            }
                        }

                        // Example: sublo 0, subhi 9, three lesser and two greater keys give yyp1 =
                        // 2 and yyp2 = 8, which leaves the equal keys in 3..7 finished for this
                        // pass.
                        yyp1 = sublo + (unLo - ltLo) - 1;
                        yyp2 = subhi - (gtHi - unHi) + 1;

                        // The larger part is pushed first so the smaller one is popped next, which
                        // keeps the stack shallow. An empty part (hi < lo) is pushed too and
                        // passes the short-range branch unchanged.
                        if (((yyp1) - (sublo)) > ((subhi) - (yyp2))) {
                            stackLo[sp] = sublo;
                            stackHi[sp] = yyp1;
                            ++sp;

                            stackLo[sp] = yyp2;
                            stackHi[sp] = subhi;
                            ++sp;
                        } else {
                            stackLo[sp] = yyp2;
                            stackHi[sp] = subhi;
                            ++sp;

                            stackLo[sp] = sublo;
                            stackHi[sp] = yyp1;
                            ++sp;
                        }
                    }

                    // Mark the starts of the new sub-buckets.
                    int prev = -1;
                    // Each change of key inside the sorted bucket starts a new bucket. prev starts
                    // at -1, which no bucket start equals, so the bucket's own start is marked
                    // again.
                    for (int i = left; i <= right; ++i) {
                        final int x = fmap[indices[i]];
                        if (prev != x) {
                            keepValueAtEndBits.set(i);
                            prev = x;
                        }
                    }
                }
            }
            // The loop stops once no ties remain or h exceeds the block size.
            h *= 2;
        } while (h <= blockSize && c != 0);

        // Moves every index back to a block position. indices is a permutation, so exactly one
        // entry was 0; it becomes -1 and wraps to blockSize - 1.
        for (int i = 0; i < blockSize; i++) {
            --indices[i];
        }

        for (int i = 0; i < blockSize; i++) {
            if (indices[i] == -1) {
                indices[i] = blockSize - 1;
                break;
            }
        }
    }
}
