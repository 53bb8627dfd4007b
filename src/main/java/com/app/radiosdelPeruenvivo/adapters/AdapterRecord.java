/*
 * Shows a list of ItemRadio rows, each with the radio name, an empty second line and the same
 * rounded music icon loaded through Picasso. A row tap or the play entry of a row's overflow menu
 * calls Tools.clickListener; the callback handed to Tools in the constructor stores the shown list
 * and index in Constant fields and asks MainActivity to play and open the player. The delete entry
 * removes the record through DatabaseHandler and broadcasts "TAG_REFRESH", leaving the adapter's
 * own list unchanged. A lazily created filter swaps the shown list for a case-insensitive
 * substring match on the full list.
 */
package com.app.radiosdelPeruenvivo.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.radiosdelPeruenvivo.R;
import com.app.radiosdelPeruenvivo.activities.MainActivity;
import com.app.radiosdelPeruenvivo.models.ItemRadio;
import com.app.radiosdelPeruenvivo.utils.Constant;
import com.app.radiosdelPeruenvivo.utils.DatabaseHandler;
import com.app.radiosdelPeruenvivo.utils.Tools;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

public class AdapterRecord extends RecyclerView.Adapter<AdapterRecord.MyViewHolder> {

    /**
     * arrayList is what the rows show and may be replaced by a filter result; fullArrayList
     * keeps the full list that every search starts from.
     */
    private ArrayList<ItemRadio> arrayList, fullArrayList;
    private Context context;
    private NameFilter filter;

    private OnItemClickListener mOnItemOverflowClickListener;
    private DatabaseHandler databaseHandler;
    private Tools tools;

    /**
     * Runs when Tools invokes it with an index. Casting context to MainActivity means the adapter
     * only works when built with a MainActivity context; any other context throws
     * ClassCastException here.
     */
    private Tools.onItemClickListener onItemClickListener = new Tools.onItemClickListener() {
        @Override
        public void onClick(int idx, String title) {
            Constant.type = 2;
            Constant.position2 = idx;
            // Stores the shown list, not fullArrayList, so the index refers to the filtered list
            // during a search. For example, if a search leaves 2 of 10 rows, idx 1 is the second
            // of those 2.
            Constant.item_radio = arrayList;

            ((MainActivity)context).clickPlay(Constant.position2, true, 2);
            ((MainActivity)context).openPlay(Constant.position2, true);
            Log.i("AppDebug", "adapter here "+ Constant.type);
        }
    };

    public void setOnItemOverflowClickListener(final OnItemClickListener onItemClickListener) {
        this.mOnItemOverflowClickListener = onItemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView textView_radio, textView_freq;
        private RelativeLayout rl_home;
        private ImageButton imageButton_overflow;
        private ImageView imageView;

        private MyViewHolder(View view) {
            super(view);
            rl_home = view.findViewById(R.id.relativeLayout);
            textView_radio = view.findViewById(R.id.row_label);
            textView_freq = view.findViewById(R.id.row_category);
            imageView = view.findViewById(R.id.row_logo);
            imageButton_overflow = view.findViewById(R.id.overflow);
        }
    }

    /**
     * arrayList and fullArrayList start as the same object as the caller's list, so the caller's
     * later changes show in both until a filter publishes a different list.
     */
    public AdapterRecord(Context context, ArrayList<ItemRadio> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        this.tools = new Tools(context, onItemClickListener);
        fullArrayList = arrayList;
        databaseHandler = new DatabaseHandler(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_radio, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            // position indexes arrayList, which after a search is the filtered list rather than
            // the full one.
            final ItemRadio itemRadio = arrayList.get(position);
            holder.textView_radio.setText(itemRadio.getRadio_name());

            // Cleared on every bind because holders are recycled and could otherwise keep text
            // from an earlier row.
            holder.textView_freq.setText("");

            Transformation transformation = new RoundedTransformationBuilder()
                    .cornerRadiusDp(8)
                    .oval(false)
                    .build();
            // Always loads the same drawable. The placeholder shows until then, and the image is
            // scaled to an img_row_radio square, centre-cropped and given 8 dp corners.
            Picasso.with(context)
                    .load(R.drawable.ic_music)
                    .placeholder(R.drawable.ic_thumbnail)
                    .resizeDimen(R.dimen.img_row_radio, R.dimen.img_row_radio)
                    .centerCrop()
                    .transform(transformation)
                    .into(holder.imageView);

            // Both listeners capture the position as of this bind, so they act on the row index at
            // bind time.
            holder.imageButton_overflow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupMenu(holder.imageButton_overflow, position);
                }
            });

            holder.rl_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row tap sets position2 and type before handing off to Tools, while the
                    // menu's play entry sets only type.
                    Constant.position2 = position;
                    Constant.type = 2;

                    tools.clickListener(position, "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Showing popup menu when tapping on 3 dots
     */
    private void showPopupMenu(View view, int position) {
        // inflate menu
        PopupMenu popup = new PopupMenu(context, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_popup_record, popup.getMenu());
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener(position));
        popup.show();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * Click listener for popup menu items
     */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        /**
         * The row index captured when the menu was opened.
         */
        private int position;

        public MyMenuItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.menu_context_play:
                    Constant.type = 2;

                    tools.clickListener(position, "");
                    return true;
                case R.id.menu_context_delete:
                    // Looks up the row in the shown list, resets position2 to 0 and deletes the
                    // record. The row stays visible until something that receives "TAG_REFRESH"
                    // reloads the list.
                    ItemRadio itemRadio = arrayList.get(position);
                    Constant.position2 = 0;
                    databaseHandler.deleteRecord(itemRadio);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("TAG_REFRESH"));
                    Toast.makeText(context, context.getResources().getString(R.string.done_delete), Toast.LENGTH_SHORT).show();
                    return true;
                default:
                    break;
            }
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Created on first use and reused, so every search on this adapter goes through one
     * NameFilter.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new NameFilter();
        }
        return filter;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ItemRadio itemRadio, int pos);
    }

    private class NameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            // A non-empty query keeps the rows whose lowercased name contains it, e.g. "sur" keeps
            // "Radio Sur" and drops "Radio Norte". An empty query returns the full list itself.
            if (constraint.length() > 0) {
                ArrayList<ItemRadio> filteredItems = new ArrayList<>();
                for (int i = 0, l = fullArrayList.size(); i < l; i++) {
                    String name = fullArrayList.get(i).getRadio_name();
                    if (name.toLowerCase().contains(constraint))
                        filteredItems.add(fullArrayList.get(i));
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {
                synchronized (this) {
                    result.values = fullArrayList;
                    result.count = fullArrayList.size();
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces only arrayList, so fullArrayList still holds every row and the next search
            // starts from all of them.
            arrayList = (ArrayList<ItemRadio>) results.values;
            notifyDataSetChanged();
        }
    }

}
