/*
 * Gathers the choices for a report order and hands them to ReportDetailActivity. Three flags gate
 * creation: ifRecord comes from the record chooser's result, ifUser from the user information
 * screen's result, and ifTeacher is set when an 8-character trading code returns a teacher over
 * SOAP. Each of these paths calls setupBtnColor, and onBtnCreate starts the detail screen only
 * when all three are true. Picking another period clears the chosen records and editing the code
 * clears the teacher, so both must then be redone.
 */
package com.taltafen.justgo.ui.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alexgilleran.icesoap.exception.SOAPException;
import com.alexgilleran.icesoap.observer.SOAP11Observer;
import com.alexgilleran.icesoap.request.Request;
import com.alexgilleran.icesoap.request.SOAP11Request;
import com.alexgilleran.icesoap.soapfault.SOAP11Fault;
import com.taltafen.justgo.ErrorNumber;
import com.taltafen.justgo.R;
import com.taltafen.justgo.api.report.GetTeacherInfoEnvelope;
import com.taltafen.justgo.api.report.GetTeacherInfoResult;
import com.taltafen.justgo.model.Record;
import com.taltafen.justgo.model.Report;
import com.taltafen.justgo.model.Student;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.RequestUtil;

import java.util.ArrayList;
import java.util.List;

public class ReportSettingsActivity extends AppCompatActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.view_choose_chess)
    View chooseChess;
    @Bind(R.id.view_user_info)
    View viewUserInfo;
    @Bind(R.id.radio_thirty)
    RadioButton thirtyDays;
    @Bind(R.id.radio_sixty)
    RadioButton sixtyDays;
    @Bind(R.id.radio_one_hundred_eighty)
    RadioButton oneHundredEightyDays;
    @Bind(R.id.radio_year)
    RadioButton oneYearBtn;
    @Bind(R.id.day_group1)
    RadioGroup dayGroup1;
    @Bind(R.id.text_no_choose)
    TextView textChoseRecord;
    @Bind(R.id.image_record)
    ImageView imageRecord;
    @Bind(R.id.text_if_down)
    TextView textUserDown;
    @Bind(R.id.edit_trading)
    EditText editTradingCode;
    @Bind(R.id.text_teacher_name)
    TextView textTeacherName;
    @Bind(R.id.button_create)
    Button button_create;
    @Bind(R.id.view_teacher)
    View viewTeacher;
    @Bind(R.id.check_post)
    CheckBox chectPost;

    private Student student = new Student();
    private Report report = new Report();
    private Record record = new Record();
    private String[] ids;
    private String[] colors;
    /**
     * Value of "downChose" from the record chooser's last result.
     */
    private boolean choseRecord;
    private List<Record> recordList = new ArrayList<>();
    private Boolean changeedGroup = false;
    private String tradingCode;
    private String createResult;
    /**
     * Day counts stored in type for the four period buttons; type stays 0 until chooseChessRecords
     * runs with a button checked.
     */
    private int TYPE_30 = 30;
    private int TYPE_60 = 60;
    private int TYPE_180 = 180;
    private int TYPE_365 = 365;
    private int type;
    private ArrayList<String> idList = new ArrayList<>();
    private ArrayList<String> colorList = new ArrayList<>();
    /**
     * User fields start empty and are filled from the user information screen's result.
     */
    private String userName = "";
    private String userEmail = "";
    private String userAddress = "";
    private int userAge = 0;
    private int userChessAge = 0;
    private int teacherID;
    private String teacherName;
    private String teacherAddtion;
    /**
     * 1 when the post checkbox is checked, otherwise 0; sent as the "mail" extra.
     */
    private int mail = 0;
    /**
     * Gate flags for the create button: records chosen, user details entered, teacher found.
     */
    private boolean ifRecord;
    private boolean ifUser;
    private boolean ifTeacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_settings);
        ButterKnife.bind(this);
        setupToolbar();
        setupView();

    }

    /**
     * Registers every listener; the views must already be bound, so this runs after
     * ButterKnife.bind in onCreate.
     */
    private void setupView() {
        viewUserInfo.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                inputUserInfo();
            }
        });

        editTradingCode.addTextChangedListener(new TextWatcher() {
            // Holds the sequence given to beforeTextChanged; afterTextChanged checks its length.
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // any edit drops the teacher found for the previous code
                ifTeacher = false;
                viewTeacher.setVisibility(View.GONE);
                // a complete 8-character trading code triggers the teacher lookup
                if (temp.length() == 8) {
                    System.out.println("888888");
                    // The code is read from the field itself and kept in tradingCode, both for the
                    // lookup and for the detail screen's "dealCode" extra.
                    tradingCode = editTradingCode.getText().toString();
                    onLoadTeacher();
                }
            }
        });


        chooseChess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseChessRecords();
                System.out.println(type);


            }
        });
        // Any period change, including the first check, resets the chosen records through
        // MyChangeListener.
        dayGroup1.setOnCheckedChangeListener(new MyChangeListener());

        button_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBtnCreate();

            }
        });

        chectPost.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mail = 1;
                } else {
                    mail = 0;
                }
            }
        });


    }

    /**
     * Only switches the button to white text on the blue background once all three flags hold;
     * nothing resets these colors if a flag later turns false.
     */
    private void setupBtnColor() {
        if(ifRecord&ifTeacher&ifUser){
            button_create.setTextColor(getResources().getColor(R.color.white));
            button_create.setBackgroundColor(getResources().getColor(R.color.blue_text));

        }
    }

    private void onBtnCreate() {
        // Taps do nothing until records, teacher and user details are all present. The & on
        // booleans evaluates all three but gives the same result as &&.
        if(ifRecord&ifTeacher&ifUser){
        Intent intent = new Intent(ReportSettingsActivity.this, ReportDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("mail", mail);
        intent.putExtra("name", userName);
        intent.putExtra("age", userAge);
        intent.putExtra("goAge", userChessAge);
        intent.putExtra("email", userEmail);
        intent.putExtra("address", userAddress);
        intent.putExtra("dealCode", tradingCode);
        intent.putExtra("teacherName", teacherName);
        intent.putExtra("teacherAdd", teacherAddtion);
        intent.putExtra("teacherId", teacherID);
        // The id and color lists arrive from the record chooser and are passed on in step.
        intent.putStringArrayListExtra("id", idList);
        intent.putStringArrayListExtra("color", colorList);
        startActivity(intent);
    }
    }

    /**
     * Turns the first checked period button into type, testing 30, 60, 180 and 365 days in that
     * order, so with sixty checked type becomes 60. With none checked, type keeps its earlier
     * value.
     */
    private void chooseChessRecords() {
        if (thirtyDays.isChecked()) {
            type = TYPE_30;
        } else if (sixtyDays.isChecked()) {
            type = TYPE_60;
        } else if (oneHundredEightyDays.isChecked()) {
            type = TYPE_180;
        } else if (oneYearBtn.isChecked()) {
            type = TYPE_365;
        }


        Intent intent = new Intent(ReportSettingsActivity.this, TypeRecordActivity.class);
        intent.putExtra("type", type);
        // Request code 1; the chooser's answer is recognised in onActivityResult by result code 1,
        // not by this request code.
        startActivityForResult(intent, 1);

    }

    /**
     * Looks up the teacher for tradingCode with the user's token. A NO_RESULT fault shows the
     * trading-code error, and every other failure shows the generic error.
     */
    private void onLoadTeacher() {
        SOAP11Request<GetTeacherInfoResult> getTeacherInfoRequest = RequestUtil.getInstance(this)
                .buildRequest(new GetTeacherInfoEnvelope(AuthUtil.getToken(ReportSettingsActivity.this),
                        tradingCode), GetTeacherInfoResult.class);
        getTeacherInfoRequest.execute(new SOAP11Observer<GetTeacherInfoResult>() {
            @Override
            public void onException(Request<GetTeacherInfoResult, SOAP11Fault> request, SOAPException soapException) {

                if (request.getSOAPFault() != null) {
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        case ErrorNumber.NO_RESULT:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_trading_code_error), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<GetTeacherInfoResult, SOAP11Fault> request) {

                if (request.getResult() != null) {
                    inputTeacher(request.getResult());
                }
            }
        });
    }

    /**
     * The teacher panel is shown even when teacherName is null, but ifTeacher is set only for a
     * non-null name, so such a result cannot enable creation.
     */
    private void inputTeacher(GetTeacherInfoResult result) {

        textTeacherName.setText(result.teacherName);
        teacherID = result.tuId;
        viewTeacher.setVisibility(View.VISIBLE);
        teacherName = result.teacherName;
        teacherAddtion = result.addition;
        if (teacherName != null) {
            ifTeacher = true;
        }
        setupBtnColor();

        System.out.println(textTeacherName.getText().toString() + "hahha" + teacherAddtion);
    }

    /**
     * Registered on dayGroup1, so it fires for every checked-button change in that group.
     */
    private class MyChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // Changing the period discards the selected records; they must be chosen again.
            idList.clear();
            colorList.clear();
            ifRecord = false;
            textChoseRecord.setText(R.string.label_not_chosen);
        }
    }


    /**
     * Results are told apart by resultCode alone. RESULT_OK (-1) carries user details from the
     * user information screen and 1 carries the record choice; any other code, such as a cancel,
     * changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            textUserDown.setText("已填写");
            // data and its extras are assumed present for both handled result codes.
            userName = data.getExtras().getString("name");
            userEmail = data.getExtras().getString("email");
            userAddress = data.getExtras().getString("address");
            userAge = data.getExtras().getInt("age");
            // The chess age comes under the key "chess" and is sent on as "goAge".
            userChessAge = data.getExtras().getInt("chess");
            ifUser = true;
            setupBtnColor();

            System.out.println(student.name + student.goAge);
        } else if (resultCode == 1) {
            System.out.println("NIMEI");
            choseRecord = data.getExtras().getBoolean("downChose");
            // ifRecord follows downChose even when it is false. The id and color lists are
            // replaced only when it is true, so a false answer keeps the earlier lists.
            ifRecord=choseRecord;
            setupBtnColor();
            if (choseRecord) {
                textChoseRecord.setText("已选择");
                idList = data.getExtras().getStringArrayList("id");
                colorList = data.getExtras().getStringArrayList("color");
                setupRecordView();
                System.out.println("choose num=" + idList.size() + "choosercolor" + colorList.size());

            }


        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setupRecordView() {


    }

    /**
     * Request code 0; the user details come back with RESULT_OK and set ifUser.
     */
    private void inputUserInfo() {
        Intent intent = new Intent(ReportSettingsActivity.this, UserInfomationActivity.class);
        startActivityForResult(intent, 0);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The back arrow finishes this screen, dropping every choice held in its fields.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
