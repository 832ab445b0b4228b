/*
 * onCreate sets up the back arrow and three rows. Two rows open AccountSettingsActivity and
 * FeedbackActivity, and the logout button calls logout. logout sends the stored token with a
 * progress dialog up. On completion it clears the stored auth info and calls AuthUtil.startAuth.
 */
package com.taltafen.justgo.ui.activity.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alexgilleran.icesoap.exception.SOAPException;
import com.alexgilleran.icesoap.observer.SOAP11Observer;
import com.alexgilleran.icesoap.request.Request;
import com.alexgilleran.icesoap.request.SOAP11Request;
import com.alexgilleran.icesoap.soapfault.SOAP11Fault;
import com.taltafen.justgo.R;
import com.taltafen.justgo.api.SimpleStringResult;
import com.taltafen.justgo.api.auth.LogoutEnvelop;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.RequestUtil;

/**
 * 设置的Activity：账号设置、意见反馈和退出登录
 */
public class SettingsActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(R.string.title_activity_settings);
        setupToolbar();
        setupRows();
    }

    /**
     * 初始化Toolbar
     */
    private void setupToolbar()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    /**
     * The two settings rows only start activities, and nothing is passed to them.
     */
    private void setupRows()
    {
        findViewById(R.id.preference_account_settings).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(SettingsActivity.this, AccountSettingsActivity.class));
            }
        });
        findViewById(R.id.preference_feedback).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(SettingsActivity.this, FeedbackActivity.class));
            }
        });
        findViewById(R.id.button_logout).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                logout();
            }
        });
    }

    /**
     * 退出登录
     */
    private void logout()
    {
        // The current token goes with the request; it is still stored at this point and is cleared
        // only on completion.
        SOAP11Request<SimpleStringResult> request = RequestUtil.getInstance(this).buildSimpleStringRequest(new LogoutEnvelop(AuthUtil.getToken(this)));
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.text_progress_logging_out), true);
        request.execute(new SOAP11Observer<SimpleStringResult>()
        {
            @Override
            public void onException(Request<SimpleStringResult, SOAP11Fault> request, SOAPException e)
            {
                // Only the dialog is dismissed here, and the local session is cleared in
                // onCompletion.
                progressDialog.dismiss();
            }

            @Override
            public void onCompletion(Request<SimpleStringResult, SOAP11Fault> request)
            {
                // IceSoap completes after a failure too, so the local session is cleared whatever
                // the server answered.
                progressDialog.dismiss();
                // Cleared before startAuth, so the stored auth info is already gone when the next
                // screen starts.
                AuthUtil.clearAuthInfo(SettingsActivity.this);
                AuthUtil.startAuth(SettingsActivity.this);
            }
        });
    }
}
