/*
 * Supplies the wallpaper grid: each cell is inflated from item_wallpaper, made a third of the
 * grid's width tall and filled by Glide from its URL. A tap shows SecongPage's interstitial, then
 * starts WallpaerPagerActivity with the tapped position and the whole list.
 */
package com.Telsalor.angels;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * SecongPage's grid: one square cell a wallpaper URL. A tap opens that wallpaper in
 * WallpaerPagerActivity.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<String> imgList;

    /**
     * The click handler casts this context to SecongPage, so the adapter must be built with that
     * activity or a tap throws ClassCastException.
     */
    public RecyclerViewAdapter(Context context, ArrayList<String> imgList) {
        this.context = context;
        this.imgList = imgList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the view RecyclerView layout params
        // that the next step can resize. For example, a grid 1080 px wide gives 360 px cells,
        // while a grid not yet laid out reports width 0.
        View view = LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false);
        // Three columns: a square cell is a third of the grid's width high.
        view.getLayoutParams().height = parent.getWidth() / 3;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Glide.with(context).load(imgList.get(position)).into(holder.imageView);
        // Set again on every bind, so a recycled cell opens the wallpaper it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SecongPage) context).showInterstitial();
                Intent intent = new Intent(context, WallpaerPagerActivity.class);
                intent.putExtra("pos", position);
                // The whole list travels as a Serializable ArrayList, so the pager can start at
                // "pos" and page through every wallpaper.
                intent.putExtra("list", imgList);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageWallpaper);
        }
    }
}
