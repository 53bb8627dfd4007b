/*
 * Shows one category name per row in a RecyclerView and reports taps to a listener that is set
 * from outside. The list passed in is kept, not copied, so changes to it appear only after the
 * adapter is notified. The root view of each lsv_item_category row must be a TextView, because
 * binding casts it to one.
 */
package com.app.radiosdelPeruenvivo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.radiosdelPeruenvivo.R;
import com.app.radiosdelPeruenvivo.models.ItemCategory;

import java.util.List;

public class AdapterCategory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ItemCategory> items;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, ItemCategory obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterCategory(Context context, List<ItemCategory> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_category, parent, false);
        // The row holds no extra views, so a bare anonymous holder on the row view is enough.
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemCategory itemCategory = items.get(position);
        ((TextView) holder.itemView).setText(itemCategory.getCategory_name());
        // Each bind makes a new listener that captures this row's item and position.
        // setOnItemClickListener must be called before any tap, since onClick uses the listener
        // without a null check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(view, itemCategory, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
