/*
 * Presents each FAQ entry as one flat list row that shows its question and answer together,
 * reading the entry at the row's position from faqModel.getFaq() every time a view is requested.
 */
package com.application.sparkapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.application.sparkapp.R;
import com.application.sparkapp.model.FAQModel;

public class FAQsNewAdapter extends BaseAdapter {
    private Context mContext;

    private FAQModel faqModel;
    private int expandIndex = -1;
    private int lastExpandIndex = -1;
    public FAQsNewAdapter(Context c, FAQModel faqModel){
        mContext = c;
        this.faqModel=faqModel;
    }
    @Override
    public int getCount() {
        return faqModel.getFaq().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflating against parent with attachToRoot false lets the row's layout params apply
        // while the list itself adds the row.
        final View v=(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_faq, parent, false));
        final TextView tvHeader= (TextView) v.findViewById(R.id.txt_header);
        final TextView tvDetail= (TextView)v.findViewById(R.id.tv_detail);
            tvHeader.setText(faqModel.getFaq().get(position).getQuestion());
            tvDetail.setText(faqModel.getFaq().get(position).getAnswer());

        return v;
    }
}
