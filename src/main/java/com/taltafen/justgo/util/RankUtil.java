package com.taltafen.justgo.util;

import com.taltafen.justgo.model.Rank;

public class RankUtil {
    public static Rank fromInteger(int rank) {
        int rankNumber;
        int rankClass;
        boolean verified = false;
        if(rank == 0) {
            rankClass = -2;
            rankNumber = 0;
        }
        else if(rank == 1) {
            rankClass = -1;
            rankNumber = 0;
        }
        else {
            if(rank%10 == 1) {
                verified= true;
            }
            else {
                verified = false;
            }
            rank = rank/10;
            if(rank < 20) {
                rankClass = 0;
                rankNumber = 19 - rank;
            }
            else if(rank < 30) {
                rankClass = 1;
                rankNumber = rank - 20;
            }
            else if(rank > 30) {
                rankClass = 2;
                rankNumber = rank - 30;
            }
            else {
                rankClass = -1;
                rankNumber = 0;
            }
        }
        return new Rank(rankNumber, rankClass, verified);
    }

    public static int toInteger(Rank rank) {
        int newRank = 0;
        if(rank.verified) {
            newRank = 1;
        }

        if (rank.rankClass == 0) {
            newRank += (19 - rank.rankNumber) * 10;
        } else if (rank.rankClass == 1) {
            newRank += (rank.rankNumber + 20) * 10;
        } else if (rank.rankClass == 2) {
            newRank += (rank.rankNumber + 30) * 10;
        } else if (rank.rankClass == -1) {
            newRank = 1;
        }

        return newRank;
    }
}
