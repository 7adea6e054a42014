/*
 * Binds each Photo of the caller's list into a row: the thumbnail is loaded by Glide, the quantity
 * is shown as text, and the border is set when the row's position equals selectPosition. The list
 * is kept by reference, so changes to it show only after a notify call. setSelectPosition redraws
 * every row to move the border, and clicks are passed up as the holder's current adapter position.
 */
package com.application.sparkapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.application.sparkapp.R;
import com.application.sparkapp.filemodel.Photo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * The summary's strip of photo thumbnails, each with its print quantity. The selected photo has a
 * border, and a tap on a thumbnail reports its position to the listener.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ViewHolder> {

    private List<Photo> photoList;
    private Context context;
    private OnListPhotoInteractionListener listener;
    /**
     * -1 marks no photo.
     */
    private int selectPosition = -1;

    /**
     * The list is stored as given, not copied, and context is only used to start Glide loads.
     */
    public ThumbnailAdapter(List<Photo> photoList, Context context, OnListPhotoInteractionListener listener) {
        this.photoList = photoList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ThumbnailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout params apply, but attachToRoot is false because
        // RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_thumbnail, parent, false);
        return new ThumbnailAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ThumbnailAdapter.ViewHolder holder, int position) {
        Photo photo = photoList.get(position);
        // The thumbnail is not kept in Glide's disk cache, and the gray placeholder shows until
        // the image is loaded.
        Glide.with(context)
                .load(photo.getThumbnail())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.gray_thumbnail_light)
                .into(holder.imgThumb);
        // String.valueOf is needed because setText(int) would treat the number as a string
        // resource id.
        holder.txtQuantity.setText(String.valueOf(photo.getQuantity()));
        // Rows are recycled, so both branches set the border.
        if (position == selectPosition) {
            holder.border.setBackgroundResource(R.drawable.border_yellow);
        } else {
            holder.border.setBackgroundResource(0);
        }
        // Each bind replaces the previous click listener, so a recycled row never reports its old
        // position.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position, which stays right after rows are added or removed.
                int adapterPosition = holder.getAdapterPosition();
                // NO_POSITION comes while the row is being removed or the data has changed before
                // the next layout, and such a click is dropped.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    listener.onListFragmentInteraction(adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return photoList.size();
    }

    /**
     * Moves the border to the photo at selectPosition; -1 shows none.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // Every row is rebound, which clears the old border and draws the new one; for example,
        // moving from 2 to 4 updates both rows.
        notifyDataSetChanged();
    }

    public interface OnListPhotoInteractionListener {
        void onListFragmentInteraction(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_thumb)
        ImageView imgThumb;
        @BindView(R.id.txt_thumb_quantity)
        TextView txtQuantity;
        @BindView(R.id.thumb_border)
        FrameLayout border;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            // This fills the three @BindView fields from itemView by their ids, and it must run
            // before onBindViewHolder uses them.
            ButterKnife.bind(this, itemView);
        }
    }
}
