/*
 * Shows a pageable list of live contests fetched over SOAP, with pull-to-refresh, load-more and an
 * empty state, and opens the live viewer for a tapped record. loadLiveContestList is the single
 * loader: 0 as its argument asks for the first page and replaces the list, while any other value
 * asks for records after that id and appends them. The records list is handed to the adapter at
 * setup, and the callbacks clear it, append to it and announce changes with notifyDataSetChanged.
 * lastRecordId tracks the last appended id for the next load-more. onResume starts the first load
 * while isReentered is true.
 */
package com.taltafen.justgo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.taltafen.justgo.api.live.GetLiveRecordsEnvelop;
import com.taltafen.justgo.api.live.GetLiveRecordsResult;
import com.taltafen.justgo.model.Record;
import com.taltafen.justgo.ui.activity.live.WatchLiveActivity;
import com.taltafen.justgo.ui.adapter.LoadMoreListAdapter;
import com.taltafen.justgo.ui.adapter.record.LiveRecordListAdapter;
import com.taltafen.justgo.ui.adapter.record.RecordListAdapter;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.BoardUtil;
import com.taltafen.justgo.util.MessageUtil;
import com.taltafen.justgo.util.RequestUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播列表栏，list
 */
public class LiveContestsFragment extends Fragment implements
        RecordListAdapter.OnPressRecordListener,
        LoadMoreListAdapter.OnLoadMoreListener {

    @Bind(R.id.srl)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.recycler)
    RecyclerView recyclerView;

    private LiveRecordListAdapter adapter;

    @Bind(R.id.empty_state)
    View viewEmptyState;

    @Bind(R.id.text_empty)
    TextView textEmpty;

    /**
     * The same list object is given to the adapter, so it is changed in place rather than
     * replaced.
     */
    private List<Record> records = new ArrayList<Record>();

    /**
     * Starts true so the first onResume loads, and is then set false. Since it is public, any code
     * that sets it true again makes the next onResume reload.
     */
    public boolean isReentered = true;

    /**
     * Record id of the last record appended; onLoadMore sends it as the cursor. For example, a
     * page ending with record 20 leaves it at 20.
     */
    private int lastRecordId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_live, container, false);
        ButterKnife.bind(this, view);

        setupSwipeRefreshLayout();
        setupRecyclerView();
        setupEmptyStateView();

        return view;
    }

    private void setupSwipeRefreshLayout() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryLight);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always reloads from the first page.
                loadLiveContestList(0);
            }
        });
    }

    private void setupRecyclerView() {
        // setHasFixedSize tells the list that changes to its items do not alter its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        adapter = new LiveRecordListAdapter(getContext(), records);
        adapter.setOnPressRecordListener(this);
        adapter.setOnLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void setupEmptyStateView() {
        textEmpty.setText(getText(R.string.text_info_no_live_contest));
        viewEmptyState.setVisibility(View.GONE);
    }

    /**
     * Inside the callbacks, lastRecordId means this parameter, which decides between first page
     * and load-more. The field of the same name is written through LiveContestsFragment.this.
     */
    private void loadLiveContestList(final int lastRecordId) {
        final SOAP11Request<GetLiveRecordsResult> getLiveRecordsRequest = RequestUtil.getInstance(getContext()).buildRequest(
                new GetLiveRecordsEnvelop(AuthUtil.getToken(getContext()), GetLiveRecordsEnvelop.CATEGORY_CONTESTS, lastRecordId),
                GetLiveRecordsResult.class
        );

        getLiveRecordsRequest.execute(new SOAP11Observer<GetLiveRecordsResult>() {
            @Override
            public void onException(Request<GetLiveRecordsResult, SOAP11Fault> request, SOAPException e) {
                // The refresh indicator is stopped before the isAdded check, while list and
                // message updates run only for an attached fragment.
                swipeRefreshLayout.setRefreshing(false);
                if (!isAdded()) {
                    return;
                }
                // A failed load-more ends the footer's spinner, whatever the cause.
                if (lastRecordId != 0) {
                    adapter.setLoadingMore(false);
                }

                if (request.getSOAPFault() != null) {
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getContext().getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            AuthUtil.startAuth(getContext());
                            break;
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getContext().getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            break;
                        case ErrorNumber.NO_RESULT:
                            // NO_RESULT on the first page clears the list and shows the empty
                            // state. On a later page it only ends loading-more and shows the "no
                            // more" toast.
                            if (lastRecordId == 0) {
                                records.clear();
                                adapter.notifyDataSetChanged();
                                viewEmptyState.setVisibility(View.VISIBLE);

                                Toast.makeText(getContext().getApplicationContext(), getString(R.string.text_info_no_live_contest), Toast.LENGTH_SHORT).show();
                            } else {
                                adapter.setLoadingMore(false);
                                MessageUtil.showToast(getContext(), getString(R.string.text_info_no_more_live_contests));
                            }
                            break;
                        // Any other fault code only stops the refresh indicator and the load-more
                        // spinner, with no message.
                        default:
                            break;
                    }
                } else {
                    // Without a SOAP fault the general error toast shows, whichever page was asked
                    // for.
                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<GetLiveRecordsResult, SOAP11Fault> request) {
                swipeRefreshLayout.setRefreshing(false);
                if (!isAdded()) {
                    return;
                }

                if (request.getResult() != null) {
                    // A first page with no records still clears the old list, so a refresh that
                    // finds nothing empties the screen.
                    boolean isFirstPage = (lastRecordId == 0);
                    boolean hasNewRecords = (request.getResult().eventRecords.size() > 0);

                    if (isFirstPage) {
                        records.clear();
                    }

                    if (hasNewRecords) {
                        for (Record record : request.getResult().eventRecords) {
                            // Each record's board is built from its blacks and whites lists before
                            // the record joins the list.
                            record.presentBoard.board = BoardUtil.combineBoard(record.presentBoard.blacks, record.presentBoard.whites);

                            records.add(record);

                            // Written on each pass, so after the loop the field holds the id of
                            // the page's final record.
                            LiveContestsFragment.this.lastRecordId = record.info.recordId;
                        }
                    }

                    adapter.notifyDataSetChanged();

                    // On a load-more, an empty page shows the no-more toast, and the footer
                    // spinner is stopped either way.
                    if (!isFirstPage) {
                        if (!hasNewRecords) {
                            MessageUtil.showToast(getContext(), getString(R.string.text_info_no_more_live_contests));
                        }
                        adapter.setLoadingMore(false);
                    }
                    // The empty state shows only when the first page came back empty; any other
                    // outcome hides it.
                    if (isFirstPage && !hasNewRecords) {
                        viewEmptyState.setVisibility(View.VISIBLE);
                    } else {
                        viewEmptyState.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isReentered) {
            // Posted to the view's queue, so the indicator is set on a later pass of the main
            // thread rather than during onResume; the load itself starts at once.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            loadLiveContestList(0);
            isReentered = false;
        }
    }

    @Override
    public void onPressRecord(int recordId) {
        Intent watchLiveIntent = new Intent(getActivity(), WatchLiveActivity.class);
        // The list item's record id is passed on as the live record id for the watcher.
        watchLiveIntent.putExtra("LIVE_RECORD_ID", recordId);
        startActivity(watchLiveIntent);
    }

    @Override
    public void onLoadMore() {
        // Asks for the records after the last one shown.
        loadLiveContestList(lastRecordId);
    }
}
