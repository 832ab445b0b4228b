/*
 * Checks that three encodings survive a round trip. A move string is parsed into fields and
 * written back. A 19 by 19 board becomes a comma-separated string that BoardProcessor parses back.
 * Ranks are packed into an integer and unpacked.
 */
package com.taltafen.justgo.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltafen.justgo.api.processor.BoardProcessor;
import com.taltafen.justgo.util.BoardUtil;
import com.taltafen.justgo.util.RankUtil;

import org.junit.Test;

/** The move, board-string and rank encodings that records and profiles travel in. */
public class BoardRulesTest {

    @Test
    public void pcmRoundTripsCoordinatesColourAndMode() {
        Board board = new Board();
        board.pcm = "cdW2";
        board.parsePcm();
        assertEquals(3, board.x);
        assertEquals(2, board.y);
        assertEquals(-1, board.color);
        assertEquals(Board.MODE_DELETE, board.mode);
        // Only the colour changes before generatePcm, so the expected string differs from the
        // input in the colour letter alone.
        board.color = 1;
        board.generatePcm();
        assertEquals("cdB2", board.pcm);
    }

    @Test
    public void boardStringParsesBackToTheSameStones() {
        int[][] board = new int[19][19];
        board[3][15] = BoardUtil.STONE_BLACK;
        board[16][2] = BoardUtil.STONE_WHITE;
        // The limit -1 keeps trailing empty parts, so parts[1] exists even when its colour has no
        // stones.
        String[] parts = BoardUtil.convertBoardToString(board).split(",", -1);
        BoardProcessor processor = new BoardProcessor();
        int[][] parsed = BoardUtil.combineBoard(processor.process(parts[0]), processor.process(parts[1]));
        assertTrue(BoardUtil.isBoardsEqual(board, parsed));
    }

    @Test
    public void ranksRoundTripThroughTheirIntegerForm() {
        // Each pair is {rankNumber, rankClass}; the verified flag passed as true must come back
        // true as well.
        for (int[] rank : new int[][]{{18, 0}, {1, 0}, {1, 1}, {9, 1}, {3, 2}}) {
            Rank parsed = RankUtil.fromInteger(RankUtil.toInteger(new Rank(rank[0], rank[1], true)));
            assertArrayEquals(rank, new int[]{parsed.rankNumber, parsed.rankClass});
            assertTrue(parsed.verified);
        }
    }
}
