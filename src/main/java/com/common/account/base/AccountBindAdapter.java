/*
 * Supplies a list adapter whose rows are built entirely in code: an icon, a name, a small round
 * dot and a clickable status label. Both the constructor and updateItems keep only the first
 * element of the list they are given, so at most one row is ever shown. Subclasses choose the row
 * background drawable by name and the default status text color. Taps on a status label go to the
 * listener set through setOnButtonClick, and the label's tag holds its row position.
 */
package com.common.account.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.account.bean.AccountBindBean;
import com.common.account.utils.AccountHelper;
import com.common.account.utils.LoginFormat;
import com.common.common.utils.DensityUtils;
import res.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses must supply getStatusColor and getRowBackgroundName, and getView calls both while
 * building each row.
 */
public abstract class AccountBindAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Starts as an empty list, so getCount is 0 until a non-empty list arrives. After that it is a
     * subList view of the caller's list, so structural changes to that list afterwards make this
     * view unusable.
     */
    private List<AccountBindBean> items = new ArrayList<>();
    private Context context;
    /**
     * Set to 1 whenever items is replaced and left at 0 until then; getView reads it to choose dot
     * and status visibility.
     */
    private int visibleCount; // 需要显示的 item 项的个数

    /**
     * Keeps only element 0 of a non-empty list, so three beans give one row. An empty list leaves
     * the initial empty list in place, and a null list throws at isEmpty.
     */
    public AccountBindAdapter(Context context, ArrayList<AccountBindBean> items, int count) {
        this.context = context;
        if (!items.isEmpty()) {
            this.items = items.subList(0, 1);
            visibleCount = 1;
        }
    }

    /**
     * Trims the list the same way as the constructor. An empty list keeps the previous row instead
     * of clearing it, and notifyDataSetChanged runs in both cases.
     */
    public void updateItems(ArrayList<AccountBindBean> items, int count) {
        if (!items.isEmpty()) {
            this.items = items.subList(0, 1);
            visibleCount = 1;
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * Builds the row tree anew on each call and fills it from items.get(position). A 66dp white
     * RelativeLayout holds a 56dp horizontal LinearLayout centred vertically, which leaves 5dp of
     * white above and below it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        RelativeLayout row = new RelativeLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        row.setBackgroundColor(Color.WHITE);
        params.height = DensityUtils.dip2px(context, 66);
        row.setLayoutParams(params);

        // 设置母布局
        LinearLayout itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The drawable name comes from the subclass and is resolved to a resource id at run time.
        itemLayout.setBackgroundResource(ResourceUtils.getResourceId("drawable", getRowBackgroundName()));
        RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemLayoutParams.height = DensityUtils.dip2px(context, 56);
        itemLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        row.addView(itemLayout, itemLayoutParams);

        // 获取布局里面的控件，进行设置
        ImageView itemIcon = new ImageView(context);
        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemLp.gravity = Gravity.CENTER_VERTICAL;
        itemLp.height = DensityUtils.dip2px(context, 30);
        itemLp.width = DensityUtils.dip2px(context, 30);
        // The icon is a fixed 30dp square with a 12dp left margin.
        itemLp.setMargins(DensityUtils.dip2px(context, 12), 0, 0, 0);


        TextView nameView = new TextView(context);
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        // Single-line, ellipsized at the end and capped at 10 ems, so a long name is cut short
        // with an ellipsis.
        nameView.setMaxEms(10);
        nameView.setTextColor(Color.BLACK); // 设置文本颜色为黑色
        itemLayout.addView(itemIcon, itemLp);

        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.gravity = Gravity.CENTER_VERTICAL;
        // Weight 1 lets the name take all leftover width, which pushes the dot and the status
        // label to the right edge.
        nameParams.weight = 1;
        nameParams.setMargins(DensityUtils.dip2px(context, 6), 0, 0, 0);
        itemLayout.addView(nameView, nameParams);


        TextView dotView = new TextView(context);
        dotView.setGravity(Gravity.CENTER_VERTICAL);
        // INVISIBLE keeps the dot's 10dp square in the layout even while it is hidden.
        dotView.setVisibility(View.INVISIBLE);
        dotView.setBackgroundResource(ResourceUtils.getResourceId("drawable", "login_shape_round_bg_green"));
        LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dotLp.gravity = Gravity.CENTER_VERTICAL;
        dotLp.width = DensityUtils.dip2px(context, 10);
        dotLp.height = DensityUtils.dip2px(context, 10);
        dotLp.setMargins(0, 0, DensityUtils.dip2px(context, 20), 0);
        itemLayout.addView(dotView, dotLp);

        TextView statusView = new TextView(context);
        statusView.setGravity(Gravity.CENTER_VERTICAL);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        statusView.setTextColor(Color.parseColor("#FF3875F6"));
        // Stores the row position as an Integer so the click listener can read it back from the
        // clicked view.
        statusView.setTag(position);
        // Clicks reach this adapter's onClick, which forwards them to the registered listener.
        statusView.setOnClickListener(this);

        LinearLayout.LayoutParams statusLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        statusLp.gravity = Gravity.CENTER_VERTICAL;
        statusLp.setMargins(0, 0, DensityUtils.dip2px(context, 10), 0);
        itemLayout.addView(statusView, statusLp);

        holder.iconView = itemIcon;
        holder.nameView = nameView;
        holder.dotView = dotView;
        holder.statusView = statusView;
        row.setTag(holder);
        row.setId(position);
        holder.iconView.setBackgroundResource(items.get(position).getIconId());

        // Calls equals on the bean's type, so a null type throws here. When it matches
        // LoginFormat.TU's login type, the text comes from the jh_login_guest string.
        if (items.get(position).getType().equals(LoginFormat.TU.getLoginType())) {
            holder.nameView.setText(AccountHelper.getInstance().getString("jh_login_guest"));
        } else {
            holder.nameView.setText(items.get(position).getName());
        }
        holder.dotView.setVisibility(View.VISIBLE);
        holder.statusView.setText(items.get(position).getStatus());
        // Red is used only when the item is both bound and isSf; otherwise the subclass color
        // applies.
        if (items.get(position).isBind() && items.get(position).isSf()) {
            holder.statusView.setTextColor(Color.RED);
        } else {
            holder.statusView.setTextColor(getStatusColor());
        }

        final AccountBindBean itemData = items.get(position);

        // Because items holds at most one entry, this branch handles the only row. For the
        // LoginFormat.TU type the status shows and the dot is hidden but keeps its space. For any
        // other type the dot shows and the status is GONE, which frees its width.
        if (position == 0 && visibleCount == 1) { // 只显示一个
            if (TextUtils.equals(LoginFormat.TU.getLoginType(), itemData.getType())) { // 游客!
                holder.dotView.setVisibility(View.INVISIBLE);
                holder.statusView.setVisibility(View.VISIBLE);
            } else {
                holder.dotView.setVisibility(View.VISIBLE);
                holder.statusView.setVisibility(View.GONE);
            }

        } else {
            holder.dotView.setVisibility(View.INVISIBLE);
            holder.statusView.setVisibility(View.INVISIBLE);
        }


        return row;
    }

    /**
     * Color int for the status text of every row that is not shown in red.
     */
    protected abstract int getStatusColor();

    /**
     * Name of a drawable resource, looked up by ResourceUtils for the inner row background.
     */
    protected abstract String getRowBackgroundName();


    @Override
    public void onClick(View view) {
        // Only logs when no listener is set.
        Log.d("dev", "onClick: ");
        if (listener != null) {
            listener.onItemButtonClick(view);
        }
    }

    private class ViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private TextView dotView;
        private TextView statusView;
    }

    public interface OnItemButtonClickListener {
        void onItemButtonClick(View view);
    }

    /**
     * Read at click time, so it can be set before or after rows are built.
     */
    private OnItemButtonClickListener listener;

    public void setOnButtonClick(OnItemButtonClickListener listener) {
        this.listener = listener;
    }

}
