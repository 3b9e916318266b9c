/*
 * Binds message entries to two RecyclerView row layouts: entries with an image URL use a layout
 * with a picture, and the rest use a text-only one. getItemViewType picks the layout for each
 * position and onCreateViewHolder inflates the matching holder. onBindViewHolder shortens the
 * title and description, loads the picture and colours the text by read state. Row taps go to an
 * optional Onclick callback with the row view and position.
 */
package com.braviza.intelligent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braviza.intelligent.R;
import com.braviza.intelligent.Utils.PicassoUtil;
import com.braviza.intelligent.bean.message.message;

import java.util.List;

/**
 * 消息列表适配器
 */
public class MessageAdapter extends RecyclerView.Adapter {
    private Onclick onclick;
    private List<message> list;
    private Context context;


    public MessageAdapter(List<message> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewholder;
        // viewType comes from getItemViewType. 0 means the entry has an image URL and gets the
        // picture layout, and any other value gets the text-only one.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_msg_item, parent, false);
            viewholder = new MessageHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_msg_item2, parent, false);
            viewholder = new MessageHolderNoImg(view);
        }
        return viewholder;
    }


    /**
     * A null URL and an empty URL both count as no image, since TextUtils.isEmpty treats them
     * alike.
     */
    @Override
    public int getItemViewType(int position) {
        // 有图片用0，无图片用1
        return !TextUtils.isEmpty(list.get(position).getImgUrl()) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Branches on the holder class rather than the view type. Both branches apply the same
        // length limits and colouring and differ only in the dots appended and the image load.
        if (holder instanceof MessageHolder) {
            if (list != null) {
                // Descriptions over 20 characters are cut to the first 20 plus three dots, so a
                // 25-character text shows as 23 characters. Descriptions of 20 or fewer show in
                // full.
                if (list.get(position).getDescription().length() > 20) {
                    String description = list.get(position).getDescription();
                    String mdes = description.substring(0, 20);
                    ((MessageHolder) holder).msg_description.setText(mdes + "...");
                } else {
                    ((MessageHolder) holder).msg_description.setText("" + list.get(position).getDescription());
                }
                // Titles over 10 characters keep their first 10 plus three dots, so a 14-character
                // title becomes 13 characters.
                if (list.get(position).getMsg_title().length() > 10) {
                    String title = list.get(position).getMsg_title();
                    String mdes = title.substring(0, 10);
                    ((MessageHolder) holder).textView.setText(mdes + "...");
                } else {
                    ((MessageHolder) holder).textView.setText(list.get(position).getMsg_title());
                }
                // Only this layout loads a picture. description_img is the ImageView found under
                // the msg_addtime id in MessageHolder.
                PicassoUtil.load(context, list.get(position).getImgUrl(), ((MessageHolder) holder).description_img);
                // An isread of 0 shows the title and description in black, and any other value
                // shows them in gray. Both colours are set on every bind, so a recycled row never
                // keeps the previous entry's colour.
                if (list.get(position).getIsread() == 0) {
                    ((MessageHolder) holder).textView.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    ((MessageHolder) holder).msg_description.setTextColor(context.getResources().getColor(R.color.colorBlack));
                } else {
                    ((MessageHolder) holder).textView.setTextColor(context.getResources().getColor(R.color.colorGray));
                    ((MessageHolder) holder).msg_description.setTextColor(context.getResources().getColor(R.color.colorGray));
                }
            }
        } else if (holder instanceof MessageHolderNoImg) {
            if (list != null) {
                // The same 20-character cut applies here, but the text-only layout appends four
                // dots, so 25 characters become 24.
                if (list.get(position).getDescription().length() > 20) {
                    String description = list.get(position).getDescription();
                    String mdes = description.substring(0, 20);
                    ((MessageHolderNoImg) holder).msg_description.setText(mdes + "....");
                } else {
                    ((MessageHolderNoImg) holder).msg_description.setText("" + list.get(position).getDescription());
                }
                // Titles in the text-only layout also keep 10 characters, followed by four dots,
                // so a 14-character title shows as 14.
                if (list.get(position).getMsg_title().length() > 10) {
                    String title = list.get(position).getMsg_title();
                    String mdes = title.substring(0, 10);
                    ((MessageHolderNoImg) holder).textView.setText(mdes + "....");
                } else {
                    ((MessageHolderNoImg) holder).textView.setText(list.get(position).getMsg_title());
                }
                if (list.get(position).getIsread() == 0) {
                    ((MessageHolderNoImg) holder).textView.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    ((MessageHolderNoImg) holder).msg_description.setTextColor(context.getResources().getColor(R.color.colorBlack));
                } else {
                    ((MessageHolderNoImg) holder).textView.setTextColor(context.getResources().getColor(R.color.colorGray));
                    ((MessageHolderNoImg) holder).msg_description.setTextColor(context.getResources().getColor(R.color.colorGray));
                }
            }
        }
        // Attached only when a callback is set at bind time. The callback gets the whole row view
        // and the position captured when this row was bound.
        if (onclick != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onclick.Onclicklistener(holder.itemView, position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnclick(Onclick onclick) {
        this.onclick = onclick;
    }

    public interface Onclick {
        void Onclicklistener(View view, int position);
    }

    /**
     * Holder for the picture layout. The text-only holder below has no description_img, so code
     * must check the holder class before using that field.
     */
    public static class MessageHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView description_img;
        TextView msg_description;
        ImageView imageView;

        public MessageHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.msg_title);
            description_img = itemView.findViewById(R.id.msg_addtime);
            msg_description = itemView.findViewById(R.id.msg_description);
            imageView = itemView.findViewById(R.id.imageView2);
        }
    }

    public static class MessageHolderNoImg extends RecyclerView.ViewHolder {
        TextView textView;
        TextView msg_description;
        ImageView imageView;

        public MessageHolderNoImg(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.msg_title);
            msg_description = itemView.findViewById(R.id.msg_description);
            imageView = itemView.findViewById(R.id.imageView2);
        }
    }
}
