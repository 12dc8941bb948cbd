/*
 * Shows a list of categories in a RecyclerView, one row per CategoryClass, with the name in bold,
 * an "Items (n)" count and a Picasso-loaded image that has a placeholder. The list given to the
 * constructor is kept by reference, so getItemCount and every bind read it directly. A tap on a
 * row goes to the listener set through setOnItemClickListener.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldebex.Model.CategoryClass;
import com.taldebex.R;
import com.taldebex.Utility.Global;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoriesHomeAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<CategoryClass> arrayList;
    /**
     * Stays null until setOnItemClickListener is called, and taps are dropped while it is null, so
     * the listener can be set before or after the adapter is attached.
     */
    private OnItemClickListener mOnItemClickListener;
    private ArrayList<CategoryClass> filteredArrayList;
    private Global global;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v, int type);
    }

    /**
     * The size is logged right away, so passing a null list throws here rather than at the first
     * layout.
     */
    public CategoriesHomeAdapter(Context context, ArrayList<CategoryClass> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        global = new Global(context);
        Log.e("Cat_Name",arrayList.size()+"_");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_categories, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder holder1 = (MyViewHolder) holder;

        // Passing the current typeface keeps the font family and only forces the bold style, and
        // this runs again on every bind of a recycled holder.
        holder1.textView_cat.setTypeface(holder1.textView_cat.getTypeface(), Typeface.BOLD);
        holder1.textView_cat.setText(arrayList.get(position).getName());
        // The count is wrapped in fixed text, so a category whose getCat_assets returns 12 shows
        // "Items (12)".
        holder1.textView_item_no.setText("Items (" + arrayList.get(position).getCat_assets() + ")");

        // The placeholder shows until the download finishes, and a new load into the same
        // ImageView replaces the request left from the holder's previous item.
        Picasso.get().load(arrayList.get(position).getCategoryImage()).placeholder(R.drawable.ic_default_image).into(holder1.imageView);

        // The listener is replaced on every bind because holders are recycled. It reports the
        // position captured at bind time and always passes 1 as type.
        holder1.rl_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, view, 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Ids are the positions themselves, so an item's id changes when items before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up each child view once per inflated row, so binds only set values on fields already
     * held.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView imageView;
        private TextView textView_cat, textView_item_no;
        private RelativeLayout rl_cat;

        private MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_cat);
            textView_cat = view.findViewById(R.id.tv_cat_title);
            textView_item_no = view.findViewById(R.id.tv_cat_number);
            rl_cat = view.findViewById(R.id.rl_cat);
        }
    }
}
