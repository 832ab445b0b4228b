package com.taltafen.justgo.ui.activity.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltafen.justgo.R;
import com.taltafen.justgo.util.FileUtil;

/**
 * 显示使用条款的Activity
 */
public class TermsActivity extends AppCompatActivity
{
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.webview_terms) WebView webViewTerms;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        setupView();
    }

    /**
     * 初始化View
     */
    private void setupView()
    {
        ButterKnife.bind(this);
        setupToolbar();
        // This must run after bind, because it loads into the bound WebView field.
        setupTermsView();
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
                finish();
            }
        });
    }

    /**
     * 初始化显示条款的Layout
     */
    private void setupTermsView()
    {
        String html = FileUtil.readFileFromAsset(this, "terms.html");
        // loadDataWithBaseURL takes the page as it is, so '#', '%' and '?' in the text are not read
        // as URL syntax; the encoding tells the WebView to read it as UTF-8.
        webViewTerms.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
