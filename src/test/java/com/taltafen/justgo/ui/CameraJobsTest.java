/*
 * Drives the camera features end to end under Robolectric. Recording from the camera screen is
 * refused with the wrong-signature toast. Frames drawn with OpenCV from a 19x19 stone array are
 * fed to CvUtil, which tracks moves, ignores illegal or unsettled frames and produces record XML
 * that is saved through a SOAP request and replayed in the record viewer. A single still image is
 * also scanned for area counting. frame() draws a board and at() maps points to pixels, while
 * show() crops the centred square and repeats it.
 */
package com.taltafen.justgo.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.taltafen.justgo.JobTest;
import com.taltafen.justgo.R;
import com.taltafen.justgo.api.SimpleStringResult;
import com.taltafen.justgo.model.Board;
import com.taltafen.justgo.ui.activity.estimation.ScanBoardForCountingActivity;
import com.taltafen.justgo.ui.activity.record.AutoRecordActivity;
import com.taltafen.justgo.ui.activity.record.ViewRecordActivity;
import com.taltafen.justgo.ui.view.GoBoardView;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.CvUtil;
import com.taltafen.justgo.util.RequestUtil;

import org.junit.After;
import org.junit.Test;
import org.opencv.android.JavaCameraView;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.State;

/** Recording by camera and counting a board, with the GoCV rules behind the signature gate. */
public class CameraJobsTest extends JobTest {

    /**
     * Runs after every test: the frames property is JVM-wide, so if it stayed set the counting
     * test's image would carry over into any later test in the same process.
     */
    @After
    public void stopFrames() {
        System.clearProperty(JavaCameraView.FRAMES_PROPERTY);
    }

    /**
     * Both modes of the scan button end in the wrong-signature toast. Stored mode just finishes
     * its screen, while live mode first creates a live record on the server and then deletes it,
     * leaving the user with no records.
     */
    @Test
    public void recordByCameraIsRefusedByTheSignatureGate() {
        int uID = server.getUser(signIn("Camera")).id;
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        Activity main = launch();
        settle();

        click(main, R.id.button_scan_record);
        AutoRecordActivity stored = next(main);
        assertTrue(ShadowToast.showedToast(string(R.string.text_error_wrong_signature)));
        assertTrue(stored.isFinishing());

        // Clears the earlier toast so the second assertion can only pass on a toast from the live
        // attempt.
        ShadowToast.reset();
        click(main, R.id.radio_live);
        click(main, R.id.button_scan_record);
        // The live screen starts only after an asynchronous step, so the test polls for it instead
        // of reading it straight after the click.
        waitFor("live start", () -> shadowOf(main).peekNextStartedActivity() != null);
        AutoRecordActivity live = next(main);
        // 0 is the default when the extra is missing, so rID > 0 shows the live record existed
        // before the refusal.
        int rID = live.getIntent().getIntExtra("LIVE_RECORD_ID", 0);
        assertTrue(rID > 0);
        assertTrue(ShadowToast.showedToast(string(R.string.text_error_wrong_signature)));
        // The finish and the server-side deletion both happen later, so they are polled together.
        waitFor("live deleted", () -> live.isFinishing() && server.getRecord(rID) == null);
        assertTrue(server.getRecords(uID).isEmpty());
    }

    @Test
    public void cameraTracksMovesCapturesAndRefusalsAndTheRecordReplays() {
        signIn("Camera");
        // CvUtil keeps its tracking state statically; after initBoard there are no steps and the
        // last position is -1.
        assertFalse(CvUtil.initBoard(app()));
        assertEquals(0, CvUtil.getPresentStepCount());
        assertEquals(-1, CvUtil.getLastStonePosition());

        // Each pcm string is parsed by Board.parsePcm into x, y and colour, which go into seen so
        // every drawn frame adds one stone.
        String[] pcms = {"cbB0", "dbW0", "bcB0", "ecW0", "cdB0", "ddW0", "baB0", "ccW0", "abB0", "ppW0", "dcB0"};
        int[][] seen = new int[19][19];
        StringBuilder boards = new StringBuilder();
        for (int k = 0; k < pcms.length; k++) {
            Board move = new Board();
            move.pcm = pcms[k];
            move.parsePcm();
            seen[move.x][move.y] = move.color;
            // Three showings of a frame are enough for a move to count here, while two are not
            // (see the unstable frame below).
            show(seen, 3);
            assertEquals(k + 1, CvUtil.getPresentStepCount());
            // Positions are flattened as x*19+y, so x=2, y=3 gives 41.
            assertEquals(move.x * 19 + move.y, CvUtil.getLastStonePosition());
            boards.append("<board><PCM>").append(pcms[k]).append("</PCM><step>").append(k + 1).append("</step></board>");
        }
        // The last move captured the white stone at c3, still on the board in the frame.
        int[][] present = CvUtil.getPresentBoard();
        assertEquals(0, present[2][2]);
        seen[2][2] = 0;
        // With the captured point cleared locally, the tracked board must match the drawn one
        // everywhere.
        assertArrayEquals(seen, present);

        // with() copies present, so each refused frame differs from the tracked board only by its
        // listed triples.
        show(with(present, 2, 3, 0, 2, 2, -1), 3);  // ko: retaking at once
        show(with(present, 0, 0, -1), 3);            // suicide in the corner
        show(with(present, 15, 16, -1, 16, 15, 1), 3); // two stones at once
        show(with(present, 10, 10, 1), 2);           // not yet stable
        // None of the four frames advanced the count, moved the last position or changed the
        // board.
        assertEquals(pcms.length, CvUtil.getPresentStepCount());
        // 2*19+3 = 41 is where the final accepted move landed, untouched by the refused frames.
        assertEquals(2 * 19 + 3, CvUtil.getLastStonePosition());
        assertArrayEquals(present, CvUtil.getPresentBoard());

        // presentBoard lists two-letter codes of the stones still on the board: six black and four
        // white, with the captured white one gone.
        String xml = CvUtil.generateRecordXml();
        assertEquals("<boards type=\"array\">" + boards + "</boards><presentBoard><blacks>baabcbbcdccd</blacks>"
                + "<whites>dbecddpp</whites></presentBoard>", xml);
        // The result string of saveRecord is the new record's id.
        int rID = Integer.parseInt(save(xml));
        State.Rec saved = server.getRecord(rID);
        assertEquals(pcms.length, saved.boards.size());
        assertEquals("dcB0", saved.boards.get(pcms.length - 1).pcm);
        assertEquals("baabcbbcdccd", saved.blacks);

        ViewRecordActivity view = Robolectric.buildActivity(ViewRecordActivity.class,
                new Intent(app(), ViewRecordActivity.class).putExtra("RECORD_ID", rID)).setup().get();
        GoBoardView board = view.findViewById(R.id.go_board);
        // The viewer loads the record asynchronously, so its step count is polled before stepping.
        waitFor("record", () -> board.getStepCount() == pcms.length);
        // pcms.length - 1 clicks bring the replay to its final position, which must equal the
        // tracked board.
        for (int k = 1; k < pcms.length; k++) {
            click(view, R.id.button_next_step);
        }
        assertArrayEquals(present, board.getCurrentBoard());
    }

    @Test
    public void countingShowsTheScannedBoardAndItsAreas() {
        // Black fills column 8 and white column 11 on every row, plus a black stone at (3,3) on
        // black's side. The expected count is 9*19 = 171 for black (columns 0-8) and 8*19 = 152
        // for white (columns 11-18); columns 9 and 10 count for neither.
        int[][] stones = new int[19][19];
        for (int i = 0; i < 19; i++) {
            stones[i][8] = 1;
            stones[i][11] = -1;
        }
        stones[3][3] = 1;
        File frame = new File("target/camera/count.png");
        frame.getParentFile().mkdirs();
        Imgcodecs.imwrite(frame.getPath(), frame(stones));
        // The image is written under target/ and its path is passed to the camera view through
        // FRAMES_PROPERTY.
        System.setProperty(JavaCameraView.FRAMES_PROPERTY, frame.getPath());
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        signIn("Counter");
        Activity main = launch();
        settle();

        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        settle();
        click(main, R.id.button_start_count);
        ScanBoardForCountingActivity count = next(main);
        // The result text is filled in after the frame is processed, so it is polled until
        // non-empty.
        waitFor("count", () -> !text(count, R.id.text_count).isEmpty());
        assertEquals(string(R.string.text_info_count_result, 9 * 19, 8 * 19), text(count, R.id.text_count));
        assertArrayEquals(stones, ((GoBoardView) count.findViewById(R.id.go_board)).getCurrentBoard());
    }

    /** Hands the board to GoCV as the camera screen does, the centred square of a landscape frame. */
    private static void show(int[][] stones, int times) {
        Mat frame = frame(stones);
        for (int k = 0; k < times; k++) {
            // Each call wraps the same frame in a new sub-Mat; the x offset 80 and size 480 pick
            // out exactly the board square drawn by frame().
            CvUtil.handleImage(new Mat(frame, new Rect(80, 0, 480, 480)));
        }
    }

    /** A 640x480 BGR photo of a wooden board filling the centred square. */
    private static Mat frame(int[][] stones) {
        OpenCVLoader.initDebug();
        Mat img = new Mat(480, 640, CvType.CV_8UC3, new Scalar(60, 60, 60));
        // Grey background, then a filled wood-coloured board from x 80 to 559 over all 480 rows.
        Imgproc.rectangle(img, new Point(80, 0), new Point(559, 479), new Scalar(90, 170, 220), -1);
        for (int k = 0; k < 19; k++) {
            // Each line joins the first and last point of a row or column, 2 px thick.
            Imgproc.line(img, at(k, 0), at(k, 18), new Scalar(20, 30, 40), 2);
            Imgproc.line(img, at(0, k), at(18, k), new Scalar(20, 30, 40), 2);
        }
        for (int i = 0; i < 19; i++) {
            for (int j = 0; j < 19; j++) {
                if (stones[i][j] != 0) {
                    // Positive values draw dark stones and negative values light ones, radius 11,
                    // each with a 1 px dark outline.
                    Imgproc.circle(img, at(i, j), 11, stones[i][j] > 0 ? new Scalar(25, 25, 25) : new Scalar(240, 240, 240), -1);
                    Imgproc.circle(img, at(i, j), 11, new Scalar(40, 40, 40), 1);
                }
            }
        }
        return img;
    }

    private static Point at(int row, int col) {
        // Points are 24 px apart starting at (104, 24), so (18,18) lands at (536, 456), inside the
        // board square.
        return new Point(104 + 24 * col, 24 + 24 * row);
    }

    /** The board with (row, col, colour) triples set. */
    private static int[][] with(int[][] board, int... changes) {
        int[][] copy = new int[19][];
        for (int i = 0; i < 19; i++) {
            // Rows are cloned so the caller's board stays as it was.
            copy[i] = board[i].clone();
        }
        // Triples are applied in order, so with(b, 0, 0, -1) sets only copy[0][0] to -1.
        for (int k = 0; k < changes.length; k += 3) {
            copy[changes[k]][changes[k + 1]] = changes[k + 2];
        }
        return copy;
    }

    /** Saves the record XML inside a saveRecord request, as the camera screen's save does. */
    private static String save(String recordXml) {
        // The record XML is placed unchanged after an info block whose event is Camera, and the
        // signed-in user's token fills the token element.
        String xml = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ns=\"urn:haoqi\">"
                + "<soapenv:Body><ns:saveRecord><token>" + AuthUtil.getToken(app()) + "</token><record><info>"
                + "<event>Camera</event></info>" + recordXml + "</record></ns:saveRecord></soapenv:Body></soapenv:Envelope>";
        try {
            // executeBlocking runs the request on the test thread; any exception is wrapped in an
            // AssertionError so the test fails with its cause.
            return RequestUtil.getInstance(app()).buildCustomXmlRequest(xml, SimpleStringResult.class)
                    .executeBlocking().resultString;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
