/*
 * Binds withdrawal records to RecyclerView rows, showing the amount with a ￥ prefix, the payment
 * type, and the time reduced to year-month-day form. An optional OnItemClickListener, set through
 * setOnItemClickListener, receives the row view and position when a row is tapped.
 */
package com.braviza.intelligent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braviza.intelligent.R;
import com.braviza.intelligent.bean.user.UserWithDraw;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 提现记录适配器
 */
public class WithdrawAdapter extends RecyclerView.Adapter<WithdrawAdapter.WitDrawHolder> {

    private List<UserWithDraw> list;
    private Context context;

    public WithdrawAdapter(List<UserWithDraw> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public WitDrawHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_withdraw, parent, false);
        return new WitDrawHolder(view);
    }

    @Override
    public void onBindViewHolder(final WitDrawHolder holder,final int position) {
        if (holder instanceof WitDrawHolder) {
            // The amount is shown as returned with ￥ in front, so 12.5 becomes ￥12.5.
            holder.cash.setText("￥" + list.get(position).getGet_cash());
            holder.type.setText(list.get(position).getPay_type());

            // A new formatter is made on each bind and stays local to this call. The same pattern
            // both parses the stored time and formats it back.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
            Date date = null;
            try {
                // parse reads only as far as the pattern needs, so a value carrying a time after
                // the day part still parses, and the redisplay drops that time.
                date = sdf.parse(list.get(position).getGet_time());
            } catch (ParseException e) {
                e.printStackTrace();
            }
           // When parsing fails, date stays null and the raw stored value is shown unchanged
           // instead.
           holder.time.setText(date != null ? sdf.format(date) : list.get(position).getGet_time());

            // Attached only when a listener is already set at bind time, and the position passed
            // is the one captured at this bind.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(holder.itemView, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Stays null until setOnItemClickListener is called, and while it is null no click listener is
     * attached on bind.
     */
    private OnItemClickListener mOnItemClickListener;


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    static class WitDrawHolder extends RecyclerView.ViewHolder {
        TextView cash;
        TextView time;
        TextView type;

        public WitDrawHolder(View itemView) {
            super(itemView);
            cash = itemView.findViewById(R.id.withcash);
            time = itemView.findViewById(R.id.withtime);
            type = itemView.findViewById(R.id.withtype);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
