/*
 * Shows a grid of local media thumbnails and lets the user pick at most maxSelect items, each
 * labelled with its place in the order of picking. Each bind loads the thumbnail through Glide,
 * draws the selected or plain state and sets a click handler that toggles the item's selected flag
 * and adds or removes its position in indexList. calculateSelectedIndex then renumbers all items
 * from indexList, redraws the list and reports the selected count to SelectPhotoListener.
 * getIndexList hands out the live list, so callers see the picks in tap order.
 */
package com.application.sparkapp.adapter;

import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.application.sparkapp.R;
import com.application.sparkapp.filemodel.Media;
import com.application.sparkapp.view.SquareImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    private static final String TAG = "GalleryAdapter";
    List<Media> medias;
    private SelectPhotoListener selectPhotoListener;
    private int maxSelect;
    private int selectCount;
    /**
     * Holds adapter positions in tap order; updateDataSet replaces medias but leaves this list as
     * it is.
     */
    private ArrayList<Integer> indexList;

    public GalleryAdapter(List<Media> medias, int maxSelect, SelectPhotoListener selectPhotoListener) {
        this.medias = medias;
        this.maxSelect = maxSelect;
        this.selectPhotoListener = selectPhotoListener;
        indexList = new ArrayList<>();
    }

    @Override
    public GalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_gallery, parent, false);
        return new GalleryAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final GalleryAdapter.ViewHolder holder, final int position) {
        final Media media = medias.get(position);
        Glide.with(holder.imageView.getContext())
                .load(media.getThumbnail())
                .asBitmap()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(R.drawable.gray_thumbnail_light)
                .animate( R.anim.fade_in )
                .into(holder.imageView);
        setToggle(media, holder,position);
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap on a selected item always goes through and deselects it; a tap on an
                // unselected one only counts while fewer than maxSelect items are selected.
                if (media.isSelected() || selectCount < maxSelect) {
                    media.setSelected(!media.isSelected());
                    if (media.isSelected()) {
                        indexList.add(position);
                    } else {
                        // Passing the int from indexOf picks remove(int), so the slot holding this
                        // position is deleted: with indexList [4, 1] and a tap on item 1, slot 1
                        // goes and [4] remains.
                        indexList.remove(indexList.indexOf(position));
                    }
                    calculateSelectedIndex();
                }
            }
        });
    }

    /**
     * Both branches set every visual, because RecyclerView reuses holders and a holder bound
     * earlier to a selected item would otherwise keep its border, tint and label.
     */
    private void setToggle(Media media, GalleryAdapter.ViewHolder holder, int position) {
        if (media.isSelected()) {
            holder.border.setBackgroundResource(R.drawable.border_yellow);
            holder.imageView.setColorFilter(0x88000000, PorterDuff.Mode.SRC_ATOP);
            holder.txtIndex.setVisibility(View.VISIBLE);
            // The label shows the pick number over the limit, e.g. "1 of 5" for the first pick
            // with maxSelect 5.
            holder.txtIndex.setText(String.valueOf(media.getSelectedIndex()) + " of " + maxSelect);
            Log.d(TAG, "----- setToggle: media.getThumbnail() " + media.getThumbnail());
            Log.d(TAG, "----- setToggle: media.getPath() " + media.getPath());
        } else {
            holder.border.setBackgroundResource(0);
            holder.imageView.clearColorFilter();
            holder.txtIndex.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        return medias.size();
    }

    public void updateDataSet(ArrayList<Media> medias) {
        this.medias = medias;
        notifyDataSetChanged();
    }

    /**
     * selectCount is recounted from the flags rather than kept by increments, and each selected
     * item's number is its slot in indexList plus one, so an item in slot 0 shows 1.
     */
    private void calculateSelectedIndex() {
        selectCount = 0;
        int index = 1;
        for (int i = 0; i < medias.size(); i++) {
            if (medias.get(i).isSelected()) {
                medias.get(i).setSelectedIndex(indexList.indexOf(i) + 1);
                selectCount++;
                index++;
            } else {
                medias.get(i).setSelectedIndex(0);
            }
        }
        notifyDataSetChanged();
        selectPhotoListener.onSelect(selectCount);
    }

    public ArrayList<Integer> getIndexList() {
        return indexList;
    }

    public interface SelectPhotoListener {
        void onSelect(int selectedCount);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img)
        SquareImageView imageView;
        @BindView(R.id.txt_index)
        TextView txtIndex;
        @BindView(R.id.border)
        RelativeLayout border;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

}
