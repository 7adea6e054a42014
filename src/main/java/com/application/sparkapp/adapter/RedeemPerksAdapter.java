/*
 * Feeds a paged list of perks into a RecyclerView, where a null entry in the list stands for a
 * loading row with an indeterminate progress bar. getItemViewType picks the row kind from the
 * entry, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills perk rows
 * with the name, a validity date range and a Glide-loaded thumbnail. Taps on a perk row are passed
 * to the ListSelectListener with the row's position.
 */
package com.application.sparkapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.application.sparkapp.R;
import com.application.sparkapp.model.PerkModel;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class RedeemPerksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;


    private List<PerkModel.PerkEntity> perkEntityList;
    private Context mContext;
    private ListSelectListener listener;
    /**
     * mysqlFormat reads the stored dates in year-month-day form, and df writes them as day, full
     * month name and year in the default locale.
     */
    SimpleDateFormat df, mysqlFormat;

    public RedeemPerksAdapter(Context context, List<PerkModel.PerkEntity> list, ListSelectListener listener) {
        this.mContext = context;
        this.perkEntityList = list;
        this.listener = listener;
        df = new SimpleDateFormat("dd MMMM yyyy");
        mysqlFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // viewType comes from getItemViewType, so VIEW_ITEM gets the perk layout and any other
        // value, which here is VIEW_PROG, gets the progress layout.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_perks, parent, false);
            vh = new RedeemViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            vh = new ProgressViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Checking the holder class rather than the entry keeps binding consistent with the layout
        // that was created for this row.
        if (holder instanceof RedeemViewHolder) {
            ((RedeemViewHolder) holder).tvName.setText(perkEntityList.get(position).getName());
            // If either date fails to parse, the catch shows both raw strings joined by " - "
            // instead, so the row still has text.
            try {
                ((RedeemViewHolder) holder).tvShortDesc.setText(df.format(mysqlFormat.parse(perkEntityList.get(position).getTime_start()))
                        + " - " + df.format(mysqlFormat.parse(perkEntityList.get(position).getTime_expire())));
            } catch (ParseException e) {
                ((RedeemViewHolder) holder).tvShortDesc.setText(perkEntityList.get(position).getTime_start() + " - " + perkEntityList.get(position).getTime_expire());
                e.printStackTrace();
            }

            Glide.with(mContext).load(perkEntityList.get(position).getThumnail_images())
                    .crossFade()
                    .centerCrop()
                    .into(((RedeemViewHolder) holder).imgCover);

            ((RedeemViewHolder) holder).liPerk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the position captured when this row was bound, which
                    // indexes perkEntityList.
                    listener.onSelect(position);
                }
            });
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return perkEntityList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // null entries stand for the loading row
        return perkEntityList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public class RedeemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.li_perk)
        LinearLayout liPerk;
        @BindView(R.id.img_cover)
        ImageView imgCover;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_short_desc)
        TextView tvShortDesc;

        RedeemViewHolder(final View itemLayoutView) {
            super(itemLayoutView);
            ButterKnife.bind(this, itemLayoutView);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            // progressBar1 is the bar inside progress_item; the adapter only sets it to
            // indeterminate when binding.
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    public interface ListSelectListener {
        void onSelect(int position);
    }
}
