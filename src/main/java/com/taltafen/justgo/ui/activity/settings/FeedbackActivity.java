/*
 * Lets a signed-in user send free-text feedback. onCreate sets the layout, then binds the views
 * and configures the toolbar, whose back arrow closes the screen. The send action in the options
 * menu checks that the box is not empty and passes its text, with the stored token, to the
 * feedback request. A spinner blocks the screen until the reply comes. Success shows a notice and
 * closes the screen, while a failure shows a general error and keeps the typed text for another
 * try.
 */
package com.taltafen.justgo.ui.activity.settings;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alexgilleran.icesoap.exception.SOAPException;
import com.alexgilleran.icesoap.observer.SOAP11Observer;
import com.alexgilleran.icesoap.request.Request;
import com.alexgilleran.icesoap.request.SOAP11Request;
import com.alexgilleran.icesoap.soapfault.SOAP11Fault;
import com.taltafen.justgo.R;
import com.taltafen.justgo.api.SimpleStringResult;
import com.taltafen.justgo.api.feedback.SendFeedbackEnvelop;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.MessageUtil;
import com.taltafen.justgo.util.RequestUtil;

/**
 * 提交反馈的Activity
 */
public class FeedbackActivity extends AppCompatActivity
{
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.edit_feedback) EditText editFeedback;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // This must follow setContentView, because binding searches the content view that was just
        // set for the toolbar and the text box.
        setupView();
    }

    /**
     * 初始化View
     */
    private void setupView()
    {
        ButterKnife.bind(this);
        setupToolbar();
    }

    /**
     * 初始化Toolbar
     */
    private void setupToolbar()
    {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FeedbackActivity.this.finish();
            }
        });
    }

    /**
     * 是否有输入内容？
     *
     * @return 如果有内容则返回true，否则false
     */
    private boolean hasInputContent()
    {
        // Only the character count is checked, so a box holding just spaces counts as content and
        // is sent.
        return editFeedback.getText().length() > 0;
    }

    /**
     * 提交反馈
     *
     * @param content 反馈的内容
     */
    private void sendFeedback(String content)
    {
        SOAP11Request<SimpleStringResult> request = RequestUtil.getInstance(this).buildSimpleStringRequest(new SendFeedbackEnvelop(AuthUtil.getToken(this), content));
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.text_progress_sending), true);
        request.execute(new SOAP11Observer<SimpleStringResult>()
        {
            @Override
            public void onException(Request<SimpleStringResult, SOAP11Fault> request, SOAPException e)
            {
                progressDialog.dismiss();
                // Every failure, with or without a SOAP fault, shows the same message. The screen
                // and its text stay, so the user can send again.
                MessageUtil.showToast(FeedbackActivity.this, getString(R.string.text_error_general));
            }

            @Override
            public void onCompletion(Request<SimpleStringResult, SOAP11Fault> request)
            {
                progressDialog.dismiss();
                // A completion with no result only removes the spinner and leaves the screen open
                // without a message.
                if (request.getResult() != null)
                {
                    MessageUtil.showToast(FeedbackActivity.this, getString(R.string.text_info_feedback_success));
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_feedback, menu);
        // Returning true makes the inflated menu, which holds the send action, visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.action_send)
        {
            if (hasInputContent())
                sendFeedback(editFeedback.getText().toString());
            else
                MessageUtil.showToast(getApplicationContext(), getString(R.string.text_error_input_feedback_content));
            // Both branches consume the send action, so it is never passed to the base class.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
