/*
 * Binds dashboard items into tiles inflated from item_dashboard_module, showing each item's name
 * in the regular typeface. A click hands the item and this adapter's tag to the listener given to
 * setOnItemClickListener. The public constructor fixes the tag as "FOR_RECENT_LIST", and the
 * protected one lets subclasses pass their own tag, so one listener can tell the dashboard lists
 * apart. The items list is held by reference, not copied, so changes to it show only after the
 * adapter is notified.
 */
package com.belbevo.theclassofone.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbevo.theclassofone.R;
import com.belbevo.theclassofone.domains.tables.DashboardItem;
import com.belbevo.theclassofone.utils.AppUtil;
import com.belbevo.theclassofone.utils.Listeners;

import java.util.List;

/**
 * The dashboard's recently opened modules, one tile each. A click hands the item to the listener
 * with the tag of this list, "FOR_RECENT_LIST"; the other dashboard lists pass their own tag.
 */
public class DashboardAdapterRecentModule extends RecyclerView.Adapter<DashboardAdapterRecentModule.ViewHolder> {
    private final List<DashboardItem> items;
    private final Context context;
    private final String tag;
    /**
     * Null until setOnItemClickListener is called, and clicks are ignored while it is null.
     */
    private Listeners.ItemClickListener listener;

    public DashboardAdapterRecentModule(List<DashboardItem> items, Context context) {
        this(items, context, "FOR_RECENT_LIST");
    }

    /**
     * Protected so that subclasses can fix their own tag, which every click from that list then
     * carries.
     */
    protected DashboardAdapterRecentModule(List<DashboardItem> items, Context context, String tag) {
        this.items = items;
        this.context = context;
        this.tag = tag;
    }

    public void setOnItemClickListener(Listeners.ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dashboard_module, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DashboardItem item = items.get(position);
        holder.tvName.setText(item.getName());
        holder.tvName.setTypeface(AppUtil.getRegularTypeface(context));
        // The listener is read when the click happens, not when the tile is bound, so a listener
        // set after binding still gets clicks on tiles already on screen.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item, tag);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;

        ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
        }
    }
}
