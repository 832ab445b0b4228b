/*
 * A player's rank, made of a number, a class (kyu K, dan D or professional) and a verified flag.
 * It is converted to and from the server's integer through RankUtil, and toString builds the
 * display label.
 */
package com.taltafen.justgo.model;

import com.taltafen.justgo.util.RankUtil;

/**
 * 棋手等级.
 * <p/>
 * 有级/无级/段位
 * 是否核定
 * <p/>
 * 通过{@link #fromInteger(int)}以服务器返回值构造对象
 * {@link #toInteger()}转为服务器所需参数
 *
 * @see com.taltafen.justgo.util.RankUtil
 */
public class Rank {

    public static final int RANK_K = 0;
    public static final int RANK_D = 1;
    public static final int RANK_PRO = 2;
    public static final int UNASSIGNED = -1;
    public static final int INVALID = -2;

    /**
     * toString indexes this array with rankNumber directly. A professional rank therefore needs
     * rankNumber from 0 to 8, or the lookup throws.
     */
    private static final String[] CHINESE_NUMBERS = new String[]{
            "一", "二", "三", "四", "五", "六", "七", "八", "九"
    };

    public static Rank fromInteger(int intRank) {
        return RankUtil.fromInteger(intRank);
    }

    public int rankNumber;
    public int rankClass;
    public boolean verified;

    /**
     * A rank built this way starts unverified.
     */
    public Rank(int number, int clazz) {
        rankNumber = number;
        rankClass = clazz;
        verified = false;
    }

    public Rank(int number, int clazz, boolean isConfirm) {
        this(number, clazz);
        verified = isConfirm;
    }

    public int toInteger() {
        return RankUtil.toInteger(this);
    }

    @Override
    public String toString() {
        // Example: number 5 with RANK_K, unverified, gives "5K?". A verified RANK_PRO rank with
        // number 2 gives the numeral at index 2 followed by 段.
        String result = String.valueOf(rankNumber);
        if (rankClass == RANK_PRO) {
            result = CHINESE_NUMBERS[rankNumber];
        }
        // The UNASSIGNED and INVALID classes add no suffix, so the label is just the number plus
        // "?" when unverified.
        if (rankClass == RANK_K) {
            result += "K";
        } else if (rankClass == RANK_D) {
            result += "D";
        } else if (rankClass == RANK_PRO) {
            result += "段";
        }
        if (verified == false) {
            result += "?";
        }
        return result;
    }
}
