/*
 * Shows each category name in an item_category row. The adapter reads the caller's list directly,
 * so each bind sees the list as it is at that moment.
 */
package brinoria.com.doordesigns.adopter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import brinoria.com.doordesigns.R;

import java.util.ArrayList;

/**
 * The category list: one row per name.
 */
public class RecylerAdapterFragment extends RecyclerView.Adapter<RecylerAdapterFragment.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied; changes to it appear only after the adapter is told the data
     * changed.
     */
    private ArrayList<String> strings;

    public RecylerAdapterFragment(Context context, ArrayList<String> strings) {
        this.context = context;
        this.strings = strings;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position maps straight to the list index, so the row at position 2 shows the third name.
        holder.name.setText(strings.get(position));
    }

    @Override
    public int getItemCount() {
        return strings.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
