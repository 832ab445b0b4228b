/*
 * Converts between a packed int and a Rank. The last digit is 1 if the rank is verified, and the
 * remaining tens give the rank. Under 20 is kyu 19-n, 20 to 29 is dan n-20, over 30 is pro n-30.
 * Exactly 30 or a raw 1 means unassigned, and 0 means invalid.
 */
package com.taltafen.justgo.util;

import com.taltafen.justgo.model.Rank;

public class RankUtil {
    public static Rank fromInteger(int rank) {
        int rankNumber;
        int rankClass;
        boolean verified = false;
        if(rank == 0) {
            rankClass = Rank.INVALID;
            rankNumber = 0;
        }
        else if(rank == 1) {
            rankClass = Rank.UNASSIGNED;
            rankNumber = 0;
        }
        else {
            // Any last digit other than 1 counts as not verified, so 235 gives dan 3, unverified.
            if(rank%10 == 1) {
                verified= true;
            }
            else {
                verified = false;
            }
            rank = rank/10;
            if(rank < 20) {
                rankClass = Rank.RANK_K;
                // Example: 151 gives verified, 15, and kyu 4.
                rankNumber = 19 - rank;
            }
            else if(rank < 30) {
                rankClass = Rank.RANK_D;
                rankNumber = rank - 20;
            }
            else if(rank > 30) {
                rankClass = Rank.RANK_PRO;
                rankNumber = rank - 30;
            }
            else {
                rankClass = Rank.UNASSIGNED;
                rankNumber = 0;
            }
        }
        return new Rank(rankNumber, rankClass, verified);
    }

    /**
     * Example: a verified dan 3 gives 1 + 230 = 231. UNASSIGNED always gives 1 whatever its flag,
     * while an unmatched class keeps only the flag, 0 or 1.
     */
    public static int toInteger(Rank rank) {
        int newRank = 0;
        if(rank.verified) {
            newRank = 1;
        }

        if (rank.rankClass == Rank.RANK_K) {
            newRank += (19 - rank.rankNumber) * 10;
        } else if (rank.rankClass == Rank.RANK_D) {
            newRank += (rank.rankNumber + 20) * 10;
        } else if (rank.rankClass == Rank.RANK_PRO) {
            newRank += (rank.rankNumber + 30) * 10;
        } else if (rank.rankClass == Rank.UNASSIGNED) {
            newRank = 1;
        }

        return newRank;
    }
}
