/*
 * Shows one report order passed in through the launching Intent and forwards it to the payment
 * screen. onCreate inflates the layout, binds the views and sets up the toolbar, then setView
 * copies each extra into a field and a TextView. The buy button builds a new Intent from those
 * fields for ReportPayActivity. buyName is left in a static field that ReportPayActivity reads
 * when it places its uniform order request.
 */
package com.taltafen.justgo.ui.activity.report;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltafen.justgo.R;

import java.util.ArrayList;

public class ReportDetailActivity extends AppCompatActivity {

  @Bind(R.id.toolbar) Toolbar toolbar;
  @Bind(R.id.text_type) TextView textType;
  @Bind(R.id.text_name) TextView textName;
  @Bind(R.id.text_age) TextView textAge;
  @Bind(R.id.text_go_age) TextView textGoAge;
  @Bind(R.id.text_email) TextView textEmail;
  @Bind(R.id.text_address) TextView textAdd;
  @Bind(R.id.text_deal_code) TextView textCode;
  @Bind(R.id.text_teacher_name) TextView textTeacherName;
  @Bind(R.id.text_teacher_addition) TextView textTeacherAdd;
  @Bind(R.id.text_need_post) TextView textPost;
  @Bind(R.id.text_cost) TextView textCost;
  @Bind(R.id.text_cost_high) TextView textHighCost;

  @Bind(R.id.button_buy) Button buttonBuy;

  private int type;
  private String name;
  private int age;
  private int goAge;
  private String email;
  private String address;
  private String tradingCode;
  private String teacherName;
  private String teacherAdd;
  private int teacherId;
  private int mail;
  /**
   * Replaced in setView by the intent's list, which is null when the "id" extra is missing. The
   * same holds for colorList.
   */
  private ArrayList<String> idList = new ArrayList<>();
  private ArrayList<String> colorList = new ArrayList<>();

  /**
   * Static so ReportPayActivity can read it without an extra. It holds the name from the last
   * detail screen whose setView ran, and stays null until one has.
   */
  public static String buyName;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be inflated before ButterKnife.bind, and binding must come before
    // setupToolbar and setView, which both use the bound views.
    setContentView(R.layout.activity_report_detail);

    ButterKnife.bind(this);
    setupToolbar();

    setView();
  }

  private void setView() {
    // Missing int extras default to 0, and missing string extras come back as null.
    type = getIntent().getIntExtra("type", 0);
    name = getIntent().getStringExtra("name");
    age = getIntent().getIntExtra("age", 0);
    goAge = getIntent().getIntExtra("goAge", 0);
    email = getIntent().getStringExtra("email");
    address = getIntent().getStringExtra("address");
    tradingCode = getIntent().getStringExtra("dealCode");
    teacherName = getIntent().getStringExtra("teacherName");
    teacherAdd = getIntent().getStringExtra("teacherAdd");
    teacherId = getIntent().getIntExtra("teacherId", 0);
    mail = getIntent().getIntExtra("mail", 0);
    idList = getIntent().getStringArrayListExtra("id");
    colorList = getIntent().getStringArrayListExtra("color");

    // Appending a string turns each int into text, so setText(CharSequence) runs rather than
    // setText(int), which would treat the number as a string resource id. For example, age 7 shows
    // "7".
    textType.setText(type + "天");
    textName.setText(name);
    textAge.setText(age + "");
    textGoAge.setText(goAge + "");
    textEmail.setText(email);
    textAdd.setText(address);
    textCode.setText(tradingCode);
    textTeacherName.setText(teacherName);
    textTeacherAdd.setText(teacherAdd);
    buyName = name;
    // Only the value 1 selects the first label. A 0, which is the default when the extra is
    // absent, or any other value selects the second.
    if(mail == 1) {
      textPost.setText("是");
    } else {
      textPost.setText("否");
    }
    // setFlags replaces the paint's whole flag set with just the strike-through bit, so the higher
    // price is drawn crossed out.
    textHighCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    // The click passes what setView stored in the fields. tradingCode, teacherName and teacherAdd
    // are shown here but not forwarded.
    buttonBuy.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(ReportDetailActivity.this, ReportPayActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("age", age);
        intent.putExtra("goAge",goAge);
        intent.putExtra("email",email);
        intent.putExtra("address",address);
        intent.putExtra("type",type);
        intent.putExtra("mail", mail);
        intent.putExtra("teacherId",teacherId);
        intent.putStringArrayListExtra("id", idList);
        intent.putStringArrayListExtra("color", colorList);
        startActivity(intent);

      }
    });
  }

  private void setupToolbar() {
    setSupportActionBar(toolbar);
    // The navigation arrow ends this activity, returning to whichever screen started it.
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }
}
