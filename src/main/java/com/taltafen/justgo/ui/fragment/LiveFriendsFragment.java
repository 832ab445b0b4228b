/*
 * Shows the signed-in user's friends' live games in a pull-to-refresh list and pages more games in
 * when the adapter asks for them. Both paths call loadLiveFriendList with a record id: 0 for a
 * fresh first page, or lastRecordId (the id of the last record appended) for the next page. The
 * SOAP request reports back through an observer. The observer edits the shared records list that
 * the adapter displays. It then sets the refresh spinner, the adapter's loading state and the
 * empty-state view. Tapping a record opens WatchLiveActivity with that record's id.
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
 * 直播好友棋局
 */
public class LiveFriendsFragment extends Fragment implements RecordListAdapter.OnPressRecordListener, LoadMoreListAdapter.OnLoadMoreListener {

    @Bind(R.id.srl)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler)
    RecyclerView recyclerView;
    @Bind(R.id.empty_state)
    View viewEmptyState;
    @Bind(R.id.text_empty)
    TextView textEmpty;

    /**
     * Owned here and handed to the adapter, so it is only changed in place (clear and add), each
     * time followed by notifyDataSetChanged, and never replaced.
     */
    private List<Record> records = new ArrayList<>();
    private LiveRecordListAdapter adapter;
    /**
     * True from construction so the first onResume loads the list, then cleared so later resumes
     * keep what is shown. It is public, so other classes can change it.
     */
    public boolean isReentered = true;
    /**
     * Paging cursor: the id of the last record appended, which onLoadMore sends as basedRecordId.
     * For example, after a page ending with id 5, load-more asks with 5. A refresh does not reset
     * it, but overwrites it as that refresh's records are appended.
     */
    private int lastRecordId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        // Binding must come before the setup calls below, since they use the bound fields.
        ButterKnife.bind(this, view);

        setupSwipeRefreshLayout();
        // Builds the adapter over the shared records list and registers this fragment for both
        // taps and load-more requests.
        setupRecyclerView();
        setupEmptyStateView();

        return view;
    }

    private void setupSwipeRefreshLayout() {
        // Set color scheme
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryLight);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadLiveFriendList(0);
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LiveRecordListAdapter(getContext(), records);
        adapter.setOnPressRecordListener(this);
        adapter.setOnLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void setupEmptyStateView() {
        CharSequence textEmptyText = getText(R.string.text_info_no_live_friend);
        textEmpty.setText(textEmptyText);
        // Stays hidden until a first-page load finds no records.
        viewEmptyState.setVisibility(View.GONE);
    }

    /**
     * basedRecordId 0 means a refresh whose results replace the list; any other value is a
     * load-more whose results are appended.
     */
    private void loadLiveFriendList(final int basedRecordId) {
        SOAP11Request<GetLiveRecordsResult> getLiveRecordsRequest = RequestUtil.getInstance(getContext())
                .buildRequest(
                        new GetLiveRecordsEnvelop(AuthUtil.getToken(getContext()), GetLiveRecordsEnvelop.CATEGORY_FRIENDS, basedRecordId),
                        GetLiveRecordsResult.class);

        getLiveRecordsRequest.execute(new SOAP11Observer<GetLiveRecordsResult>() {
            @Override
            public void onException(Request<GetLiveRecordsResult, SOAP11Fault> request, SOAPException e) {
                // Every failure path stops the refresh spinner, and a failed load-more its footer
                // spinner, whatever the fault.
                swipeRefreshLayout.setRefreshing(false);
                // Fragment.getString throws once the fragment is detached, so past this point
                // nothing runs for a detached fragment.
                if (!isAdded()) {
                    return;
                }
                // A nonzero id means this was a load-more call, so the adapter's loading state is
                // reset.
                if (basedRecordId != 0) {
                    adapter.setLoadingMore(false);
                }
                if (request.getSOAPFault() != null) {
                    // A fault code that is no number falls to the default branch.
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        // Token 认证错误
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(LiveFriendsFragment.this
                                            .getContext().getApplicationContext(), getString(R.string.text_error_token_invalid),
                                    Toast.LENGTH_SHORT).show();
                            AuthUtil.startAuth(getContext());
                            break;
                        // 服务器错误
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(LiveFriendsFragment.this
                                            .getContext().getApplicationContext(), getString(R.string.text_error_server_error),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case ErrorNumber.NO_RESULT:
                            // For a refresh, no result means there are no live friend games, so
                            // old rows are dropped and the empty state is shown. For a load-more
                            // it only marks the end of the list.
                            if (basedRecordId == 0) {
                                records.clear();
                                adapter.notifyDataSetChanged();
                                viewEmptyState.setVisibility(View.VISIBLE);
                                Toast.makeText(LiveFriendsFragment.this
                                                .getContext().getApplicationContext(), getString(R.string.text_info_no_live_friend),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                adapter.setLoadingMore(false);
                                MessageUtil.showToast(getContext(), getString(R.string.text_info_no_more_live_friends));
                            }

                            break;
                        // Unlisted fault codes only stop the spinners, with no message.
                        default:
                            break;
                    }
                } else {
                    // Without a SOAP fault there is no code to switch on, so the generic error
                    // message is shown.
                    Toast.makeText(LiveFriendsFragment.this
                                    .getContext().getApplicationContext(), getString(R.string.text_error_general),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<GetLiveRecordsResult, SOAP11Fault> request) {
                swipeRefreshLayout.setRefreshing(false);
                if (!isAdded()) {
                    return;
                }
                // A null result changes nothing beyond the refresh spinner already stopped above.
                if (request.getResult() != null) {
                    boolean isFirstPage = basedRecordId == 0;
                    boolean hasRecords = request.getResult().friendRecords.size() > 0;

                    // Clearing only once a reply has arrived keeps the old rows on screen while a
                    // refresh is in flight.
                    if (isFirstPage) {
                        records.clear();
                    }

                    if (hasRecords) {
                        for (Record record : request.getResult().friendRecords) {
                            // 合成 board 字段
                            record.presentBoard.board = BoardUtil.combineBoard(record.presentBoard.blacks, record.presentBoard.whites);
                            records.add(record);
                            // Ends as the last record's id; for example, ids 12, 9, 5 leave 5.
                            lastRecordId = record.info.recordId ;
                        }
                    }

                    adapter.notifyDataSetChanged();

                    // An empty load-more page is the end of the list: the user is told, and the
                    // loading state is reset either way.
                    if (!isFirstPage) {
                        if (!hasRecords) {
                            MessageUtil.showToast(getContext(), getString(R.string.text_info_no_more_live_friends));
                        }
                        adapter.setLoadingMore(false);
                    }

                    // Example: a refresh with no records shows the empty state, while an empty
                    // load-more hides it because earlier rows are still listed.
                    if (isFirstPage && !hasRecords) {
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
            // Posted so the spinner is switched on after the view has been laid out, since
            // SwipeRefreshLayout may not show it if set earlier.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            loadLiveFriendList(0);
            isReentered = false;
        }
    }

    @Override
    public void onPressRecord(int recordId) {
        Intent watchLiveIntent = new Intent(getActivity(), WatchLiveActivity.class);
        // The extra key LIVE_RECORD_ID must match what WatchLiveActivity reads.
        watchLiveIntent.putExtra("LIVE_RECORD_ID", recordId);
        startActivity(watchLiveIntent);
    }

    @Override
    public void onLoadMore() {
        // Continues from the last appended record's id; see lastRecordId.
        loadLiveFriendList(lastRecordId);
    }
}
