/*
 * Binds point items to RecyclerView rows made of an icon, a name, points, rule text and a button,
 * and hands clicks back through OnItemClickListener. Rows whose code is "SIGN" are handled apart
 * from the rest. Their rule text becomes a fixed clickable label that asks the listener to open
 * the sign rules, and their button is always enabled. Other rows show their own regulation text,
 * and their button is disabled once isIntegralStatus is true. The list is held by reference, so
 * callers must notify the adapter after changing it.
 */
package com.rv.points.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolia.wrapper.util.glide.GlideManager;
import com.rv.points.R;
import com.rv.points.bean.PointBean;

import java.util.List;

public class PointAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<PointBean.RvPointItem> mLists;

    private OnItemClickListener mListener;

    public PointAdapter(Context context, List<PointBean.RvPointItem> lists) {
        mContext = context;
        // The caller's list is stored as given, and getItemCount and binding read it directly.
        mLists = lists;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_point, parent, false);
        return new PointViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Declared final so the click listeners created below can capture it.
        final PointBean.RvPointItem item = mLists.get(position);
        PointViewHolder viewHolder = (PointViewHolder) holder;
        // Every branch sets each view, because a recycled holder still carries the previous row's
        // image, text and listeners.
        if (!TextUtils.isEmpty(item.getImg())) {
            GlideManager.getInstance(mContext).loadImage(item.getImg(), viewHolder.imgIcon);
        }else{
            viewHolder.imgIcon.setImageResource(com.fenvolia.wrapper.R.drawable.glide_icon_error);
        }

        if(!TextUtils.isEmpty(item.getName())){
            viewHolder.tvName.setText(item.getName());
        }else{
            viewHolder.tvName.setText("");
        }

        if(!TextUtils.isEmpty(item.getRegulation())){
            // A SIGN row gets the clickable label only when its regulation is non-empty; otherwise
            // it falls to the blank branch below.
            if ("SIGN".equals(item.getCode())){
                viewHolder.tvRegulation.setText("签到规则");
                viewHolder.tvRegulation.setTextColor(Color.parseColor("#FFB74B"));
                viewHolder.tvRegulation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mListener != null){
                            mListener.openSignRuler(item.getCode());
                        }
                    }
                });
            }else{
                viewHolder.tvRegulation.setText(item.getRegulation());
                viewHolder.tvRegulation.setTextColor(Color.parseColor("#999999"));
                // Removes a listener that this holder may have kept from an earlier SIGN row.
                viewHolder.tvRegulation.setOnClickListener(null);
            }
        }else{
            viewHolder.tvRegulation.setText("");
            viewHolder.tvRegulation.setOnClickListener(null);
        }

        // A value of 5 shows "5分", while 0 hides the points view entirely.
        if(item.getPoint() !=0){
            viewHolder.tvPoints.setVisibility(View.VISIBLE);
            viewHolder.tvPoints.setText(item.getPoint()+"分");
        }else{
            viewHolder.tvPoints.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(item.getBtnWord())){
            viewHolder.btnState.setText(item.getBtnWord());
        }else{
            viewHolder.btnState.setText("");
        }

        if("SIGN".equals(item.getCode())){
            viewHolder.btnState.setEnabled(true);
            viewHolder.btnState.setBackgroundResource(R.drawable.shape_rv_bg_dark_yellow);
        }else{
            // A true isIntegralStatus disables the button and switches its background. A false
            // value leaves it enabled on the dark yellow background.
            viewHolder.btnState.setEnabled(!item.isIntegralStatus());
            viewHolder.btnState.setBackgroundResource(item.isIntegralStatus()?R.drawable.shape_rv_bg_member_top_grap1:R.drawable.shape_rv_bg_dark_yellow);
        }

        // The listener is attached to every row, but a disabled button delivers no clicks.
        viewHolder.btnState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onClick(item);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    private class PointViewHolder extends RecyclerView.ViewHolder {

        ImageView imgIcon;
        TextView tvName;
        TextView tvPoints;
        TextView tvRegulation;
        Button btnState;

        public PointViewHolder(@NonNull View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.img_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPoints = itemView.findViewById(R.id.tv_points);
            tvRegulation = itemView.findViewById(R.id.tv_regulation);
            btnState = itemView.findViewById(R.id.btn_state);
        }
    }

    /**
     * openSignRuler receives the code from the rule label, and onClick receives the whole item
     * from the button.
     */
    public interface OnItemClickListener {
        void openSignRuler(String code);
        void onClick(PointBean.RvPointItem item);
    }



}
