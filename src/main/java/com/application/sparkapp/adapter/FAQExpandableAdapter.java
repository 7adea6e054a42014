/*
 * Adapts a FAQModel's list of question-answer entries to an expandable list, where each question
 * is a group row and its answer is that group's single child row. Both row builders read the entry
 * at groupPosition from faqModel.getFaq() on each call, so the rows show whatever that list holds
 * when the widget asks for a view, and nothing is cached. Ids are not stable and children are not
 * selectable, so rows can be expanded and collapsed but not picked.
 */
package com.application.sparkapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.application.sparkapp.R;
import com.application.sparkapp.model.FAQModel;

/**
 * FAQ Expandble Adapter
 */

public class FAQExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private FAQModel faqModel;


    public FAQExpandableAdapter(Context context, FAQModel faqModel) {
        this.context = context;
        this.faqModel = faqModel;
    }

    @Override
    public int getGroupCount() {
        // One group per FAQ entry, so an empty list gives a widget with no rows.
        return faqModel.getFaq().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each question has one child: its answer.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new header row is inflated on each call and given the question text; convertView is
        // not reused.
        View viewG = LayoutInflater.from(context).inflate(R.layout.list_item_faq_head, null);
        TextView tvHead = (TextView) viewG.findViewById(R.id.txt_header);

        tvHead.setText(faqModel.getFaq().get(groupPosition).getQuestion());
        return viewG;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View viewC = LayoutInflater.from(context).inflate(R.layout.list_item_faq_ans, null);
        TextView tvDetail = (TextView) viewC.findViewById(R.id.tv_detail);
        // childPosition is ignored because every group has one child, the answer of the same
        // entry.
        tvDetail.setText(faqModel.getFaq().get(groupPosition).getAnswer());
        return viewC;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
