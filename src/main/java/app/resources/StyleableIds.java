/*
 * Holds fixed tables of integer ids as numbered public int arrays, plus int constants that give
 * positions inside those arrays. Nothing here computes anything: a caller picks an array such as
 * STYLEABLE_30 and reads the element at the offset that a matching STYLEABLE_30_INDEX_i constant
 * names. The index constants are compile-time constants, so their values are copied into each
 * class that uses them when that class compiles. The arrays are built once when this class is
 * initialized, and every reader shares those same array objects.
 */
package app.resources;

// Attribute id arrays for styled views, and the position of single attributes within those arrays.
// A STYLEABLE_n_INDEX_i constant holds the index i into STYLEABLE_n.
public final class StyleableIds {

    /**
     * STYLEABLE_24 has 24 entries, so its valid positions run from 0 to 23, and this constant
     * selects STYLEABLE_24[4], the fifth entry, 2130968701. A static final int set from a literal
     * is a compile-time constant, so callers get the number 4 built into their own compiled code.
     * If this value is changed, callers keep using the old number until they are recompiled as
     * well.
     */
    public static final int STYLEABLE_24_INDEX_4 = 4;
    /**
     * STYLEABLE_30 has 42 entries, positions 0 to 41. Position 26 holds 2130968832. Constants for
     * one array are spread through this list rather than kept together, so finding every position
     * defined for an array means searching by its prefix. The order of the declarations has no
     * effect, because each one is a literal that depends on no other field.
     */
    public static final int STYLEABLE_30_INDEX_26 = 26;
    /**
     * Position 12 of STYLEABLE_50, which has 17 entries, holds 2130969674. The same id sits at
     * index 36 of STYLEABLE_30 and at index 16 of STYLEABLE_75, so a position means something only
     * for the array its prefix names. Reading STYLEABLE_30 at this constant gives a different id.
     */
    public static final int STYLEABLE_50_INDEX_12 = 12;
    /**
     * Selects the last entry of STYLEABLE_75, which has 22 entries; position 21 holds 2130969991.
     * Appending to the end of STYLEABLE_75 leaves every STYLEABLE_75 position valid. Inserting an
     * entry anywhere earlier moves each later entry up by one, and every INDEX constant past the
     * insertion point would then need to be raised by one to keep pointing at the same id.
     */
    public static final int STYLEABLE_75_INDEX_21 = 21;
    public static final int STYLEABLE_87_INDEX_2 = 2;
    public static final int STYLEABLE_102_INDEX_11 = 11;
    public static final int STYLEABLE_117_INDEX_2 = 2;
    public static final int STYLEABLE_130_INDEX_22 = 22;
    /**
     * STYLEABLE_133 has 74 entries, positions 0 to 73. Counting through it, position 30 holds
     * 2130969065. The constants for this array are spread over this whole list, from INDEX_0 here
     * through INDEX_73. The values stay small enough for any int to hold, but each one must stay
     * below 74 to avoid an out-of-bounds read.
     */
    public static final int STYLEABLE_133_INDEX_30 = 30;
    public static final int STYLEABLE_24_INDEX_5 = 5;
    public static final int STYLEABLE_30_INDEX_27 = 27;
    public static final int STYLEABLE_50_INDEX_15 = 15;
    public static final int STYLEABLE_102_INDEX_12 = 12;
    public static final int STYLEABLE_117_INDEX_3 = 3;
    public static final int STYLEABLE_130_INDEX_23 = 23;
    public static final int STYLEABLE_133_INDEX_31 = 31;
    public static final int STYLEABLE_24_INDEX_6 = 6;
    public static final int STYLEABLE_30_INDEX_28 = 28;
    public static final int STYLEABLE_50_INDEX_16 = 16;
    /**
     * STYLEABLE_76 has four entries, and this constant and those for 1, 2 and 3 further down cover
     * all of them. Position 0 holds 16842766. That same value also opens STYLEABLE_50,
     * STYLEABLE_90, STYLEABLE_119 and STYLEABLE_133, so finding it at index 0 does not show which
     * array it was read from.
     */
    public static final int STYLEABLE_76_INDEX_0 = 0;
    public static final int STYLEABLE_102_INDEX_13 = 13;
    public static final int STYLEABLE_117_INDEX_4 = 4;
    public static final int STYLEABLE_130_INDEX_24 = 24;
    public static final int STYLEABLE_133_INDEX_32 = 32;
    public static final int STYLEABLE_24_INDEX_7 = 7;
    public static final int STYLEABLE_30_INDEX_29 = 29;
    public static final int STYLEABLE_76_INDEX_1 = 1;
    /**
     * STYLEABLE_89 has five entries, and this constant together with INDEX_1 through INDEX_4 below
     * covers each of them. Position 0 holds 2130969400. Because the array is only five long, the
     * largest usable position is 4, which holds 2130969974.
     */
    public static final int STYLEABLE_89_INDEX_0 = 0;
    public static final int STYLEABLE_102_INDEX_14 = 14;
    public static final int STYLEABLE_117_INDEX_5 = 5;
    public static final int STYLEABLE_130_INDEX_25 = 25;
    public static final int STYLEABLE_133_INDEX_33 = 33;
    public static final int STYLEABLE_24_INDEX_8 = 8;
    public static final int STYLEABLE_30_INDEX_30 = 30;
    public static final int STYLEABLE_76_INDEX_2 = 2;
    public static final int STYLEABLE_89_INDEX_1 = 1;
    public static final int STYLEABLE_102_INDEX_15 = 15;
    public static final int STYLEABLE_117_INDEX_6 = 6;
    public static final int STYLEABLE_130_INDEX_26 = 26;
    public static final int STYLEABLE_133_INDEX_34 = 34;
    public static final int STYLEABLE_24_INDEX_9 = 9;
    public static final int STYLEABLE_30_INDEX_31 = 31;
    public static final int STYLEABLE_76_INDEX_3 = 3;
    public static final int STYLEABLE_89_INDEX_2 = 2;
    public static final int STYLEABLE_102_INDEX_16 = 16;
    /**
     * Position 9 of STYLEABLE_117 holds 2130969810, and position 10, its last entry, holds
     * 2130969811. The same two ids sit at indexes 11 and 12 of STYLEABLE_79, where the constants
     * STYLEABLE_79_INDEX_11 and STYLEABLE_79_INDEX_12 point at them. An id can therefore have a
     * different position in each array that lists it.
     */
    public static final int STYLEABLE_117_INDEX_9 = 9;
    public static final int STYLEABLE_133_INDEX_35 = 35;
    /**
     * STYLEABLE_20 has 27 entries, so positions 0 to 26 are valid. Position 0 holds 2130968651,
     * and STYLEABLE_20_INDEX_26 further down selects the last entry, 2130970093.
     */
    public static final int STYLEABLE_20_INDEX_0 = 0;
    public static final int STYLEABLE_24_INDEX_10 = 10;
    public static final int STYLEABLE_30_INDEX_32 = 32;
    public static final int STYLEABLE_89_INDEX_3 = 3;
    public static final int STYLEABLE_102_INDEX_17 = 17;
    public static final int STYLEABLE_117_INDEX_10 = 10;
    /**
     * STYLEABLE_131 has 16 entries. Position 0 holds 16842901, which is also the second entry,
     * index 1, of STYLEABLE_30. Using this constant on STYLEABLE_30 would therefore return
     * 16842804 rather than 16842901.
     */
    public static final int STYLEABLE_131_INDEX_0 = 0;
    public static final int STYLEABLE_133_INDEX_36 = 36;
    public static final int STYLEABLE_20_INDEX_1 = 1;
    public static final int STYLEABLE_24_INDEX_11 = 11;
    public static final int STYLEABLE_30_INDEX_33 = 33;
    /**
     * Position 2 of STYLEABLE_77, which has 11 entries, holds 2130968981. The largest STYLEABLE_77
     * constant declared here, 10, selects its last entry, 2130970126.
     */
    public static final int STYLEABLE_77_INDEX_2 = 2;
    public static final int STYLEABLE_89_INDEX_4 = 4;
    public static final int STYLEABLE_102_INDEX_18 = 18;
    public static final int STYLEABLE_131_INDEX_1 = 1;
    public static final int STYLEABLE_133_INDEX_37 = 37;
    public static final int STYLEABLE_20_INDEX_2 = 2;
    public static final int STYLEABLE_24_INDEX_12 = 12;
    public static final int STYLEABLE_30_INDEX_34 = 34;
    /**
     * STYLEABLE_55 has three entries, and this constant and the ones for 1 and 2 below cover all
     * of them. Position 0 holds 16843017.
     */
    public static final int STYLEABLE_55_INDEX_0 = 0;
    public static final int STYLEABLE_77_INDEX_3 = 3;
    public static final int STYLEABLE_102_INDEX_19 = 19;
    public static final int STYLEABLE_131_INDEX_2 = 2;
    public static final int STYLEABLE_133_INDEX_38 = 38;
    public static final int STYLEABLE_20_INDEX_3 = 3;
    public static final int STYLEABLE_24_INDEX_13 = 13;
    public static final int STYLEABLE_30_INDEX_35 = 35;
    public static final int STYLEABLE_55_INDEX_1 = 1;
    public static final int STYLEABLE_77_INDEX_4 = 4;
    public static final int STYLEABLE_102_INDEX_20 = 20;
    public static final int STYLEABLE_131_INDEX_3 = 3;
    public static final int STYLEABLE_133_INDEX_39 = 39;
    public static final int STYLEABLE_20_INDEX_4 = 4;
    public static final int STYLEABLE_24_INDEX_14 = 14;
    public static final int STYLEABLE_30_INDEX_36 = 36;
    public static final int STYLEABLE_55_INDEX_2 = 2;
    public static final int STYLEABLE_77_INDEX_5 = 5;
    public static final int STYLEABLE_102_INDEX_21 = 21;
    public static final int STYLEABLE_131_INDEX_4 = 4;
    public static final int STYLEABLE_133_INDEX_40 = 40;
    public static final int STYLEABLE_20_INDEX_5 = 5;
    public static final int STYLEABLE_24_INDEX_15 = 15;
    public static final int STYLEABLE_30_INDEX_37 = 37;
    public static final int STYLEABLE_77_INDEX_7 = 7;
    public static final int STYLEABLE_102_INDEX_22 = 22;
    /**
     * STYLEABLE_121 has ten entries, and INDEX_0 through INDEX_9 are all declared in this list.
     * Position 0 holds 16843039, a value that also opens STYLEABLE_118 and is the first entry of
     * STYLEABLE_24 after 16843039... no, STYLEABLE_24 opens with it as well, at position 0.
     */
    public static final int STYLEABLE_121_INDEX_0 = 0;
    public static final int STYLEABLE_131_INDEX_5 = 5;
    public static final int STYLEABLE_133_INDEX_41 = 41;
    public static final int STYLEABLE_20_INDEX_6 = 6;
    public static final int STYLEABLE_24_INDEX_16 = 16;
    public static final int STYLEABLE_30_INDEX_39 = 39;
    public static final int STYLEABLE_77_INDEX_8 = 8;
    public static final int STYLEABLE_102_INDEX_23 = 23;
    public static final int STYLEABLE_121_INDEX_1 = 1;
    public static final int STYLEABLE_131_INDEX_6 = 6;
    public static final int STYLEABLE_133_INDEX_42 = 42;
    public static final int STYLEABLE_20_INDEX_7 = 7;
    public static final int STYLEABLE_24_INDEX_17 = 17;
    public static final int STYLEABLE_30_INDEX_40 = 40;
    public static final int STYLEABLE_77_INDEX_9 = 9;
    public static final int STYLEABLE_102_INDEX_24 = 24;
    public static final int STYLEABLE_121_INDEX_2 = 2;
    public static final int STYLEABLE_131_INDEX_7 = 7;
    public static final int STYLEABLE_133_INDEX_43 = 43;
    public static final int STYLEABLE_20_INDEX_8 = 8;
    public static final int STYLEABLE_24_INDEX_18 = 18;
    public static final int STYLEABLE_30_INDEX_41 = 41;
    public static final int STYLEABLE_77_INDEX_10 = 10;
    public static final int STYLEABLE_102_INDEX_25 = 25;
    public static final int STYLEABLE_121_INDEX_3 = 3;
    public static final int STYLEABLE_131_INDEX_8 = 8;
    public static final int STYLEABLE_133_INDEX_44 = 44;
    public static final int STYLEABLE_20_INDEX_9 = 9;
    public static final int STYLEABLE_24_INDEX_19 = 19;
    public static final int STYLEABLE_102_INDEX_26 = 26;
    public static final int STYLEABLE_121_INDEX_4 = 4;
    public static final int STYLEABLE_131_INDEX_9 = 9;
    public static final int STYLEABLE_133_INDEX_45 = 45;
    public static final int STYLEABLE_20_INDEX_10 = 10;
    public static final int STYLEABLE_24_INDEX_20 = 20;
    /**
     * STYLEABLE_78 has ten entries, and INDEX_0 through INDEX_9 are all declared. Position 0 holds
     * 16843191. In STYLEABLE_75 that same value sits at position 1, which again shows that an
     * index constant is tied to one array.
     */
    public static final int STYLEABLE_78_INDEX_0 = 0;
    public static final int STYLEABLE_102_INDEX_27 = 27;
    public static final int STYLEABLE_121_INDEX_5 = 5;
    public static final int STYLEABLE_131_INDEX_10 = 10;
    public static final int STYLEABLE_133_INDEX_46 = 46;
    public static final int STYLEABLE_20_INDEX_11 = 11;
    public static final int STYLEABLE_24_INDEX_21 = 21;
    public static final int STYLEABLE_78_INDEX_1 = 1;
    public static final int STYLEABLE_102_INDEX_28 = 28;
    public static final int STYLEABLE_121_INDEX_6 = 6;
    public static final int STYLEABLE_131_INDEX_12 = 12;
    public static final int STYLEABLE_133_INDEX_47 = 47;
    public static final int STYLEABLE_20_INDEX_12 = 12;
    public static final int STYLEABLE_24_INDEX_23 = 23;
    /**
     * STYLEABLE_33 has two entries, 2130968827 and 2130968830. This constant and
     * STYLEABLE_33_INDEX_1 cover both, and no larger position is valid.
     */
    public static final int STYLEABLE_33_INDEX_0 = 0;
    public static final int STYLEABLE_78_INDEX_2 = 2;
    /**
     * STYLEABLE_99 has five entries, and INDEX_0 through INDEX_4 are declared. Position 0 holds
     * 16843093, and position 4, the last, holds 2130969712.
     */
    public static final int STYLEABLE_99_INDEX_0 = 0;
    public static final int STYLEABLE_102_INDEX_31 = 31;
    public static final int STYLEABLE_121_INDEX_7 = 7;
    public static final int STYLEABLE_131_INDEX_14 = 14;
    public static final int STYLEABLE_133_INDEX_48 = 48;
    public static final int STYLEABLE_20_INDEX_13 = 13;
    public static final int STYLEABLE_33_INDEX_1 = 1;
    public static final int STYLEABLE_78_INDEX_3 = 3;
    public static final int STYLEABLE_99_INDEX_1 = 1;
    public static final int STYLEABLE_102_INDEX_32 = 32;
    public static final int STYLEABLE_121_INDEX_8 = 8;
    public static final int STYLEABLE_133_INDEX_49 = 49;
    public static final int STYLEABLE_20_INDEX_14 = 14;
    public static final int STYLEABLE_78_INDEX_4 = 4;
    public static final int STYLEABLE_99_INDEX_2 = 2;
    public static final int STYLEABLE_102_INDEX_33 = 33;
    public static final int STYLEABLE_121_INDEX_9 = 9;
    /**
     * STYLEABLE_132 has exactly one entry, 2130969925, so 0 is its only valid position. A read
     * with 1 or more throws ArrayIndexOutOfBoundsException.
     */
    public static final int STYLEABLE_132_INDEX_0 = 0;
    public static final int STYLEABLE_133_INDEX_50 = 50;
    public static final int STYLEABLE_20_INDEX_15 = 15;
    /**
     * STYLEABLE_34 has three entries, and this constant and INDEX_1 and INDEX_2 cover them.
     * Position 1 holds 2130969437, which is also the single entry of STYLEABLE_108.
     */
    public static final int STYLEABLE_34_INDEX_0 = 0;
    public static final int STYLEABLE_78_INDEX_5 = 5;
    public static final int STYLEABLE_99_INDEX_3 = 3;
    public static final int STYLEABLE_102_INDEX_34 = 34;
    public static final int STYLEABLE_133_INDEX_51 = 51;
    public static final int STYLEABLE_20_INDEX_16 = 16;
    /**
     * Position 3 of STYLEABLE_27, which has 13 entries, holds 2130968754. Positions 0 and 1 there
     * hold 16843071 and 16843072. The first of these is also the only entry of STYLEABLE_3.
     */
    public static final int STYLEABLE_27_INDEX_3 = 3;
    public static final int STYLEABLE_34_INDEX_1 = 1;
    public static final int STYLEABLE_78_INDEX_6 = 6;
    public static final int STYLEABLE_99_INDEX_4 = 4;
    public static final int STYLEABLE_102_INDEX_35 = 35;
    /**
     * Position 0 of STYLEABLE_133 holds 16842766. Constants for the low and high ends of this
     * 74-entry array are interleaved through the list: INDEX_0 sits next to INDEX_52, INDEX_1 next
     * to INDEX_53, and so on.
     */
    public static final int STYLEABLE_133_INDEX_0 = 0;
    public static final int STYLEABLE_133_INDEX_52 = 52;
    public static final int STYLEABLE_20_INDEX_17 = 17;
    public static final int STYLEABLE_34_INDEX_2 = 2;
    public static final int STYLEABLE_78_INDEX_7 = 7;
    public static final int STYLEABLE_133_INDEX_1 = 1;
    public static final int STYLEABLE_133_INDEX_53 = 53;
    public static final int STYLEABLE_20_INDEX_18 = 18;
    public static final int STYLEABLE_78_INDEX_8 = 8;
    /**
     * STYLEABLE_100 has 16 entries, and INDEX_0 through INDEX_15 are declared. Position 0 holds
     * 2130968615, and position 15, the last, holds 2130969487.
     */
    public static final int STYLEABLE_100_INDEX_0 = 0;
    public static final int STYLEABLE_133_INDEX_2 = 2;
    public static final int STYLEABLE_133_INDEX_54 = 54;
    public static final int STYLEABLE_20_INDEX_19 = 19;
    public static final int STYLEABLE_78_INDEX_9 = 9;
    public static final int STYLEABLE_100_INDEX_1 = 1;
    public static final int STYLEABLE_133_INDEX_3 = 3;
    public static final int STYLEABLE_133_INDEX_55 = 55;
    public static final int STYLEABLE_20_INDEX_20 = 20;
    /**
     * Position 0 of STYLEABLE_30 holds 16842804. The same value opens STYLEABLE_17, STYLEABLE_18,
     * STYLEABLE_87, STYLEABLE_114, STYLEABLE_115, STYLEABLE_134 and STYLEABLE_136, so many arrays
     * share this first id.
     */
    public static final int STYLEABLE_30_INDEX_0 = 0;
    public static final int STYLEABLE_70_INDEX_0 = 0;
    public static final int STYLEABLE_100_INDEX_2 = 2;
    public static final int STYLEABLE_133_INDEX_4 = 4;
    public static final int STYLEABLE_133_INDEX_56 = 56;
    public static final int STYLEABLE_20_INDEX_21 = 21;
    public static final int STYLEABLE_30_INDEX_1 = 1;
    public static final int STYLEABLE_70_INDEX_1 = 1;
    /**
     * STYLEABLE_79 has 13 entries. Position 0 holds 16843237. In STYLEABLE_30 the same value sits
     * at position 6, and in STYLEABLE_75 at position 5.
     */
    public static final int STYLEABLE_79_INDEX_0 = 0;
    public static final int STYLEABLE_100_INDEX_3 = 3;
    public static final int STYLEABLE_133_INDEX_5 = 5;
    public static final int STYLEABLE_133_INDEX_57 = 57;
    public static final int STYLEABLE_20_INDEX_22 = 22;
    public static final int STYLEABLE_30_INDEX_2 = 2;
    public static final int STYLEABLE_79_INDEX_1 = 1;
    public static final int STYLEABLE_100_INDEX_4 = 4;
    public static final int STYLEABLE_133_INDEX_6 = 6;
    public static final int STYLEABLE_133_INDEX_58 = 58;
    public static final int STYLEABLE_20_INDEX_23 = 23;
    public static final int STYLEABLE_30_INDEX_3 = 3;
    public static final int STYLEABLE_79_INDEX_2 = 2;
    public static final int STYLEABLE_100_INDEX_5 = 5;
    /**
     * STYLEABLE_108 holds a single entry, 2130969437, so 0 is its only valid position. In
     * STYLEABLE_34 that id sits at position 1, and STYLEABLE_34_INDEX_1 points to it there.
     */
    public static final int STYLEABLE_108_INDEX_0 = 0;
    public static final int STYLEABLE_133_INDEX_7 = 7;
    public static final int STYLEABLE_133_INDEX_59 = 59;
    public static final int STYLEABLE_20_INDEX_24 = 24;
    public static final int STYLEABLE_30_INDEX_4 = 4;
    public static final int STYLEABLE_79_INDEX_3 = 3;
    public static final int STYLEABLE_100_INDEX_6 = 6;
    /**
     * STYLEABLE_130 has 27 entries, and its positions reach up to STYLEABLE_130_INDEX_26. Position
     * 0 holds 2130969839. Its ids mostly rise by one from one entry to the next, yet a position
     * still cannot be found by subtracting from an id: position 22 holds 2130969862, not
     * 2130969861.
     */
    public static final int STYLEABLE_130_INDEX_0 = 0;
    public static final int STYLEABLE_133_INDEX_8 = 8;
    public static final int STYLEABLE_133_INDEX_60 = 60;
    public static final int STYLEABLE_20_INDEX_25 = 25;
    public static final int STYLEABLE_30_INDEX_5 = 5;
    public static final int STYLEABLE_79_INDEX_4 = 4;
    public static final int STYLEABLE_100_INDEX_7 = 7;
    public static final int STYLEABLE_130_INDEX_1 = 1;
    public static final int STYLEABLE_133_INDEX_9 = 9;
    public static final int STYLEABLE_133_INDEX_61 = 61;
    public static final int STYLEABLE_20_INDEX_26 = 26;
    public static final int STYLEABLE_30_INDEX_6 = 6;
    public static final int STYLEABLE_79_INDEX_5 = 5;
    public static final int STYLEABLE_100_INDEX_8 = 8;
    public static final int STYLEABLE_130_INDEX_2 = 2;
    public static final int STYLEABLE_133_INDEX_10 = 10;
    /**
     * Position 64 of STYLEABLE_133 holds 2130969790. Just before it, positions 62 and 63 hold
     * 2130969712 and 2130969720. That same pair sits at positions 37 and 38 of STYLEABLE_30, and
     * at 0 and 1 of STYLEABLE_84.
     */
    public static final int STYLEABLE_133_INDEX_64 = 64;
    public static final int STYLEABLE_30_INDEX_7 = 7;
    public static final int STYLEABLE_75_INDEX_0 = 0;
    public static final int STYLEABLE_79_INDEX_6 = 6;
    public static final int STYLEABLE_100_INDEX_9 = 9;
    public static final int STYLEABLE_130_INDEX_3 = 3;
    public static final int STYLEABLE_133_INDEX_11 = 11;
    public static final int STYLEABLE_133_INDEX_65 = 65;
    public static final int STYLEABLE_21_INDEX_1 = 1;
    public static final int STYLEABLE_30_INDEX_8 = 8;
    public static final int STYLEABLE_75_INDEX_1 = 1;
    public static final int STYLEABLE_79_INDEX_7 = 7;
    public static final int STYLEABLE_100_INDEX_10 = 10;
    /**
     * STYLEABLE_112 has a single entry, 2130969241, so 0 is its only valid position.
     */
    public static final int STYLEABLE_112_INDEX_0 = 0;
    public static final int STYLEABLE_130_INDEX_4 = 4;
    public static final int STYLEABLE_133_INDEX_12 = 12;
    public static final int STYLEABLE_133_INDEX_66 = 66;
    public static final int STYLEABLE_21_INDEX_2 = 2;
    public static final int STYLEABLE_30_INDEX_9 = 9;
    public static final int STYLEABLE_75_INDEX_2 = 2;
    public static final int STYLEABLE_79_INDEX_11 = 11;
    public static final int STYLEABLE_100_INDEX_11 = 11;
    public static final int STYLEABLE_130_INDEX_5 = 5;
    public static final int STYLEABLE_133_INDEX_13 = 13;
    public static final int STYLEABLE_133_INDEX_67 = 67;
    public static final int STYLEABLE_21_INDEX_3 = 3;
    public static final int STYLEABLE_30_INDEX_10 = 10;
    public static final int STYLEABLE_75_INDEX_3 = 3;
    public static final int STYLEABLE_79_INDEX_12 = 12;
    public static final int STYLEABLE_100_INDEX_12 = 12;
    public static final int STYLEABLE_130_INDEX_6 = 6;
    public static final int STYLEABLE_133_INDEX_14 = 14;
    public static final int STYLEABLE_133_INDEX_68 = 68;
    /**
     * STYLEABLE_11 has nine entries, and INDEX_0 through INDEX_8 are declared in this list.
     * Position 0 holds 16842964, the same value that opens STYLEABLE_75 and STYLEABLE_141.
     */
    public static final int STYLEABLE_11_INDEX_0 = 0;
    public static final int STYLEABLE_21_INDEX_4 = 4;
    public static final int STYLEABLE_30_INDEX_11 = 11;
    public static final int STYLEABLE_75_INDEX_4 = 4;
    public static final int STYLEABLE_100_INDEX_13 = 13;
    public static final int STYLEABLE_130_INDEX_7 = 7;
    public static final int STYLEABLE_133_INDEX_15 = 15;
    public static final int STYLEABLE_133_INDEX_69 = 69;
    public static final int STYLEABLE_11_INDEX_1 = 1;
    public static final int STYLEABLE_21_INDEX_5 = 5;
    public static final int STYLEABLE_30_INDEX_12 = 12;
    public static final int STYLEABLE_75_INDEX_5 = 5;
    public static final int STYLEABLE_100_INDEX_14 = 14;
    public static final int STYLEABLE_130_INDEX_8 = 8;
    public static final int STYLEABLE_133_INDEX_16 = 16;
    public static final int STYLEABLE_133_INDEX_70 = 70;
    public static final int STYLEABLE_11_INDEX_2 = 2;
    public static final int STYLEABLE_21_INDEX_6 = 6;
    public static final int STYLEABLE_30_INDEX_13 = 13;
    public static final int STYLEABLE_75_INDEX_6 = 6;
    public static final int STYLEABLE_100_INDEX_15 = 15;
    /**
     * STYLEABLE_116 has ten entries, and INDEX_0 through INDEX_9 are declared. Position 0 holds
     * 2130968944. Its entries rise steadily except that 2130968949 does not appear, so position 5
     * holds 2130968950.
     */
    public static final int STYLEABLE_116_INDEX_0 = 0;
    public static final int STYLEABLE_130_INDEX_9 = 9;
    public static final int STYLEABLE_133_INDEX_17 = 17;
    public static final int STYLEABLE_133_INDEX_71 = 71;
    public static final int STYLEABLE_11_INDEX_3 = 3;
    public static final int STYLEABLE_21_INDEX_7 = 7;
    public static final int STYLEABLE_30_INDEX_14 = 14;
    public static final int STYLEABLE_50_INDEX_0 = 0;
    public static final int STYLEABLE_75_INDEX_7 = 7;
    public static final int STYLEABLE_116_INDEX_1 = 1;
    public static final int STYLEABLE_130_INDEX_10 = 10;
    public static final int STYLEABLE_133_INDEX_18 = 18;
    public static final int STYLEABLE_133_INDEX_72 = 72;
    public static final int STYLEABLE_11_INDEX_4 = 4;
    public static final int STYLEABLE_21_INDEX_8 = 8;
    public static final int STYLEABLE_30_INDEX_15 = 15;
    public static final int STYLEABLE_50_INDEX_1 = 1;
    public static final int STYLEABLE_75_INDEX_8 = 8;
    public static final int STYLEABLE_116_INDEX_2 = 2;
    public static final int STYLEABLE_130_INDEX_11 = 11;
    public static final int STYLEABLE_133_INDEX_19 = 19;
    public static final int STYLEABLE_133_INDEX_73 = 73;
    public static final int STYLEABLE_11_INDEX_5 = 5;
    public static final int STYLEABLE_30_INDEX_16 = 16;
    public static final int STYLEABLE_50_INDEX_2 = 2;
    public static final int STYLEABLE_75_INDEX_9 = 9;
    /**
     * STYLEABLE_84 has two entries, 2130969712 and 2130969720, and this constant selects the
     * first. Applying it to STYLEABLE_30 instead would return 16842804, because in STYLEABLE_30
     * those ids sit at positions 37 and 38.
     */
    public static final int STYLEABLE_84_INDEX_0 = 0;
    public static final int STYLEABLE_102_INDEX_1 = 1;
    public static final int STYLEABLE_116_INDEX_3 = 3;
    public static final int STYLEABLE_130_INDEX_12 = 12;
    public static final int STYLEABLE_133_INDEX_20 = 20;
    public static final int STYLEABLE_11_INDEX_6 = 6;
    public static final int STYLEABLE_30_INDEX_17 = 17;
    public static final int STYLEABLE_50_INDEX_3 = 3;
    public static final int STYLEABLE_75_INDEX_10 = 10;
    public static final int STYLEABLE_84_INDEX_1 = 1;
    public static final int STYLEABLE_102_INDEX_2 = 2;
    public static final int STYLEABLE_116_INDEX_4 = 4;
    public static final int STYLEABLE_130_INDEX_13 = 13;
    public static final int STYLEABLE_133_INDEX_21 = 21;
    /**
     * STYLEABLE_134 has three entries, and INDEX_0 through INDEX_2 are declared. Position 0 holds
     * 16842804, followed by 2130969070 and 2130969071.
     */
    public static final int STYLEABLE_134_INDEX_0 = 0;
    public static final int STYLEABLE_11_INDEX_7 = 7;
    /**
     * STYLEABLE_23 has five entries. This constant and INDEX_1 and INDEX_2 below cover its first
     * three positions, which hold 16843072, 2130968915 and 2130969251.
     */
    public static final int STYLEABLE_23_INDEX_0 = 0;
    public static final int STYLEABLE_30_INDEX_18 = 18;
    public static final int STYLEABLE_50_INDEX_4 = 4;
    public static final int STYLEABLE_75_INDEX_11 = 11;
    public static final int STYLEABLE_102_INDEX_3 = 3;
    public static final int STYLEABLE_116_INDEX_5 = 5;
    public static final int STYLEABLE_130_INDEX_14 = 14;
    public static final int STYLEABLE_133_INDEX_22 = 22;
    public static final int STYLEABLE_134_INDEX_1 = 1;
    public static final int STYLEABLE_11_INDEX_8 = 8;
    public static final int STYLEABLE_23_INDEX_1 = 1;
    public static final int STYLEABLE_30_INDEX_19 = 19;
    public static final int STYLEABLE_50_INDEX_5 = 5;
    public static final int STYLEABLE_75_INDEX_12 = 12;
    public static final int STYLEABLE_102_INDEX_4 = 4;
    public static final int STYLEABLE_116_INDEX_6 = 6;
    public static final int STYLEABLE_130_INDEX_15 = 15;
    public static final int STYLEABLE_133_INDEX_23 = 23;
    public static final int STYLEABLE_134_INDEX_2 = 2;
    public static final int STYLEABLE_23_INDEX_2 = 2;
    public static final int STYLEABLE_30_INDEX_20 = 20;
    public static final int STYLEABLE_50_INDEX_6 = 6;
    public static final int STYLEABLE_75_INDEX_13 = 13;
    /**
     * Position 0 of STYLEABLE_86 holds 16843958. STYLEABLE_86 and STYLEABLE_87 share their last
     * two entries at the same positions, 1 and 2, but each array keeps its own set of constants.
     */
    public static final int STYLEABLE_86_INDEX_0 = 0;
    public static final int STYLEABLE_102_INDEX_5 = 5;
    public static final int STYLEABLE_116_INDEX_7 = 7;
    public static final int STYLEABLE_130_INDEX_16 = 16;
    public static final int STYLEABLE_133_INDEX_24 = 24;
    public static final int STYLEABLE_30_INDEX_21 = 21;
    public static final int STYLEABLE_50_INDEX_7 = 7;
    public static final int STYLEABLE_75_INDEX_14 = 14;
    public static final int STYLEABLE_86_INDEX_1 = 1;
    public static final int STYLEABLE_102_INDEX_6 = 6;
    public static final int STYLEABLE_116_INDEX_8 = 8;
    public static final int STYLEABLE_130_INDEX_17 = 17;
    public static final int STYLEABLE_133_INDEX_25 = 25;
    /**
     * STYLEABLE_13 has three consecutive ids, 2130969371 to 2130969373. INDEX_0 through INDEX_2
     * cover all three.
     */
    public static final int STYLEABLE_13_INDEX_0 = 0;
    public static final int STYLEABLE_24_INDEX_0 = 0;
    public static final int STYLEABLE_30_INDEX_22 = 22;
    public static final int STYLEABLE_50_INDEX_8 = 8;
    public static final int STYLEABLE_75_INDEX_15 = 15;
    public static final int STYLEABLE_86_INDEX_2 = 2;
    public static final int STYLEABLE_102_INDEX_7 = 7;
    public static final int STYLEABLE_116_INDEX_9 = 9;
    public static final int STYLEABLE_130_INDEX_18 = 18;
    public static final int STYLEABLE_133_INDEX_26 = 26;
    public static final int STYLEABLE_13_INDEX_1 = 1;
    public static final int STYLEABLE_24_INDEX_1 = 1;
    public static final int STYLEABLE_30_INDEX_23 = 23;
    public static final int STYLEABLE_50_INDEX_9 = 9;
    public static final int STYLEABLE_75_INDEX_16 = 16;
    public static final int STYLEABLE_102_INDEX_8 = 8;
    public static final int STYLEABLE_130_INDEX_19 = 19;
    public static final int STYLEABLE_133_INDEX_27 = 27;
    public static final int STYLEABLE_13_INDEX_2 = 2;
    public static final int STYLEABLE_24_INDEX_2 = 2;
    public static final int STYLEABLE_30_INDEX_24 = 24;
    public static final int STYLEABLE_50_INDEX_10 = 10;
    public static final int STYLEABLE_75_INDEX_19 = 19;
    /**
     * Position 0 of STYLEABLE_87 holds 16842804. Positions 1 and 2 match those of STYLEABLE_86, so
     * for those two slots the constants of either array happen to give the same result on both.
     */
    public static final int STYLEABLE_87_INDEX_0 = 0;
    public static final int STYLEABLE_102_INDEX_9 = 9;
    public static final int STYLEABLE_117_INDEX_0 = 0;
    public static final int STYLEABLE_130_INDEX_20 = 20;
    public static final int STYLEABLE_133_INDEX_28 = 28;
    public static final int STYLEABLE_24_INDEX_3 = 3;
    public static final int STYLEABLE_30_INDEX_25 = 25;
    public static final int STYLEABLE_50_INDEX_11 = 11;
    public static final int STYLEABLE_75_INDEX_20 = 20;
    public static final int STYLEABLE_87_INDEX_1 = 1;
    public static final int STYLEABLE_102_INDEX_10 = 10;
    public static final int STYLEABLE_117_INDEX_1 = 1;
    public static final int STYLEABLE_130_INDEX_21 = 21;
    /**
     * Position 29 of STYLEABLE_133 holds 2130969064. That is the first of several ids counting
     * upward, 2130969064 to 2130969068, at positions 29 to 33.
     */
    public static final int STYLEABLE_133_INDEX_29 = 29;
    /**
     * STYLEABLE_1 holds 29 ids in ascending order. The array object is created once during class
     * initialization. The final modifier fixes only the reference, so a write such as
     * STYLEABLE_1[0] = x would change that entry for every reader in the process.
     */
    public static final int[] STYLEABLE_1 = {2130968663, 2130968671, 2130968672, 2130968925, 2130968926, 2130968927,
        2130968928, 2130968929, 2130968930, 2130968974, 2130969009, 2130969010, 2130969052, 2130969185, 2130969193,
        2130969204, 2130969205, 2130969209, 2130969232, 2130969257, 2130969399, 2130969555, 2130969626, 2130969645,
        2130969646, 2130969818, 2130969822, 2130969973, 2130969989};
    /**
     * STYLEABLE_2 holds one id, 16842931. That same value is the first entry of STYLEABLE_44,
     * STYLEABLE_69 and STYLEABLE_102.
     */
    public static final int[] STYLEABLE_2 = {16842931};
    public static final int[] STYLEABLE_3 = {16843071};
    /**
     * STYLEABLE_4 has length 0. A loop over it runs zero times, and any indexed read throws
     * ArrayIndexOutOfBoundsException, so no position constant can point into it.
     */
    public static final int[] STYLEABLE_4 = {};
    /**
     * STYLEABLE_5 has six entries. Its first two, 2130968663 and 2130968671, are also the first
     * two of STYLEABLE_1, and its last, 2130969989, is also the last entry of STYLEABLE_1.
     */
    public static final int[] STYLEABLE_5 = {2130968663, 2130968671, 2130968838, 2130969185, 2130969822, 2130969989};
    public static final int[] STYLEABLE_6 = {2130969087, 2130969238};
    public static final int[] STYLEABLE_7 = {16842994, 2130968743, 2130968746, 2130969388, 2130969389, 2130969550,
        2130969743, 2130969761};
    /**
     * STYLEABLE_8 and STYLEABLE_124 hold the same six ids in the same order, but they are separate
     * array objects. Comparing them with == gives false, while Arrays.equals gives true, and a
     * write to one leaves the other unchanged.
     */
    public static final int[] STYLEABLE_8 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] STYLEABLE_9 = {16842960, 16843161};
    public static final int[] STYLEABLE_10 = {16843161, 16843849, 16843850, 16843851};
    /**
     * STYLEABLE_11 has nine entries, three below 16844100 followed by six larger ones. Its
     * position constants run from 0 to 8.
     */
    public static final int[] STYLEABLE_11 = {16842964, 16843919, 16844096, 2130969052, 2130969088, 2130969376,
        2130969377, 2130969378, 2130969808};
    public static final int[] STYLEABLE_12 = {2130969799, 2130969800, 2130969804, 2130969805};
    public static final int[] STYLEABLE_13 = {2130969371, 2130969372, 2130969373};
    /**
     * STYLEABLE_14 is a second empty array, and like STYLEABLE_4 it has no valid position.
     */
    public static final int[] STYLEABLE_14 = {};
    public static final int[] STYLEABLE_15 = {16843033, 2130969786, 2130969970, 2130969971};
    public static final int[] STYLEABLE_16 = {16843074, 2130969963, 2130969964, 2130969965};
    public static final int[] STYLEABLE_17 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] STYLEABLE_18 = {16842804, 2130968655, 2130968656, 2130968657, 2130968658, 2130968659,
        2130969029, 2130969030, 2130969032, 2130969033, 2130969035, 2130969036, 2130969037, 2130969038, 2130969056,
        2130969122, 2130969160, 2130969169, 2130969290, 2130969381, 2130969874, 2130969930};
    public static final int[] STYLEABLE_19 = {16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582,
        2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591,
        2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
        2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610,
        2130968611, 2130968617, 2130968623, 2130968624, 2130968625, 2130968626, 2130968653, 2130968715, 2130968735,
        2130968736, 2130968737, 2130968738, 2130968739, 2130968748, 2130968749, 2130968778, 2130968789, 2130968851,
        2130968852, 2130968853, 2130968855, 2130968856, 2130968857, 2130968858, 2130968885, 2130968887, 2130968909,
        2130968940, 2130969000, 2130969005, 2130969006, 2130969015, 2130969020, 2130969043, 2130969044, 2130969048,
        2130969049, 2130969051, 2130969204, 2130969225, 2130969384, 2130969385, 2130969386, 2130969387, 2130969390,
        2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969589,
        2130969590, 2130969591, 2130969625, 2130969627, 2130969655, 2130969657, 2130969658, 2130969659, 2130969699,
        2130969704, 2130969706, 2130969707, 2130969772, 2130969773, 2130969835, 2130969897, 2130969899, 2130969900,
        2130969901, 2130969903, 2130969904, 2130969905, 2130969906, 2130969918, 2130969919, 2130969993, 2130969994,
        2130969996, 2130969997, 2130970094, 2130970110, 2130970111, 2130970112, 2130970113, 2130970114, 2130970115,
        2130970116, 2130970117, 2130970118, 2130970119};
    public static final int[] STYLEABLE_20 = {2130968651, 2130968664, 2130968676, 2130968677, 2130968678, 2130968679,
        2130968680, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689,
        2130968690, 2130968691, 2130968692, 2130969206, 2130969207, 2130969289, 2130969460, 2130969465, 2130969563,
        2130969565, 2130970092, 2130970093};
    public static final int[] STYLEABLE_21 = {16843065, 2130969190, 2130969233, 2130969494, 2130969730, 2130969733,
        2130970006, 2130970009, 2130970014};
    public static final int[] STYLEABLE_22 = {2130968621, 2130968673, 2130969052, 2130969106, 2130969107, 2130969108,
        2130969109, 2130969110, 2130969111, 2130969112, 2130969194, 2130969488, 2130969554, 2130969581, 2130969583,
        2130969584, 2130969669};
    public static final int[] STYLEABLE_23 = {16843072, 2130968915, 2130969251, 2130969712, 2130969720};
    /**
     * STYLEABLE_24 has 24 entries. STYLEABLE_24_INDEX_23 selects the last one, 2130969729, and
     * STYLEABLE_24_INDEX_4 selects 2130968701.
     */
    public static final int[] STYLEABLE_24 = {16843039, 16843040, 16843840, 2130968673, 2130968701, 2130968702,
        2130968703, 2130968704, 2130968705, 2130968707, 2130968708, 2130968709, 2130968710, 2130969178, 2130969404,
        2130969405, 2130969406, 2130969581, 2130969583, 2130969584, 2130969588, 2130969712, 2130969720, 2130969729};
    public static final int[] STYLEABLE_25 = {2130968632};
    public static final int[] STYLEABLE_26 = {2130969654, 2130969727};
    public static final int[] STYLEABLE_27 = {16843071, 16843072, 2130968753, 2130968754, 2130968755, 2130968757,
        2130968758, 2130968759, 2130968931, 2130968932, 2130968934, 2130968935, 2130968937};
    public static final int[] STYLEABLE_28 = {2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766,
        2130968767, 2130968768, 2130968769, 2130968770, 2130968771};
    public static final int[] STYLEABLE_29 = {16843016, 2130968775, 2130968776, 2130968777};
    /**
     * STYLEABLE_30 has 42 entries: seven smaller ids first, then 35 larger ones in ascending
     * order. STYLEABLE_30_INDEX_41 selects the last entry, 2130969937.
     */
    public static final int[] STYLEABLE_30 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237,
        2130968781, 2130968782, 2130968786, 2130968787, 2130968790, 2130968791, 2130968792, 2130968794, 2130968795,
        2130968796, 2130968797, 2130968798, 2130968799, 2130968800, 2130968805, 2130968806, 2130968807, 2130968809,
        2130968831, 2130968832, 2130968833, 2130968834, 2130968835, 2130968836, 2130968837, 2130969072, 2130969191,
        2130969211, 2130969216, 2130969674, 2130969712, 2130969720, 2130969738, 2130969920, 2130969937};
    public static final int[] STYLEABLE_31 = {2130968780, 2130968801, 2130968802, 2130968803, 2130969709, 2130969762,
        2130969764};
    public static final int[] STYLEABLE_32 = {2130969234, 2130969236, 2130969237};
    public static final int[] STYLEABLE_33 = {2130968827, 2130968830};
    public static final int[] STYLEABLE_34 = {2130968828, 2130969437, 2130969710};
    public static final int[] STYLEABLE_35 = {2130968842, 2130968843, 2130968844, 2130968938, 2130969090, 2130969091,
        2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969105, 2130969171, 2130969464,
        2130969688, 2130969690, 2130969809, 2130969973, 2130969975, 2130969977, 2130969984, 2130969988, 2130969992};
    public static final int[] STYLEABLE_36 = {2130969301, 2130969302};
    public static final int[] STYLEABLE_37 = {16843173, 16843551, 16844359, 2130968633, 2130969284};
    public static final int[] STYLEABLE_38 = {16843015, 2130968740, 2130968751, 2130968752};
    public static final int[] STYLEABLE_39 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
        16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555,
        16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968637,
        2130968640, 2130968696, 2130968697, 2130968698, 2130968773, 2130968920, 2130968921, 2130969028, 2130969140,
        2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149,
        2130969150, 2130969151, 2130969152, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969181,
        2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311,
        2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320,
        2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329,
        2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338,
        2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347,
        2130969348, 2130969350, 2130969351, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360,
        2130969361, 2130969364, 2130969375, 2130969544, 2130969545, 2130969597, 2130969606, 2130969618, 2130969649,
        2130969650, 2130969651, 2130970017, 2130970019, 2130970021, 2130970099};
    public static final int[] STYLEABLE_40 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972,
        16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072,
        16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968696, 2130968697, 2130968698,
        2130968773, 2130968813, 2130968814, 2130968815, 2130968816, 2130968817, 2130968917, 2130968920, 2130968921,
        2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148,
        2130969149, 2130969150, 2130969151, 2130969152, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158,
        2130969181, 2130969294, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309,
        2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318,
        2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327,
        2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336,
        2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345,
        2130969346, 2130969347, 2130969348, 2130969350, 2130969351, 2130969355, 2130969356, 2130969357, 2130969358,
        2130969359, 2130969360, 2130969361, 2130969364, 2130969369, 2130969375};
    public static final int[] STYLEABLE_41 = {2130968923, 2130969611};
    public static final int[] STYLEABLE_42 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
        16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553,
        16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
        2130968637, 2130968640, 2130968696, 2130968697, 2130968698, 2130968773, 2130968916, 2130968920, 2130968921,
        2130968998, 2130969028, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146,
        2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969154, 2130969155, 2130969156,
        2130969157, 2130969158, 2130969181, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308,
        2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317,
        2130969318, 2130969319, 2130969320, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327,
        2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336,
        2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969345, 2130969346,
        2130969347, 2130969348, 2130969350, 2130969351, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359,
        2130969360, 2130969361, 2130969364, 2130969375, 2130969544, 2130969545, 2130969597, 2130969606, 2130969618,
        2130969651, 2130970019, 2130970021};
    public static final int[] STYLEABLE_43 = {2130969283, 2130969807};
    public static final int[] STYLEABLE_44 = {16842931, 2130969298, 2130969299, 2130969300, 2130969349, 2130969362,
        2130969363};
    public static final int[] STYLEABLE_45 = {2130968650, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972,
        2130968973, 2130968975, 2130968976, 2130968977, 2130969490};
    public static final int[] STYLEABLE_46 = {2130968647, 2130968648, 2130968693, 2130968850, 2130969034, 2130969177,
        2130969771, 2130969947};
    public static final int[] STYLEABLE_47 = {2130969052};
    public static final int[] STYLEABLE_48 = {2130968841, 2130969052, 2130969098, 2130969099, 2130969191, 2130969738,
        2130969753};
    public static final int[] STYLEABLE_49 = {2130968699, 2130968700};
    /**
     * STYLEABLE_50 has 17 entries. STYLEABLE_50_INDEX_16 selects the last one, 2130970083.
     */
    public static final int[] STYLEABLE_50 = {16842766, 2130968673, 2130968674, 2130968714, 2130969052, 2130969072,
        2130969113, 2130969114, 2130969191, 2130969208, 2130969462, 2130969643, 2130969674, 2130969712, 2130969720,
        2130969738, 2130970083};
    public static final int[] STYLEABLE_51 = {2130968699};
    public static final int[] STYLEABLE_52 = {2130969268, 2130969382};
    public static final int[] STYLEABLE_53 = {2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166,
        2130969167};
    public static final int[] STYLEABLE_54 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969159, 2130969168,
        2130969169, 2130969170, 2130970058};
    public static final int[] STYLEABLE_55 = {16843017, 16843264, 2130969174};
    public static final int[] STYLEABLE_56 = {16842755, 16842960, 16842961};
    /**
     * STYLEABLE_57 equals STYLEABLE_56 without its middle entry. As a result, 16842961 sits at
     * index 1 here but at index 2 in STYLEABLE_56, so positions cannot be carried from one array
     * to the other.
     */
    public static final int[] STYLEABLE_57 = {16842755, 16842961};
    public static final int[] STYLEABLE_58 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
        16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] STYLEABLE_59 = {16843173, 16844052};
    public static final int[] STYLEABLE_60 = {2130968635, 2130968711, 2130968733, 2130968939, 2130968961, 2130969226,
        2130969227, 2130969228, 2130969230, 2130969579, 2130969677, 2130969678, 2130969680, 2130970102};
    public static final int[] STYLEABLE_61 = {2130969404, 2130969405, 2130969406, 2130969581, 2130969583, 2130969584,
        2130969586, 2130969588};
    public static final int[] STYLEABLE_62 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
        16843558, 16843559, 16843560, 16843770, 16843840, 2130968967, 2130969176, 2130969544, 2130969546, 2130970017,
        2130970019, 2130970021};
    /**
     * STYLEABLE_63 has 21 entries. Position 16 holds 2130970104, while in STYLEABLE_65, whose
     * first 16 entries are the same, position 16 holds 2130970103 and 2130970104 moves to 17.
     */
    public static final int[] STYLEABLE_63 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
        16843560, 16843770, 16843840, 2130968967, 2130969176, 2130969544, 2130969546, 2130970019, 2130970021,
        2130970104, 2130970105, 2130970106, 2130970107, 2130970108};
    public static final int[] STYLEABLE_64 = {2130968967, 2130969028, 2130969176, 2130969281, 2130969546, 2130969597,
        2130969599, 2130969600, 2130969601, 2130969602, 2130969765, 2130970019};
    public static final int[] STYLEABLE_65 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
        16843560, 16843770, 16843840, 2130968967, 2130969176, 2130969544, 2130969546, 2130970019, 2130970021,
        2130970103, 2130970104, 2130970105, 2130970106, 2130970107};
    public static final int[] STYLEABLE_66 = {2130969176, 2130969546, 2130969547, 2130969548, 2130969566, 2130969568,
        2130969569, 2130970023, 2130970024, 2130970025, 2130970096, 2130970097, 2130970098};
    public static final int[] STYLEABLE_67 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
        16843701, 16843702, 2130968696, 2130968697, 2130968698, 2130968773, 2130968920, 2130968921, 2130969181,
        2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311,
        2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320,
        2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329,
        2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969338, 2130969339,
        2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348,
        2130969350, 2130969351, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361,
        2130969364, 2130969375, 2130969461, 2130969467, 2130969493, 2130969497};
    public static final int[] STYLEABLE_68 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130969010, 2130969018,
        2130969486, 2130969737};
    public static final int[] STYLEABLE_69 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] STYLEABLE_70 = {2130969231, 2130969235};
    public static final int[] STYLEABLE_71 = {16843436, 16843437};
    public static final int[] STYLEABLE_72 = {2130968665, 2130968666, 2130968667, 2130968668, 2130968673};
    public static final int[] STYLEABLE_73 = {2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414};
    public static final int[] STYLEABLE_74 = {16843296, 16843916, 2130969042, 2130969757, 2130969758, 2130969759,
        2130969760};
    /**
     * STYLEABLE_75 has 22 entries. STYLEABLE_75_INDEX_21 selects its last entry, 2130969991.
     */
    public static final int[] STYLEABLE_75 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968673,
        2130968674, 2130968949, 2130969052, 2130969209, 2130969212, 2130969213, 2130969214, 2130969217, 2130969218,
        2130969674, 2130969712, 2130969720, 2130969810, 2130969811, 2130969991};
    /**
     * STYLEABLE_76 has four entries, and all four positions have constants, from
     * STYLEABLE_76_INDEX_0 to STYLEABLE_76_INDEX_3.
     */
    public static final int[] STYLEABLE_76 = {16842766, 2130968779, 2130969709, 2130969764};
    public static final int[] STYLEABLE_77 = {16843277, 2130968673, 2130968981, 2130968982, 2130968983, 2130968984,
        2130969561, 2130969656, 2130970124, 2130970125, 2130970126};
    public static final int[] STYLEABLE_78 = {16843191, 16843192, 16843193, 16843194, 2130969249, 2130969261,
        2130969262, 2130969269, 2130969270, 2130969275};
    public static final int[] STYLEABLE_79 = {16843237, 2130968756, 2130968781, 2130968783, 2130968784, 2130968785,
        2130968786, 2130969674, 2130969712, 2130969720, 2130969801, 2130969810, 2130969811};
    public static final int[] STYLEABLE_80 = {16843015, 2130968740, 2130968742, 2130968744, 2130968745, 2130968751,
        2130968772, 2130968788, 2130969076, 2130969083, 2130970085};
    public static final int[] STYLEABLE_81 = {2130969802, 2130969803};
    public static final int[] STYLEABLE_82 = {2130969011, 2130969016, 2130969017, 2130969019, 2130969291};
    public static final int[] STYLEABLE_83 = {2130968751, 2130970085};
    public static final int[] STYLEABLE_84 = {2130969712, 2130969720};
    public static final int[] STYLEABLE_85 = {2130969950, 2130969951, 2130969952, 2130969953, 2130970010, 2130970011,
        2130970012};
    public static final int[] STYLEABLE_86 = {16843958, 16844159, 2130969381};
    public static final int[] STYLEABLE_87 = {16842804, 16844159, 2130969381};
    public static final int[] STYLEABLE_88 = {2130968673, 2130968829, 2130969282};
    public static final int[] STYLEABLE_89 = {2130969400, 2130969402, 2130969554, 2130969819, 2130969974};
    public static final int[] STYLEABLE_90 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] STYLEABLE_91 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
        16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968634,
        2130968924, 2130969217, 2130969218, 2130969564, 2130969731, 2130969999};
    public static final int[] STYLEABLE_92 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
        2130969642, 2130969812};
    public static final int[] STYLEABLE_93 = {2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503};
    public static final int[] STYLEABLE_94 = {2130968637, 2130968640, 2130969028, 2130969543, 2130969545, 2130969597,
        2130969649, 2130969650, 2130969651, 2130970019};
    public static final int[] STYLEABLE_95 = {2130969567, 2130969570};
    public static final int[] STYLEABLE_96 = {2130968644, 2130968964, 2130969294, 2130969504, 2130969544, 2130969739};
    public static final int[] STYLEABLE_97 = {2130968986, 2130969295};
    public static final int[] STYLEABLE_98 = {2130969870, 2130969871, 2130969872};
    public static final int[] STYLEABLE_99 = {16843093, 16843097, 16843173, 2130969403, 2130969712};
    public static final int[] STYLEABLE_100 = {2130968615, 2130968673, 2130969052, 2130969247, 2130969248, 2130969253,
        2130969254, 2130969258, 2130969259, 2130969260, 2130969272, 2130969273, 2130969274, 2130969275, 2130969288,
        2130969487};
    public static final int[] STYLEABLE_101 = {2130969184, 2130969256, 2130969489, 2130969581, 2130969586, 2130969588,
        2130969712, 2130969720};
    /**
     * STYLEABLE_102 has 36 entries. STYLEABLE_102_INDEX_35 selects the last one, 2130970000, and
     * position 0 holds 16842931.
     */
    public static final int[] STYLEABLE_102 = {16842931, 16842964, 16842973, 16843039, 2130968717, 2130969016,
        2130969017, 2130969040, 2130969052, 2130969184, 2130969248, 2130969250, 2130969252, 2130969253, 2130969254,
        2130969255, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267,
        2130969271, 2130969273, 2130969275, 2130969276, 2130969487, 2130969712, 2130969720, 2130969813, 2130969814,
        2130969815, 2130969816, 2130970000};
    public static final int[] STYLEABLE_103 = {2130968825, 2130969868};
    public static final int[] STYLEABLE_104 = {2130968652, 2130969025, 2130969026, 2130969027, 2130969379, 2130969457,
        2130969466, 2130969549, 2130969559, 2130969572, 2130969676, 2130969781, 2130969782, 2130969783, 2130969784,
        2130969785, 2130970001, 2130970002, 2130970003};
    public static final int[] STYLEABLE_105 = {16843126, 16843465, 2130969578};
    public static final int[] STYLEABLE_106 = {2130969798};
    public static final int[] STYLEABLE_107 = {16842972, 16843551, 2130969337, 2130969544, 2130970099};
    public static final int[] STYLEABLE_108 = {2130969437};
    public static final int[] STYLEABLE_109 = {2130969495, 2130970091};
    public static final int[] STYLEABLE_110 = {2130969580, 2130969587};
    public static final int[] STYLEABLE_111 = {16842948, 16842987, 16842993, 2130969115, 2130969116, 2130969117,
        2130969118, 2130969119, 2130969296, 2130969673, 2130969770, 2130969787};
    public static final int[] STYLEABLE_112 = {2130969241};
    public static final int[] STYLEABLE_113 = {2130968706};
    public static final int[] STYLEABLE_114 = {16842804, 16843087, 16843088, 2130968673, 2130968987, 2130968990,
        2130969052, 2130969172, 2130969192, 2130969554, 2130969810, 2130969811, 2130969972};
    public static final int[] STYLEABLE_115 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364,
        2130968638, 2130968639, 2130968654, 2130968662, 2130968673, 2130968831, 2130968914, 2130968989, 2130969179,
        2130969184, 2130969192, 2130969220, 2130969293, 2130969652, 2130969653, 2130969696, 2130969697, 2130969698,
        2130969817, 2130969826, 2130970084, 2130970101};
    public static final int[] STYLEABLE_116 = {2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968950,
        2130968951, 2130968952, 2130968953, 2130968954};
    /**
     * STYLEABLE_117 has 11 entries. Its first seven are consecutive ids from 2130968931 to
     * 2130968937, and the last four are two pairs also found in STYLEABLE_79.
     */
    public static final int[] STYLEABLE_117 = {2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936,
        2130968937, 2130969712, 2130969720, 2130969810, 2130969811};
    public static final int[] STYLEABLE_118 = {16843039, 16843040, 16843840, 2130968673, 2130968701, 2130968943,
        2130969712, 2130969720};
    public static final int[] STYLEABLE_119 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969182,
        2130969183, 2130969286, 2130969287, 2130969496, 2130969948, 2130969949, 2130969954, 2130969955, 2130969956,
        2130969960, 2130969961, 2130969962, 2130969966, 2130969967, 2130969968, 2130970006, 2130970007, 2130970008,
        2130970013};
    public static final int[] STYLEABLE_120 = {2130969767, 2130969768, 2130969769};
    public static final int[] STYLEABLE_121 = {16843039, 2130968613, 2130968641, 2130968670, 2130968673, 2130968674,
        2130969052, 2130969458, 2130969712, 2130969720};
    public static final int[] STYLEABLE_122 = {16842930, 16843126, 16843131, 16843362, 2130969626};
    public static final int[] STYLEABLE_123 = {16842960, 2130968922};
    public static final int[] STYLEABLE_124 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * STYLEABLE_125 holds a single id, 16843161. In STYLEABLE_9 the same id sits at index 1, and
     * in STYLEABLE_10 at index 0.
     */
    public static final int[] STYLEABLE_125 = {16843161};
    public static final int[] STYLEABLE_126 = {2130968992};
    public static final int[] STYLEABLE_127 = {16843044, 16843045, 16843074, 2130969742, 2130969780, 2130969831,
        2130969832, 2130969836, 2130969957, 2130969958, 2130969959, 2130970005, 2130970015, 2130970016};
    public static final int[] STYLEABLE_128 = {2130970085};
    public static final int[] STYLEABLE_129 = {16842754, 16842994, 16843087};
    /**
     * STYLEABLE_130 has 27 entries. Its position constants run up to STYLEABLE_130_INDEX_26, which
     * selects 2130969867.
     */
    public static final int[] STYLEABLE_130 = {2130969839, 2130969840, 2130969841, 2130969842, 2130969843, 2130969844,
        2130969845, 2130969846, 2130969847, 2130969848, 2130969849, 2130969850, 2130969851, 2130969852, 2130969853,
        2130969854, 2130969855, 2130969856, 2130969857, 2130969858, 2130969859, 2130969860, 2130969862, 2130969863,
        2130969865, 2130969866, 2130969867};
    /**
     * STYLEABLE_131 has 16 entries. STYLEABLE_131_INDEX_14 selects 2130969874, and position 15,
     * the last, holds 2130969930.
     */
    public static final int[] STYLEABLE_131 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
        16843106, 16843107, 16843108, 16843692, 16844165, 2130969160, 2130969169, 2130969874, 2130969930};
    public static final int[] STYLEABLE_132 = {2130969925};
    /**
     * STYLEABLE_133 has 74 entries: seven smaller ids, then 67 larger ones in ascending order.
     * STYLEABLE_133_INDEX_73 selects the last entry, 2130969825.
     */
    public static final int[] STYLEABLE_133 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098,
        2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730,
        2130968731, 2130968732, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968965,
        2130968966, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068,
        2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969084, 2130969085, 2130969089,
        2130969186, 2130969187, 2130969188, 2130969189, 2130969199, 2130969200, 2130969202, 2130969203, 2130969592,
        2130969593, 2130969594, 2130969595, 2130969596, 2130969608, 2130969609, 2130969610, 2130969639, 2130969640,
        2130969641, 2130969712, 2130969720, 2130969790, 2130969791, 2130969792, 2130969793, 2130969794, 2130969795,
        2130969796, 2130969823, 2130969824, 2130969825};
    /**
     * STYLEABLE_134 has three entries: 16842804 followed by the consecutive ids 2130969070 and
     * 2130969071. Each position has a constant.
     */
    public static final int[] STYLEABLE_134 = {16842804, 2130969070, 2130969071};
    public static final int[] STYLEABLE_135 = {16842927, 16843072, 2130968741, 2130968839, 2130968840, 2130968925,
        2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130969399, 2130969401, 2130969459, 2130969487,
        2130969552, 2130969553, 2130969626, 2130969818, 2130969820, 2130969821, 2130969973, 2130969978, 2130969979,
        2130969980, 2130969981, 2130969982, 2130969983, 2130969986, 2130969987};
    public static final int[] STYLEABLE_136 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087,
        2130968673};
    public static final int[] STYLEABLE_137 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
        16843559, 16843560, 16843770, 16843840, 2130970017};
    public static final int[] STYLEABLE_138 = {16842960, 2130968660, 2130968918, 2130968919, 2130969046, 2130969295,
        2130969541, 2130969597, 2130969788, 2130970018, 2130970020};
    public static final int[] STYLEABLE_139 = {2130968922, 2130969665, 2130969666, 2130969667, 2130969668};
    public static final int[] STYLEABLE_140 = {16842752, 16842970, 2130969582, 2130969585, 2130969946};
    public static final int[] STYLEABLE_141 = {16842964, 2130968673, 2130968674};
    /**
     * STYLEABLE_142 holds a single id, 16842948. That same value is the first entry of
     * STYLEABLE_39, STYLEABLE_40, STYLEABLE_67 and STYLEABLE_111.
     */
    public static final int[] STYLEABLE_142 = {16842948};
    /**
     * STYLEABLE_143 has three entries, 16842960, 16842994 and 16842995. Like every array here, it
     * is created during class initialization and shared by all readers.
     */
    public static final int[] STYLEABLE_143 = {16842960, 16842994, 16842995};
}
