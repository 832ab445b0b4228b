/*
 * onCreate builds the camera view at once when the camera permission is held, and otherwise after
 * onRequestPermissionsResult reports a grant. onResume and onPause then start and stop the view
 * once it exists. Each frame goes through onCameraFrame, which crops it, reads stones into a
 * board, tallies the counted points, and posts the board and the totals to the UI thread.
 */
package com.taltafen.justgo.ui.activity.estimation;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltafen.justgo.R;
import com.taltafen.justgo.ui.view.BetterQualityJavaCameraView;
import com.taltafen.justgo.ui.view.GoBoardView;
import com.taltafen.justgo.util.CameraUtil;
import com.taltafen.justgo.util.CvUtil;
import com.taltafen.justgo.util.MessageUtil;

import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.imgproc.Imgproc;

/**
 * Reads the board from the centred square of each camera frame, shows it and the area count of
 * black and white.
 */
public class ScanBoardForCountingActivity extends AppCompatActivity implements CameraBridgeViewBase.CvCameraViewListener2 {

    static {
        // Runs once when the class loads, before any Mat is made; a failure is only logged and the
        // activity still opens.
        if (!OpenCVLoader.initDebug()) {
            Log.d("ERROR", "Unable to load OpenCV");
        }
    }

    private GoBoardView goBoard;
    private TextView textCount;
    private BetterQualityJavaCameraView cameraView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_board_for_counting);
        setTitle(R.string.title_activity_scan_board_for_counting);
        goBoard = findViewById(R.id.go_board);
        // The board is only shown here, not played on.
        goBoard.setPlayable(false);
        textCount = findViewById(R.id.text_count);
        setupToolbar();

        if (CameraUtil.hasCameraPermission(this)) {
            setupCamera();
        } else {
            CameraUtil.promptCameraPermissionRequest(this);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupCamera() {
        cameraView = new BetterQualityJavaCameraView(this, CameraBridgeViewBase.CAMERA_ID_BACK);
        ((FrameLayout) findViewById(R.id.camera_preview)).addView(cameraView);
        // Frames start to arrive only after enableView, which onResume calls.
        cameraView.setCvCameraViewListener(this);
    }

    @Override
    public void onCameraViewStarted(int width, int height) {
    }

    @Override
    public void onCameraViewStopped() {
    }

    /**
     * Runs on the camera thread. The crop is the same centred square AutoRecordActivity uses.
     */
    @Override
    public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
        Mat frame = inputFrame.rgba();
        Mat bgr = new Mat();
        Imgproc.cvtColor(frame, bgr, Imgproc.COLOR_RGBA2BGR);

        // Rows are rounded down to an even number. A 1280x720 frame gives side 720 and x =
        // (1280-720)/2 = 280, so the square covers columns 280 to 999.
        int side = bgr.rows() - bgr.rows() % 2;
        // This is a view into bgr, not a copy, so it is valid only until bgr is released.
        Mat croppedFrame = new Mat(bgr, new Rect((bgr.cols() - bgr.rows()) / 2, 0, side, side));

        final int[][] board = CvUtil.findStones(croppedFrame);
        // The tally counts 1 as black and -1 as white; any other value adds to neither.
        int[][] area = CvUtil.countPoints(board);
        int black = 0;
        int white = 0;
        for (int[] row : area) {
            for (int point : row) {
                if (point == 1) {
                    black++;
                } else if (point == -1) {
                    white++;
                }
            }
        }
        // Released only after findStones and countPoints are done with the crop, which shares its
        // pixels.
        bgr.release();

        final String count = getString(R.string.text_info_count_result, black, white);
        // Views may be changed only on the UI thread, so the board and the text are posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                goBoard.setCurrentBoard(board);
                textCount.setText(count);
            }
        });

        // The untouched RGBA frame is returned, so the preview shows the whole camera image, not
        // the crop.
        return frame;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 0) {
            // An empty result is treated like a refusal: a toast, then the screen closes.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setupCamera();
            } else {
                MessageUtil.showToast(this, getString(R.string.text_error_cannot_count));
                finish();
            }
        }
    }

    /**
     * The camera runs only while the screen is in front; a permission granted later is answered
     * before this runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Null while the permission is still missing, and then there is nothing to start.
        if (cameraView != null) {
            cameraView.enableView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cameraView != null) {
            cameraView.disableView();
        }
    }
}
