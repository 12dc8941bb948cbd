/*
 * Shows a grid of WallpapersClass entries followed by one trailing progress row. Wallpaper rows
 * bind like the favorites grid: a cropped Glide image, a title with a bottom overlay, a new or
 * lock badge and a like button backed by DatabaseHandler. getItemCount adds one slot past the
 * list, isHeader marks that last slot, and getItemViewType uses it so onCreateViewHolder inflates
 * the progress layout there. The progress bar is reached through a static field set when a
 * progress holder is created; hideHeader and the empty-list bind both act on it. Liking calls
 * addtoFavorite, and unliking deletes by image id.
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
import com.taldebex.Model.WallpapersClass;
import com.taldebex.R;
import com.taldebex.Utility.Global;
import com.facebook.drawee.view.SimpleDraweeView;
import com.like.LikeButton;
import com.like.OnLikeListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

/**
 * Uses the raw adapter type, so binds check and cast the holder class before touching its views.
 */
public class WallpaperAdapter extends RecyclerView.Adapter {


    private Context context;
    private ArrayList<WallpapersClass> arrayList;
    /**
     * VIEW_PROG marks the trailing progress slot; VIEW_ITEM marks every wallpaper row.
     */
    private final int VIEW_ITEM = 1, VIEW_PROG = 0;
    private OnItemClickListener mOnItemClickListener;
    Global global;
    DatabaseHandler databaseHandler;
    /**
     * Cell size in pixels, computed once in the constructor and reused by every wallpaper bind.
     */
    private int columnWidth = 0, columnHeight = 0;

    public interface OnItemClickListener {
        void onItemClick(int position, View view, int type);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public WallpaperAdapter(Context context, ArrayList<WallpapersClass> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        global = new Global(context);
        databaseHandler = new DatabaseHandler(context);
        // Runs after global is created, because the column width is read from it.
        setColumnWidthHeight("");
        Log.e("arrayList", arrayList.size() + "_");
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Any type other than VIEW_ITEM gets the progress layout, which in practice is only the
        // last position.
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_image_wall, viewGroup, false);
            return new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_progressbar, viewGroup, false);
            return new ProgressViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Wallpaper rows get the full bind; the progress row can only have its bar hidden.
        if (holder instanceof MyViewHolder) {
            try {
                ((MyViewHolder) holder).likeButton.setLiked(databaseHandler.ifImageExists(arrayList.get(position).getImage_id()));
                ((MyViewHolder) holder).textView_cat.setText(arrayList.get(position).getImage_title());
                // The overlay is full width and 40% of the cell height: a 300 px column gives a
                // 465 px cell and a 186 px overlay pinned to the bottom.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(columnWidth, (int) (columnHeight * 0.4));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ((MyViewHolder) holder).viewWall.setLayoutParams(params);

                ((MyViewHolder) holder).my_image_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((MyViewHolder) holder).my_image_view.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, columnHeight));

                // A one-tenth-size thumbnail shows first; the default drawable fills in while
                // loading and when the load fails.
                Glide.with(context).load(arrayList.get(position).getImage_url()).thumbnail(0.1f).apply(new RequestOptions().placeholder(R.drawable.ic_default_image).error(R.drawable.ic_default_image)).into(((MyViewHolder) holder).my_image_view);

                // implement setOnClickListener event on item view.
                ((MyViewHolder) holder).my_image_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the position captured when this row was bound, with type 1.
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position, view, 1);
                        }
                    }
                });


                // For new and locked icon
                if (arrayList.get(position).getType().equalsIgnoreCase("rewardedvideo")) {
                    ((MyViewHolder) holder).ivLockIcon.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).ivNewIcon.setVisibility(View.GONE);
                } else {

                    // Lock wins over new: rewardedvideo entries always show the lock and hide the
                    // new badge. Others show the new badge only when new_icon equals 1. Both views
                    // are set each time so a recycled cell drops the previous row's badges.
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
                        // The position is read when the button is toggled, not at bind time;
                        // failures are printed and otherwise ignored.
                        try {
                            databaseHandler.addtoFavorite(arrayList.get(holder.getAdapterPosition()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void unLiked(LikeButton likeButton) {
                        // Deletes by image id only, so any favorite stored under the same id goes.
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
        } else {
            // A count of 1 means the list is empty (0 + 1), so the lone progress row hides its
            // spinner instead of spinning with nothing to load.
            if (getItemCount() == 1) {
                ProgressViewHolder.progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One slot beyond the list for the progress row: 10 wallpapers give 11 positions, 0 to 9
        // for wallpapers and 10 for progress.
        return arrayList.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position maps to VIEW_PROG; all earlier ones are wallpapers.
        return isHeader(position) ? VIEW_PROG : VIEW_ITEM;
    }

    /**
     * Hides the bar in the shared static field, the one from the most recently created progress
     * holder, so a progress holder must have been created first.
     */
    public void hideHeader() {
        ProgressViewHolder.progressBar.setVisibility(View.GONE);
    }

    /**
     * True only when position equals the list size, the trailing slot after all entries; with 4
     * entries only position 4 qualifies.
     */
    public boolean isHeader(int position) {
        return position == arrayList.size();
    }

    /**
     * Finds each child view once per inflated cell so binds can set them directly.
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

    /**
     * progressBar is static, so every new holder overwrites the same field and the last created
     * holder's bar is the one adapter code reaches.
     */
    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        private static CircularProgressBar progressBar;

        private ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }


    /**
     * Height is 1.55 times the width, truncated: a 200 px column gives a 310 px cell.
     */
    private void setColumnWidthHeight(String imgWidthHeight) {
        columnWidth = global.getColumnWidth(3, 3);
        columnHeight = (int) (columnWidth * 1.55);
    }
}
