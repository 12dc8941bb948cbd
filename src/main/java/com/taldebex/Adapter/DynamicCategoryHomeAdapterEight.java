/*
 * Binds wallpaper items to RecyclerView rows: a bold title, an image loaded with Picasso, a
 * favorite LikeButton, and a lock or "new" badge. Each bind sets the button from
 * DatabaseHandler.ifImageExists for the item's image id. The like and unlike callbacks add or
 * delete that item through the same handler, so the button state and the stored favorites stay in
 * step. Taps on the row reach the listener set with setOnItemClickListener, and the list passed in
 * is kept by reference and read directly.
 */
package com.taldebex.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldebex.Database.DatabaseHandler;
import com.taldebex.Model.FavoriteWallpapersClass;
import com.taldebex.R;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DynamicCategoryHomeAdapterEight extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<FavoriteWallpapersClass> arrayList;
    /**
     * Built once in the constructor, and used both for the liked state at bind and for the writes
     * from the like callbacks.
     */
    DatabaseHandler databaseHandler;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v, int type);
    }

    public DynamicCategoryHomeAdapterEight(Context context, ArrayList<FavoriteWallpapersClass> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        databaseHandler = new DatabaseHandler(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the parent for layout params only; false lets the RecyclerView do the attaching.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_image_home, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The entire bind sits in one try, so an exception at any step stops the remaining steps,
        // leaves those views showing the holder's earlier item, and is only printed.
        try {

            ((MyViewHolder) holder).button_home_fav.setLiked(databaseHandler.ifImageExists(arrayList.get(position).getImage_id()));
            ((MyViewHolder) holder).tv_home_dynamic_category.setTypeface(((MyViewHolder) holder).tv_home_dynamic_category.getTypeface(), Typeface.BOLD);
            ((MyViewHolder) holder).tv_home_dynamic_category.setText(arrayList.get(position).getImage_title());
            // Shows the placeholder until loading ends, and a new request for this ImageView
            // replaces the one from the holder's prior item.
            Picasso.get().load(arrayList.get(position).getImage_url()).placeholder(R.drawable.ic_default_image).into(((MyViewHolder) holder).iv_home_dynamic_category);
            ((MyViewHolder) holder).rootlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // Passes the position captured at bind time, not the current adapter
                        // position, and always 1 as type.
                        mOnItemClickListener.onItemClick(position, view, 1);
                    }
                }
            });

            // Rewarded items show a lock, new items show a badge
            if (arrayList.get(position).getType().equalsIgnoreCase("rewardedvideo")) {
                ((MyViewHolder) holder).ivLockIcon.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).ivNewIcon.setVisibility(View.GONE);
            } else if(arrayList.get(position).getNew_icon()==1) {
                ((MyViewHolder) holder).ivNewIcon.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).ivLockIcon.setVisibility(View.GONE);
            }
            else{
                ((MyViewHolder) holder).ivNewIcon.setVisibility(View.GONE);
                ((MyViewHolder) holder).ivLockIcon.setVisibility(View.GONE);
            }

            ((MyViewHolder) holder).button_home_fav.setOnLikeListener(new OnLikeListener() {
                // The item is looked up with getAdapterPosition when the button is tapped, not
                // with the position from binding, so it matches the row's current place. If the
                // holder is unbound, -1 comes back, get throws, the catch prints it and no
                // favorite is written.
                @Override
                public void liked(LikeButton likeButton) {
                    try {
                        databaseHandler.addLatestFavorite(arrayList.get(holder.getAdapterPosition()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    try {
                        // Logs the id before deleting it, using the same image id that the
                        // bind-time check reads.
                        Log.e("Unlike", arrayList.get(holder.getAdapterPosition()).getImage_id());
                        databaseHandler.deleteFavoriteImage(arrayList.get(holder.getAdapterPosition()).getImage_id());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Returns the position as the id, so an item's id changes when rows ahead of it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the child views once per inflated layout. Both badge views are set in every branch at
     * bind, so recycled rows do not carry a badge over.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView iv_home_dynamic_category;
        private TextView tv_home_dynamic_category;
        private RelativeLayout rootlayout;
        private LikeButton button_home_fav;

        private ImageView ivNewIcon;
        private ImageView ivLockIcon;

        private MyViewHolder(View view) {
            super(view);
            iv_home_dynamic_category = view.findViewById(R.id.iv_home_dynamic_category);
            tv_home_dynamic_category = view.findViewById(R.id.tv_home_dynamic_category);
            rootlayout = view.findViewById(R.id.rootlayout);
            button_home_fav = view.findViewById(R.id.button_home_fav);

            ivNewIcon = view.findViewById(R.id.ivNewIcon);
            ivLockIcon = view.findViewById(R.id.ivLockIcon);
        }
    }
}
