/*
 * Shows a pull-to-refresh list of perks fetched from the perks API, with an empty panel when the
 * response has none. onCreateView binds the views and starts loadData(). A 200 response goes to
 * initView, which rebuilds the adapter, layout manager and endless-scroll listener, and a swipe
 * runs loadData() again. The scroll listener calls loadData(int) for later pages, which append to
 * perkEntityList, the list passed to the adapter. perkModelCall holds the latest request so
 * onDestroy can cancel it.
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

public class GetCreditsFragment extends BaseFragment{
    private static final String TAG = "GetCreditsFragment";
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.swipeContainer) SwipeRefreshLayout swipeContainer;
    @BindView(R.id.li_is_empty) LinearLayout liIsEmpty;
    private LinearLayoutManager layoutManager;
    private RedeemPerksAdapter redeemPerksAdapter;
    private PerkModel perkModel;
    private List<PerkModel.PerkEntity> perkEntityList;

    private Call<PerkModel> perkModelCall;
    /**
     * Takes no arguments; every request setting is assigned in onCreateView.
     */
    public static GetCreditsFragment newInstance(){
        GetCreditsFragment fragment = new GetCreditsFragment();
        return fragment;
    }
    private String accessToken;
    /**
     * startPage is the page the first load and each refresh ask for and limit is the page size;
     * isSpark goes with scrolled pages and to the detail screen.
     */
    private int startPage, limit, isSpark;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_get_credits, container,false);
        ButterKnife.bind(this, view);
        // These are reset each time the view is created, so a recreated view starts again from
        // page 1 with 10 rows per page.
        accessToken = "";
        startPage = 1;
        limit = 10;
        isSpark = 1;
        // Runs after ButterKnife.bind, because its response calls initView and touches
        // swipeContainer, which need the bound views.
        loadData();
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh requests startPage again, so initView replaces the rows instead of
                // appending to them.
                loadData();
            }
        });

        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        return view;
    }

    /**
     * Casts the host to MainActivity to mark the get-credits tab and to make Back return to the
     * print screen; onDestroyView removes that listener.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity)getActivity()).setTabState(MainActivity.GET_CREDITS);
        ((MainActivity)getActivity()).setBackListener(new MainActivity.BackListener() {
            @Override
            public void onBackPressed() {
                ((MainActivity)getActivity()).backToPrintNow();
            }
        });
    }
    /**
     * Each call builds a new adapter and layout manager over the response's perk list, and
     * perkEntityList points at that same list. Example: a first response of 10 perks gives 10
     * rows, and one scrolled page of 10 more gives 20.
     */
    public void initView(PerkModel perkModel){
        perkEntityList = perkModel.getPerk();
        // An empty response hides the list and shows the empty panel, but the adapter and scroll
        // listener are still set.
        if(perkModel.getPerk().size() == 0){
            recyclerView.setVisibility(View.GONE);
            liIsEmpty.setVisibility(View.VISIBLE);
        }else {
            recyclerView.setVisibility(View.VISIBLE);
            liIsEmpty.setVisibility(View.GONE);
        }
        redeemPerksAdapter = new RedeemPerksAdapter(getActivity(), perkEntityList, new RedeemPerksAdapter.ListSelectListener() {
            @Override
            public void onSelect(int position) {
                if(App.pm.getIsLogin()){
                    Intent intent = new Intent(getActivity(), PerkDetailActivity.class);
                    intent.putExtra("perkID", perkEntityList.get(position).getId());
                    intent.putExtra("isSpark", isSpark);
                    getActivity().startActivity(intent);
                }else{
                    // A user who is not logged in gets a yes/no dialog: OK opens the welcome
                    // screen and finishes the host activity, and Cancel does nothing.
                    showYesNoDialog(getString(R.string.please_create_spark), new DialogListener() {
                        @Override
                        public void onClickOk() {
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
                Log.d(TAG, "onLoadMore() called with: page = [" + page + "], totalItemsCount = [" + totalItemsCount + "]");
                // The listener's first page after the shown one is 1; the server's is startPage + 1.
                loadData(page + 1);
            }
        });
    }
    private void loadData(){
        // Sends the literal 1 where loadData(int) sends isSpark, and always asks for startPage.
        perkModelCall = Api.getPerks().getPerks(accessToken, startPage,limit, 1,"");
        perkModelCall.enqueue(new Callback<PerkModel>() {
            @Override
            public void onResponse(Call<PerkModel> call, Response<PerkModel> response) {
                // Only a 200 response fills the list. On any other code or on failure, the
                // current rows stay, the refresh indicator stops and "Connection failed" shows.
                if(response.code() == 200){
                    // The new model replaces the old one, so pages added by scrolling are dropped
                    // on a refresh.
                    perkModel = response.body();
                    initView(perkModel);
                    swipeContainer.setRefreshing(false);
                } else {
                    // Passes a null throwable, which onFailure never reads.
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
    private void loadData(int page){
        perkModelCall = Api.getPerks().getPerks(accessToken, page,limit, isSpark,"");
        perkModelCall.enqueue(new Callback<PerkModel>() {
            @Override
            public void onResponse(Call<PerkModel> call, Response<PerkModel> response) {
                if(response.code() == 200){
                    Log.d(TAG, "onResponse: ------------- load more success");
                    // Grows the list by the page's size and redraws it. A non-200 code or a
                    // failure leaves the list unchanged and shows no message.
                    perkEntityList.addAll(response.body().getPerk());
                    redeemPerksAdapter.notifyDataSetChanged();
                    Log.d(TAG, "onResponse: perkModel.getPerk().size = "+ perkEntityList.size());
                }
            }

            @Override
            public void onFailure(Call<PerkModel> call, Throwable t) {

            }
        });
    }
    /**
     * Removes the back listener set in onActivityCreated, so it is tied to the view's lifetime.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MainActivity)getActivity()).setBackListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the most recent request is kept in perkModelCall, so only it is cancelled;
        // isExecuted is true once enqueue has run.
        if(perkModelCall != null && perkModelCall.isExecuted()){
            perkModelCall.cancel();
        }
    }
}
