package com.application.sparkapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.application.sparkapp.filemodel.Photo;
import com.application.sparkapp.fragment.printnow.PhotoFragment;

import java.util.List;

/**
 * One page per photo of the summary, each showing the file that is printed (the crop once there
 * is one). The list is the caller's own: photos added, removed or cropped in it show after
 * notifyDataSetChanged.
 */
public class PhotoPagerAdapter extends FragmentStatePagerAdapter {

    private List<Photo> photoList;

    public PhotoPagerAdapter(FragmentManager fm, List<Photo> photoList) {
        super(fm);
        this.photoList = photoList;
    }

    @Override
    public Fragment getItem(int position) {
        return PhotoFragment.newInstance(photoList.get(position).getPath());
    }

    @Override
    public int getCount() {
        return photoList.size();
    }

    /**
     * Photos are inserted at the front, removed anywhere and replaced by their crops, so no page
     * keeps its place or its file: every page is made again on notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
