/*
 * Shows a 19×19 Go board as a square view and records a game played on it. A tap first zooms
 * toward the touched area, a second tap while zoomed places a stone through putStone, and drags
 * pan the zoomed window. putStone applies captures, rejects suicide and ko, then pushes the new
 * position onto parallel history stacks and appends a Board record; showStep, retract and the step
 * getters read these back. Each position change repaints the stones onto an offscreen bitmap,
 * which onDraw crops together with the board image while posted runnables animate the zoom.
 */
package com.taltafen.justgo.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.taltafen.justgo.model.Board;
import com.taltafen.justgo.util.BitmapUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class GoBoardView extends View {
	public static final int MODE_IN_TURN = 0;
	public static final int MODE_BLACK_ONLY = 1;
	public static final int MODE_WHITE_ONLY = 2;

	/**
	 * Indexed [row][column]; 1 is drawn with the black bitmap, -1 with the white one, and 0 is
	 * empty.
	 */
	private int stones[][] = new int[19][19];
	/**
	 * Color the next tap will place: 1 or -1.
	 */
	private int currentStone = 1;
	/**
	 * Index 0 always holds the empty board pushed by clearBoard, so index k is the position after
	 * move k. xAtSteps and yAtSteps stay the same size, holding -1 at index 0.
	 */
	private Stack<int[][]> boardAtSteps = new Stack<int[][]>();
	private Stack<Integer> xAtSteps = new Stack<Integer>();
	private Stack<Integer> yAtSteps = new Stack<Integer>();
	/**
	 * One record per move after the empty start, so boards.get(k) describes step k+1; putStone
	 * trims it together with the stacks.
	 */
	private List<Board> boards = new ArrayList<Board>();
	private int stoneMode = MODE_IN_TURN;
	private boolean playable = true;
	/**
	 * Index into boardAtSteps of the position on screen. It can be below the top while browsing
	 * history.
	 */
	private int stepShown = 0;

	private Rect srcRect;
	private int gridSize;
	private int stonesStartPosition;
	private Bitmap placeholder;
	private Bitmap blackBitmap;
	private Bitmap blackCircleBitmap;
	private Bitmap whiteBitmap;
	private Bitmap whiteCircleBitmap;
	private Bitmap boardBitmap;
	private Bitmap stonesBitmap;
	private Canvas stonesCanvas;
	/**
	 * Target on-screen size of one grid cell when zoomed; onMeasure turns it into the zoom factor.
	 */
	private final float scaledGridSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
	/**
	 * Zoom factor to reach when zoomed, set in onMeasure. currentScale moves toward it or back to
	 * 1 in SCALE_STEP increments, one step per posted frame.
	 */
	private float scale;
	private static final float SCALE_STEP = 0.12f;
	private float scaleOriginCenterX = 0;
	private float scaleOriginCenterY = 0;
	private float scaleCenterX = 0;
	private float scaleCenterY = 0;
	private float currentScale = 1;
	private Handler scaleHandler = new Handler();
	private Runnable scaleUpRunnable = new Runnable() {
		@Override
		public void run() {
			// Snaps to the target when less than one step remains, so the scale never overshoots.
			// For example, from 2.5 toward 2.6 it lands on 2.6 instead of 2.62.
			if (scale - currentScale < SCALE_STEP) {
				currentScale = scale;
			} else {
				currentScale += SCALE_STEP;
			}
			invalidate();
		}
	};
	private Runnable scaleDownRunnable = new Runnable() {
		@Override
		public void run() {
			if (currentScale - 1f < SCALE_STEP) {
				currentScale = 1f;
			} else {
				currentScale -= SCALE_STEP;
			}
			invalidate();
		}
	};

	private float moveOriginX = 0;
	private float moveOriginY = 0;
	private boolean isZoomed = false;
	private boolean hasMoved = false;

	private Rect dstRect = new Rect();

	/**
	 * The three constructors do the same work. In the layout editor only the placeholder is drawn,
	 * so board loading and clearing are skipped there.
	 */
	public GoBoardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		placeholder = BitmapUtil.decodeBitmapFromAssets(getContext(), "placeholder.png");
		blackBitmap = BitmapUtil.decodeBitmapFromAssets(getContext(), "black.png");
		blackCircleBitmap = BitmapUtil.decodeBitmapFromAssets(getContext(), "black_circle.png");
		whiteBitmap = BitmapUtil.decodeBitmapFromAssets(getContext(), "white.png");
		whiteCircleBitmap = BitmapUtil.decodeBitmapFromAssets(getContext(), "white_circle.png");
		
		if (!isInEditMode()) {
			loadBoardBitmap();
			clearBoard();
		}
	}

	public GoBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);

		placeholder = BitmapUtil.decodeBitmapFromAssets(getContext(), "placeholder.png");
		blackBitmap = BitmapUtil.decodeBitmapFromAssets(getContext(), "black.png");
		blackCircleBitmap = BitmapUtil.decodeBitmapFromAssets(getContext(), "black_circle.png");
		whiteBitmap = BitmapUtil.decodeBitmapFromAssets(getContext(), "white.png");
		whiteCircleBitmap = BitmapUtil.decodeBitmapFromAssets(getContext(), "white_circle.png");

		if (!isInEditMode()) {
			loadBoardBitmap();
			clearBoard();
		}
	}

	public GoBoardView(Context context) {
		super(context);

		placeholder = BitmapUtil.decodeBitmapFromAssets(getContext(), "placeholder.png");
		blackBitmap = BitmapUtil.decodeBitmapFromAssets(getContext(), "black.png");
		blackCircleBitmap = BitmapUtil.decodeBitmapFromAssets(getContext(), "black_circle.png");
		whiteBitmap = BitmapUtil.decodeBitmapFromAssets(getContext(), "white.png");
		whiteCircleBitmap = BitmapUtil.decodeBitmapFromAssets(getContext(), "white_circle.png");

		if (!isInEditMode()) {
			loadBoardBitmap();
			clearBoard();
		}
	}

	private void loadBoardBitmap() {
		// A mutable copy is taken so the board image can serve as a Canvas target. stonesBitmap is
		// a transparent overlay of the same size.
		boardBitmap = BitmapUtil.decodeBitmapFromAssets(getContext(), "board.png").copy(Bitmap.Config.ARGB_8888, true);
		stonesBitmap = Bitmap.createBitmap(boardBitmap.getWidth(), boardBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		scaleCenterX = scaleCenterY = boardBitmap.getWidth() / 2;
		srcRect = new Rect(0, 0, boardBitmap.getWidth(), boardBitmap.getHeight());
		// The board image is split into 20 cells and intersections sit at cell centers. For a
		// width of 800, gridSize is 40 and row 0 starts at 20.
		gridSize = boardBitmap.getWidth() / 20;
		stonesStartPosition = gridSize / 2;
	}

	/**
	 * Returns a copy, so callers cannot change the live position through it.
	 */
	public int[][] getCurrentBoard() {
		int[][] stones = new int[19][19];
		for (int i = 0; i < 19; i++) {
			for (int j = 0; j < 19; j++) {
				stones[i][j] = this.stones[i][j];
			}
		}

		return stones;
	}

	private int[][] cloneBoard(int[][] originalBoard) {
		int[][] newBoard = new int[19][19];
		for (int m = 0; m < 19; m++) {
			for (int n = 0; n < 19; n++) {
				newBoard[m][n] = originalBoard[m][n];
			}
		}

		return newBoard;
	}

	public List<Board> getBoards() {
		return boards;
	}

	/**
	 * Minus one because index 0 is the empty start, not a move.
	 */
	public int getStepCount() {
		return boardAtSteps.size() - 1;
	}

	public int getStepShown() {
		return stepShown;
	}

	public int getNextColor() {
		return currentStone;
	}

	public void setNextColor(int color) {
		currentStone = color;
	}

	public void setCurrentBoard(int[][] board) {
		for (int i = 0; i < 19; i++) {
			for (int j = 0; j < 19; j++) {
				stones[i][j] = board[i][j];
			}
		}

		redrawBoard();
	}

	/**
	 * x and y mark the last move, which gets the circle overlay. This does not touch the history
	 * stacks.
	 */
	public void setCurrentBoard(int[][] board, int x, int y) {
		for (int i = 0; i < 19; i++) {
			for (int j = 0; j < 19; j++) {
				stones[i][j] = board[i][j];
			}
		}

		redrawBoard(stones, x, y);
	}

	/**
	 * Out-of-range steps are ignored. Step 0 passes 0 to changeCurrentStone so that alternating
	 * mode gives 1 next; other steps pass the color of the stone at that move, so the opposite
	 * color follows.
	 */
	public void showStep(int step) {
		if ((step >= 0) && (step < boardAtSteps.size())) {
			int currentX, currentY;
			stones = cloneBoard(boardAtSteps.get(step));
			if (step == 0) {
				currentX = currentY = -1;

				changeCurrentStone(0);
			} else {
				currentX = xAtSteps.get(step);
				currentY = yAtSteps.get(step);

				int stoneColor = stones[currentX][currentY];
				changeCurrentStone(stoneColor);
			}
			redrawBoard(stones, currentX, currentY);
			stepShown = step;
			if (onStepChangedListener != null)
				onStepChangedListener.onStepChanged();
		}
	}

	public void showNextStep() {
		if ((stepShown + 1) < boardAtSteps.size()) {
			showStep(stepShown + 1);
		}
	}

	public void showPreviousStep() {
		if ((stepShown - 1) >= 0) {
			showStep(stepShown - 1);
		}
	}

	/**
	 * Resets to a single empty history entry and starts with white only in white-only mode,
	 * otherwise black.
	 */
	public void clearBoard() {
		boardAtSteps.clear();
		xAtSteps.clear();
		yAtSteps.clear();
		boards.clear();
		stepShown = 0;

		for (int i = 0; i < 19; i++) {
			for (int j = 0; j < 19; j++) {
				stones[i][j] = 0;
			}
		}
		boardAtSteps.push(cloneBoard(stones));
		xAtSteps.push(-1);
		yAtSteps.push(-1);

		if (stoneMode == MODE_WHITE_ONLY) {
			currentStone = -1;
		} else {
			currentStone = 1;
		}

		redrawBoard();

		if (onStepChangedListener != null)
			onStepChangedListener.onStepChanged();
	}

	private void changeCurrentStone() {
		changeCurrentStone(currentStone);
	}

	/**
	 * In alternating mode any value other than 1 yields 1; the fixed modes ignore lastStone.
	 */
	private void changeCurrentStone(int lastStone) {
		if (stoneMode == MODE_IN_TURN) {
			currentStone = (lastStone == 1) ? -1 : 1;
		} else if (stoneMode == MODE_BLACK_ONLY) {
			currentStone = 1;
		} else if (stoneMode == MODE_WHITE_ONLY) {
			currentStone = -1;
		}
	}

	private boolean putStone(int x, int y) {
		return putStone(x, y, currentStone);
	}

	/**
	 * x is the row and y the column. The move is tried on a copy so a rejected move leaves stones
	 * and history untouched. Returns false off the board, on an occupied point, for suicide and
	 * for ko.
	 */
	public boolean putStone(int x, int y, int stone) {
		if ((x < 0) || (x > 18) || (y < 0) || (y > 18)) {
			return false;
		}

		if (stones[x][y] != 0) {
			return false;
		}

		int[][] currentBoard = cloneBoard(stones);
		if (stone != 0) {
			currentBoard[x][y] = stone;
		}

		// Each neighbor of the other color whose string has lost its last liberty is removed and
		// counted. If two sides touch the same string, the second check sees an empty point, which
		// has liberties, so nothing is counted twice.
		int deadCount = 0;
		if ((x > 0) && (!hasQi(x - 1, y, currentBoard)) && (currentBoard[x][y] != currentBoard[x - 1][y])) {
			deadCount += removeStoneString(x - 1, y, currentBoard);
		}
		if ((y > 0) && (!hasQi(x, y - 1, currentBoard)) && (currentBoard[x][y] != currentBoard[x][y - 1])) {
			deadCount += removeStoneString(x, y - 1, currentBoard);
		}
		if ((x < 18) && (!hasQi(x + 1, y, currentBoard)) && (currentBoard[x][y] != currentBoard[x + 1][y])) {
			deadCount += removeStoneString(x + 1, y, currentBoard);
		}
		if ((y < 18) && (!hasQi(x, y + 1, currentBoard)) && (currentBoard[x][y] != currentBoard[x][y + 1])) {
			deadCount += removeStoneString(x, y + 1, currentBoard);
		}
		// Suicide is not allowed
		if ((deadCount == 0) && (!hasQi(x, y, currentBoard))) {
			return false;
		}
		// Ko: a single capture may not restore the position from two moves ago
		if ((stepShown >= 1) && (isBoardEqual(currentBoard, boardAtSteps.get(stepShown - 1)))
				&& (deadCount == 1)) {
			return false;
		}

		// From here the move is accepted; the history, records, next color and listeners are
		// updated in that order.
		stones = cloneBoard(currentBoard);
		redrawBoard(stones, x, y);

		// Playing while browsing an earlier step discards the later steps. With 5 moves and
		// stepShown 2, the stacks pop down to size 3 and boards keeps its first 2 records.
		if (stepShown < (boardAtSteps.size() - 1)) {
			while (boardAtSteps.size() > (stepShown + 1)) {
				boardAtSteps.pop();
				xAtSteps.pop();
				yAtSteps.pop();
			}
			Iterator<Board> iter = boards.iterator();
			int index = 0;
			while (index < stepShown) {
				iter.next();
				index++;
			}
			while (iter.hasNext()) {
				iter.next();
				iter.remove();
			}
		}
		boardAtSteps.push(cloneBoard(stones));
		xAtSteps.push(x);
		yAtSteps.push(y);
		stepShown++;
		
		Board board = new Board();
		board.step = stepShown;
		board.x = x;
		board.y = y;
		board.color = stone;
		board.generatePcm();
		boards.add(board);
		
		// Uses the color that was just placed to choose the next one.
		changeCurrentStone();

		if (onStepChangedListener != null)
			onStepChangedListener.onStepChanged();

		if (onNewStoneListener != null)
			onNewStoneListener.onNewStone(x, y, stone);

		return true;
	}

	private boolean isBoardEqual(int[][] board1, int[][] board2) {
		for (int i = 0; i < 19; i++) {
			for (int j = 0; j < 19; j++) {
				if (board1[i][j] != board2[i][j]) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Does nothing when only the empty start remains. Always undoes the last recorded move, not
	 * the shown step, then shows the new top.
	 */
	public void retract() {
		if (boardAtSteps.size() > 1) {
			boardAtSteps.pop();
			xAtSteps.pop();
			yAtSteps.pop();
			Board undone = boards.remove(boards.size() - 1);
			stones = cloneBoard(boardAtSteps.peek());
			int currentX = xAtSteps.peek();
			int currentY = yAtSteps.peek();

			// The undone move's color plays next, since one move has been undone.
			changeCurrentStone(-undone.color);

			redrawBoard(stones, currentX, currentY);
			stepShown = boardAtSteps.size() - 1;

			if (onStepChangedListener != null)
				onStepChangedListener.onStepChanged();
		}
	}

	/**
	 * Turning play off cancels any zoom and recenters the crop window.
	 */
	public void setPlayable(boolean playable) {
		this.playable = playable;

		if (!playable) {
			scaleCenterX = scaleCenterY = boardBitmap.getWidth() / 2;
			isZoomed = false;

			invalidate();
		}
	}

	/**
	 * Alternating mode keeps the current next color.
	 */
	public void setStoneMode(int mode) {
		stoneMode = mode;

		if (stoneMode == MODE_BLACK_ONLY) {
			currentStone = 1;
		} else if (stoneMode == MODE_WHITE_ONLY) {
			currentStone = -1;
		}
	}

	/**
	 * Allocates a fresh transparent overlay each time so removed stones disappear. No stone is
	 * marked as the last move.
	 */
	private void redrawBoard() {
		stonesBitmap = Bitmap.createBitmap(boardBitmap.getWidth(), boardBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		stonesCanvas = new Canvas(stonesBitmap);
		drawBoard(stones, -1, -1);
		invalidate();
	}

	private void redrawBoard(int[][] boardToDraw, int currentX, int currentY) {
		stonesBitmap = Bitmap.createBitmap(boardBitmap.getWidth(), boardBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		stonesCanvas = new Canvas(stonesBitmap);
		drawBoard(boardToDraw, currentX, currentY);
		invalidate();
	}

	/**
	 * Stone (i, j) fills the cell whose left edge is stonesStartPosition + gridSize * j. With
	 * gridSize 40, the stone at row 3, column 5 occupies 220..260 horizontally and 140..180
	 * vertically.
	 */
	private void drawBoard(int[][] boardToDraw, int currentX, int currentY) {
		boolean isCurrent;
		for (int i = 0; i < 19; i++) {
			for (int j = 0; j < 19; j++) {
				if (boardToDraw[i][j] != 0) {
					isCurrent = (i == currentX) && (j == currentY);
					Rect stoneDestRect = new Rect(stonesStartPosition + gridSize * j, stonesStartPosition + gridSize
							* i, stonesStartPosition + gridSize * j + gridSize, stonesStartPosition + gridSize * i
							+ gridSize);

					if (boardToDraw[i][j] == 1) {
						stonesCanvas.drawBitmap(blackBitmap, null, stoneDestRect, null);
						if (isCurrent) {
							stonesCanvas.drawBitmap(blackCircleBitmap, null, stoneDestRect, null);
						}
					} else if (boardToDraw[i][j] == -1) {
						stonesCanvas.drawBitmap(whiteBitmap, null, stoneDestRect, null);
						if (isCurrent) {
							stonesCanvas.drawBitmap(whiteCircleBitmap, null, stoneDestRect, null);
						}
					}
				}
			}
		}
	}

	/**
	 * True when the point is empty or its same-colored string touches an empty point. Off-board
	 * points count as having none.
	 */
	private boolean hasQi(int x, int y, int[][] board) {
		return hasQi(x, y, board, null);
	}

	private boolean hasQi(int x, int y, int[][] board, boolean[][] visited) {
		if ((x < 0) || (y < 0) || (x > 18) || (y > 18)) {
			return false;
		}

		// An empty point counts as having liberties
		int stone = board[x][y];
		if (stone == 0) {
			return true;
		}

		// Fast path: the stone itself touches an empty point. The board edge counts as occupied.
		if (!(((x <= 0) || (board[x - 1][y] != 0)) && ((y <= 0) || (board[x][y - 1] != 0))
				&& ((x >= 18) || (board[x + 1][y] != 0)) && ((y >= 18) || (board[x][y + 1] != 0)))) {
			return true;
		}

		// visited marks the stones already seen, so the search through same-colored neighbors ends even when
		// the string forms a ring. One array is shared by the whole recursion.
		if (visited == null) {
			visited = new boolean[19][19];
			for (int i = 0; i < 19; i++) {
				for (int j = 0; j < 19; j++) {
					visited[i][j] = false;
				}
			}
		}
		visited[x][y] = true;

		if ((x > 0) && (!visited[x - 1][y]) && (board[x - 1][y] == stone) && (hasQi(x - 1, y, board, visited))) {
			return true;
		}
		if ((y > 0) && (!visited[x][y - 1]) && (board[x][y - 1] == stone) && (hasQi(x, y - 1, board, visited))) {
			return true;
		}
		if ((x < 18) && (!visited[x + 1][y]) && (board[x + 1][y] == stone) && (hasQi(x + 1, y, board, visited))) {
			return true;
		}
		if ((y < 18) && (!visited[x][y + 1]) && (board[x][y + 1] == stone) && (hasQi(x, y + 1, board, visited))) {
			return true;
		}

		return false;
	}

	/**
	 * Clears the whole same-colored string containing (x, y) by flood fill and returns the number
	 * of stones removed. Each stone is zeroed before recursing, so no stone is counted twice.
	 */
	private int removeStoneString(int x, int y, int[][] board) {
		if ((x < 0) || (y < 0) || (x > 18) || (y > 18)) {
			return 0;
		}

		int stone = board[x][y];
		if (stone == 0) {
			return 0;
		}

		board[x][y] = 0;
		int deadCount = 1;

		if ((x > 0) && (board[x - 1][y] == stone)) {
			deadCount += removeStoneString(x - 1, y, board);
		}
		if ((y > 0) && (board[x][y - 1] == stone)) {
			deadCount += removeStoneString(x, y - 1, board);
		}
		if ((x < 18) && (board[x + 1][y] == stone)) {
			deadCount += removeStoneString(x + 1, y, board);
		}
		if ((y < 18) && (board[x][y + 1] == stone)) {
			deadCount += removeStoneString(x, y + 1, board);
		}

		return deadCount;
	}

	private void updateBoard(int i, int j) {
		if (stonesCanvas == null) {
			stonesCanvas = new Canvas(boardBitmap);
		}

		Rect stoneDestRect = new Rect(stonesStartPosition + gridSize * j, stonesStartPosition + gridSize * i,
				stonesStartPosition + gridSize * j + gridSize, stonesStartPosition + gridSize * i + gridSize);
		if (stones[i][j] == 1) {
			stonesCanvas.drawBitmap(blackBitmap, null, stoneDestRect, null);
		} else if (stones[i][j] == -1) {
			stonesCanvas.drawBitmap(whiteBitmap, null, stoneDestRect, null);
		}

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// dstRect is the square area the crop window is stretched onto.
		getClientRectangle();

		if (isInEditMode()) {
			canvas.drawBitmap(placeholder, null, dstRect, null);
			return;
		} else {
			// Falls back to loading the board image lazily, showing the placeholder for that
			// frame.
			if (boardBitmap == null) {
				canvas.drawBitmap(placeholder, null, dstRect, null);
				loadBoardBitmap();
			}
		}

		int halfZoomRectSize;
		// At rest the crop window is the whole image. Otherwise its half-size is width /
		// currentScale / 2, e.g. 200 for width 800 at scale 2.
		if ((!isZoomed) && (currentScale == 1f)) {
			halfZoomRectSize = boardBitmap.getWidth() / 2;
			scaleCenterX = scaleCenterY = halfZoomRectSize;
		} else {
			halfZoomRectSize = (int) (boardBitmap.getWidth() / currentScale) / 2;
		}
		// Clamps the center against the final zoom window, so a tap near the edge centers as close
		// as that window allows. With width 800 and scale 2 the center stays within 200..600.
		int expandSize = (int) (boardBitmap.getWidth() / scale) / 2;
		if (scaleCenterX - expandSize < 0) {
			scaleCenterX = expandSize;
		}
		if (scaleCenterX + expandSize > boardBitmap.getWidth()) {
			scaleCenterX = boardBitmap.getWidth() - expandSize;
		}
		if (scaleCenterY - expandSize < 0) {
			scaleCenterY = expandSize;
		}
		if (scaleCenterY + expandSize > boardBitmap.getHeight()) {
			scaleCenterY = boardBitmap.getHeight() - expandSize;
		}
		int centerX = (int) scaleCenterX;
		int centerY = (int) scaleCenterY;
		srcRect.set(centerX - halfZoomRectSize, centerY - halfZoomRectSize, centerX + halfZoomRectSize, centerY
				+ halfZoomRectSize);
		canvas.drawBitmap(boardBitmap, srcRect, dstRect, null);
		canvas.drawBitmap(stonesBitmap, srcRect, dstRect, null);

		// Each frame posts one animation step toward the zoom state, and the runnable invalidates
		// again until currentScale reaches its bound.
		if (!isZoomed) {
			if (currentScale > 1f) {
				scaleHandler.post(scaleDownRunnable);
			} else {
				currentScale = 1f;
				invalidate();
			}
		} else {
			if (currentScale < scale) {
				scaleHandler.post(scaleUpRunnable);
			} else {
				currentScale = scale;
				invalidate();
			}
		}
	}

	private void getClientRectangle() {
		getDrawingRect(dstRect);
		// Makes the target square, using the width as the height.
		dstRect.bottom = dstRect.top + (dstRect.right - dstRect.left);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		// The view is square, with its side set by the smaller available dimension.
		int actualSize = (viewWidth < viewHeight) ? viewWidth : viewHeight;
		setMeasuredDimension(actualSize, actualSize);

		getClientRectangle();

		// Zoom is the ratio of the 48dp cell to the unzoomed cell. For a 1080-pixel side at
		// density 3: 144 / 54 ≈ 2.67. The integer division means actualSize / 20 drops any
		// fraction.
		scale = scaledGridSize / (actualSize / 20);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!playable) {
			return false;
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			moveOriginX = event.getX();
			moveOriginY = event.getY();

			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (!hasMoved) {
				boolean success = false;
				if (!isZoomed) {
					// The touch is mapped from view pixels to board-image pixels at the current
					// scale, and that point becomes the zoom center.
					scaleOriginCenterX = scaleCenterX = event.getX() / getWidth()
							* (boardBitmap.getWidth() / currentScale);
					scaleOriginCenterY = scaleCenterY = event.getY() / getHeight()
							* (boardBitmap.getHeight() / currentScale);
					isZoomed = true;
				} else {
					float deltaXPx, deltaYPx, deltaX, deltaY;
					// Offset of the touch from the view center, converted to image pixels and
					// subtracted from the crop center, gives the touched point on the image.
					deltaXPx = getWidth() / 2 - event.getX();
					deltaYPx = getHeight() / 2 - event.getY();
					deltaX = deltaXPx / getWidth() * (boardBitmap.getWidth() / currentScale);
					deltaY = deltaYPx / getHeight() * (boardBitmap.getHeight() / currentScale);

					int clickPositionXOnBoard, clickPositionYOnBoard;
					clickPositionXOnBoard = (int) (scaleCenterX - deltaX);
					clickPositionYOnBoard = (int) (scaleCenterY - deltaY);
					int i, j;
					// Inverts the drawing formula. With gridSize 40, an image x of 230 gives
					// column (230 - 20) / 40 = 5. Integer division truncates toward zero, so
					// points within the first half cell also map to 0.
					i = (clickPositionYOnBoard - gridSize / 2) / gridSize;
					j = (clickPositionXOnBoard - gridSize / 2) / gridSize;

					success = putStone(i, j);
					if (success) {
						// After a successful move, the zoom-out starts 100 ms later.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								isZoomed = false;
							}
						}, 100);
					}
				}
				invalidate();
			} else {
				// After a drag, the panned center becomes the origin for the next drag.
				scaleOriginCenterX = scaleCenterX;
				scaleOriginCenterY = scaleCenterY;
			}
			hasMoved = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float deltaX = event.getX() - moveOriginX;
			float deltaY = event.getY() - moveOriginY;
			// Movement up to 24 pixels in both directions still counts as a tap. Past that,
			// hasMoved stops ACTION_UP from zooming or placing a stone.
			if ((Math.abs(deltaX) > 24) || (Math.abs(deltaY) > 24)) {
				hasMoved = true;

				if (isZoomed) {
					// Dragging moves the crop center opposite to the finger, scaled into image
					// pixels at the current zoom.
					scaleCenterX = scaleOriginCenterX - (deltaX / getWidth() * (boardBitmap.getWidth() / currentScale));
					scaleCenterY = scaleOriginCenterY - (deltaY / getHeight() * (boardBitmap.getHeight() / currentScale));
					invalidate();
				}
			}

			return true;
		}

		return false;
	}

	/**
	 * Called after clearBoard, showStep, putStone and retract.
	 */
	public interface OnStepChangedListener {
		public void onStepChanged();
	}

	private OnStepChangedListener onStepChangedListener;

	public void setOnStepChangedListener(OnStepChangedListener onStepChangedListener) {
		this.onStepChangedListener = onStepChangedListener;
	}

	/**
	 * Called only for moves accepted by putStone, with row, column and color.
	 */
	public interface OnNewStoneListener {
		public void onNewStone(int x, int y, int color);
	}

	private OnNewStoneListener onNewStoneListener;

	public void setOnNewStoneListener(OnNewStoneListener onNewStoneListener) {
		this.onNewStoneListener = onNewStoneListener;
	}
}
