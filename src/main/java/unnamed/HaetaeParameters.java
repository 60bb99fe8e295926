/*
 * Holds three named HAETAE parameter sets and derives two byte offsets from each. The constructor
 * stores the name, k, L and signature size and runs buildLookupTable over both segment arrays. It
 * then computes hintOffset and totalLength from polyBytes, hintBytes, k and L; polyBytes and
 * hintBytes themselves are not kept.
 */
package unnamed;

public final class HaetaeParameters {
	public final String name;
	public final int k;
	public final int L;
	public final int signatureSize;
	/**
	 * 32 plus polyBytes for each of the k entries; for HAETAE-2 this is 32 + 480*2 = 992.
	 */
	public final int hintOffset;
	/**
	 * 32 + hintOffset + 64*(L-1) + k*hintBytes. For HAETAE-2 this is 32 + (992 + 192) + 192 =
	 * 1408, and for HAETAE-5 it is 32 + (2080 + 384) + 256 = 2752; it is computed independently of
	 * signatureSize.
	 */
	public final int totalLength;
	/**
	 * Each segment array is read only by buildLookupTable during construction, so every segment
	 * must fit inside the 1024-slot table.
	 */
	public static final HaetaeParameters HAETAE2=new HaetaeParameters("HAETAE-2",2,4,1474,480,96,new TableSegment[]{new TableSegment(0,382),new TableSegment(382,246),new TableSegment(628,65),new TableSegment(693,7),new TableSegment(700,1),new TableSegment(701,1),new TableSegment(702,1),new TableSegment(703,1),new TableSegment(704,1),new TableSegment(705,1),new TableSegment(706,7),new TableSegment(713,65),new TableSegment(778,246)},new TableSegment[]{new TableSegment(0,1),new TableSegment(1,1),new TableSegment(2,1),new TableSegment(3,5),new TableSegment(8,58),new TableSegment(66,246),new TableSegment(312,398),new TableSegment(710,247),new TableSegment(957,59),new TableSegment(1016,5),new TableSegment(1021,1),new TableSegment(1022,1),new TableSegment(1023,1)});
	public static final HaetaeParameters HAETAE3=new HaetaeParameters("HAETAE-3",3,6,2349,480,96,new TableSegment[]{new TableSegment(0,266),new TableSegment(266,213),new TableSegment(479,113),new TableSegment(592,40),new TableSegment(632,9),new TableSegment(641,1),new TableSegment(642,1),new TableSegment(643,1),new TableSegment(644,1),new TableSegment(645,1),new TableSegment(646,1),new TableSegment(647,1),new TableSegment(648,1),new TableSegment(649,9),new TableSegment(658,40),new TableSegment(698,113),new TableSegment(811,213)},new TableSegment[]{new TableSegment(0,1),new TableSegment(1,1),new TableSegment(2,1),new TableSegment(3,1),new TableSegment(4,8),new TableSegment(12,37),new TableSegment(49,112),new TableSegment(161,216),new TableSegment(377,269),new TableSegment(646,216),new TableSegment(862,112),new TableSegment(974,38),new TableSegment(1012,8),new TableSegment(1020,1),new TableSegment(1021,1),new TableSegment(1022,1),new TableSegment(1023,1)});
	public static final HaetaeParameters HAETAE5=new HaetaeParameters("HAETAE-5",4,7,2948,512,64,new TableSegment[]{new TableSegment(0,122),new TableSegment(122,117),new TableSegment(239,102),new TableSegment(341,81),new TableSegment(422,59),new TableSegment(481,39),new TableSegment(520,23),new TableSegment(543,13),new TableSegment(556,6),new TableSegment(562,3),new TableSegment(565,1),new TableSegment(566,1),new TableSegment(567,1),new TableSegment(568,1),new TableSegment(569,1),new TableSegment(570,1),new TableSegment(571,1),new TableSegment(572,1),new TableSegment(573,1),new TableSegment(574,1),new TableSegment(575,1),new TableSegment(576,1),new TableSegment(577,1),new TableSegment(578,1),new TableSegment(579,3),new TableSegment(582,6),new TableSegment(588,13),new TableSegment(601,24),new TableSegment(625,39),new TableSegment(664,59),new TableSegment(723,81),new TableSegment(804,102),new TableSegment(906,118)},new TableSegment[]{new TableSegment(0,1),new TableSegment(1,1),new TableSegment(2,1),new TableSegment(3,1),new TableSegment(4,2),new TableSegment(6,13),new TableSegment(19,48),new TableSegment(67,118),new TableSegment(185,204),new TableSegment(389,245),new TableSegment(634,204),new TableSegment(838,118),new TableSegment(956,48),new TableSegment(1004,14),new TableSegment(1018,2),new TableSegment(1020,1),new TableSegment(1021,1),new TableSegment(1022,1),new TableSegment(1023,1)});
	public HaetaeParameters(final String name,final int k,final int l,final int signatureSize,final int polyBytes,final int hintBytes,final TableSegment[] firstSegments,final TableSegment[] secondSegments){
		this.name=name;
		this.k=k;
		this.L=l;
		this.signatureSize=signatureSize;
		// A segment reaching past slot 1023 throws ArrayIndexOutOfBoundsException here, which
		// fails construction and, for the constants, class initialisation.
		buildLookupTable(firstSegments);
		buildLookupTable(secondSegments);
		this.hintOffset=32+polyBytes*k;
		this.totalLength=32+(hintOffset+64*(l-1))+k*hintBytes;
	}

	// Fills a 1024-entry table mapping each position to its segment index; the table is not kept.
	public static void buildLookupTable(final TableSegment[] segments) {
		short[] array = new short[1024];
		for (int i = 0; i < segments.length; i++) {
			final TableSegment segment = segments[i];
			// The & 0xFFFF keeps only the low 16 bits as a non-negative int, so start and length
			// are read as unsigned 16-bit values.
			int offset = segment.start & 0xFFFF;
			int length = segment.length & 0xFFFF;
			for (int j = 0; j < length; j++) {
				// Later segments overwrite earlier ones where they overlap, and slots no segment
				// covers stay 0, the same as segment 0. For example, segment 2 of HAETAE-2, start
				// 628 length 65, fills slots 628 to 692 with 2.
				array[offset + j] = (short) i;
			}
		}
	}

	@Override
	public final String toString() {
		// The partly built text, the signature size and the closing suffix are passed to
		// StringUtil.appendAndBuild to finish the string.
		return StringUtil.appendAndBuild(new StringBuilder(name).append(" (K=").append(k).append(", L=").append(L).append(", signature="),signatureSize," bytes)");
	}


}
