/*
 * Computes the Levenshtein distance between two strings using an (m+1) by (n+1) table, where each
 * cell holds the cost of turning the first i characters of src into the first j of dest.
 */
package app.util;

public class EditDistance {

    public static int editDistance(String src, String dest) {
        return computeEditDistance(src.toCharArray(), dest.toCharArray());
    }

    private static int computeEditDistance(char[] x, char[] y) {
        int[][] dp = new int[x.length + 1][y.length + 1];

        for (int i = 0; i <= x.length; i++) {
            for (int j = 0; j <= y.length; j++) {
                if (i == 0) {
                    dp[i][j] = j;
                } else if (j == 0) {
                    dp[i][j] = i;
                } else {
                    dp[i][j] = minOfThree(dp[i - 1][j] + 1, //addition
                            dp[i][j - 1] + 1, //deletion
                            dp[i - 1][j - 1] + (x[i - 1] == y[j - 1] ? 0 : 1));//substitution
                }
            }
        }

        // Example: turning cat into cut leaves 1 in the last cell, for one substitution.
        return dp[x.length][y.length];

    }

    private static int minOfThree(int addition, int deletion, int substitution) {
        return Math.min(addition, Math.min(deletion, substitution));
    }


}
