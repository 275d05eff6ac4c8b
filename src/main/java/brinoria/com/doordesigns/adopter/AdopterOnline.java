/*
 * Binds each design to an item_design cell, asking the shared ImageLoader for its picture and
 * writing its view count under it. The popular flag decides only whether that count is visible.
 * The adapter keeps the caller's list rather than a copy, so clear empties the list for whoever
 * else holds it.
 */
package brinoria.com.doordesigns.adopter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import brinoria.com.doordesigns.R;
import brinoria.com.doordesigns.model.ModelImage;

import java.util.ArrayList;

/**
 * The design grid: a cell per design with its picture, and its view count when popular is true.
 * Pictures are cached in memory and on disk, so they still show offline.
 */
public class AdopterOnline extends RecyclerView.Adapter<AdopterOnline.ViewHolder> {
    private Context context;
    private ArrayList<ModelImage> modelImages;
    private boolean popular;
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public AdopterOnline(Context context, ArrayList<ModelImage> modelImages, boolean popular) {
        this.context = context;
        this.modelImages = modelImages;
        this.popular = popular;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_design, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ModelImage modelImage = modelImages.get(position);
        // Cached rows carry no thumbnail, so their full image is shown instead.
        String url = modelImage.getThumb().isEmpty() ? modelImage.getImage() : modelImage.getThumb();
        ImageLoader.getInstance().displayImage(url, holder.design, options);
        // For a design whose views is "840", the cell reads "840 views"; the text is written on
        // every bind, even when it is hidden.
        holder.views.setText(modelImage.getViews() + " views");
        // Set on every bind because cells are reused between positions, and a reused cell would
        // otherwise keep its old visibility.
        holder.views.setVisibility(popular ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return modelImages.size();
    }

    /**
     * Empties the list passed to the constructor itself, then redraws, so the grid shows no cells
     * until the list is filled again or a new adapter is set.
     */
    public void clear() {
        modelImages.clear();
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView design;
        TextView views;

        ViewHolder(View itemView) {
            super(itemView);
            design = itemView.findViewById(R.id.design);
            views = itemView.findViewById(R.id.views);
        }
    }
}
