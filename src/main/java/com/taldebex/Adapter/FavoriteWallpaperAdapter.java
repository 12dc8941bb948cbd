/*
 * Binds FavoriteWallpapersClass items to grid tiles of one fixed size, each with a title, an image
 * loaded by Glide, a bottom overlay, a like button and lock or new badges. The tile size is
 * computed once in the constructor. The like button's starting state comes from
 * DatabaseHandler.ifImageExists, but an unlike writes nothing to the database. Instead it reports
 * type 2 to the listener, while an image tap reports type 1. Items leave the list through
 * removeItem, which edits the caller's list in place and tells RecyclerView which row went away.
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

public class FavoriteWallpaperAdapter extends RecyclerView.Adapter {
    Global global;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private ArrayList<FavoriteWallpapersClass> arrayList;
    /**
     * Tile size in pixels, set once by setColumnWidthHeight and applied to every row on bind.
     */
    private int columnWidth = 0;
    private int columnHeight = 0;
    DatabaseHandler databaseHandler;
    private final int VIEW_ITEM = 1;


    public FavoriteWallpaperAdapter(Context context, ArrayList<FavoriteWallpapersClass> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        global = new Global(context);
        databaseHandler = new DatabaseHandler(context);
        // Sizes are fixed here, so every tile shares them; arrayList must not be null because its
        // size is logged on the next line.
        setColumnWidthHeight("");
        Log.e("arrayList", arrayList.size()+"_");
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view, int type);
    }

    /**
     * selectedIndex must be in range, or ArrayList.remove throws. The removal comes before
     * notifyItemRemoved so getItemCount already reflects it, and later rows shift down by one.
     */
    public void removeItem(int selectedIndex) {
        arrayList.remove(selectedIndex);
        notifyItemRemoved(selectedIndex);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Passing parent with attachToRoot false applies the layout's size parameters and leaves
        // attaching to RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_image_wall, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Any failure while binding, for example a null type, is printed and leaves the tile
        // partly set.
        try {
                ((MyViewHolder) holder).likeButton.setLiked(databaseHandler.ifImageExists(arrayList.get(position).getImage_id()));
                Log.e("Image_Title", arrayList.get(position).getDownloads()+"_");
                ((MyViewHolder) holder).textView_cat.setText(arrayList.get(position).getImage_title());

                // The overlay spans the full tile width and 40% of its height, truncated, and sits
                // on the tile's bottom edge.
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(columnWidth, (int) (columnHeight * 0.40));
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ((MyViewHolder) holder).viewWall.setLayoutParams(relativeParams);
                ((MyViewHolder) holder).my_image_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((MyViewHolder) holder).my_image_view.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, columnHeight));

                // thumbnail(0.1f) shows a copy at one tenth of the size while the full image
                // loads, and the placeholder is also used if loading fails.
                Glide.with(context)
                        .load(arrayList.get(position).getImage_url())
                        .thumbnail(0.1f)
                        .apply(new RequestOptions().placeholder(R.drawable.ic_default_image)
                                .error(R.drawable.ic_default_image))
                        .into(((MyViewHolder) holder).my_image_view);

                ((MyViewHolder) holder).my_image_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Type 1 means the image was tapped. The position is read at tap time,
                        // so it is still right after an earlier item was removed.
                        if (mOnItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                            mOnItemClickListener.onItemClick(holder.getAdapterPosition(),view,1);
                    }
                });

                // Both badges are set on every path because recycled tiles keep the previous
                // item's visibility. rewardedvideo, matched without case, shows only the lock.
                if (arrayList.get(position).getType().equalsIgnoreCase("rewardedvideo")){
                    ((MyViewHolder) holder).ivLockIcon.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).ivNewIcon.setVisibility(View.GONE);
                } else {
                    // new_icon equal to 1 shows the new badge; any other value hides both badges.
                    if (arrayList.get(position).getNew_icon()==1){
                        ((MyViewHolder) holder).ivNewIcon.setVisibility(View.VISIBLE);
                        ((MyViewHolder) holder).ivLockIcon.setVisibility(View.GONE);
                    }else {
                        ((MyViewHolder) holder).ivNewIcon.setVisibility(View.GONE);
                        ((MyViewHolder) holder).ivLockIcon.setVisibility(View.GONE);
                    }
                }

                ((MyViewHolder) holder).likeButton.setOnLikeListener(new OnLikeListener() {
                    // A like is not reported to the listener; only an unlike is.
                    @Override
                    public void liked(LikeButton likeButton) {
                    }

                    @Override
                    public void unLiked(LikeButton likeButton) {
                        // Type 2 reports an unlike, at the position read at tap time. This
                        // adapter leaves any removal to the listener.
                        if (mOnItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                            mOnItemClickListener.onItemClick(holder.getAdapterPosition(),likeButton,2);
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Width comes from Global.getColumnWidth(3, 3) and height is 1.55 times it, truncated. With a
     * width of 200 the height is 310, and the overlay in onBindViewHolder is (int)(310 * 0.40) =
     * 124.
     */
    private void setColumnWidthHeight(String type) {
        columnWidth = global.getColumnWidth(3, 3);
        columnHeight = (int) (columnWidth * 1.55);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns VIEW_ITEM, and onCreateViewHolder ignores the type, so every row
        // is a MyViewHolder.
        return VIEW_ITEM;
    }

    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        private static CircularProgressBar progressBar;

        private ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }


    /**
     * Holds the tile's views, found once at creation; the like button uses the button_wall_fav id
     * and the title uses tv_wall_cat.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView my_image_view;
        private TextView textView_cat;
        private RelativeLayout rootlayout;
        private LikeButton likeButton;
        private View viewWall;
        private ImageView ivNewIcon, ivLockIcon;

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
}
