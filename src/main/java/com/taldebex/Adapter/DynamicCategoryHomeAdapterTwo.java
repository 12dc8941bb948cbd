/*
 * Fills home cards from a FavoriteWallpapersClass list, each with a bold title, an image loaded by
 * Picasso, lock or new badges and a like button. The like button's starting state comes from
 * DatabaseHandler.ifImageExists on the image id. A like adds the item to that database and an
 * unlike deletes it by id. A card tap calls the listener from setOnItemClickListener with type 1
 * if one is set. The list is the caller's own object, not a copy.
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

public class DynamicCategoryHomeAdapterTwo extends RecyclerView.Adapter {
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Read directly at bind time and by getItemCount, so the caller's changes show once
     * RecyclerView is notified.
     */
    private ArrayList<FavoriteWallpapersClass> arrayList;
    /**
     * Built from the constructor's context; one instance serves the liked-state reads and the
     * favorite writes for all rows.
     */
    DatabaseHandler databaseHandler;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Called here only with type 1, meaning the card was tapped.
         */
        void onItemClick(int position, View view, int type);
    }

    public DynamicCategoryHomeAdapterTwo(Context context, ArrayList<FavoriteWallpapersClass> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        databaseHandler = new DatabaseHandler(context);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // The false flag lets RecyclerView attach the row; passing parent still applies the
        // layout's size parameters.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_image_home, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Everything in the bind shares one try, so an exception, say from a null type, is printed
        // and the rest of the bind is skipped.
        try {
            ((MyViewHolder) holder).button_home_fav.setLiked(databaseHandler.ifImageExists(arrayList.get(position).getImage_id()));
            ((MyViewHolder) holder).tv_home_dynamic_category.setTypeface(((MyViewHolder) holder).tv_home_dynamic_category.getTypeface(), Typeface.BOLD);
            ((MyViewHolder) holder).tv_home_dynamic_category.setText(arrayList.get(position).getImage_title());
            // The placeholder covers the card until loading finishes, so recycled cards don't
            // briefly show an old picture.
            Picasso.get().load(arrayList.get(position).getImage_url()).placeholder(R.drawable.ic_default_image).into(((MyViewHolder) holder).iv_home_dynamic_category);
            ((MyViewHolder) holder).rootlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the position fixed at bind time, which can differ from the current
                    // one if rows moved since.
                    if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(position, view, 1);
                }
            });

            // Each path sets both badges since recycled cards keep the last item's visibility.
            // rewardedvideo, compared without case, gets the lock only.
            if (arrayList.get(position).getType().equalsIgnoreCase("rewardedvideo")){
                ((MyViewHolder) holder).ivLockIcon.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).ivNewIcon.setVisibility(View.GONE);
            } else {
                // A new_icon of 1 shows the new badge; other values, such as 0, leave both hidden.
                if (arrayList.get(position).getNew_icon()==1){
                    ((MyViewHolder) holder).ivNewIcon.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).ivLockIcon.setVisibility(View.GONE);
                }else {
                    ((MyViewHolder) holder).ivNewIcon.setVisibility(View.GONE);
                    ((MyViewHolder) holder).ivLockIcon.setVisibility(View.GONE);
                }
            }
            ((MyViewHolder) holder).button_home_fav.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    try {
                        // Looks the item up at toggle time via getAdapterPosition, so a shifted
                        // row still maps to its item. NO_POSITION (-1) throws in get and is
                        // caught.
                        databaseHandler.addLatestFavorite(arrayList.get(holder.getAdapterPosition()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    try {
                        Log.e("Unlike", arrayList.get(holder.getAdapterPosition()).getImage_id());
                        // Deletes by image id, matching the key ifImageExists checks on bind.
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

    /**
     * Caches the card's child views so binding skips repeated lookups.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView iv_home_dynamic_category;
        private TextView tv_home_dynamic_category;
        private RelativeLayout rootlayout;
        private LikeButton button_home_fav;
        private ImageView ivNewIcon, ivLockIcon;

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

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes as the list changes.
        return position;
    }

}
