/*
 * newInstance stores the FAQ type in the arguments, onCreate reads it back, and onCreateView binds
 * the list and starts the request for that type at once. The reply fills the list through
 * FAQsNewAdapter when the status is 200 and the body has a faq list, and a failure shows a toast.
 * Both callbacks hide the progress first and stop if the fragment is no longer added.
 */
package com.application.sparkapp.fragment.faq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.R;
import com.application.sparkapp.adapter.FAQsNewAdapter;
import com.application.sparkapp.fragment.BaseFragment;
import com.application.sparkapp.model.FAQModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One FAQ tab: the questions and answers of one type (1 photo printing, 2 event printing, 3 perks
 * and credits) from the server.
 */
public class FAQFragment extends BaseFragment {
    private static final String TAG = "FAQFragment";

    @BindView(R.id.lv_faq)
    ListView lvFaq;

    private int type;

    public FAQFragment() {
    }

    public static FAQFragment newInstance(int type) {
        FAQFragment fragment = new FAQFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing argument leaves type at 0, which is then sent as "0".
            type = getArguments().getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faq, container, false);
        ButterKnife.bind(this, view);
        // The request starts on every view creation, so the list is fetched again each time the
        // view is rebuilt.
        loadData();
        return view;
    }

    private void loadData() {
        showProgress();
        // The type is sent as its decimal string, so 2 becomes "2".
        Call<FAQModel> faqModelCall = Api.getFAQ().getFAQ(String.valueOf(type));
        faqModelCall.enqueue(new Callback<FAQModel>() {
            @Override
            public void onResponse(Call<FAQModel> call, Response<FAQModel> response) {
                // The progress is hidden before the isAdded check, so it is not left showing when
                // the reply is dropped.
                hideProgress();
                // A reply that lands after the tab was switched away has no screen to fill.
                if (!isAdded()) {
                    return;
                }
                // A 200 reply whose faq list is null leaves the list empty and shows no message.
                if (response.code() == 200 && response.body().getFaq() != null) {
                    lvFaq.setAdapter(new FAQsNewAdapter(getActivity(), response.body()));
                }
            }

            @Override
            public void onFailure(Call<FAQModel> call, Throwable t) {
                hideProgress();
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), "Connection failed", Toast.LENGTH_LONG).show();
            }
        });
    }
}
