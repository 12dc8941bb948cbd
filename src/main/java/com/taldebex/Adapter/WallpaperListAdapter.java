/*
 * Binds a mixed list in which non-null WallpapersClass entries become wallpaper cells and null
 * entries become banner ad rows. getItemViewType turns that null check into 1 or 0,
 * onCreateViewHolder inflates row_grid or row_grid_ad_bannner to match, and onBindViewHolder fills
 * whichever holder it receives. Wallpaper cells load the image with Glide, show a downloads label,
 * an optional title and a new badge, and send image taps to the listener set through
 * setOnItemClickListener. Ad rows stay hidden at position 0 or when Utility.getActiveAd is false;
 * otherwise they load a banner and are marked not recyclable.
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
import com.taldebex.Model.WallpapersClass;
import com.taldebex.R;
import com.taldebex.Utility.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed on RecyclerView.ViewHolder, so each bind branches on the holder's class to pick ad or
 * wallpaper handling.
 */
public class WallpaperListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        /**
         * Wallpaper taps always pass type 1; ad rows never call this listener.
         */
        void onItemClick(int position, View view, int type);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }



    LayoutInflater inflater;
    /**
     * The starting empty list is replaced by the caller's list, kept by reference, so the nulls
     * the caller places in it decide where ad rows go.
     */
    private List<WallpapersClass> items = new ArrayList<>();
    private final Context ctx;
    private final String TAG = WallpaperListAdapter.class.getSimpleName();

    public WallpaperListAdapter(Context ctx, List<WallpapersClass> items) {
        this.ctx = ctx;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 comes only from a null entry; every other type gets the wallpaper cell.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grid_ad_bannner, parent, false);
            return new ViewHolderAds(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grid, parent, false);
            return new ViewHolderMainItem(view);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ViewHolderAds) {
            ViewHolderAds viewHolder1 = (ViewHolderAds) viewHolder;
            try {
                // Reads the holder's current adapter position; a null at position 0 never shows an
                // ad, and both the container and the AdView are hidden so the row collapses.
                if (viewHolder.getAdapterPosition() == 0) {
                    viewHolder1.relAdsRootLayout.setVisibility(View.GONE);
                    viewHolder1.adViewWallpaper.setVisibility(View.GONE);
                } else if (Utility.getActiveAd(ctx)) {
                    // Reached only when the row is past position 0 and Utility.getActiveAd returns
                    // true for this context.
                    viewHolder1.relAdsRootLayout.setVisibility(View.VISIBLE);
                    // A holder hidden at position 0 may be reused here, so the banner is shown too.
                    viewHolder1.adViewWallpaper.setVisibility(View.VISIBLE);
                    // Set the recycled state
                    viewHolder1.setIsRecyclable(false);
                    // Display banner ad
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // Each callback only logs; a failed load leaves the row visible and records
                    // the error code in the log.
                    viewHolder1.adViewWallpaper.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.e("Adapter", "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("Adapter", "errorCode" + errorCode);
                        }

                        @Override
                        public void onAdOpened() {
                            Log.e("Adapter", "onAdOpened");
                        }

                        @Override
                        public void onAdClicked() {
                            Log.e("Adapter", "onAdClicked");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            Log.e("Adapter", "onAdLeftApplication");
                        }

                        @Override
                        public void onAdClosed() {
                            Log.e("Adapter", "onAdClosed");
                        }
                    });
                    // Each bind that reaches this branch builds and loads a new request.
                    viewHolder1.adViewWallpaper.loadAd(adRequest);

                } else {
                    // With ads off only the container is hidden; the AdView inside keeps whatever
                    // visibility it had.
                    viewHolder1.relAdsRootLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewHolder instanceof ViewHolderMainItem) {
            try {
                ViewHolderMainItem viewHolder1 = (ViewHolderMainItem) viewHolder;

                // Looks up the entry by the holder's current adapter position, which normally
                // matches the position being bound.
                WallpapersClass wc = items.get(viewHolder.getAdapterPosition());

                viewHolder1.relImageLayout.setVisibility(View.VISIBLE);
                Glide.with(ctx)
                        .load(wc.getImage_url()).thumbnail(0.1f)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_default_image)
                                .error(R.drawable.ic_default_image))
                        .into(viewHolder1.imgWallpaper);

                try {
                    // The downloads value gets an M+ suffix, so 5 shows as 5M+; an exception here
                    // is printed without stopping the rest of the bind.
                    viewHolder1.txtRandomNumber.setText(wc.getDownloads()+"M+");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The bottom bar and the title's selected state follow Utility.validString, so a
                // recycled cell never keeps an earlier row's title state.
                if (Utility.validString(wc.getImage_title())) {
                    viewHolder1.relBottom.setVisibility(View.VISIBLE);
                    viewHolder1.tvTitle.setText(wc.getImage_title());
                    viewHolder1.tvTitle.setSelected(true);
                } else {
                    viewHolder1.relBottom.setVisibility(View.GONE);
                    viewHolder1.tvTitle.setSelected(false);
                }

                // For new icon
                if (wc.getNew_icon() == 1) {
                    // Set on both paths because recycled cells keep the previous row's badge
                    // visibility.
                    viewHolder1.ivNew.setVisibility(View.VISIBLE);
                } else {
                    viewHolder1.ivNew.setVisibility(View.GONE);
                }

                // implement setOnClickListener event on item view.
                viewHolder1.imgWallpaper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            // Passes the position captured at bind time together with type 1.
                            mOnItemClickListener.onItemClick(position, view, 1);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks an ad row; for example, [w0, null, w1] gives types 1, 0, 1.
        if (items.get(position) != null) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // Counts ad placeholders too, since they are entries in the same list.
        return items.size();
    }

    /**
     * Holds the ad container and the banner view; the container is hidden on its own when ads are
     * off.
     */
    private class ViewHolderAds extends RecyclerView.ViewHolder {
        AdView adViewWallpaper;
        RelativeLayout relAdsRootLayout;

        ViewHolderAds(View view) {
            super(view);
            relAdsRootLayout = view.findViewById(R.id.relAdsRootLayout);
            adViewWallpaper = view.findViewById(R.id.adViewWallpaper);
        }
    }

    /**
     * Finds the cell's views once; imgWallpaper takes both the loaded image and the tap listener.
     */
    public class ViewHolderMainItem extends RecyclerView.ViewHolder {
        ImageView imgWallpaper, ivImage, ivNew;
        TextView tvTitle,txtRandomNumber;
        RelativeLayout relBottom, relImageLayout;

        public ViewHolderMainItem(View itemView) {
            super(itemView);
            imgWallpaper = itemView.findViewById(R.id.imgWallpaper);
            ivImage = itemView.findViewById(R.id.ivWallpaper);
            ivNew = itemView.findViewById(R.id.ivNewIcon);
            tvTitle = itemView.findViewById(R.id.tvImageTitle);
            relBottom = itemView.findViewById(R.id.relBottom);
            relImageLayout = itemView.findViewById(R.id.relImageLayout);
            txtRandomNumber = itemView.findViewById(R.id.txtRandomNumber);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, ad rows included, so they shift when entries are inserted or
        // removed.
        return position;
    }
}
