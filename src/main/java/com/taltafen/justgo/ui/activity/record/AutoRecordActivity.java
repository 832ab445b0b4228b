/*
 * Runs the automatic game-recording screen: camera frames are cropped to a centred square and
 * handed to CvUtil for stone detection, and the detected position is mirrored on the GoBoardView.
 * The intent chooses one of two modes. A local Record is saved in one saveRecord request at the
 * end, while a live record's id is used to push each new move with updateLive and later to stop or
 * delete it. Frame handling runs on the camera view's worker thread and passes results to the UI
 * thread with runOnUiThread. On Wi-Fi, a separate handler thread uploads a snapshot at most once
 * per interval. recordXml and currentStep are the state shared between detection and the save,
 * live and upload requests.
 */
package com.taltafen.justgo.ui.activity.record;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alexgilleran.icesoap.exception.SOAPException;
import com.alexgilleran.icesoap.observer.SOAP11Observer;
import com.alexgilleran.icesoap.request.CustomXmlRequest;
import com.alexgilleran.icesoap.request.Request;
import com.alexgilleran.icesoap.request.SOAP11Request;
import com.alexgilleran.icesoap.soapfault.SOAP11Fault;
import com.taltafen.justgo.ErrorNumber;
import com.taltafen.justgo.R;
import com.taltafen.justgo.api.SimpleStringResult;
import com.taltafen.justgo.api.live.StopLiveEnvelop;
import com.taltafen.justgo.api.record.DeleteRecordEnvelop;
import com.taltafen.justgo.api.upload.UploadImageEnvelop;
import com.taltafen.justgo.model.Board;
import com.taltafen.justgo.model.Record;
import com.taltafen.justgo.ui.dialog.InputRecordResultDialogBuilder;
import com.taltafen.justgo.ui.view.BetterQualityJavaCameraView;
import com.taltafen.justgo.ui.view.GoBoardView;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.CameraUtil;
import com.taltafen.justgo.util.CvUtil;
import com.taltafen.justgo.util.MessageUtil;
import com.taltafen.justgo.util.RequestUtil;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.Queue;

import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.imgproc.Imgproc;

public class AutoRecordActivity extends AppCompatActivity implements CameraBridgeViewBase.CvCameraViewListener2 {

    //Check every 400 seconds
    private static final long UPLOAD_INTERVAL_IN_MILLISECONDS = 400000;

    static {

        // GoCV is loaded only after OpenCV's own native code initialises. When that fails, only a
        // log line is written and the class still loads.
        if (!OpenCVLoader.initDebug()) {
            Log.d("ERROR", "Unable to load OpenCV");
        } else {
            System.loadLibrary("GoCV");
        }
    }

    /**
     * These four fields are filled by ButterKnife.bind in onCreate through the matching view
     * binder, so they are null before that call.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.go_board)
    GoBoardView goBoard;
    @Bind(R.id.camera_preview)
    FrameLayout viewCameraPreview;
    @Bind(R.id.button_input_result)
    Button buttonInputResult;

    /**
     * Created only when CvUtil.initBoard succeeds in setupCamera. It stays null when permission is
     * denied or the check fails, which is why onResume and releaseCamera test for null.
     */
    private BetterQualityJavaCameraView cameraView;
    /**
     * Set once by fetchRecordInfo. When true, liveRecordId is set and record is not; when false,
     * the opposite holds. Every finishing path (result button, stop prompt, save menu, signature
     * failure) branches on it.
     */
    private boolean isLive = false;
    /**
     * Set only for a local recording. saveRecord and the result button read its info.
     */
    private Record record;
    /**
     * Set only in live mode, and used by updateLive, stopLive and deleteLiveRecord.
     */
    private int liveRecordId;

    /**
     * Holds the boards XML sent by saveRecord and updateLive. It starts as an empty board list
     * with an empty present board. It is replaced by CvUtil.generateRecordXml each time the
     * detected step count grows.
     */
    private String recordXml = "<boards type=\"array\"></boards><presentBoard><blacks></blacks><whites></whites></presentBoard>";
    /**
     * Turns true 1.5 s after the camera view is attached. Until then, frames are only displayed.
     */
    private boolean shouldStartDetecting = false;

    /**
     * The highest step count seen from CvUtil. It only grows and is written on the UI thread. A
     * value above zero also enables the periodic snapshot upload in onCameraFrame.
     */
    private int currentStep = 0;

    private Queue<Board> steps = new LinkedList<Board>();
    private Handler handler;
    /**
     * Sampled once at creation. It decides whether the upload thread is created at all.
     */
    private boolean isUnderWifi = false;
    /**
     * The time of the last snapshot upload, or of setupUploading before the first one. Like
     * handler, it is set only on Wi-Fi.
     */
    private Calendar lastCalendar;
    /**
     * Stays -1 when the intent carries no USER_ID, in which case uploads are skipped.
     */
    private int userId = -1;
    /** The preview returned for the last frame, released once the next frame arrives. */
    private Mat previewFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_record);
        ButterKnife.bind(this);
        setupToolbar();
        setupGoBoard();
        setupInputResultButton();
        // checkNetworkStatus must come before setupUploading, which reads isUnderWifi to decide
        // whether to create the upload thread.
        checkNetworkStatus();
        setupUploading();
        // Must run before setupCamera, whose signature-failure path reads isLive. finish() here
        // does not end onCreate, so the rest of it still runs.
        fetchRecordInfo();
        fetchUserInfo();

        // Without permission, the camera is set up later from onRequestPermissionsResult once the
        // user grants it.
        if (CameraUtil.hasCameraPermission(this)) {
            setupCamera();
        } else {
            CameraUtil.promptCameraPermissionRequest(this);
        }

        setupScreen();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The navigation arrow does not finish directly. Like the back key, it asks for
        // confirmation first.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptStopRecording();
            }
        });
    }

    private void setupGoBoard() {
        // Moves cannot be entered by touch. The board changes only through setCurrentBoard in the
        // frame loop.
        goBoard.setPlayable(false);
    }

    private void setupInputResultButton() {
        buttonInputResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog returns the result text. In live mode, the text is sent with
                // stopLive, whose success shows the saved dialog. Otherwise it is written into the
                // record before the whole record is saved.
                new InputRecordResultDialogBuilder(AutoRecordActivity.this, new InputRecordResultDialogBuilder.OnConfirmListener() {
                    @Override
                    public void onConfirm(String resultString) {
                        if(isLive){
                            stopLive(resultString, true);
                        } else {
                            record.info.result = resultString;
                            saveRecord();
                        }
                    }
                }).show();
            }
        });
    }

    private void checkNetworkStatus() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Read only once, so a network change later in the session neither starts nor stops
        // uploads.
        isUnderWifi = mWifi.isConnected();
    }

    private void fetchUserInfo(){
        userId = getIntent().getIntExtra("USER_ID", -1);
    }

    /**
     * RECORD wins when both extras are present. With neither extra, finish() is called while
     * isLive stays false and record stays null.
     */
    private void fetchRecordInfo() {
        if (getIntent().hasExtra("RECORD")) {
            record = (Record) getIntent().getSerializableExtra("RECORD");
            isLive = false;
        } else if (getIntent().hasExtra("LIVE_RECORD_ID")) {
            liveRecordId = getIntent().getIntExtra("LIVE_RECORD_ID", 0);
            isLive = true;
        } else {
            finish();
        }
    }

    private void setupCamera() {
        // The boolean from initBoard is treated as a signature check. On failure, a live record is
        // both stopped and deleted on the server, while a local record just closes the screen.
        boolean correctSignature = CvUtil.initBoard(this);

        if (!correctSignature) {
            MessageUtil.showToast(this, getString(R.string.text_error_wrong_signature));
            if(isLive){
                stopLive("", false);
                deleteLiveRecord();
            } else {
                finish();
            }
        } else {
            cameraView = new BetterQualityJavaCameraView(this, CameraBridgeViewBase.CAMERA_ID_BACK);
            viewCameraPreview.addView(cameraView);
            cameraView.setCvCameraViewListener(this);

            // The view is enabled in onResume. Frames are shown at once, but detection waits 1.5 s.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    shouldStartDetecting = true;
                }
            }, 1500);
        }
    }

    private void setupUploading() {
        if (isUnderWifi) {
            lastCalendar = new GregorianCalendar();
            // A dedicated looper thread keeps snapshot conversion, PNG encoding and Base64 work
            // off the camera and UI threads. It exists only on Wi-Fi, which is the only case where
            // handler is non-null.
            HandlerThread thread = new HandlerThread("UploadThread");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    private void setupScreen() {
        //Keep screen on
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void releaseCamera() {
        // This only disables the view, so onResume can enable it again.
        if (cameraView != null) {
            cameraView.disableView();
        }
    }

    @Override
    public void onCameraViewStarted(int width, int height) {
    }

    @Override
    public void onCameraViewStopped() {
    }

    @Override
    public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {

        // These checks keep handler and lastCalendar from being used when they were never set,
        // since both exist only on Wi-Fi. They also stop any snapshot before the first detected
        // move or without a user id.
        if (currentStep > 0 && isUnderWifi && userId >= 0) {
            Calendar currentCalendar = new GregorianCalendar();

            // With the 400000 ms interval, a frame arriving 401 s after the previous upload
            // triggers one. lastCalendar then moves to that frame's time, giving at most one
            // snapshot per interval.
            if (currentCalendar.getTimeInMillis() - lastCalendar.getTimeInMillis() > UPLOAD_INTERVAL_IN_MILLISECONDS) {
                // The upload runs later on the handler thread while this frame is converted in
                // place below. It therefore gets its own copy, which is released once it has been
                // turned into a Bitmap.
                final Mat frameToUpload = inputFrame.rgba().clone();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        encodeImageAndUpload(CvUtil.convertMatToBitmap(frameToUpload));
                        frameToUpload.release();
                    }
                });
                lastCalendar = currentCalendar;
            }
        }

        Mat frame = inputFrame.rgba();

        // The detector is fed 3-channel, 8-bit BGR data, and the conversion is done in place on
        // the camera frame.
        Imgproc.cvtColor(frame, frame, Imgproc.COLOR_RGBA2BGR);
        frame.convertTo(frame, CvType.CV_8UC3);

        // Centred square crop. For a 1280 x 720 frame, begin is 280 and the side is 720, covering
        // columns 280 to 999. An odd height such as 481 gives an even side of 480.
        int begin = (frame.cols() - frame.rows()) / 2;
        int end = frame.rows();

        if (end % 2 == 1) {
            end = end - 1;
        }

        // This Mat shares the frame's pixels rather than copying them.
        Mat croppedFrame = new Mat(frame, new Rect(begin, 0, end, end));

        // Size and type are read now because croppedFrame is released before the preview is built.
        int rows = croppedFrame.rows();
        int cols = croppedFrame.cols();
        int type = croppedFrame.type();

        // A new frame is handed to CvUtil only when hasFinished reports true. Frames arriving in
        // between are just shown.
        if (shouldStartDetecting && CvUtil.hasFinished()) {
            CvUtil.handleImage(croppedFrame);

            AutoRecordActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Positions are row-major indices on a 19 x 19 grid. For example, 60 gives i =
                    // 3 and j = 3, which marks the last stone on the board view.
                    int lastStepPosition = CvUtil.getLastStonePosition();
                    int i = lastStepPosition / 19;
                    int j = lastStepPosition % 19;
                    int[][] currentBoard = CvUtil.getPresentBoard();
                    goBoard.setCurrentBoard(currentBoard, i, j);

                    // Only a rise in the step count stores new XML and, in live mode, pushes it.
                    // Repeated frames showing the same step count send nothing.
                    if (CvUtil.getPresentStepCount() > currentStep) {
                        currentStep = CvUtil.getPresentStepCount();
                        recordXml = CvUtil.generateRecordXml();

                        if (isLive) {
                            updateLive();
                        }
                    }
                }
            });

        }

        // The preview has the cropped size, so the resize is a same-size copy into a new Mat. It
        // is converted back to RGB for display. The camera view has drawn the last one by now.
        if (previewFrame != null) {
            previewFrame.release();
        }
        previewFrame = new Mat(rows, cols, type);

        Imgproc.resize(croppedFrame, previewFrame, previewFrame.size());
        croppedFrame.release();
        Imgproc.cvtColor(previewFrame, previewFrame, Imgproc.COLOR_BGR2RGB);

        return previewFrame;
    }

    /**
     * Runs on the upload thread. PNG is lossless, so the quality of 100 has no effect, and
     * Base64.DEFAULT adds line breaks to the encoded text.
     */
    private void encodeImageAndUpload(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
        Log.i("image size", String.format("%d * %d", image.getWidth(), image.getHeight()));
        Log.i("image base64 length", String.valueOf(encodedImage.length()));

        uploadImage(userId, encodedImage);
    }

    private void uploadImage(int userId, String encodedImage) {

        // The outcome is only logged. A failed snapshot is not retried, and the next one waits for
        // another full interval.
        SOAP11Request<SimpleStringResult> uploadImageRequest = RequestUtil.getInstance(this).buildSimpleStringRequest(new UploadImageEnvelop("record", userId, encodedImage));
        uploadImageRequest.execute(new SOAP11Observer<SimpleStringResult>() {
            @Override
            public void onException(Request<SimpleStringResult, SOAP11Fault> requestContext, SOAPException e) {
                Log.e("upload", "failed");
                if (requestContext.getSOAPFault() != null) {
                    Log.e("upload", requestContext.getSOAPFault().getFaultString());
                } else {
                    Log.e("upload", e.getLocalizedMessage());
                }
            }

            @Override
            public void onCompletion(Request<SimpleStringResult, SOAP11Fault> requestContext) {
                if (requestContext.getResult() != null) {
                    Log.i("upload", "succeeded");
                }
            }
        });
    }

    private void updateLive() {
        // Each call sends the whole current recordXml rather than just the latest move, so every
        // request carries the full board list. The step element is fixed at 1, and errors are only
        // logged.
        String xml = "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>" +
                "<soapenv:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ns=\"urn:haoqi\" xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\">" +
                "<soapenv:Header />" +
                "<soapenv:Body>" +
                "<ns:liveUpdate>" +
                "<token>";

        xml += AuthUtil.getToken(this);
        xml += "</token>"
                + "<rID>";

        xml += liveRecordId;

        xml += "</rID>"
                + "<step>1</step>";
        xml += recordXml;

        xml += "</ns:liveUpdate>"
                + "</soapenv:Body>"
                + "</soapenv:Envelope>";

        CustomXmlRequest<SimpleStringResult> updateLiveRequest = RequestUtil.getInstance(this).buildCustomXmlRequest(xml, SimpleStringResult.class);
        updateLiveRequest.execute(new SOAP11Observer<SimpleStringResult>() {
            @Override
            public void onException(Request<SimpleStringResult, SOAP11Fault> requestContext, SOAPException e) {
                if (requestContext.getSOAPFault() != null) {
                    Log.e("live", requestContext.getSOAPFault().getFaultString());
                } else {
                    Log.e("live", e.getLocalizedMessage());
                }
            }

            @Override
            public void onCompletion(Request<SimpleStringResult, SOAP11Fault> requestContext) {

            }
        });
    }

    private void deleteLiveRecord(){
        deleteLiveRecord(liveRecordId);
    }

    /**
     * The screen is finished on completion whether or not a result came back. Failures dismiss the
     * progress dialog and show a toast chosen by fault code, and an invalid token also calls
     * AuthUtil.startAuth.
     */
    private void deleteLiveRecord(int liveRecordId) {

        SOAP11Request<SimpleStringResult> deleteLiveRecordRequest = RequestUtil.getInstance(this).buildSimpleStringRequest(new DeleteRecordEnvelop(
                AuthUtil.getToken(this), liveRecordId));

        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.text_progress_stopping_live), true);
        deleteLiveRecordRequest.execute(new SOAP11Observer<SimpleStringResult>() {
            @Override
            public void onException(Request<SimpleStringResult, SOAP11Fault> requestContext, SOAPException e) {
                progressDialog.dismiss();
                if (requestContext.getSOAPFault() != null) {
                    int faultCode = ErrorNumber.fromFaultCode(requestContext.getSOAPFault().getFaultCode());
                    switch (faultCode) {
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            AuthUtil.startAuth(AutoRecordActivity.this);
                            break;
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<SimpleStringResult, SOAP11Fault> requestContext) {
                finish();
            }
        });
    }

    // Escapes text so it can be embedded in the request XML
    private static String escapeXml(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Builds the SOAP envelope by hand. Free-text fields go through escapeXml, while numeric
     * fields and ids are appended as they are. recordXml supplies the boards, so a save before any
     * detected move sends the empty initial board list.
     */
    private void saveRecord() {
        String xml = "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>" +
                "<soapenv:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ns=\"urn:haoqi\" xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\">" +
                "<soapenv:Body>" +
                "<ns:saveRecord>";

        xml += "<token>" + AuthUtil.getToken(this) + "</token>";
        xml += "<record>";
        xml += "<info>";
        xml += "<playTime>" + record.info.playTime + "</playTime>";
        xml += "<uploader>" + record.info.uploader.userID + "</uploader>";

        xml += "<result>" + escapeXml(record.info.result) + "</result>";
        xml += "<event>" + escapeXml(record.info.event) + "</event>";

        xml += "<komi>" + record.info.komi + "</komi>";
        xml += "<handicap>" + record.info.handicap + "</handicap>";

        xml += "<place>" + escapeXml(record.info.place) + "</place>";
        xml += "<tag>" + escapeXml(record.info.tag) + "</tag>";
        xml += "<note>" + escapeXml(record.info.note) + "</note>";
        xml += "<black>";
        xml += "<uID>" + record.info.black.userId + "</uID>";
        xml += "<name>" + escapeXml(record.info.black.name) + "</name>";
        xml += "<rank>" + escapeXml(record.info.black.rank) + "</rank>";
        xml += "</black>";
        xml += "<white>";
        xml += "<uID>" + record.info.white.userId + "</uID>";
        xml += "<name>" + escapeXml(record.info.white.name) + "</name>";
        xml += "<rank>" + escapeXml(record.info.white.rank) + "</rank>";
        xml += "</white>";
        xml += "<location>";
        xml += "<LNG>" + record.info.location.longitude + "</LNG>";
        xml += "<LAT>" + record.info.location.latitude + "</LAT>";
        xml += "</location>";
        xml += "</info>";

        xml += this.recordXml;
        xml += "</record>";
        xml += "</ns:saveRecord>"
                + "</soapenv:Body>"
                + "</soapenv:Envelope>";

        CustomXmlRequest<SimpleStringResult> saveRecordRequest = RequestUtil.getInstance(this).buildCustomXmlRequest(xml, SimpleStringResult.class);
        // Shown after the request is built, and dismissed by both callbacks.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.text_progress_saving), true);

        saveRecordRequest.execute(new SOAP11Observer<SimpleStringResult>() {
            @Override
            public void onException(Request<SimpleStringResult, SOAP11Fault> requestContext, SOAPException e) {
                progressDialog.dismiss();
                if (requestContext.getSOAPFault() != null) {
                    int faultCode = ErrorNumber.fromFaultCode(requestContext.getSOAPFault().getFaultCode());
                    switch (faultCode) {
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            AuthUtil.startAuth(AutoRecordActivity.this);
                            break;
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            break;
                        case ErrorNumber.REQUEST_INCORRECT: // record result error
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_record_result_error), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<SimpleStringResult, SOAP11Fault> requestContext) {
                progressDialog.dismiss();
                // A completion without a result leaves the screen open with no message. Only a
                // real result shows the saved dialog, whose OK button closes the activity.
                if (requestContext.getResult() != null) {
                    new AlertDialog.Builder(AutoRecordActivity.this).setTitle(getString(R.string.title_dialog_record_saved))
                            .setMessage(getString(R.string.text_info_record_saved))
                            .setPositiveButton(getString(R.string.title_button_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).show();
                }
            }
        });
    }

    /**
     * Ends the live record with the given result text. saveRecord selects whether success shows
     * the saved dialog before closing or closes the screen at once. A completion without a result
     * leaves the screen open.
     */
    private void stopLive(String recordResult, final boolean saveRecord) {
        SOAP11Request<SimpleStringResult> stopLiveRequest = RequestUtil.getInstance(this).buildSimpleStringRequest(new StopLiveEnvelop(
                AuthUtil.getToken(this), liveRecordId, recordResult, 0));

        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.text_progress_stopping_live), true);
        stopLiveRequest.execute(new SOAP11Observer<SimpleStringResult>() {
            @Override
            public void onException(Request<SimpleStringResult, SOAP11Fault> requestContext, SOAPException e) {
                progressDialog.dismiss();
                if (requestContext.getSOAPFault() != null) {
                    int faultCode = ErrorNumber.fromFaultCode(requestContext.getSOAPFault().getFaultCode());
                    switch (faultCode) {
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            AuthUtil.startAuth(AutoRecordActivity.this);
                            break;
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            break;
                        case ErrorNumber.REQUEST_INCORRECT: // record result error
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_record_result_error), Toast.LENGTH_SHORT).show();
                            break;
                        case ErrorNumber.RECORD_ERROR:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_record_error), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<SimpleStringResult, SOAP11Fault> requestContext) {
                progressDialog.dismiss();
                if (requestContext.getResult() != null) {
                    if (saveRecord) {
                        new AlertDialog.Builder(AutoRecordActivity.this).setTitle(getString(R.string.title_dialog_record_saved))
                                .setMessage(getString(R.string.text_info_record_saved))
                                .setPositiveButton(getString(R.string.title_button_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).show();
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    private void promptStopRecording() {
        new AlertDialog.Builder(this).setMessage(getString(R.string.text_info_stop_recording))
                .setPositiveButton(getString(R.string.title_button_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // In live mode, the stop and delete requests start together, each with its
                        // own progress dialog, and either completion can close the screen. A local
                        // record is dropped without saving.
                        if(isLive){
                            stopLive("", false);
                            deleteLiveRecord();
                        } else {
                            finish();
                        }
                    }
                }).setNegativeButton(getString(R.string.title_button_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    private void promptSaveRecordDirectly() {
        new AlertDialog.Builder(this).setMessage(getString(R.string.text_info_save_record_without_result))
                .setPositiveButton(getString(R.string.title_button_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saves without asking for a result. A live record is stopped with an
                        // empty result and then shows the saved dialog, while a local record keeps
                        // whatever result it already carries.
                        if(isLive){
                            stopLive("", true);
                        } else {
                            saveRecord();
                        }
                    }
                }).setNegativeButton(getString(R.string.title_button_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 0 is handled; any other code returns without action.
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setupCamera();
                } else {
                    // Nothing can be recorded without the camera, so a denial closes the screen
                    // right after the message is posted.
                    new AlertDialog.Builder(this).setMessage(getString(R.string.text_error_cannot_auto_record))
                            .setPositiveButton(getString(R.string.title_button_ok), null).show();
                    finish();
                }
                return;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int id = item.getItemId();
        // Only the save action is handled here. The toolbar arrow has its own listener, and any
        // other item goes to the superclass.
        if (id == R.id.action_save_record) {
            promptSaveRecordDirectly();
            handled = true;
        }

        if (!handled) {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_record, menu);
        return true;
    }

    /**
     * The camera runs only while the screen is in front; a permission granted later is answered
     * before this runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (cameraView != null) {
            cameraView.enableView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released on every pause so it is not held while the activity is in the
        // background; onResume enables it again.
        releaseCamera();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the toolbar arrow, so the screen never closes
        // on a single press.
        promptStopRecording();
    }
}
