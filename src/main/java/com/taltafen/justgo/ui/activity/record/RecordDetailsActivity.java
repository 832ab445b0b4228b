/*
 * Shows the details of one game record passed in by the launching intent. onCreate sets the
 * layout, binds the views, wires the toolbar, reads the RecordInfo extra, and then writes its
 * fields into the text views. The read has to come before the display because displayRecordInfo
 * dereferences recordInfo and its black and white players.
 */
package com.taltafen.justgo.ui.activity.record;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltafen.justgo.R;
import com.taltafen.justgo.model.RecordInfo;

public class RecordDetailsActivity extends AppCompatActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.text_black_name)
    TextView textBlackName;
    @Bind(R.id.text_white_name)
    TextView textWhiteName;
    @Bind(R.id.text_handicap)
    TextView textHandicap;
    @Bind(R.id.text_komi)
    TextView textKomi;
    @Bind(R.id.text_result)
    TextView textResult;
    @Bind(R.id.text_contest_time)
    TextView textContestTime;
    @Bind(R.id.text_contest_place)
    TextView textContestPlace;
    @Bind(R.id.text_remark)
    TextView textRemark;

    private RecordInfo recordInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_details);

        // Binding has to follow setContentView so the ids exist in the hierarchy, and precede
        // setupToolbar, which uses the toolbar field.
        ButterKnife.bind(this);

        setupToolbar();
        fetchRecordInfo();
        displayRecordInfo();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);

        // The back arrow simply finishes this activity, returning to whichever screen started it.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void fetchRecordInfo() {
        // The key matches the one ViewRecordActivity uses when it puts record.info on the intent
        // that opens this screen.
        recordInfo = (RecordInfo) getIntent().getSerializableExtra("RECORD_INFO");
    }

    private void displayRecordInfo() {
        textBlackName.setText(recordInfo.black.name);
        textWhiteName.setText(recordInfo.white.name);
        // Handicap and komi are turned into text first, because an int passed straight to setText
        // would be taken as a string resource id.
        textHandicap.setText(String.valueOf(recordInfo.handicap));
        textKomi.setText(String.valueOf(recordInfo.komi));
        textResult.setText(recordInfo.result);
        textContestTime.setText(recordInfo.playTime);
        textContestPlace.setText(recordInfo.place);
        textRemark.setText(recordInfo.note);
    }
}
