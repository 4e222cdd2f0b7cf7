/*
 * Binds a RecyclerView of login-type keys to icons: each key is looked up in LoginAdapterManager,
 * and its icon name is resolved to a drawable id through ResourceUtils. The adapter itself is the
 * single click listener for every icon; onClick turns the clicked icon back into a row position
 * through the RecyclerView captured in onAttachedToRecyclerView, then passes position and key to
 * the registered OnItemClickListener. Clicks therefore only work once the adapter is attached to a
 * RecyclerView.
 */
package com.common.account.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.adapter.LoginAdapterManager;
import com.common.login.ui.R;
import res.ResourceUtils;

import java.util.List;

public class LoginMainOtherTypeAdapter extends RecyclerView.Adapter<LoginMainOtherTypeAdapter.ItemViewHolder> implements View.OnClickListener {

    protected Context context;
    /**
     * Held by reference; getItemCount, binding and clicks all read this list directly.
     */
    private List<String> items;
    private OnItemClickListener itemClickListener;

    public LoginMainOtherTypeAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.login_main_other_type_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        String loginType = items.get(position);
        AbstractLoginAdapter adapter = LoginAdapterManager.getInstance().getAdapter(loginType);
        // An unknown type or one without an icon gets a cleared image and no click handler, since
        // a recycled holder could still carry an earlier row's icon and listener.
        if (adapter == null || adapter.getIconBean() == null) {
            holder.icon.setImageDrawable(null);
            holder.icon.setOnClickListener(null);
            return;
        }
        int res = ResourceUtils.getResId("drawable", adapter.getIconBean().getIconName());
        holder.icon.setImageResource(res);
        // One shared listener; the position is found at click time rather than captured here, so
        // it stays correct after rows move.
        holder.icon.setOnClickListener(this);
    }

    
    private RecyclerView recyclerView;
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View v) {
        // The icon's parent is taken as the row view; getChildLayoutPosition gives -1 when it is
        // not a laid-out child, which the check below filters out.
        int position = recyclerView.getChildLayoutPosition((View) v.getParent());
        if (itemClickListener != null && position >= 0){
            itemClickListener.onItemClick(recyclerView, v, position, items.get(position));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The icon is looked up by login_other_type_img inside the inflated
            // login_main_other_type_item row.
            icon = (ImageView) itemView.findViewById(R.id.login_other_type_img);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the RecyclerView, the clicked icon, its position and the login-type key at that
         * position.
         */
        void onItemClick(RecyclerView parent, View view, int position, String loginType);
    }
}
