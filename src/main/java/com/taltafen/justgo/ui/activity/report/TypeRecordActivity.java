/*
 * Lets the user pick favourite records of one report type, with a black or white colour for each,
 * and hands the choice back to the caller. Pages of records are loaded from the server into
 * favoriteRecords, which the selectable adapter displays. The adapter's callbacks update selected
 * and isBlack on the matching entry and enable the confirm button while at least one entry is
 * selected. On confirm, the selected entries become parallel id and colour string lists, returned
 * with result code 1.
 */
package com.taltafen.justgo.ui.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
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
import com.taltafen.justgo.api.report.GetFavoritRecordsByTypeEnvelop;
import com.taltafen.justgo.api.report.GetFavoritRecordsByTypeResult;
import com.taltafen.justgo.model.FavoriteRecord;
import com.taltafen.justgo.ui.adapter.LoadMoreListAdapter;
import com.taltafen.justgo.ui.adapter.record.RecordListAdapter;
import com.taltafen.justgo.ui.adapter.record.SelectableRecordListAdapter;
import com.taltafen.justgo.ui.adapter.record.SelectableRecordWithColorListAdapter;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.BoardUtil;
import com.taltafen.justgo.util.MessageUtil;
import com.taltafen.justgo.util.RequestUtil;

import java.util.ArrayList;
import java.util.List;

public class TypeRecordActivity extends AppCompatActivity implements LoadMoreListAdapter.OnLoadMoreListener,
        SelectableRecordListAdapter.OnRecordSelectionChangedListener,SelectableRecordWithColorListAdapter.OnRecordColorSelectionChangedListener,
        RecordListAdapter.OnPressRecordListener{
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recycler)
    RecyclerView recyclerView;
    @Bind(R.id.button_sure)
    Button buttonSure;

    /**
     * Passed to the adapter when it is built, so every change to this list is followed by a notify
     * call on the adapter.
     */
    private List<FavoriteRecord> favoriteRecords = new ArrayList<>();

    private SelectableRecordWithColorListAdapter<FavoriteRecord> adapter;

    /**
     * Page number of the last successful load, starting at 0, from which onLoadMore derives the
     * next page.
     */
    private int currentPage = 0;

    /**
     * Read from the "type" extra with 30 as the default, and sent with every page request.
     */
    private int reportType;

    /**
     * Rebuilt from the current selection on each confirm tap, together with colorList at the same
     * indexes.
     */
    private ArrayList<String> idList = new ArrayList<>();

    private ArrayList<String> colorList = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_record);
        ButterKnife.bind(this);

        setupToolbar();
        setupReportType();
        // The adapter must exist before loadRecords, because both of the request's callbacks call
        // it.
        setupRecyclerView();
        setupSureButton();

        loadRecords(0);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setupSureButton() {
        buttonSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing first keeps repeated taps from appending the same selection twice.
                idList.clear();
                colorList.clear();
                for (int i = 0; i < favoriteRecords.size(); i++) {
                    FavoriteRecord record = favoriteRecords.get(i);
                    if (record.selected) {

                        idList.add(String.valueOf(record.record.info.recordId));
                        // Colours are encoded as "B" or "W", so selected records 5 (black) and 9
                        // (white) give id ["5","9"] and color ["B","W"].
                        colorList.add(record.isBlack?"B":"W");

                    }
                }

                // With nothing selected, the tap does nothing and the screen stays open.
                if (!idList.isEmpty()) {
                    Intent intent = new Intent(TypeRecordActivity.this, ReportSettingsActivity.class);
                    intent.putExtra("downChose",true);
                    // These keys are the same "id" and "color" keys that ReportsPayResultActivity
                    // reads from its intent.
                    intent.putStringArrayListExtra("id",idList);
                    intent.putStringArrayListExtra("color",colorList);
                    setResult(1,intent);
                    finish();

                }
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new SelectableRecordWithColorListAdapter<>(this, favoriteRecords,true, true);
        adapter.setOnLoadMoreListener(this);
        adapter.setOnPressRecordListener(this);
        adapter.setOnRecordSelectionChangedListener(this);
        adapter.setOnRecordColorSelectionChangedListener(this);
        recyclerView.setAdapter(adapter);


    }

    private void loadRecords(final int pageNum) {
        // Re-reads the type extra on every page request, so the type comes from the current
        // intent.
        setupReportType();

        SOAP11Request<GetFavoritRecordsByTypeResult> request = RequestUtil.getInstance(this).buildRequest(
                new GetFavoritRecordsByTypeEnvelop(AuthUtil.getToken(this), reportType, pageNum),
                GetFavoritRecordsByTypeResult.class);
        request.execute(new SOAP11Observer<GetFavoritRecordsByTypeResult>() {
            @Override
            public void onException(Request<GetFavoritRecordsByTypeResult, SOAP11Fault> request, SOAPException e) {
                // Any failure first turns off the adapter's loading-more state.
                adapter.setLoadingMore(false);
                if (request.getSOAPFault() != null) {
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            break;
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();

                            break;
                        // The no-result fault on page 0 empties the list and reports that there
                        // are no favourites, while on a later page it reports that there are no
                        // more.
                        case ErrorNumber.NO_RESULT:
                            if (pageNum == 0) {
                                favoriteRecords.clear();
                                adapter.notifyDataSetChanged();
                                MessageUtil.showToast(getApplicationContext(),
                                        getString(R.string.text_info_no_favorite_record));
                            } else {
                                adapter.setLoadingMore(false);
                                MessageUtil.showToast(getApplicationContext(),
                                        getString(R.string.text_info_no_more_favorite_records));
                            }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<GetFavoritRecordsByTypeResult, SOAP11Fault> request) {
                if (request.getResult() != null) {
                    // Page 0 replaces the list, and later pages append to it.
                    boolean isFirstPage = pageNum == 0;
                    boolean hasRecords = request.getResult().favoriteRecordList.size() > 0;
                    if (isFirstPage) {
                        favoriteRecords.clear();
                    }
                    if (hasRecords) {
                        for (FavoriteRecord favoriteRecord : request.getResult().favoriteRecordList) {
                            // Each record's displayable board is built from its separate black and
                            // white lists before it is added.
                            favoriteRecord.record.presentBoard.board = BoardUtil.combineBoard(favoriteRecord.record.presentBoard.blacks, favoriteRecord.record.presentBoard.whites);
                            favoriteRecords.add(favoriteRecord);
                        }
                    }

                    adapter.notifyDataSetChanged();
                    // currentPage advances only on success, so after pages 0 and 1 a failed
                    // request for page 2 leaves it at 1, and the next onLoadMore asks for page 2
                    // again.
                    currentPage = pageNum;

                    // Only later pages touch the loading-more state, and an empty later page also
                    // shows the "no more" toast.
                    if (!isFirstPage) {
                        if (!hasRecords) {
                            MessageUtil.showToast(TypeRecordActivity.this, getString(R.string.text_info_no_more_favorite_records));
                        }
                        adapter.setLoadingMore(false);
                    }
                }
            }
        });
    }

    private void setupReportType() {
        reportType = getIntent().getIntExtra("type",30);
        System.out.println(reportType);
    }


    @Override
    public void onPressRecord(int recordId) {
        for (int i = 0; i < favoriteRecords.size(); i++) {
            FavoriteRecord record = favoriteRecords.get(i);
            if (record.record.info.recordId == recordId) {
                record.selected = !record.selected;
                adapter.notifyItemChanged(i);
                break;
            }
        }

        buttonSure.setEnabled(getSelectedRecordCount() > 0);
    }

    @Override
    public void onLoadMore() {
        loadRecords(currentPage + 1);
    }

    @Override
    public void onRecordSelectionChanged(int recordId, boolean selected) {
        for (int i = 0; i < favoriteRecords.size(); i++) {
            FavoriteRecord record = favoriteRecords.get(i);
            if (record.record.info.recordId == recordId) {
                record.selected = selected;
                adapter.notifyItemChanged(i);
                break;
            }
        }

        buttonSure.setEnabled(getSelectedRecordCount() > 0);
    }

    /**
     * Counts the entries that are currently selected, and the confirm button state is derived from
     * this count.
     */
    private int getSelectedRecordCount() {
        int counts = 0;

        for (FavoriteRecord record : favoriteRecords) {
            counts += record.selected ? 1 : 0;
        }

        return counts;
    }

    @Override
    public void onRecordColorSelectionChanged(int recordId, boolean isBlack) {
        for (int i = 0; i < favoriteRecords.size(); i++) {
            FavoriteRecord record = favoriteRecords.get(i);
            if (record.record.info.recordId == recordId) {
                record.selected = true;
                record.isBlack = isBlack;
                adapter.notifyItemChanged(i);
                break;
            }
        }

        buttonSure.setEnabled(getSelectedRecordCount() > 0);
    }
}
