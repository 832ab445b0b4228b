/*
 * Shows the user's favorite records in a paged, pull-to-refresh list, and lets the user open a
 * record or select several and delete them on the server. Pages are fetched through SOAP requests:
 * page 0 replaces the list, later pages append to it, and currentPage keeps the last page loaded
 * so that load-more asks for the next one. favoriteRecords is the shared state: the load, delete
 * and selection code all change it in place and then notify the adapter, and each record's
 * selected flag is the selection itself. Selection mode is tied to an ActionMode on the toolbar;
 * entering selection mode starts it, and finishing it by any route clears every flag. onResume
 * reloads page 0 each time the fragment comes back.
 */
package com.taltafen.justgo.ui.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.taltafen.justgo.api.SimpleStringResult;
import com.taltafen.justgo.api.record.DeleteRecordEnvelop;
import com.taltafen.justgo.api.record.DeleteRecordListEnvelop;
import com.taltafen.justgo.api.record.GetFavoriteRecordsEnvelop;
import com.taltafen.justgo.api.record.GetFavoriteRecordsResult;
import com.taltafen.justgo.model.FavoriteRecord;
import com.taltafen.justgo.ui.activity.MainActivity;
import com.taltafen.justgo.ui.activity.record.ViewRecordActivity;
import com.taltafen.justgo.ui.adapter.LoadMoreListAdapter;
import com.taltafen.justgo.ui.adapter.record.RecordListAdapter;
import com.taltafen.justgo.ui.adapter.record.SelectableRecordListAdapter;
import com.taltafen.justgo.util.AuthUtil;
import com.taltafen.justgo.util.BoardUtil;
import com.taltafen.justgo.util.MessageUtil;
import com.taltafen.justgo.util.RequestUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the adapter's press, long-press, load-more and selection callbacks itself, so the
 * adapter reports row events straight to the methods below.
 */
public class FavoritesFragment extends BaseFragment
        implements RecordListAdapter.OnPressRecordListener, RecordListAdapter.OnLongPressRecordListener, LoadMoreListAdapter.OnLoadMoreListener,
        SelectableRecordListAdapter.OnRecordSelectionChangedListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.srl)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler)
    RecyclerView recyclerView;
    @Bind(R.id.empty_state)
    View viewEmptyState;
    @Bind(R.id.text_empty)
    TextView textEmpty;

    private SelectableRecordListAdapter<FavoriteRecord> adapter; // Adapter of recyclerView
    /**
     * Handed to the adapter at setup. Every load, delete and selection change alters this list in
     * place and then calls an adapter notify method.
     */
    private List<FavoriteRecord> favoriteRecords = new ArrayList<FavoriteRecord>();

    /**
     * Non-null only while the toolbar's selection action mode is shown; onDestroyActionMode sets
     * it back to null.
     */
    private ActionMode choiceMode;

    /**
     * The last page loaded successfully, counting from 0. onLoadMore requests currentPage + 1, and
     * a failed request leaves it unchanged, so the same page is asked for again next time.
     */
    private int currentPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        assert context != null;
        assert onTitleChangedListener != null;

        View view = inflater.inflate(R.layout.fragment_favorites, container, false);
        // Binding must come before the setup calls below, because they all use the bound view
        // fields.
        ButterKnife.bind(this, view);

        setupFragment();
        setupSwipeRefreshLayout();
        setupRecyclerView();
        setupEmptyStateView();

        return view;
    }

    private void setupFragment() {
        // Without this flag Android does not call onCreateOptionsMenu for the fragment, and the
        // selection-mode menu item would not appear.
        setHasOptionsMenu(true);
    }

    /*
    Setup RecyclerView swipe Refresh layout
     */
    private void setupSwipeRefreshLayout() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryLight);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down reloads from page 0, which replaces the list rather than appending
                // to it.
                loadFavoriteRecords(0);
            }
        });
    }

    private void setupRecyclerView() {
        // Row changes do not change the RecyclerView's own size, so it can skip a full relayout
        // when the adapter updates.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new SelectableRecordListAdapter<FavoriteRecord>(getContext(),
                favoriteRecords, false, true);
        adapter.setOnPressRecordListener(this);
        adapter.setOnLongPressRecordListener(this);
        adapter.setOnRecordSelectionChangedListener(this);
        // The fragment receives all four adapter events; see the listener methods below.
        adapter.setOnLoadMoreListener(this);

        recyclerView.setAdapter(adapter);
    }

    private void setupEmptyStateView() {
        textEmpty.setText(getText(R.string.text_info_no_favorite_record));
        // Stays hidden until a load reports that there are no favorites.
        viewEmptyState.setVisibility(View.GONE);
    }

    /**
     * Fetches one page using the stored auth token. Page 0 replaces favoriteRecords, and later
     * pages append to it. Both callbacks stop the refresh indicator first. Results that arrive
     * after the fragment is detached are then dropped, because getString and the views need an
     * attached fragment.
     */
    private void loadFavoriteRecords(final int pageNum) {
        SOAP11Request<GetFavoriteRecordsResult> getFavoriteRecordsRequest = RequestUtil.getInstance(getContext())
                .buildRequest(new GetFavoriteRecordsEnvelop(AuthUtil.getToken(getContext()), pageNum),
                        GetFavoriteRecordsResult.class);
        getFavoriteRecordsRequest.execute(new SOAP11Observer<GetFavoriteRecordsResult>() {
            @Override
            public void onException(Request<GetFavoriteRecordsResult, SOAP11Fault> request, SOAPException e) {
                swipeRefreshLayout.setRefreshing(false);
                if (!isAdded()) {
                    return;
                }
                // A failed load-more ends the footer's spinner, whatever the cause.
                if (pageNum != 0) {
                    adapter.setLoadingMore(false);
                }
                if (request.getSOAPFault() != null) {
                    // A fault code that is no number, or has no case, only stops the refresh
                    // indicator and the load-more spinner.
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        // An invalid token sends the user back through authentication.
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getContext().getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            AuthUtil.startAuth(getContext());
                            break;
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getContext().getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            break;
                        // On page 0, NO_RESULT means the user has no favorites, so the list is
                        // emptied and the empty state shown. On a later page it only means the
                        // list has ended.
                        case ErrorNumber.NO_RESULT:
                            if (pageNum == 0) {
                                favoriteRecords.clear();
                                adapter.notifyDataSetChanged();
                                viewEmptyState.setVisibility(View.VISIBLE);
                                MessageUtil.showToast(getContext(), getString(R.string.text_info_no_favorite_record));
                            } else {
                                adapter.setLoadingMore(false);
                                MessageUtil.showToast(getContext(), getString(R.string.text_info_no_more_favorite_records));
                            }
                    }
                } else {
                    // Failures that carry no SOAP fault get the general error message.
                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<GetFavoriteRecordsResult, SOAP11Fault> request) {
                swipeRefreshLayout.setRefreshing(false);
                if (!isAdded()) {
                    return;
                }
                if (request.getResult() != null) {
                    boolean refresh = pageNum == 0;
                    // An empty page counts as the end of the list; on page 0 it also means the
                    // user has no favorites.
                    boolean hasMoreRecords = request.getResult().favoriteRecords.size() > 0;

                    if (refresh) {
                        favoriteRecords.clear();
                    }

                    if (hasMoreRecords) {
                        for (FavoriteRecord record : request.getResult().favoriteRecords) {
                            // Each record's present board is filled from its blacks and whites
                            // before the record reaches the adapter.
                            record.record.presentBoard.board = BoardUtil.combineBoard(
                                record.record.presentBoard.blacks,
                                record.record.presentBoard.whites
                            );

                            favoriteRecords.add(record);
                        }
                    }

                    // This is set even when the page came back empty. For example, after an empty
                    // page 2, currentPage is 2 and the next load-more asks for page 3.
                    currentPage = pageNum;

                    adapter.notifyDataSetChanged();
                    // Only load-more results turn the footer spinner off and may report the end of
                    // the list.
                    if (!refresh) {
                        if (!hasMoreRecords) {
                            MessageUtil.showToast(getContext(), getString(R.string.text_info_no_more_favorite_records));
                        }
                        adapter.setLoadingMore(false);
                    }

                    // The empty state shows only for an empty page 0. Any page with records, and
                    // any later page, hides it.
                    if (refresh && !hasMoreRecords) {
                        // No favorite records available for display
                        viewEmptyState.setVisibility(View.VISIBLE);
                    } else {
                        viewEmptyState.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Deletes one record on the server behind an indeterminate progress dialog, which both
     * callbacks dismiss.
     */
    private void deleteRecord(final int recordId) {
        SOAP11Request<SimpleStringResult> deleteRecordRequest = RequestUtil.getInstance(getContext())
                .buildSimpleStringRequest(new DeleteRecordEnvelop(AuthUtil.getToken(getContext()), recordId));
        final ProgressDialog progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.text_progress_deleting), true);
        deleteRecordRequest.execute(new SOAP11Observer<SimpleStringResult>() {
            @Override
            public void onException(Request<SimpleStringResult, SOAP11Fault> request, SOAPException e) {
                progressDialog.dismiss();
                if (request.getSOAPFault() != null) {
                    // Unlike the load path, any other fault code falls to default and shows the
                    // general error.
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getContext().getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            AuthUtil.startAuth(getContext());
                            break;
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getContext().getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(getContext().getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else {
                    Toast.makeText(getContext().getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<SimpleStringResult, SOAP11Fault> request) {
                progressDialog.dismiss();
                if (request.getResult() != null) {
                    // Result available
                    for (int i=0; i<favoriteRecords.size(); i++) {
                        FavoriteRecord record = favoriteRecords.get(i);
                        // Only the first row with this id is removed, and notifyItemRemoved(i)
                        // updates just that position. When the last row goes, page 0 is reloaded,
                        // which shows the empty state if the server has nothing left.
                        if (recordId == record.record.info.recordId) {
                            favoriteRecords.remove(i);
                            adapter.notifyItemRemoved(i);
                            if (favoriteRecords.isEmpty()) {
                                loadFavoriteRecords(0);
                            }
                            break;
                        }
                    }
                }

                // This runs whether or not a result came back, so selection mode ends after any
                // completed delete.
                exitSelectionMode();
            }
        });
    }

    /**
     * Deletes several records in one request, with the same progress dialog and fault handling as
     * deleteRecord.
     */
    private void deleteRecords(final List<Integer> recordIds) {
        SOAP11Request<SimpleStringResult> deleteRecordRequest = RequestUtil.getInstance(getContext())
                .buildSimpleStringRequest(new DeleteRecordListEnvelop(AuthUtil.getToken(getContext()), recordIds));
        final ProgressDialog progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.text_progress_deleting), true);
        deleteRecordRequest.execute(new SOAP11Observer<SimpleStringResult>() {
            @Override
            public void onException(Request<SimpleStringResult, SOAP11Fault> request, SOAPException e) {
                progressDialog.dismiss();
                if (request.getSOAPFault() != null) {
                    switch (ErrorNumber.fromFaultCode(request.getSOAPFault().getFaultCode())) {
                        case ErrorNumber.TOKEN_INVALID:
                            Toast.makeText(getContext().getApplicationContext(), getString(R.string.text_error_token_invalid), Toast.LENGTH_SHORT).show();
                            AuthUtil.startAuth(getContext());
                            break;
                        case ErrorNumber.SERVER_ERROR:
                            Toast.makeText(getContext().getApplicationContext(), getString(R.string.text_error_server_error), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(getContext().getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else {
                    Toast.makeText(getContext().getApplicationContext(), getString(R.string.text_error_general), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompletion(Request<SimpleStringResult, SOAP11Fault> request) {
                progressDialog.dismiss();
                if (request.getResult() != null) {
                    // Result available
                    Iterator<FavoriteRecord> iter = favoriteRecords.iterator();
                    while (iter.hasNext()) {
                        FavoriteRecord record = iter.next();
                        // contains compares the id by Integer value, so every loaded row whose id
                        // is in the list is removed.
                        if (recordIds.contains(record.record.info.recordId)) {
                            iter.remove();
                        }
                    }

                    // A full refresh is used because the removed rows may sit at scattered
                    // positions.
                    adapter.notifyDataSetChanged();
                    if (favoriteRecords.isEmpty()) {
                        loadFavoriteRecords(0);
                    }
                    // In this path, selection mode ends only when the server returned a result.
                    exitSelectionMode();
                }
            }
        });
    }

    /*
    Prompt the user to confirm deleting a record from Favorites
     */
    private void promptDeletingRecord(final int recordId) {
        // The record is deleted only after the user confirms; No just closes the dialog.
        new AlertDialog.Builder(getContext())
                .setMessage(getString(R.string.text_info_delete_record))
                .setPositiveButton(getString(R.string.title_button_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteRecord(recordId);
                            }
                        })
                .setNegativeButton(getString(R.string.title_button_no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing
                            }
                        })
                .show();
    }

    /**
     * Same confirmation as promptDeletingRecord, but with the plural message, leading to
     * deleteRecords.
     */
    private void promptDeletingRecords(final List<Integer> recordIds) {
        new AlertDialog.Builder(getContext())
                .setMessage(getString(R.string.text_info_delete_records))
                .setPositiveButton(getString(R.string.title_button_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteRecords(recordIds);
                            }
                        })
                .setNegativeButton(getString(R.string.title_button_no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing
                            }
                        })
                .show();
    }

    /*
    OnPressRecordListener methods
         */
    @Override
    public void onPressRecord(int recordId) {
        // Outside selection mode, a press opens the record by id under the extra key RECORD_ID.
        // Inside selection mode, the press toggles the row's selection.
        if (!adapter.isSelectionMode()) {
            Intent viewRecordIntent = new Intent(getActivity(), ViewRecordActivity.class);
            viewRecordIntent.putExtra("RECORD_ID", recordId);
            startActivity(viewRecordIntent);
        } else {
            if (!isRecordSelected(recordId)) {
                selectRecord(recordId);
            } else {
                unselectRecord(recordId);
            }
        }
    }

    /*
    OnLongPressRecordListener methods
     */
    @Override
    public void onLongPressRecord(int recordId) {
        // A long press starts selection mode with this record selected. During selection it is
        // ignored, since a plain press already toggles rows.
        if (!adapter.isSelectionMode()) {
            selectRecord(recordId);
        }
    }

    /*
    OnRecordSelectionChangedListener methods
     */
    @Override
    public void onRecordSelectionChanged(int recordId, boolean checked) {
        // Comes from the row's own selection control. Clearing the last selected row ends
        // selection mode through unselectRecord.
        if (checked) {
            selectRecord(recordId);
        } else {
            unselectRecord(recordId);
        }
    }

    /*
     OnLoadMoreListener methods
     */
    @Override
    public void onLoadMore() {
        // Asks for the page after the last one loaded; for example, with pages 0 and 1 loaded,
        // this requests page 2.
        loadFavoriteRecords(currentPage+1);
    }

    /*
     Selection mode
     */

    private void enterSelectionMode() {
        // The null check keeps repeated calls, such as one per selected record, from starting a
        // second action mode.
        if (choiceMode == null) {
            choiceMode = toolbar.startActionMode(choiceModeCallback);
            // The title shows the number of selected records. It is 0 when selection is entered
            // from the menu, and also when entered by a press, because setRecordSelected marks the
            // record afterwards.
            choiceMode.setTitle(String.valueOf(getSelectedRecordCount()));

            adapter.setSelectionMode(true);
            adapter.notifyDataSetChanged();
            // Pull-to-refresh is off during selection, so a page-0 reload cannot replace the list
            // being selected from.
            swipeRefreshLayout.setEnabled(false);
        }
    }

    private void exitSelectionMode() {
        if (choiceMode != null) {
            // Finishing the mode leads to onDestroyActionMode, which sets choiceMode to null and
            // calls this method again; with choiceMode null, that call skips finish.
            choiceMode.finish();
        }

        // Selection lives only in the records' flags, so clearing them here is what actually
        // deselects.
        for (FavoriteRecord record : favoriteRecords) {
            record.selected = false;
        }
        adapter.setSelectionMode(false);
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setEnabled(true);
    }

    private void setRecordSelected(int recordId, boolean selected) {
        if (selected) {
            // Has no effect if selection mode is already active
            enterSelectionMode();
        }

        // Only the first row with this id changes, and only that row is redrawn. An id not in the
        // list changes nothing, though selecting still enters selection mode.
        for (int i = 0; i< favoriteRecords.size(); i++) {
            FavoriteRecord record = favoriteRecords.get(i);
            if (record.record.info.recordId == recordId) {
                record.selected = selected;
                adapter.notifyItemChanged(i);
                // When selecting, enterSelectionMode is called first, so choiceMode exists before
                // its title is updated here.
                choiceMode.setTitle(String.valueOf(getSelectedRecordCount()));
                break;
            }
        }
    }

    private void selectRecord(int recordId) {
        setRecordSelected(recordId, true);
    }

    private void selectAllRecords() {
        // Covers only the records loaded so far, not pages that have not been fetched.
        for (FavoriteRecord record : favoriteRecords) {
            record.selected = true;
        }
        adapter.notifyDataSetChanged();
        choiceMode.setTitle(String.valueOf(getSelectedRecordCount()));
    }

    private void unselectRecord(int recordId) {
        setRecordSelected(recordId, false);

        // If no more item left, end the selection mode
        if (getSelectedRecordCount() == 0 && choiceMode != null) {
            exitSelectionMode();
        }
    }

    /**
     * Counts by scanning every loaded record each time it is called.
     */
    private int getSelectedRecordCount() {
        int selectedCount = 0;
        for (FavoriteRecord record : favoriteRecords) {
            selectedCount += (record.selected ? 1 : 0);
        }
        return selectedCount;
    }

    /**
     * Returns ids in list order, one per selected row.
     */
    private List<Integer> getSelectedRecordIdList() {
        List<Integer> selectedRecordIdList = new ArrayList<Integer>();
        for (FavoriteRecord record : favoriteRecords) {
            if (record.selected) {
                selectedRecordIdList.add(record.record.info.recordId);
            }
        }
        return selectedRecordIdList;
    }

    /**
     * Uses the first row with this id; an id not in the list counts as unselected.
     */
    private boolean isRecordSelected(int recordId) {
        for (FavoriteRecord record : favoriteRecords) {
            if (record.record.info.recordId == recordId) {
                return record.selected;
            }
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // When no listener was set, it falls back to the hosting activity, cast to MainActivity.
        if (onToolbarLoadedListener == null) {
            onToolbarLoadedListener = (MainActivity) getActivity();
        }
        onToolbarLoadedListener.onToolbarLoaded(toolbar);
        if (onTitleChangedListener != null) {
            onTitleChangedListener.onTitleChanged(context.getResources().getString(R.string.title_fragment_favorites));
        }

        // Show the refresh indicator while the first page loads
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posting queues this call on the view instead of running it directly inside
                // onResume.
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // A fresh page-0 load runs on every resume, so returning from a viewed record shows the
        // current favorites.
        loadFavoriteRecords(0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_favorites, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Other items return false, so the host can handle them.
        if (item.getItemId() == R.id.action_selection_mode) {
            enterSelectionMode();
            handled = true;
        }
        return handled;
    }

    /**
     * Callback for the toolbar selection mode started in enterSelectionMode.
     */
    private ActionMode.Callback choiceModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_favorites_selection, menu);
            // Returning true lets the action mode be shown.
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            adapter.setSelectionMode(true);
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean handled = false;

            if (item.getItemId() == R.id.action_delete_record) {
                List<Integer> selectedRecordIdList = getSelectedRecordIdList();
                // One selected id uses the single-record delete request, and more than one uses
                // the list request. With none selected, the click is still reported as handled and
                // nothing is deleted.
                if (selectedRecordIdList.size() == 1) {
                    promptDeletingRecord(selectedRecordIdList.get(0));
                } else if (selectedRecordIdList.size() > 1) {
                    promptDeletingRecords(selectedRecordIdList);
                }
                handled = true;
            } else if (item.getItemId() == R.id.action_select_all) {
                selectAllRecords();
                handled = true;
            }

            return handled;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Cleared before exitSelectionMode so that call does not finish the mode again. This
            // path also runs when the user closes the mode from the toolbar.
            choiceMode = null;
            exitSelectionMode();
        }
    };
}
