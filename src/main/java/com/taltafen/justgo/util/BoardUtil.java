/*
 * Works on Go positions stored as 19x19 int grids indexed [row][column], with 1 for black, -1 for
 * white and 0 for empty. It converts between that grid, separate black and white boolean grids,
 * and a text form made of two-letter coordinates. It also parses a four-character move code into a
 * Board and checks Go rules: whether a connected group has a liberty, and removing a whole group.
 * The recursive helpers change or read the caller's array in place.
 */
package com.taltafen.justgo.util;

import com.taltafen.justgo.model.Board;
import com.taltafen.justgo.model.PresentBoard;

public class BoardUtil {
    public static final int STONE_NONE = 0;
    public static final int STONE_BLACK = 1;
    public static final int STONE_WHITE = -1;

    /**
     * Both grids must be at least 19x19; the method returns false at the first point that differs.
     */
    public static boolean isBoardsEqual(int[][] board1, int[][] board2) {
        for(int i = 0; i < 19; i++) {
            for(int j = 0; j < 19; j++) {
                if(board1[i][j] != board2[i][j]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Copies the values into a new array, so later changes to the copy leave the source untouched.
     */
    public static int[][] cloneBoard(int[][] board) {
        int[][] newBoard = new int[19][19];
        for (int i = 0; i < 19; i++) {
            for (int j = 0; j < 19; j++) {
                newBoard[i][j] = board[i][j];
            }
        }
        return newBoard;
    }

    public static void combineBoard(PresentBoard presentBoard) {
        presentBoard.board = combineBoard(presentBoard.blacks, presentBoard.whites);
    }

    /**
     * If a point is set in both input grids, black wins.
     */
    public static int[][] combineBoard(boolean[][] blackBoard, boolean[][] whiteBoard) {
        int[][] board = new int[19][19];
        for(int i = 0; i < 19; i++) {
            for(int j = 0; j < 19; j++) {
                if(blackBoard[i][j]) {
                    board[i][j] = STONE_BLACK;
                }
                else if(whiteBoard[i][j]) {
                    board[i][j] = STONE_WHITE;
                }
                else {
                    board[i][j] = STONE_NONE;
                }
            }
        }
        return board;
    }

    public static boolean[][] getBlackBoard(int[][] board) {
        return getColoredBoard(board, STONE_BLACK);
    }

    public static boolean[][] getWhiteBoard(int[][] board) {
        return getColoredBoard(board, STONE_WHITE);
    }

    public static boolean[][] getColoredBoard(int[][] board, int color) {
        boolean[][] coloredBoard = new boolean[19][19];
        for(int i = 0; i < 19; i++) {
            for(int j = 0; j < 19; j++) {
                if(board[i][j] == color) {
                    coloredBoard[i][j] = true;
                }
            }
        }
        return coloredBoard;
    }

    /**
     * The text form is "<black coords>,<white coords>". Each stone is written as a column letter
     * then a row letter, with 'a' meaning 0. Example: a black stone at row 2, column 3 and nothing
     * else gives "dc,".
     */
    public static String convertBoardToString(int[][] board) {
        String boardString = "";
        boolean[][] blackBoard = getColoredBoard(board, STONE_BLACK);
        boardString += convertBoardToString(blackBoard);
        boardString += ",";
        boolean[][] whiteBoard = getColoredBoard(board, STONE_WHITE);
        boardString += convertBoardToString(whiteBoard);
        return boardString;
    }

    public static String convertBoardToString(boolean[][] board) {
        String boardString = "";
        for(int i = 0; i < 19; i++) {
            for(int j = 0; j < 19; j++) {
                if(board[i][j]) {
                    // Pairs come out in row-major order, so equal grids always give the same
                    // string.
                    boardString += String.valueOf(Character.toChars(j + 'a'));
                    boardString += String.valueOf(Character.toChars(i + 'a'));
                }
            }
        }
        return boardString;
    }

    public static int[][] convertStringToBoard(String boardString) {
        int index = 0;
        int[][] board = new int[19][19];
        for(int i = 0; i < 19; i++) {
            for(int j = 0; j < 19; j++) {
                board[i][j] = STONE_NONE;
            }
        }
        // Input with no comma gives an all-empty board.
        index = boardString.indexOf(',');
        if(index >= 0) {
            // A limit of -1 keeps trailing empty parts, so for "dc," boardStrings[1] exists and is
            // "".
            String[] boardStrings = boardString.split(",", -1);
            String blackString = boardStrings[0];
            String whiteString = boardStrings[1];
            setBoardFromString(board, blackString, STONE_BLACK);
            setBoardFromString(board, whiteString, STONE_WHITE);
        }
        return board;
    }

    /**
     * Reads letters two at a time, column then row; an odd-length string would read past the end
     * on its last pair.
     */
    public static void setBoardFromString(int[][] board, String boardString, int color) {
        for(int i = 0; i < boardString.length(); i += 2) {
            int x = boardString.charAt(i + 1) - 'a';
            int y = boardString.charAt(i) - 'a';
            // x holds the row, taken from the second letter, so the indexing matches
            // board[row][column].
            board[x][y] = color;
        }
    }

    /**
     * The code has four characters: column letter, row letter, color letter (B or W in either
     * case, anything else means none), and a mode digit. Example: "dcB1" gives y=3, x=2, color 1,
     * mode 1.
     */
    public static void parsePcm(Board board) {
        String pcm = board.pcm;
        char s = pcm.charAt(0);
        board.y = s - 'a';
        s = pcm.charAt(1);
        board.x = s - 'a';
        s = pcm.charAt(2);
        switch(s) {
            case 'B':
            case 'b':
                board.color = STONE_BLACK;
                break;
            case 'w':
            case 'W':
                board.color = STONE_WHITE;
                break;
            default:
                board.color = STONE_NONE;
        };
        s = pcm.charAt(3);
        board.mode = s - '0';
    }

    public static boolean hasQi(int x, int y, int[][] board) {
        return hasQi(x, y, board, null);
    }

    /**
     * Checks whether the string at (x, y) has a liberty. An empty point counts as having one.
     */
    public static boolean hasQi(int x, int y, int[][] board, boolean[][] existing) {
        // Off-board points have no liberty, so neighbours past the edge add nothing.
        if(x < 0 || y < 0 || x > 18 || y > 18) {
            return false;
        }
        int color = board[x][y];
        // An empty point counts as having a liberty.
        if(color == STONE_NONE) {
            return true;
        }
        if(x > 0 && board[x-1][y] == STONE_NONE) {
            return true;
        }
        if(y > 0 && board[x][y-1] == STONE_NONE) {
            return true;
        }
        if(x < 18 && board[x+1][y] == STONE_NONE) {
            return true;
        }
        if(y < 18 && board[x][y+1] == STONE_NONE) {
            return true;
        }
        // The first call creates the visited grid; recursive calls share it, so each stone is
        // checked at most once.
        if(existing == null) {
            existing = new boolean[19][19];
            for(int i = 0; i < 19; i++) {
                for(int j = 0; j < 19; j++) {
                    existing[i][j] = false;
                }
            }
        }
        // The point is marked before its neighbours are searched, so a group that forms a ring
        // does not loop forever.
        existing[x][y] = true;
        // The search moves only through same-colored, unvisited neighbours, and the || stops at
        // the first one that reaches an empty point.
        if(  (x > 0    && !existing[x-1][y] && board[x-1][y] == color && hasQi(x-1, y, board, existing)) ||
                (y > 0    && !existing[x][y-1] && board[x][y-1] == color && hasQi(x, y-1, board, existing)) ||
                (x < 18 && !existing[x+1][y] && board[x+1][y] == color && hasQi(x+1, y, board, existing)) ||
                (y < 18 && !existing[x][y+1] && board[x][y+1] == color && hasQi(x, y+1, board, existing))) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Removes the whole connected string at (x, y) from the board.
     * @param x
     * @param y
     * @param board
     * @return the number of stones removed
     */
    public static int removeStoneString(int x, int y, int[][] board) {
        if(x < 0 || y < 0 || x > 18 || y > 18) {
            return 0;
        }
        int color = board[x][y];
        if(color == STONE_NONE) {
            return 0;
        }
        int count = 1;
        // Clearing the point before recursing means it no longer matches color, so it is never
        // visited or counted twice. Example: two adjacent black stones return 2 and leave both
        // points empty.
        board[x][y] = STONE_NONE;
        if(x > 0 && board[x - 1][y] == color) {
            count += removeStoneString(x - 1, y, board);
        }
        if(y > 0 && board[x][y - 1] == color) {
            count += removeStoneString(x, y - 1, board);
        }
        if(x < 18 && board[x + 1][y] == color) {
            count += removeStoneString(x + 1, y, board);
        }
        if(y < 18 && board[x][y + 1] == color) {
            count += removeStoneString(x, y + 1, board);
        }
        return count;
    }
}
