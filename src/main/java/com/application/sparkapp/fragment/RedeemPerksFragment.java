/*
 * Shows a paged list of perks in a RecyclerView with pull-to-refresh, an empty-state view and
 * endless scrolling. onCreateView binds the views and requests page startPage. A 200 reply passes
 * the model to initView, which builds a new adapter over the reply's list, a layout manager and a
 * scroll listener. Scrolling near the end calls loadData(int), which appends later pages to that
 * same list and notifies the adapter. When a full page arrives, a null is added as the list's last
 * element to show that more may follow; both loaders handle this marker. Selecting a row opens the
 * perk's details when the user is logged in, and otherwise offers the welcome screen.
 */
package com.application.sparkapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.App;
import com.application.sparkapp.R;
import com.application.sparkapp.activity.MainActivity;
import com.application.sparkapp.activity.PerkDetailActivity;
import com.application.sparkapp.activity.WelcomeActivity;
import com.application.sparkapp.adapter.DividerItemDecoration;
import com.application.sparkapp.adapter.RedeemPerksAdapter;
import com.application.sparkapp.listener.EndlessRecyclerOnScrollLinearLayoutListener;
import com.application.sparkapp.model.PerkModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by MainActivity, because onActivityCreated and onDestroyView cast getActivity()
 * to it.
 */
public class RedeemPerksFragment extends BaseFragment {

    private static final String TAG = "RedeemPerksFragment";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.li_is_empty)
    LinearLayout liIsEmpty;

    private RedeemPerksAdapter redeemPerksAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Holds the most recent call from either loader, so onDestroy can cancel only that one.
     */
    private Call<PerkModel> perkModelCall;
    /**
     * This is the first page number sent by loadData(). It is never changed here, so a refresh
     * always starts again from page 1.
     */
    private int startPage = 1;
    /**
     * Page size, set to 10 in onCreateView. A reply exactly this long is taken to mean more pages
     * may follow.
     */
    private int limit;
    /**
     * Sent both in the perks request and as the isSpark extra to PerkDetailActivity.
     */
    private int isSpark;
    private String accessToken;

    private PerkModel perkModel;
    /**
     * This is the reply's own list, and the adapter shows it. loadData(int) changes it in place
     * and then notifies the adapter.
     */
    private List<PerkModel.PerkEntity> perkEntityList;


    public static RedeemPerksFragment newInstance() {
        RedeemPerksFragment fragment = new RedeemPerksFragment();
        return fragment;
    }

    public RedeemPerksFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_redeem_perks, container, false);
        ButterKnife.bind(this, view);
        // These values must be set before loadData(), because the request reads them; the token is
        // sent empty.
        accessToken = "";
        limit = 10;
        isSpark = 0;
        loadData();

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads page 1, and initView then rebuilds the adapter over the new list,
                // dropping the pages appended earlier.
                loadData();
            }
        });

        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Marks the redeem tab and sends the back button to the print-now screen; onDestroyView
        // clears this listener again.
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).setTabState(MainActivity.REDEEM);
        ((MainActivity) getActivity()).setBackListener(new MainActivity.BackListener() {
            @Override
            public void onBackPressed() {
                ((MainActivity) getActivity()).backToPrintNow();
            }
        });
    }

    private void initView(PerkModel perkModel) {

        perkEntityList = perkModel.getPerk();

        // The size is checked before any marker is added, so a reply with zero perks shows the
        // empty view instead of the list.
        if (perkModel.getPerk().size() == 0) {
            recyclerView.setVisibility(View.GONE);
            liIsEmpty.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            liIsEmpty.setVisibility(View.GONE);
        }

        // A trailing null entry marks that more pages may be available
        if (perkEntityList.size() == limit) {
            // With limit 10, a reply of 10 perks becomes 11 entries with a null last one. A reply
            // of 7 stays at 7 entries and gets no marker.
            perkEntityList.add(null);
        }
        redeemPerksAdapter = new RedeemPerksAdapter(getActivity(), perkEntityList, new RedeemPerksAdapter.ListSelectListener() {
            @Override
            public void onSelect(int position) {
                if (App.pm.getIsLogin()) {
                    Intent intent = new Intent(getActivity(), PerkDetailActivity.class);
                    // position indexes perkEntityList directly, because the adapter was built over
                    // this same list.
                    intent.putExtra("perkID", perkEntityList.get(position).getId());
                    intent.putExtra("isSpark", isSpark);
                    getActivity().startActivity(intent);
                } else {
                    showYesNoDialog(getString(R.string.please_create_spark), new DialogListener() {
                        @Override
                        public void onClickOk() {
                            // Finishing the host after starting WelcomeActivity leaves the user on
                            // the welcome screen.
                            startActivity(new Intent(getActivity(), WelcomeActivity.class));
                            getActivity().finish();
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                }

            }
        });
        recyclerView.setAdapter(redeemPerksAdapter);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // A refresh runs this again: one divider, and a fresh scroll listener in place of the last.
        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollLinearLayoutListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                if (perkEntityList != null) {
                    Log.d(TAG, "onLoadMore() called with: page = [" + page + "], totalItemsCount = [" + totalItemsCount + "]");
                    // Asks the server for page + 1. The null check above skips loading until a
                    // first reply has set the list.
                    loadData(page + 1);
                }
            }
        });
    }

    /**
     * Loads the first page and rebuilds the whole list. Only a 200 response updates the view. Other
     * codes and failures keep the rows, stop the refresh indicator and show "Connection failed".
     */
    private void loadData() {
        perkModelCall = Api.getPerks().getPerks(
                accessToken,
                startPage,
                limit,
                isSpark,
                ""
        );
        perkModelCall.enqueue(new Callback<PerkModel>() {
            @Override
            public void onResponse(Call<PerkModel> call, Response<PerkModel> response) {
                // Any other code is handed to onFailure with a null Throwable. onFailure never
                // reads t, so it handles these codes the same way as failures.
                if (response.code() == 200) {
                    perkModel = response.body();
                    initView(perkModel);
                    swipeContainer.setRefreshing(false);
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<PerkModel> call, Throwable t) {
                // A call cancelled in onDestroy ends here after the fragment has gone.
                if (!isAdded()) {
                    return;
                }
                swipeContainer.setRefreshing(false);
                Toast.makeText(getActivity(), "Connection failed", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void loadData(int page) {
        perkModelCall = Api.getPerks().getPerks(
                accessToken,
                page,
                limit,
                isSpark,
                ""
        );
        perkModelCall.enqueue(new Callback<PerkModel>() {
            @Override
            public void onResponse(Call<PerkModel> call, Response<PerkModel> response) {
                if (response.code() == 200) {
                    Log.d(TAG, "onResponse: ------------- load more success");
                    // Removes the trailing null marker before appending, so it never ends up in
                    // the middle of the list. Example: 11 entries ending in null become 10; a
                    // reply of 10 makes 20, and a new marker makes 21.
                    if (perkEntityList.get(perkEntityList.size() - 1) == null) {
                        perkEntityList.remove(perkEntityList.size() - 1);
                    }
                    // A reply with no perks adds nothing, and no marker is put back.
                    if (response.body().getPerk().size() != 0) {
                        perkEntityList.addAll(response.body().getPerk());
                        if (response.body().getPerk().size() == limit) {
                            perkEntityList.add(null);
                        }
                        redeemPerksAdapter.notifyDataSetChanged();
                        Log.d(TAG, "onResponse: perkModel.getPerk().size = " + perkEntityList.size());
                    }
                }
            }

            // A failed later page is ignored: there is no toast and the list does not change.
            @Override
            public void onFailure(Call<PerkModel> call, Throwable t) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Removes the back listener set in onActivityCreated, so MainActivity stops sending back
        // presses to this fragment once its view is gone.
        super.onDestroyView();
        ((MainActivity) getActivity()).setBackListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the newest request is cancelled, whichever loader made it; isExecuted turns true
        // once enqueue has been called on that call.
        if (perkModelCall != null && perkModelCall.isExecuted()) {
            perkModelCall.cancel();
        }
    }
}
