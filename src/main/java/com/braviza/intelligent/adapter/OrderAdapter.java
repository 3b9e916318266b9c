/*
 * Binds a list of orders to RecyclerView rows that show the time, device name, weight in kg and
 * cash in yuan. onCreateViewHolder inflates order_item, OrderHolder looks up the row's TextViews
 * once, and onBindViewHolder fills them for each position. An optional listener receives row
 * clicks.
 */
package com.braviza.intelligent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braviza.intelligent.R;
import com.braviza.intelligent.bean.order.green_user_order_list;

import java.util.List;

/**
 * 订单列表适配器
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderHolder> {

    private List<green_user_order_list> list;
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public OrderAdapter(List<green_user_order_list> list, Context context) {
        // The list is kept by reference, so changes the caller makes show up after a notify call.
        // Item count and contents are read from it directly.
        this.list = list;
        this.context = context;
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it, because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrderHolder holder, final int position) {
        green_user_order_list order = list.get(position);
        holder.time.setText(order.getPush_time());
        holder.device.setText(order.getDeviceName());
        holder.weight.setText(order.getWight_kg() + "kg");
        holder.cash.setText(order.getGet_cash() + "元");
        // The listener is read at bind time, so rows bound before setOnItemClickListener get no
        // click handler until they are bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class OrderHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView device;
        TextView weight;
        TextView cash;

        public OrderHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.order_taketime);
            device = itemView.findViewById(R.id.order_devicename);
            weight = itemView.findViewById(R.id.order_takeweight);
            cash = itemView.findViewById(R.id.order_takecash);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
