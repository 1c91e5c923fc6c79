/*
 * Pairs each int array of attribute ids with a group of int index constants whose ordinal prefix
 * names that array. A caller holding values laid out in an array's order can fetch one attribute
 * by position; for example, firstStyleable[firstStyleableIndex7] yields 2130968676. The index
 * fields are compile-time constants, and the arrays are built once when the class initialises.
 * There are no methods and no state beyond these fields. An index is valid only for the array with
 * the same prefix, because one id can sit at different slots in different arrays. Within each
 * array the values rise in ascending numeric order.
 */
package app.resources;

/**
 * Attribute id arrays, and the positions of single attributes within those arrays.
 */
public final class StyleableResources {
    /**
     * Each index constant's value is its own position, so firstStyleableIndex0 reads slot 0. Only
     * the listed slots have names: slots 4 to 6, 8, 11, 16, 18, 19, 21, 23 and 24 of
     * firstStyleable have no constant here.
     */
    public static final int firstStyleableIndex0 = 0;
    public static final int firstStyleableIndex1 = 1;
    public static final int firstStyleableIndex2 = 2;
    public static final int firstStyleableIndex3 = 3;
    /**
     * Counting eight entries into the firstStyleable literal, slot 7 holds 2130968676.
     */
    public static final int firstStyleableIndex7 = 7;
    public static final int firstStyleableIndex9 = 9;
    public static final int firstStyleableIndex10 = 10;
    public static final int firstStyleableIndex12 = 12;
    /**
     * Slot 13 holds 2130968729, the same value that fourthStyleable keeps at slot 3. That is why
     * an index from one group must not be applied to another array.
     */
    public static final int firstStyleableIndex13 = 13;
    public static final int firstStyleableIndex14 = 14;
    public static final int firstStyleableIndex15 = 15;
    public static final int firstStyleableIndex17 = 17;
    public static final int firstStyleableIndex20 = 20;
    public static final int firstStyleableIndex22 = 22;
    public static final int firstStyleableIndex25 = 25;
    public static final int firstStyleableIndex26 = 26;
    public static final int firstStyleableIndex27 = 27;
    /**
     * Slot 28 is the last of firstStyleable's 29 entries, and any higher index would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int firstStyleableIndex28 = 28;
    /**
     * secondStyleable and thirdStyleable each hold one entry, so slot 0 is their only valid
     * position.
     */
    public static final int secondStyleableIndex0 = 0;
    public static final int thirdStyleableIndex0 = 0;
    /**
     * fourthStyleable has six slots. Slot 1 has no constant here, and slot 5 is the last valid
     * position.
     */
    public static final int fourthStyleableIndex0 = 0;
    public static final int fourthStyleableIndex2 = 2;
    public static final int fourthStyleableIndex3 = 3;
    public static final int fourthStyleableIndex4 = 4;
    public static final int fourthStyleableIndex5 = 5;
    /**
     * All seven slots of fifthStyleable, 0 through 6, have names, so fifthStyleableIndex6 is the
     * final entry.
     */
    public static final int fifthStyleableIndex0 = 0;
    public static final int fifthStyleableIndex1 = 1;
    public static final int fifthStyleableIndex2 = 2;
    public static final int fifthStyleableIndex3 = 3;
    public static final int fifthStyleableIndex4 = 4;
    public static final int fifthStyleableIndex5 = 5;
    public static final int fifthStyleableIndex6 = 6;
    /**
     * sixthStyleable has four entries. Slot 0, holding 16843033, has no named index, so the names
     * start at 1.
     */
    public static final int sixthStyleableIndex1 = 1;
    public static final int sixthStyleableIndex2 = 2;
    public static final int sixthStyleableIndex3 = 3;
    /**
     * seventhStyleable's four slots 0 to 3 are all named.
     */
    public static final int seventhStyleableIndex0 = 0;
    public static final int seventhStyleableIndex1 = 1;
    public static final int seventhStyleableIndex2 = 2;
    public static final int seventhStyleableIndex3 = 3;
    /**
     * eighthStyleable has seven entries, and every slot from 0 to 6 has a constant.
     */
    public static final int eighthStyleableIndex0 = 0;
    public static final int eighthStyleableIndex1 = 1;
    public static final int eighthStyleableIndex2 = 2;
    public static final int eighthStyleableIndex3 = 3;
    public static final int eighthStyleableIndex4 = 4;
    public static final int eighthStyleableIndex5 = 5;
    public static final int eighthStyleableIndex6 = 6;
    /**
     * ninthStyleable has seven entries, but the named slots run only from 1 to 5. That leaves
     * 16842804 at slot 0 and 2130968867 at slot 6 without a constant.
     */
    public static final int ninthStyleableIndex1 = 1;
    public static final int ninthStyleableIndex2 = 2;
    public static final int ninthStyleableIndex3 = 3;
    public static final int ninthStyleableIndex4 = 4;
    public static final int ninthStyleableIndex5 = 5;
    /**
     * tenthStyleable has 119 entries, and only slots 0, 1, 78 and 109 to 118 are named here.
     */
    public static final int tenthStyleableIndex0 = 0;
    public static final int tenthStyleableIndex1 = 1;
    /**
     * Slot 78 holds 2130968792. With eight values per row, slots 72 to 79 fall on the tenth row,
     * and this is that row's seventh value.
     */
    public static final int tenthStyleableIndex78 = 78;
    /**
     * Slots 109 to 118 hold the consecutive values 2130968911 through 2130968920, which are the
     * array's last ten entries. Slot 118 is the final valid index.
     */
    public static final int tenthStyleableIndex109 = 109;
    public static final int tenthStyleableIndex110 = 110;
    public static final int tenthStyleableIndex111 = 111;
    public static final int tenthStyleableIndex112 = 112;
    public static final int tenthStyleableIndex113 = 113;
    public static final int tenthStyleableIndex114 = 114;
    public static final int tenthStyleableIndex115 = 115;
    public static final int tenthStyleableIndex116 = 116;
    public static final int tenthStyleableIndex117 = 117;
    public static final int tenthStyleableIndex118 = 118;
    /**
     * eleventhStyleable has a single entry, so 0 is its only valid index.
     */
    public static final int eleventhStyleableIndex0 = 0;
    /**
     * twelfthStyleable's three slots are all named, from 0 to 2.
     */
    public static final int twelfthStyleableIndex0 = 0;
    public static final int twelfthStyleableIndex1 = 1;
    public static final int twelfthStyleableIndex2 = 2;
    /**
     * thirteenthStyleable has three entries, each with a constant.
     */
    public static final int thirteenthStyleableIndex0 = 0;
    public static final int thirteenthStyleableIndex1 = 1;
    public static final int thirteenthStyleableIndex2 = 2;
    /**
     * fourteenthStyleable has eight entries, all named from 0 to 7.
     */
    public static final int fourteenthStyleableIndex0 = 0;
    public static final int fourteenthStyleableIndex1 = 1;
    public static final int fourteenthStyleableIndex2 = 2;
    public static final int fourteenthStyleableIndex3 = 3;
    public static final int fourteenthStyleableIndex4 = 4;
    public static final int fourteenthStyleableIndex5 = 5;
    public static final int fourteenthStyleableIndex6 = 6;
    public static final int fourteenthStyleableIndex7 = 7;
    /**
     * fifteenthStyleable has nine entries, all named from 0 to 8. Its first five values come
     * before its four larger ones.
     */
    public static final int fifteenthStyleableIndex0 = 0;
    public static final int fifteenthStyleableIndex1 = 1;
    public static final int fifteenthStyleableIndex2 = 2;
    public static final int fifteenthStyleableIndex3 = 3;
    public static final int fifteenthStyleableIndex4 = 4;
    public static final int fifteenthStyleableIndex5 = 5;
    public static final int fifteenthStyleableIndex6 = 6;
    public static final int fifteenthStyleableIndex7 = 7;
    public static final int fifteenthStyleableIndex8 = 8;
    /**
     * sixteenthStyleable has four entries, and only slots 0 and 3 are named. Slot 0 holds
     * 16842931, the same value as secondStyleable's only entry.
     */
    public static final int sixteenthStyleableIndex0 = 0;
    public static final int sixteenthStyleableIndex3 = 3;
    /**
     * seventeenthStyleable has two entries, and both are named.
     */
    public static final int seventeenthStyleableIndex0 = 0;
    public static final int seventeenthStyleableIndex1 = 1;
    /**
     * eighteenthStyleable has six entries, all named from 0 to 5.
     */
    public static final int eighteenthStyleableIndex0 = 0;
    public static final int eighteenthStyleableIndex1 = 1;
    public static final int eighteenthStyleableIndex2 = 2;
    public static final int eighteenthStyleableIndex3 = 3;
    public static final int eighteenthStyleableIndex4 = 4;
    public static final int eighteenthStyleableIndex5 = 5;
    /**
     * nineteenthStyleable has 23 entries, and every slot from 0 to 22 has a constant. That makes
     * nineteenthStyleableIndex22 the last valid position.
     */
    public static final int nineteenthStyleableIndex0 = 0;
    public static final int nineteenthStyleableIndex1 = 1;
    public static final int nineteenthStyleableIndex2 = 2;
    public static final int nineteenthStyleableIndex3 = 3;
    public static final int nineteenthStyleableIndex4 = 4;
    public static final int nineteenthStyleableIndex5 = 5;
    public static final int nineteenthStyleableIndex6 = 6;
    public static final int nineteenthStyleableIndex7 = 7;
    public static final int nineteenthStyleableIndex8 = 8;
    public static final int nineteenthStyleableIndex9 = 9;
    public static final int nineteenthStyleableIndex10 = 10;
    public static final int nineteenthStyleableIndex11 = 11;
    public static final int nineteenthStyleableIndex12 = 12;
    public static final int nineteenthStyleableIndex13 = 13;
    public static final int nineteenthStyleableIndex14 = 14;
    public static final int nineteenthStyleableIndex15 = 15;
    public static final int nineteenthStyleableIndex16 = 16;
    public static final int nineteenthStyleableIndex17 = 17;
    public static final int nineteenthStyleableIndex18 = 18;
    public static final int nineteenthStyleableIndex19 = 19;
    public static final int nineteenthStyleableIndex20 = 20;
    public static final int nineteenthStyleableIndex21 = 21;
    public static final int nineteenthStyleableIndex22 = 22;
    /**
     * twentiethStyleable has nine entries, but only slots 1, 5, 7 and 8 are named. Slot 8, holding
     * 2130968840, is the last.
     */
    public static final int twentiethStyleableIndex1 = 1;
    public static final int twentiethStyleableIndex5 = 5;
    public static final int twentiethStyleableIndex7 = 7;
    public static final int twentiethStyleableIndex8 = 8;
    /**
     * twentyFirstStyleable's three entries are all named.
     */
    public static final int twentyFirstStyleableIndex0 = 0;
    public static final int twentyFirstStyleableIndex1 = 1;
    public static final int twentyFirstStyleableIndex2 = 2;
    /**
     * twentySecondStyleable has two entries, both named.
     */
    public static final int twentySecondStyleableIndex0 = 0;
    public static final int twentySecondStyleableIndex1 = 1;
    /**
     * twentyThirdStyleable has five entries, all named from 0 to 4.
     */
    public static final int twentyThirdStyleableIndex0 = 0;
    public static final int twentyThirdStyleableIndex1 = 1;
    public static final int twentyThirdStyleableIndex2 = 2;
    public static final int twentyThirdStyleableIndex3 = 3;
    public static final int twentyThirdStyleableIndex4 = 4;
    /**
     * twentyFourthStyleable has twelve entries. Slots 1 and 6 to 9 are unnamed here, and slot 11
     * is the last.
     */
    public static final int twentyFourthStyleableIndex0 = 0;
    public static final int twentyFourthStyleableIndex2 = 2;
    public static final int twentyFourthStyleableIndex3 = 3;
    public static final int twentyFourthStyleableIndex4 = 4;
    public static final int twentyFourthStyleableIndex5 = 5;
    public static final int twentyFourthStyleableIndex10 = 10;
    public static final int twentyFourthStyleableIndex11 = 11;
    /**
     * twentyFifthStyleable has 29 entries, and every slot except 1 has a constant. Slot 28 is the
     * final entry.
     */
    public static final int twentyFifthStyleableIndex0 = 0;
    public static final int twentyFifthStyleableIndex2 = 2;
    public static final int twentyFifthStyleableIndex3 = 3;
    public static final int twentyFifthStyleableIndex4 = 4;
    public static final int twentyFifthStyleableIndex5 = 5;
    public static final int twentyFifthStyleableIndex6 = 6;
    public static final int twentyFifthStyleableIndex7 = 7;
    public static final int twentyFifthStyleableIndex8 = 8;
    public static final int twentyFifthStyleableIndex9 = 9;
    public static final int twentyFifthStyleableIndex10 = 10;
    public static final int twentyFifthStyleableIndex11 = 11;
    public static final int twentyFifthStyleableIndex12 = 12;
    public static final int twentyFifthStyleableIndex13 = 13;
    public static final int twentyFifthStyleableIndex14 = 14;
    public static final int twentyFifthStyleableIndex15 = 15;
    public static final int twentyFifthStyleableIndex16 = 16;
    public static final int twentyFifthStyleableIndex17 = 17;
    public static final int twentyFifthStyleableIndex18 = 18;
    public static final int twentyFifthStyleableIndex19 = 19;
    public static final int twentyFifthStyleableIndex20 = 20;
    public static final int twentyFifthStyleableIndex21 = 21;
    public static final int twentyFifthStyleableIndex22 = 22;
    public static final int twentyFifthStyleableIndex23 = 23;
    public static final int twentyFifthStyleableIndex24 = 24;
    public static final int twentyFifthStyleableIndex25 = 25;
    public static final int twentyFifthStyleableIndex26 = 26;
    public static final int twentyFifthStyleableIndex27 = 27;
    public static final int twentyFifthStyleableIndex28 = 28;
    /**
     * twentySixthStyleable has five entries, and only the first and last slots, 0 and 4, are
     * named.
     */
    public static final int twentySixthStyleableIndex0 = 0;
    public static final int twentySixthStyleableIndex4 = 4;
    /**
     * twentySeventhStyleable has three entries, all named.
     */
    public static final int twentySeventhStyleableIndex0 = 0;
    public static final int twentySeventhStyleableIndex1 = 1;
    public static final int twentySeventhStyleableIndex2 = 2;
    /**
     * twentyEighthStyleable has three entries, all named from 0 to 2.
     */
    public static final int twentyEighthStyleableIndex0 = 0;
    public static final int twentyEighthStyleableIndex1 = 1;
    public static final int twentyEighthStyleableIndex2 = 2;
    /**
     * Order in each literal matters, because every index constant above is a position in it.
     * Inserting or removing an entry shifts every later slot, and the matching constants must be
     * renumbered with it. The final modifier fixes only the array reference, so any write to an
     * element is seen by every reader.
     */
    public static final int[] firstStyleable = new int[] {
        2130968625, 2130968626, 2130968627, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676,
        2130968677, 2130968684, 2130968688, 2130968689, 2130968700, 2130968729, 2130968730, 2130968734,
        2130968735, 2130968736, 2130968743, 2130968749, 2130968776, 2130968785, 2130968801, 2130968805,
        2130968806, 2130968842, 2130968845, 2130968889, 2130968899
    };
    /**
     * The single entry here is read through secondStyleableIndex0.
     */
    public static final int[] secondStyleable = new int[] {
        16842931
    };
    public static final int[] thirdStyleable = new int[] {
        16843071
    };
    /**
     * Shares 2130968625, 2130968626, 2130968729, 2130968845 and 2130968899 with firstStyleable.
     * Here they sit at slots 0, 1, 3, 4 and 5 rather than 0, 1, 13, 26 and 28.
     */
    public static final int[] fourthStyleable = new int[] {
        2130968625, 2130968626, 2130968655, 2130968729, 2130968845, 2130968899
    };
    /**
     * The value 16842994 at slot 0 also opens twentyEighthStyleable at slot 1, another case of one
     * id at different positions.
     */
    public static final int[] fifthStyleable = new int[] {
        16842994, 2130968646, 2130968767, 2130968768, 2130968782, 2130968826, 2130968827
    };
    public static final int[] sixthStyleable = new int[] {
        16843033, 2130968833, 2130968887, 2130968888
    };
    public static final int[] seventhStyleable = new int[] {
        16843074, 2130968884, 2130968885, 2130968886
    };
    public static final int[] eighthStyleable = new int[] {
        16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };
    public static final int[] ninthStyleable = new int[] {
        16842804, 2130968620, 2130968621, 2130968622, 2130968623, 2130968624, 2130968867
    };
    /**
     * The largest array, with 119 entries laid out eight per row and seven on the last row.
     * Counting rows is the quickest way to map a slot number to its value.
     */
    public static final int[] tenthStyleable = new int[] {
        16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
        2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
        2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
        2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
        2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968619, 2130968637, 2130968640,
        2130968641, 2130968642, 2130968643, 2130968644, 2130968647, 2130968648, 2130968651, 2130968652,
        2130968661, 2130968662, 2130968663, 2130968664, 2130968665, 2130968666, 2130968667, 2130968668,
        2130968669, 2130968679, 2130968686, 2130968687, 2130968690, 2130968692, 2130968695, 2130968696,
        2130968697, 2130968698, 2130968699, 2130968734, 2130968742, 2130968765, 2130968766, 2130968769,
        2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968775, 2130968792, 2130968793,
        2130968794, 2130968800, 2130968802, 2130968809, 2130968810, 2130968811, 2130968812, 2130968819,
        2130968820, 2130968821, 2130968822, 2130968830, 2130968831, 2130968849, 2130968868, 2130968869,
        2130968870, 2130968871, 2130968872, 2130968873, 2130968874, 2130968875, 2130968876, 2130968877,
        2130968878, 2130968901, 2130968902, 2130968903, 2130968904, 2130968911, 2130968912, 2130968913,
        2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920
    };
    public static final int[] eleventhStyleable = new int[] {
        2130968614
    };
    public static final int[] twelfthStyleable = new int[] {
        16843173, 16843551, 2130968615
    };
    public static final int[] thirteenthStyleable = new int[] {
        16843015, 2130968649, 2130968650
    };
    public static final int[] fourteenthStyleable = new int[] {
        2130968617, 2130968618, 2130968630, 2130968660, 2130968693, 2130968726, 2130968829, 2130968880
    };
    public static final int[] fifteenthStyleable = new int[] {
        16842927, 16842948, 16843046, 16843047, 16843048, 2130968689, 2130968691, 2130968780, 2130968824
    };
    public static final int[] sixteenthStyleable = new int[] {
        16842931, 16842996, 16842997, 16843137
    };
    public static final int[] seventeenthStyleable = new int[] {
        16843436, 16843437
    };
    public static final int[] eighteenthStyleable = new int[] {
        16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };
    /**
     * Holds 23 entries: thirteen values below 2130968589 come first, then ten larger ones, all in
     * ascending order.
     */
    public static final int[] nineteenthStyleable = new int[] {
        16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
        16843235, 16843236, 16843237, 16843375, 2130968589, 2130968607, 2130968608, 2130968616, 2130968671,
        2130968737, 2130968738, 2130968786, 2130968823, 2130968905
    };
    public static final int[] twentiethStyleable = new int[] {
        16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130968803, 2130968840
    };
    public static final int[] twentyFirstStyleable = new int[] {
        16843126, 16843465, 2130968787
    };
    public static final int[] twentySecondStyleable = new int[] {
        2130968788, 2130968791
    };
    public static final int[] twentyThirdStyleable = new int[] {
        16842930, 16843126, 16843131, 16843362, 2130968801
    };
    /**
     * Holds twelve entries, with eleven small values before the single larger 2130968867 at slot
     * 11.
     */
    public static final int[] twentyFourthStyleable = new int[] {
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
        16843108, 16843692, 2130968867
    };
    /**
     * Slots 5 to 10 repeat the six values that firstStyleable keeps at slots 3 to 8, so
     * twentyFifthStyleableIndex5 and firstStyleableIndex3 select the same id.
     */
    public static final int[] twentyFifthStyleable = new int[] {
        16842927, 16843072, 2130968645, 2130968656, 2130968657, 2130968672, 2130968673, 2130968674,
        2130968675, 2130968676, 2130968677, 2130968776, 2130968777, 2130968779, 2130968783, 2130968784,
        2130968801, 2130968842, 2130968843, 2130968844, 2130968889, 2130968891, 2130968892, 2130968893,
        2130968894, 2130968895, 2130968896, 2130968897, 2130968898
    };
    public static final int[] twentySixthStyleable = new int[] {
        16842752, 16842970, 2130968789, 2130968790, 2130968879
    };
    public static final int[] twentySeventhStyleable = new int[] {
        16842964, 2130968628, 2130968629
    };
    /**
     * Holds three entries, read through twentyEighthStyleableIndex0 to
     * twentyEighthStyleableIndex2. Slot 1 repeats the value at fifthStyleable slot 0.
     */
    public static final int[] twentyEighthStyleable = new int[] {
        16842960, 16842994, 16842995
    };
}
