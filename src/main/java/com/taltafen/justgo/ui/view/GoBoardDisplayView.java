/*
 * Draws a 19x19 Go position as a square image: a fixed board bitmap with a separate transparent
 * stone layer drawn on top of it. drawBoard rebuilds the stone layer from an int grid (1 black, -1
 * white) and asks for a redraw. onDraw then scales both bitmaps into the same square rectangle so
 * the stones stay on the grid lines. In the layout editor only a placeholder image is drawn and no
 * board or stone bitmaps are created.
 */
package com.taltafen.justgo.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.taltafen.justgo.R;
import com.taltafen.justgo.util.BitmapUtil;

public class GoBoardDisplayView extends View {

    private Bitmap boardBitmap;
    private Bitmap stonesBitmap;
    private Canvas stonesCanvas;
    private float gridSize;
    private float stonesStartPosition;

    private Rect dstRect = new Rect();

    private final Bitmap placeholder;
    private final Bitmap blackBitmap;
    private final Bitmap whiteBitmap;

    /**
     * Zeroed by clearBoard but never read here; drawBoard draws from its argument instead.
     */
    private int[][] stones = new int[19][19];

    public GoBoardDisplayView(Context context) {
        super(context);
        placeholder = BitmapFactory.decodeResource(getResources(), R.drawable.placeholder);
        blackBitmap = BitmapUtil.decodeBitmapFromAssets(getContext(), "black_low.png");
        whiteBitmap = BitmapUtil.decodeBitmapFromAssets(getContext(), "white_low.png");
        if (!isInEditMode()) {
            loadBoardBitmap();
            clearBoard();
        }
    }

    public GoBoardDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        placeholder = BitmapFactory.decodeResource(getResources(), R.drawable.placeholder);
        blackBitmap = BitmapUtil.decodeBitmapFromAssets(getContext(), "black_low.png");
        whiteBitmap = BitmapUtil.decodeBitmapFromAssets(getContext(), "white_low.png");
        if (!isInEditMode()) {
            loadBoardBitmap();
            clearBoard();
        }
    }

    public GoBoardDisplayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        placeholder = BitmapFactory.decodeResource(getResources(), R.drawable.placeholder);
        blackBitmap = BitmapUtil.decodeBitmapFromAssets(getContext(), "black_low.png");
        whiteBitmap = BitmapUtil.decodeBitmapFromAssets(getContext(), "white_low.png");
        if (!isInEditMode()) {
            loadBoardBitmap();
            clearBoard();
        }
    }

    /**
     * The copy gives a mutable ARGB_8888 board. gridSize splits the width into 20 cells, so the 19
     * lines sit one cell apart with a half-cell margin outside each edge. Example: an 800px-wide
     * image gives gridSize 40 and stonesStartPosition 20.
     */
    private void loadBoardBitmap() {
        boardBitmap = BitmapUtil.decodeBitmapFromAssets(getContext(), "board_low.png")
                .copy(Bitmap.Config.ARGB_8888, true);
        gridSize = boardBitmap.getWidth() / 20f;
        stonesStartPosition = gridSize / 2f;
    }

    /**
     * Needs boardBitmap to be loaded first, because the new stone layer takes its size. Replacing
     * the bitmap and canvas gives a fully transparent layer, so stones from the last position do
     * not linger.
     */
    public void clearBoard() {
        for(int i = 0; i < 19; i++) {
            for(int j = 0; j < 19; j++){
                stones[i][j] = 0;
            }
        }
        stonesBitmap = Bitmap.createBitmap(boardBitmap.getWidth(), boardBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        stonesCanvas = new Canvas(stonesBitmap);
    }

    /**
     * Row i maps to y and column j to x; values other than 1 and -1 leave the point empty. Each
     * stone fills a gridSize square centred on (j+1, i+1) times gridSize. Example: with gridSize
     * 40, i=2 and j=3 give the rect (140, 100, 180, 140), centred at (160, 120).
     */
    public void drawBoard(int[][] board) {
        clearBoard();
        for(int i = 0; i < 19; i++) {
            for(int j = 0; j < 19; j++) {
                if(board[i][j] != 0) {
                    RectF stoneDestRect = new RectF(stonesStartPosition + j * gridSize,
                            stonesStartPosition + i * gridSize,
                            stonesStartPosition + j * gridSize + gridSize,
                            stonesStartPosition + i * gridSize + gridSize);
                    if(board[i][j] == 1) {
                        stonesCanvas.drawBitmap(blackBitmap, null, stoneDestRect, null);
                    }
                    else if(board[i][j] == -1) {
                        stonesCanvas.drawBitmap(whiteBitmap, null, stoneDestRect, null);
                    }
                }
            }
        }
        // Only the offscreen layer changed, so the view must be invalidated for onDraw to show it.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputes the target square on each draw, so a size change since measuring is picked
        // up.
        getClientRectangle();
        if(isInEditMode()) {
            canvas.drawBitmap(placeholder, null, dstRect, null);
        }
        else {
            canvas.drawBitmap(boardBitmap, null, dstRect, null);
            // Both bitmaps have the same size and share dstRect, so they scale the same way and
            // the stones line up with the board.
            canvas.drawBitmap(stonesBitmap, null, dstRect, null);
        }
    }

    /**
     * Shrinks the drawing rect to a square with the width as its side, keeping its top-left
     * corner.
     */
    private void getClientRectangle() {
        getDrawingRect(dstRect);
        dstRect.bottom = dstRect.top + (dstRect.right - dstRect.left);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is square, with the smaller of the two offered sizes as its side; a 1080 by
        // 1600 spec gives 1080 by 1080.
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        if(size >= sizeHeight) {
            size = sizeHeight;
        }
        setMeasuredDimension(size, size);
        getClientRectangle();
    }

}
