/*
 * Binds a list of saved addresses to RecyclerView rows, showing each entry's name, mobile and
 * address text. Row taps go to an optional Onclick callback as the position. The list is stored as
 * passed in, so callers who change it must notify the adapter themselves.
 */
package com.braviza.intelligent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braviza.intelligent.R;
import com.braviza.intelligent.bean.user.green_user_address;

import java.util.List;

/**
 * 地址适配器
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressHolder> {
    Context context;
    private List<green_user_address> list;
    private Onclick onclick;

   public AddressAdapter(List<green_user_address> list, Context context){
        this.list=list;
        this.context=context;
    }

    @Override
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_address_item,parent,false);
        return new AddressHolder(view);
    }
    @Override
    public void onBindViewHolder(final AddressHolder holder, final int position) {
       if (holder instanceof AddressHolder){
           holder.addressname.setText(list.get(position).getUser_name());
           holder.addressphone.setText(list.get(position).getUser_mobile());
           holder.address.setText(list.get(position).getAddress_());

           // The listener is attached only if a callback was set before this row was bound.
           // Setting it later reaches rows only once they are rebound.
           if (onclick!=null){
               holder.itemView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       onclick.click(position);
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
     * Call this before the list is shown, so that every row bound afterwards gets the tap
     * listener.
     */
    public void setOnclick(Onclick onclick) {
        this.onclick = onclick;
    }
    public interface Onclick{
        void click(int position);
    }
    /**
     * Looks up the three text views once per inflated row, so each bind only sets their text.
     */
    class AddressHolder extends RecyclerView.ViewHolder{
        TextView addressname;
        TextView addressphone;
        TextView address;

        public AddressHolder(View itemView) {
            super(itemView);
            addressname=itemView.findViewById(R.id.addressname);
            addressphone=itemView.findViewById(R.id.addressphone);
            address=itemView.findViewById(R.id.address);
        }

    }

}
