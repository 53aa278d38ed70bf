/*
 * Maps two-character uppercase hex strings to float ratios from 0.00 to 1.00 through a static
 * table built on the first lookup. A caller passes a string and gets its ratio, or 1.0 for any
 * string the table lacks.
 */
package app.util;

import java.util.HashMap;

public class HexRatioTable {

    /**
     * Stays null until the first getRatio call fills it. It is never cleared, so every later call
     * only reads it.
     */
    private static HashMap<String, Float> ratioTable;

    /**
     * Uses the string exactly as given, with no trimming or case change.
     */
    public static float getRatio(String hex) {

        if (ratioTable == null) {
            ratioTable = new HashMap<>();

            // Keys run from FF down to 00, and each value is 0.01 below the one before, giving 101
            // entries. The keys are not consecutive hex values, so only the listed strings have
            // entries: for example 80 maps to 0.50, but 81 is absent.
            ratioTable.put("FF", 1.00F);
            ratioTable.put("FC", 0.99F);
            ratioTable.put("FA", 0.98F);
            ratioTable.put("F7", 0.97F);
            ratioTable.put("F5", 0.96F);
            ratioTable.put("F2", 0.95F);
            ratioTable.put("F0", 0.94F);
            ratioTable.put("ED", 0.93F);
            ratioTable.put("EB", 0.92F);
            ratioTable.put("E8", 0.91F);
            ratioTable.put("E6", 0.90F);
            ratioTable.put("E3", 0.89F);
            ratioTable.put("E0", 0.88F);
            ratioTable.put("DE", 0.87F);
            ratioTable.put("DB", 0.86F);
            ratioTable.put("D9", 0.85F);
            ratioTable.put("D6", 0.84F);
            ratioTable.put("D4", 0.83F);
            ratioTable.put("D1", 0.82F);
            ratioTable.put("CF", 0.81F);
            ratioTable.put("CC", 0.80F);
            ratioTable.put("C9", 0.79F);
            ratioTable.put("C7", 0.78F);
            ratioTable.put("C4", 0.77F);
            ratioTable.put("C2", 0.76F);
            ratioTable.put("BF", 0.75F);
            ratioTable.put("BD", 0.74F);
            ratioTable.put("BA", 0.73F);
            ratioTable.put("B8", 0.72F);
            ratioTable.put("B5", 0.71F);
            ratioTable.put("B3", 0.70F);
            ratioTable.put("B0", 0.69F);
            ratioTable.put("AD", 0.68F);
            ratioTable.put("AB", 0.67F);
            ratioTable.put("A8", 0.66F);
            ratioTable.put("A6", 0.65F);
            ratioTable.put("A3", 0.64F);
            ratioTable.put("A1", 0.63F);
            ratioTable.put("9E", 0.62F);
            ratioTable.put("9C", 0.61F);
            ratioTable.put("99", 0.60F);
            ratioTable.put("96", 0.59F);
            ratioTable.put("94", 0.58F);
            ratioTable.put("91", 0.57F);
            ratioTable.put("8F", 0.56F);
            ratioTable.put("8C", 0.55F);
            ratioTable.put("8A", 0.54F);
            ratioTable.put("87", 0.53F);
            ratioTable.put("85", 0.52F);
            ratioTable.put("82", 0.51F);
            ratioTable.put("80", 0.50F);
            ratioTable.put("7D", 0.49F);
            ratioTable.put("7A", 0.48F);
            ratioTable.put("78", 0.47F);
            ratioTable.put("75", 0.46F);
            ratioTable.put("73", 0.45F);
            ratioTable.put("70", 0.44F);
            ratioTable.put("6E", 0.43F);
            ratioTable.put("6B", 0.42F);
            ratioTable.put("69", 0.41F);
            ratioTable.put("66", 0.40F);
            ratioTable.put("63", 0.39F);
            ratioTable.put("61", 0.38F);
            ratioTable.put("5E", 0.37F);
            ratioTable.put("5C", 0.36F);
            ratioTable.put("59", 0.35F);
            ratioTable.put("57", 0.34F);
            ratioTable.put("54", 0.33F);
            ratioTable.put("52", 0.32F);
            ratioTable.put("4F", 0.31F);
            ratioTable.put("4D", 0.30F);
            ratioTable.put("4A", 0.29F);
            ratioTable.put("47", 0.28F);
            ratioTable.put("45", 0.27F);
            ratioTable.put("42", 0.26F);
            ratioTable.put("40", 0.25F);
            ratioTable.put("3D", 0.24F);
            ratioTable.put("3B", 0.23F);
            ratioTable.put("38", 0.22F);
            ratioTable.put("36", 0.21F);
            ratioTable.put("33", 0.20F);
            ratioTable.put("30", 0.19F);
            ratioTable.put("2E", 0.18F);
            ratioTable.put("2B", 0.17F);
            ratioTable.put("29", 0.16F);
            ratioTable.put("26", 0.15F);
            ratioTable.put("24", 0.14F);
            ratioTable.put("21", 0.13F);
            ratioTable.put("1F", 0.12F);
            ratioTable.put("1C", 0.11F);
            ratioTable.put("1A", 0.10F);
            ratioTable.put("17", 0.09F);
            ratioTable.put("14", 0.08F);
            ratioTable.put("12", 0.07F);
            ratioTable.put("0F", 0.06F);
            ratioTable.put("0D", 0.05F);
            ratioTable.put("0A", 0.04F);
            ratioTable.put("08", 0.03F);
            ratioTable.put("05", 0.02F);
            ratioTable.put("03", 0.01F);
            ratioTable.put("00", 0.00F);
        }

        // Lookup is exact and case-sensitive. CC gives 0.80, while cc, 81, a one-character string
        // or null all miss the map and give 1.0, the same as FF.
        return ratioTable.get(hex) != null ? ratioTable.get(hex) : 1.0F;
    }
}
