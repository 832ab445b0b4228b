/*
 * Shows a form of five tappable rows (name, email, address, age, chess age) and returns the
 * collected values to the caller as an activity result. Each row opens a dialog with a text box.
 * onCreate inflates the layout, binds the views, then wires the toolbar and the row listeners.
 * Each dialog checks its input and, only when it accepts it, updates both the row's text and the
 * matching private field. The confirm button reads those fields, and the chess-age check reads the
 * stored age, so age has to be entered first.
 */
package com.taltafen.justgo.ui.activity.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltafen.justgo.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserInfomationActivity extends AppCompatActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.view_name)
    View viewName;
    @Bind(R.id.text_name)
    TextView textName;
    @Bind(R.id.view_email)
    View viewEmail;
    @Bind(R.id.text_email)
    TextView textEmail;
    @Bind(R.id.view_address)
    View viewAddress;
    @Bind(R.id.text_address)
    TextView textAddress;
    @Bind(R.id.view_age)
    View viewAge;
    @Bind(R.id.text_age)
    TextView textAge;
    @Bind(R.id.view_chess_age)
    View viewChessAge;
    @Bind(R.id.text_chess_age)
    TextView textChessAge;
    @Bind(R.id.button_sure)
    Button btnSure;

    /**
     * Collected values: the strings start empty and the ints at zero, and each changes only when
     * its dialog accepts input. Empty strings are what setupInfo treats as missing.
     */
    private String userName = "";
    private String userEmail = "";
    private String userAddress = "";
    /**
     * Starts at 0, so until an age is accepted, every non-negative chess age fails the strict
     * less-than check in editChessAge.
     */
    private int userAge = 0;
    private int userChessAge = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_infomation);
        // Binding must come before setupToolbar and setupView, because both dereference the bound
        // fields.
        ButterKnife.bind(this);
        setupToolbar();
        setupView();
    }

    private void setupView() {
        viewName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editName();
            }
        });
        viewEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editEmail();
            }
        });
        viewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editAddress();
            }
        });
        viewAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editAge();
            }
        });
        viewChessAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editChessAge();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupInfo();
            }
        });

    }

    /**
     * Only name, email and address are required; age and chess age may still be 0 and are sent as
     * ints. On success the values go back with RESULT_OK under the keys name, email, address, age
     * and chess, and the activity closes. Otherwise a toast is shown and the screen stays open.
     */
    private void setupInfo() {
        if ((userName.equals("")) || (userEmail.equals("")) || (userAddress.equals(""))) {
            Toast.makeText(getApplicationContext(), "有输入为空！", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra("name", userName);
            intent.putExtra("email", userEmail);
            intent.putExtra("address", userAddress);
            intent.putExtra("age", userAge);
            intent.putExtra("chess", userChessAge);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Empty input and malformed input get separate toasts, and in both cases the previous email is
     * kept.
     */
    private void editEmail() {
        final EditText editText = new EditText(UserInfomationActivity.this);
        AlertDialog.Builder editEmailDialog = new AlertDialog.Builder(UserInfomationActivity.this)
                .setTitle(R.string.text_user_email)
                .setView(editText)
                .setNegativeButton(R.string.title_button_cancel, null)
                .setPositiveButton(R.string.text_user_sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String input = editText.getText().toString();
                        if (input.equals("")) {
                            Toast.makeText(getApplicationContext(), "邮箱输入为空！", Toast.LENGTH_SHORT).show();
                        } else if (isValidEmail(input)) {
                            textEmail.setText(input);
                            userEmail = input;
                        } else {
                            Toast.makeText(getApplicationContext(), "邮箱输入格式不正确，请重新输入！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        editEmailDialog.show();
    }

    private boolean isValidEmail(String mail) {
        Pattern pattern =
                Pattern.compile("^[A-Za-z0-9]([\\w\\._]*[a-zA-Z0-9])?@([A-Za-z0-9-_]+\\.)+([A-Za-z]{2,})");
        Matcher mc = pattern.matcher(mail);
        return mc.matches();
    }

    /**
     * The hint appends the stored age, e.g. 30 when the age is 30. The check is strictly less
     * than, against the age stored at this moment: with age 30, 10 is accepted and 30 is rejected.
     * Changing the age later does not recheck this value.
     */
    private void editChessAge() {
        final EditText editText = new EditText(UserInfomationActivity.this);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setHint("棋龄应小于您的年龄"+userAge);
        editText.setHintTextColor(getResources().getColor(R.color.grey_400));
        AlertDialog.Builder editChessAgeDialog = new AlertDialog.Builder(UserInfomationActivity.this)
                .setTitle(R.string.text_user_chess_age)
                .setView(editText)
                .setNegativeButton(R.string.title_button_cancel, null)
                .setPositiveButton(R.string.text_user_sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String input = editText.getText().toString();

                        if (input.equals("")) {
                            Toast.makeText(getApplicationContext(), "年龄输入为空！", Toast.LENGTH_SHORT).show();
                        } else {
                            int chess;
                            try {
                                chess = Integer.parseInt(input);
                            } catch (NumberFormatException e) {
                                // Too many digits for an int: at least any age.
                                chess = Integer.MAX_VALUE;
                            }
                            if (chess < userAge) {
                                // The raw input is shown, so an entry like 007 stays on screen as
                                // typed while 7 is stored.
                                textChessAge.setText(input);
                                userChessAge = chess;
                            }else {
                                Toast.makeText(getApplicationContext(), "棋龄应小于年龄", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
        editChessAgeDialog.show();
    }

    /**
     * Any non-empty text is accepted as the address, with no format check.
     */
    private void editAddress() {
        final EditText editText = new EditText(UserInfomationActivity.this);
        AlertDialog.Builder editAddressDialog = new AlertDialog.Builder(UserInfomationActivity.this)
                .setTitle(R.string.text_user_address)
                .setView(editText)
                .setNegativeButton(R.string.title_button_cancel, null)
                .setPositiveButton(R.string.text_user_sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String input = editText.getText().toString();

                        if (input.equals("")) {
                            Toast.makeText(getApplicationContext(), "地址输入为空！", Toast.LENGTH_SHORT).show();
                        } else {
                            textAddress.setText(input);
                            userAddress = input;
                        }
                    }
                });
        editAddressDialog.show();
    }

    /**
     * Only an upper bound is checked: 120 is accepted, while 121 or an overflowing entry is
     * rejected.
     */
    private void editAge() {
        final EditText editText = new EditText(UserInfomationActivity.this);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog.Builder editAgeDialog = new AlertDialog.Builder(UserInfomationActivity.this)
                .setTitle(R.string.text_user_age)
                .setView(editText)
                .setNegativeButton(R.string.title_button_cancel, null)
                .setPositiveButton(R.string.text_user_sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String input = editText.getText().toString();
                        if (input.equals("")) {
                            Toast.makeText(getApplicationContext(), "年龄输入为空！", Toast.LENGTH_SHORT).show();
                        } else {
                            int age;
                            try {
                                age = Integer.parseInt(input);
                            } catch (NumberFormatException e) {
                                // Too many digits for an int: above the bound.
                                age = Integer.MAX_VALUE;
                            }
                            if (age > 120) {
                                Toast.makeText(getApplicationContext(), "年龄不得大于120", Toast.LENGTH_SHORT).show();
                            } else {
                                // As with chess age, the typed text is displayed, so 030 is shown
                                // while 30 is stored.
                                textAge.setText(input);
                                userAge = age;
                            }
                        }
                    }
                });
        editAgeDialog.show();
    }

    /**
     * Empty input keeps the old name and shows a longer toast than the other dialogs. Setting the
     * negative button after the positive one does not change how either button behaves.
     */
    private void editName() {
        final EditText editText = new EditText(UserInfomationActivity.this);
        AlertDialog.Builder inputDialog = new AlertDialog.Builder(UserInfomationActivity.this)
                .setTitle(R.string.text_user_post_name)
                .setView(editText)
                .setPositiveButton(R.string.text_user_sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String input = editText.getText().toString();
                        if (input.equals("")) {
                            Toast.makeText(getApplicationContext(), "姓名输入位空！", Toast.LENGTH_LONG).show();
                        } else {
                            textName.setText(input);
                            userName = input;
                        }
                    }
                }).setNegativeButton(R.string.title_button_cancel, null);

        inputDialog.show();
    }

    /**
     * The back arrow finishes without setResult, so the caller receives a cancelled result and
     * none of the entered values.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
