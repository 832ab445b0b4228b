/*
 * Lists the user's reports in a pull-to-refresh list under the host's toolbar. A menu action opens
 * ReportSettingsActivity, and row taps open ReportContentActivity. Every resume and every pull
 * call loadMyReportList with page 0. Its SOAP observer replaces reportList, which MyReportAdapter
 * shares, and stops the refresh spinner. The toolbar and title go to listeners inherited from
 * BaseFragment, so the binding in onCreateView must have run before onResume uses appBar.
 */
package com.taltafen.justgo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.taltafen.justgo.api.report.MyReportResult;
import com.taltafen.justgo.api.report.ReportEnvelop;
import com.taltafen.justgo.model.Report;
import com.taltafen.justgo.ui.activity.MainActivity;
import com.taltafen.justgo.ui.activity.report.ReportContentActivity;
import com.taltafen.justgo.ui.activity.report.ReportSettingsActivity;
import com.taltafen.justgo.ui.adapter.report.MyReportAdapter;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.MessageUtil;
import com.taltafen.justgo.util.RequestUtil;

import java.util.ArrayList;
import java.util.List;

public class MyReportFragment extends BaseFragment implements MyReportAdapter.OnShowContentListener {
    @Bind(R.id.toolbar)
    Toolbar appBar;
    @Bind(R.id.recycler)
    RecyclerView recyclerView;
    @Bind(R.id.srl)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Owned here and given to the adapter, so it is only changed in place and then announced with
     * notifyDataSetChanged.
     */
    private List<Report> reportList = new ArrayList<>();

    private MyReportAdapter myReportAdapter;

    private String reportUrl;

    private int reportID = 0;

    private int currentPage = 0;

    @Override
    public void onResume() {
        super.onResume();
        // If no listener was set beforehand, the host activity is cast to MainActivity; any other
        // host throws ClassCastException here.
        if (onToolbarLoadedListener == null) {
            onToolbarLoadedListener = (MainActivity) getActivity();
        }
        // 加载Toolbar
        onToolbarLoadedListener.onToolbarLoaded(appBar);
        // 修改appBar标题
        if (onTitleChangedListener != null) {
            // Runs only when a title listener exists; unlike the toolbar listener, it gets no
            // fallback.
            onTitleChangedListener.onTitleChanged(context.getResources().getString(R.string.title_fragment_my_report));
        }

        // Posted so the spinner turns on after the layout pass; the load below starts at once.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        // Reloads page 0 on every resume, so coming back from the settings or content screen
        // refreshes the list.
        loadMyReportList(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // These asserts only run when Java assertions are enabled; otherwise a missing context or
        // title listener is not caught here.
        assert context != null;
        assert onTitleChangedListener != null;

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_report, container, false);
        // Must precede the setup calls, which use the bound views.
        ButterKnife.bind(this, view);

        setupFragment();
        setupRecyclerView();
        setupSwipeRefresh();
        return view;
    }

    /**
     * 设置当前的Fragment
     */
    private void setupFragment() {
        // 显示菜单
        setHasOptionsMenu(true);
    }

    /**
     * 设置SwipeRefresh
     */
    private void setupSwipeRefresh() {
        // Set color scheme
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryLight);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always reloads from page 0 and replaces the list.
                loadMyReportList(0);
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        myReportAdapter = new MyReportAdapter(reportList);
        myReportAdapter.setOnShowContentListener(this);
        recyclerView.setAdapter(myReportAdapter);
    }

    /**
     * The parameter hides the field of the same name. The final copy pageNum lets the observer
     * tell a first page (0) from a later one. Every call shown passes 0.
     */
    private void loadMyReportList(int currentPage) {
        final int pageNum = currentPage;

        // 请求我的报告列表
        SOAP11Request<MyReportResult> myReportListRequest =
                RequestUtil.getInstance(getContext())
                        .buildRequest(new ReportEnvelop(AuthUtil.getToken(getContext()), currentPage),
                                MyReportResult.class);

        myReportListRequest.execute(new SOAP11Observer<MyReportResult>() {
            @Override
            public void onException(Request<MyReportResult, SOAP11Fault> request, SOAPException e) {
                swipeRefreshLayout.setRefreshing(false);
                // Once the fragment is detached, getString would throw, so only the spinner is
                // stopped.
                if (!isAdded()) {
                    return;
                }
                if (request.getSOAPFault() != null) {
                    // A fault code that is no number falls to the default branch.
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        // Token 认证错误
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(MyReportFragment.this
                                            .getContext().getApplicationContext(), getString(R.string.text_error_token_invalid),
                                    Toast.LENGTH_SHORT).show();
                            AuthUtil.startAuth(getContext());
                            break;
                        // 服务器错误
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(MyReportFragment.this
                                            .getContext().getApplicationContext(), getString(R.string.text_error_server_error),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        // 已无更多数据
                        case ErrorNumber.NO_RESULT:
                            // Page 0 with no result empties the list; a later page keeps its rows
                            // and only shows a toast.
                            if (pageNum == 0) {
                                reportList.clear();
                                myReportAdapter.notifyDataSetChanged();
                                MessageUtil.showToast(getContext(),getString(R.string.text_info_no_favorite_record));
                            } else {
                                MessageUtil.showToast(getContext(), getString(R.string.text_info_no_more_favorite_records));
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // With no SOAP fault there is no code to switch on, so the generic error
                    // message is shown.
                    Toast.makeText(MyReportFragment.this
                                    .getActivity().getApplicationContext(), getString(R.string.text_error_general),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<MyReportResult, SOAP11Fault> request) {
                boolean isFirstPage = false;
                swipeRefreshLayout.setRefreshing(false);
                if (pageNum == 0) {
                    isFirstPage = true;
                }
                // A null result leaves the list as it was. Otherwise page 0 replaces the list and
                // other pages append; for example, page 0 with three reports shows exactly those
                // three.
                if (request.getResult() != null) {
                    if (isFirstPage) {
                        reportList.clear();
                    }
                    for (Report report : request.getResult().reports) {
                        reportList.add(report);
                        System.out.println(report.reportDate);
                    }
                    myReportAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Called only because setupFragment enabled the options menu.
        inflater.inflate(R.menu.menu_buy_report, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True marks the buy action as handled; other items go to the superclass, whose answer is
        // returned.
        boolean result = true;

        if (item.getItemId() == R.id.action_buy_report) {
            Intent myReportIntent = new Intent(getContext(), ReportSettingsActivity.class);
            startActivity(myReportIntent);
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onShowContentInfo(int reportId, String reportUrl) {
        Intent showContentIntent = new Intent(getContext(), ReportContentActivity.class);
        // The keys url and repID must match the ones ReportContentActivity reads.
        showContentIntent.putExtra("url",reportUrl);
        showContentIntent.putExtra("repID",reportId);
        startActivity(showContentIntent);
    }
}
