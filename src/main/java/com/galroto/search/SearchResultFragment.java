/*
 * Shows the search-history list beneath the search box that sits in the host SearchActivity's
 * action bar. The history key comes in through the constructor, is saved into the instance-state
 * bundle and is read back in onCreateView. onCreateView takes the edit text and search button from
 * the action bar's custom view and then builds the list in initView. Tapping a history row copies
 * its text into the edit text and asks the activity to search, while tapping the footer clears the
 * history.
 */
package com.galroto.search;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.galroto.actionbar.BaseFragment;
import com.wmw.c.R;

public class SearchResultFragment extends BaseFragment {

    private View mRootView;
    private SearchAutoAdapter mSearchAutoAdapter;

    /**
     * Key handed to SearchAutoAdapter to load history; it starts empty and is replaced by the
     * constructor argument or by the restored bundle value.
     */
    String SEARCH_HISTORY = "";
    public SearchResultFragment() {
    }

    public SearchResultFragment(String autokey) {
        this.SEARCH_HISTORY = autokey;
    }

    @Override
    public void dispatchHandler(Message msg) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Android recreates fragments through the no-argument constructor, so without this entry
        // the key would fall back to "" after recreation; the bundle key must match the one read
        // in onCreateView.
        outState.putString("SEARCH_HISTORY", SEARCH_HISTORY);
        Log.d("SearchResultFragment", "instanceSave");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (null != savedInstanceState) {
            Log.d("SearchResultFragment", "onCreateView instanceSave");
            SEARCH_HISTORY = savedInstanceState.getString("SEARCH_HISTORY");
        }
        mRootView = inflater.inflate(R.layout.search_lay1, container, false);
        // The cast needs the host to be SearchActivity, and its action bar needs a custom view
        // holding auto_edit and search_button.
        mAutoEditF = (EditText) ((SearchActivity) getActivity()).getSupportActionBar().getCustomView()
                .findViewById(R.id.auto_edit);
        mSearchButtoonF = ((SearchActivity) getActivity()).getSupportActionBar().getCustomView()
                .findViewById(R.id.search_button);
        mAutoListView = (ListView) mRootView.findViewById(R.id.auto_listview);

        // initView uses mAutoListView and mRootView, so it must run after both are assigned above.
        initView();
        return mRootView;
    }

    private void initView() {
        mSearchAutoAdapter = new SearchAutoAdapter(mRootView.getContext(), 3,SEARCH_HISTORY);
        LayoutInflater inflater = LayoutInflater.from(mRootView.getContext());
        View header = inflater.inflate(R.layout.searchrecord, null);
        View footer = inflater.inflate(R.layout.clear_searchrecord, null);
        // Header and footer count as list positions: with 3 history rows getCount() is 5, so
        // position 0 is the header and 4 is the footer.
        mAutoListView.addHeaderView(header, null, false);
        mAutoListView.addFooterView(footer);
        mAutoListView.setAdapter(mSearchAutoAdapter);
        mSearchAutoAdapter.initSearchHistory(SEARCH_HISTORY);
        mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The footer is always the last position, so a tap there clears the history; the
                // header at 0 is skipped by the else-if.
                int lastIndex = mAutoListView.getCount()-1;
                if ((i == lastIndex)) {
                    mSearchAutoAdapter.clear();
                } else if (i != 0) {
                    SearchAutoData d = (SearchAutoData) mSearchAutoAdapter.getItem(i);
                    mAutoEditF.setText(d.getContent());
                    if (getActivity() != null) {
                        ((SearchActivity) getActivity()).doSearch();
                    }
                }
            }
        });

    }

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void onUserNeedLogout() {

    }


    @Override
    public void onMySaveInstanceState(Bundle outState) {


    }

    EditText mAutoEditF;
    ListView mAutoListView;
    View mSearchButtoonF;

    public void updateData() {
         // The adapter is created only in initView, so calling this before the view exists does
         // nothing.
         if(SEARCH_HISTORY != null && mSearchAutoAdapter != null) {
             mSearchAutoAdapter.initSearchHistory(SEARCH_HISTORY);
         }
    }
}
