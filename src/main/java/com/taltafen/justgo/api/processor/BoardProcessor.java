/*
 * Turns a string of two-letter coordinates into a 19 by 19 grid that marks which points hold a
 * stone.
 */
package com.taltafen.justgo.api.processor;

import com.alexgilleran.icesoap.parser.processor.Processor;

public class BoardProcessor implements Processor<boolean[][]> {

    @Override
    public boolean[][] process(String s) {
        boolean[][] board = new boolean[19][19];
        for(int i = 0; i < 19; ++i) {
            for(int j = 0; j < 19; ++j) {
                board[i][j] = false;
            }
        }

        // Each stone is two letters: column then row, 'a' being 0
        for(int i = 0; i < s.length() - 1; i += 2) {
            int column = s.charAt(i) - 'a';
            int row = s.charAt(i + 1) - 'a';
            // The grid is indexed row first, so the pair "dc" sets board[2][3].
            board[row][column] = true;
        }
        return board;
    }
}
