/*
 * Turns a list of FavoriteWallpapersClass items into RecyclerView cards built from
 * layout_image_home, each with a bold title, an image fetched by Picasso, a like button and a lock
 * or new badge. The DatabaseHandler made in the constructor is shared by every bind: it gives each
 * like button its starting state and takes the add and delete requests when the user toggles it.
 * Tapping a card calls the OnItemClickListener set last, with type 1; with no listener set,
 * nothing happens.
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

public class DynamicCategoryHomeAdapterSeven extends RecyclerView.Adapter {

    private Context context;
    /**
     * Null until setOnItemClickListener is called. It is tested at each tap, not at bind time, so
     * a listener set later still receives taps.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Refers to the same list the caller passed in, not a copy, so every count and bind sees its
     * current contents.
     */
    private ArrayList<FavoriteWallpapersClass> arrayList;
    DatabaseHandler databaseHandler;

    public interface OnItemClickListener {
        void onItemClick(int position, View v, int type);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
    public DynamicCategoryHomeAdapterSeven(Context context, ArrayList<FavoriteWallpapersClass> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        databaseHandler = new DatabaseHandler(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // false means the parent supplies layout params but the view is not attached, because
        // RecyclerView attaches item views on its own.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_image_home, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // Exceptions raised while binding, such as a position outside the list or a null type, are
        // printed, and the steps after the failure are skipped.
        try {

            ((MyViewHolder) holder).button_home_fav.setLiked(databaseHandler.ifImageExists(arrayList.get(position).getImage_id()));
            ((MyViewHolder) holder).tv_home_dynamic_category.setTypeface(((MyViewHolder) holder).tv_home_dynamic_category.getTypeface(), Typeface.BOLD);
            ((MyViewHolder) holder).tv_home_dynamic_category.setText(arrayList.get(position).getImage_title());
            // ic_default_image stays visible until the image at this URL has loaded.
            Picasso.get().load(arrayList.get(position).getImage_url()).placeholder(R.drawable.ic_default_image).into(((MyViewHolder) holder).iv_home_dynamic_category);

            ((MyViewHolder) holder).rootlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {

                        // Passes the position captured at bind time and the fixed type 1.
                        mOnItemClickListener.onItemClick(position, view, 1);
                    }
                }
            });
            // If the type matches rewardedvideo, ignoring case, only the lock is shown. Otherwise
            // a new_icon of 1 shows only the new badge, and any other value hides both. Every
            // branch sets both views so a recycled holder drops a badge left from an earlier item.
            if(arrayList.get(position).getType().equalsIgnoreCase("rewardedvideo"))
            {
                ((MyViewHolder) holder).ivLockIcon.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).ivNewIcon.setVisibility(View.GONE);
            }else{

                if(arrayList.get(position).getNew_icon() == 1){

                    ((MyViewHolder) holder).ivNewIcon.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).ivLockIcon.setVisibility(View.GONE);

                }else{

                    ((MyViewHolder) holder).ivNewIcon.setVisibility(View.GONE);
                    ((MyViewHolder) holder).ivLockIcon.setVisibility(View.GONE);
                }
            }

            ((MyViewHolder) holder).button_home_fav.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    try {
                        // Reads the adapter position when the button is pressed. NO_POSITION (-1)
                        // makes get throw, and the catch only prints the error.
                        databaseHandler.addLatestFavorite(arrayList.get(holder.getAdapterPosition()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void unLiked(LikeButton likeButton) {
                    try {
                        Log.e("Unlike", arrayList.get(holder.getAdapterPosition()).getImage_id());
                        // Deletes by image id, fetched again at the current adapter position in
                        // the same way as for the log call above.
                        databaseHandler.deleteFavoriteImage(arrayList.get(holder.getAdapterPosition()).getImage_id());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }



    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id shifts when items before it are added or
        // removed.
        return position;
    }

    /**
     * Finds the six child views once for each inflated item, so later binds only set their
     * content.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView iv_home_dynamic_category;
        private TextView tv_home_dynamic_category;
        private RelativeLayout rootlayout;
        private LikeButton button_home_fav;
        private ImageView ivNewIcon, ivLockIcon;


        private MyViewHolder(View itemView) {
            super(itemView);
            this.iv_home_dynamic_category = itemView.findViewById(R.id.iv_home_dynamic_category);
            this.tv_home_dynamic_category = itemView.findViewById(R.id.tv_home_dynamic_category);
            this.rootlayout = itemView.findViewById(R.id.rootlayout);
            this.button_home_fav = itemView.findViewById(R.id.button_home_fav);
            this.ivNewIcon = itemView.findViewById(R.id.ivNewIcon);
            this.ivLockIcon = itemView.findViewById(R.id.ivLockIcon);
        }
    }
}
