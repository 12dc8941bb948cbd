/*
 * Binds a list of FavoriteWallpapersClass entries into fixed-size grid cells. Each cell shows a
 * cropped Glide image, a title over a bottom overlay, a new or lock badge and a like button. The
 * constructor sizes every cell once from Global's column width, and onBindViewHolder reuses that
 * size for each row. The like button starts from whether DatabaseHandler finds the image id;
 * toggling it adds the entry through addLatestFavorite or deletes it by image id. Image taps go to
 * the listener given to setOnItemClickListener, and removeItem drops an entry and animates the
 * gap.
 */
package com.taldebex.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.taldebex.Database.DatabaseHandler;
import com.taldebex.Model.FavoriteWallpapersClass;
import com.taldebex.R;
import com.taldebex.Utility.Global;
import com.facebook.drawee.view.SimpleDraweeView;
import com.like.LikeButton;
import com.like.OnLikeListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

/**
 * Uses the raw RecyclerView.Adapter type, so each bind casts the holder to MyViewHolder.
 */
public class LatestWallpaperAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Holds the caller's list reference, not a copy, so removeItem also shrinks the list the
     * caller holds.
     */
    private ArrayList<FavoriteWallpapersClass> arrayList;
    private OnItemClickListener mOnItemClickListener;
    Global global;
    DatabaseHandler databaseHandler;
    /**
     * Cell size in pixels, set once in the constructor and shared by every bound row.
     */
    private int columnWidth = 0, columnHeight = 0;
    /**
     * The only type getItemViewType returns; onCreateViewHolder ignores the type and always
     * inflates the wallpaper cell.
     */
    private final int VIEW_ITEM = 1;

    public interface OnItemClickListener {
        /**
         * Taps from this adapter always pass type 1.
         */
        void onItemClick(int position, View view, int type);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public LatestWallpaperAdapter(Context context, ArrayList<FavoriteWallpapersClass> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        global = new Global(context);
        databaseHandler = new DatabaseHandler(context);
        // Must run after global is created, because the width is read from it.
        setColumnWidthHeight("");
        Log.e("arrayList", arrayList.size() + "_");
    }

    /**
     * position must be a current index into the list; notifyItemRemoved lets RecyclerView animate
     * the gap and shift later rows without a full rebind.
     */
    public void removeItem(int position) {
        arrayList.remove(position);
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_image_wall, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // One try wraps the whole bind, so an exception part way through leaves the cell partly
        // updated and is only printed.
        try {
            ((MyViewHolder) holder).likeButton.setLiked(databaseHandler.ifImageExists(arrayList.get(position).getImage_id()));
            ((MyViewHolder) holder).textView_cat.setText(arrayList.get(position).getImage_title());
            // The overlay spans the full cell width and 40% of its height: a 300 px column gives a
            // 465 px cell and a (int)(465 * 0.4) = 186 px overlay pinned to the bottom.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(columnWidth, (int) (columnHeight * 0.4));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ((MyViewHolder) holder).viewWall.setLayoutParams(params);

            ((MyViewHolder) holder).my_image_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((MyViewHolder) holder).my_image_view.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, columnHeight));

            // thumbnail(0.1f) first shows a one-tenth-size load of the same URL; the default image
            // covers both the wait and a failed load.
            Glide.with(context).load(arrayList.get(position).getImage_url()).thumbnail(0.1f).apply(new RequestOptions().placeholder(R.drawable.ic_default_image).error(R.drawable.ic_default_image)).into(((MyViewHolder) holder).my_image_view);

            // implement setOnClickListener event on item view.
            ((MyViewHolder) holder).my_image_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so it is still right after a removal.
                    if (mOnItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemClick(holder.getAdapterPosition(), view, 1);
                    }
                }
            });


            // For new and locked icon
            if (arrayList.get(position).getType().equalsIgnoreCase("rewardedvideo")) {
                ((MyViewHolder) holder).ivLockIcon.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).ivNewIcon.setVisibility(View.GONE);
            } else {

                // The lock takes priority: a rewardedvideo entry never shows the new badge. Other
                // entries show it only when new_icon is exactly 1. Both icons are set on every
                // path because a recycled cell keeps the last row's visibility.
                if (arrayList.get(position).getNew_icon() == 1) {
                    ((MyViewHolder) holder).ivNewIcon.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).ivLockIcon.setVisibility(View.GONE);
                } else {
                    ((MyViewHolder) holder).ivNewIcon.setVisibility(View.GONE);
                    ((MyViewHolder) holder).ivLockIcon.setVisibility(View.GONE);
                }
            }


            ((MyViewHolder) holder).likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // Reads the position at tap time rather than the bound one; any exception is
                    // printed and otherwise ignored.
                    try {
                        databaseHandler.addLatestFavorite(arrayList.get(holder.getAdapterPosition()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    // The favorite is removed by image id alone, not by the whole entry.
                    try {
                        Log.e("Unlike", arrayList.get(holder.getAdapterPosition()).getImage_id());
                        databaseHandler.deleteFavoriteImage(arrayList.get(holder.getAdapterPosition()).getImage_id());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // No extra rows: the count is exactly the list size.
        return arrayList.size();
    }


    /**
     * Looks up each child view once per inflated cell, so binds avoid repeated findViewById calls.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private View viewWall;
        private RelativeLayout rootlayout;
        private TextView textView_cat;
        private ImageView ivNewIcon, ivLockIcon;
        private SimpleDraweeView my_image_view;
        private LikeButton likeButton;

        private MyViewHolder(View view) {
            super(view);

            rootlayout = view.findViewById(R.id.rootlayout);
            my_image_view = view.findViewById(R.id.my_image_view);
            likeButton = view.findViewById(R.id.button_wall_fav);
            textView_cat = view.findViewById(R.id.tv_wall_cat);
            viewWall = view.findViewById(R.id.view_wall);
            ivNewIcon = view.findViewById(R.id.ivNewIcon);
            ivLockIcon = view.findViewById(R.id.ivLockIcon);
        }

    }

    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        private static CircularProgressBar progressBar;

        private ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }


    /**
     * Height is 1.55 times the width, truncated toward zero: a 200 px column gives 310 px.
     */
    private void setColumnWidthHeight(String imgWidthHeight) {
        columnWidth = global.getColumnWidth(3, 3);
        columnHeight = (int) (columnWidth * 1.55);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an entry's id changes when earlier entries are removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_ITEM;
    }
}
