/*
 * Holds one move of a game record, mapped from a board element. The server sends each move as a
 * four-character PCM string. parsePcm splits that string into x, y, color and mode, and
 * generatePcm rebuilds it from those fields. After one side changes, the matching method must be
 * called before the string and the fields agree again.
 */
package com.taltafen.justgo.model;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

import java.io.Serializable;

@XMLObject("//board")
public class Board implements Serializable {

    /** 索引值 */
    @XMLField("bID")
    public long boardId;
    /** 手数 */
    @XMLField("step")
    public int step;
    /** 点赞数 */
    @XMLField("likesCount")
    public int likesCount;
    /** 评论数 */
    @XMLField("commentsCount")
    public int commentsCount;
    /** 下棋的坐标 */
    @XMLField("PCM")
    public String pcm;
    /** x坐标 */
    public int x;
    /** y坐标 */
    public int y;
    /** 黑（1）白（-1）方 */
    public int color;

    /**
     * A locally built move starts as a plain placement, MODE_PUT.
     */
    public int mode = MODE_PUT;

    /** 下子手数标记 */
    public static final int MODE_PUT = 0;
    /** 编辑手数标记 */
    public static final int MODE_EDIT = 1;
    /** 删除手数标记 */
    public static final int MODE_DELETE = 2;

    /**
     * pcm must hold at least four characters. The first is the row and the second the column, each
     * a letter counted from 'a'. For example, "cdB0" gives y=2, x=3, color 1 and mode MODE_PUT.
     */
    public void parsePcm() {
        x = pcm.charAt(1) - 'a';
        y = pcm.charAt(0) - 'a';

        switch (pcm.charAt(2)) {
            case 'B':
            case 'b':
                color = 1;
                break;
            case 'W':
            case 'w':
                color = -1;
                break;
            // Any third character other than B or W, such as E, leaves the point empty with color
            // 0.
            default:
                color = 0;
                break;
        }

        // The fourth character is read as a single digit, so only modes 0 to 9 survive a round
        // trip through generatePcm.
        mode = pcm.charAt(3) - '0';
    }

    /**
     * Writes y and x as letters, then B, W or E (no stone), then the mode. For example, x=3, y=2,
     * black, MODE_PUT gives "cdB0".
     */
    public void generatePcm() {
        StringBuilder sb = new StringBuilder();
        sb.append(Character.toChars(y + 'a'));
        sb.append(Character.toChars(x + 'a'));
        switch (color) {
            case 1:
                sb.append('B');
                break;
            case -1:
                sb.append('W');
                break;
            default:
                sb.append('E');
                break;
        }
        // The int mode is appended as decimal digits, so a mode of 10 or more would make the
        // string longer than four characters.
        sb.append(mode);
        pcm = sb.toString();
    }
}
