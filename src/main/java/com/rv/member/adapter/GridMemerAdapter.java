/*
 * Adapter over a list of MemberCard rows inflated from item_member_card, showing name, price and
 * free days. It keeps one selected position and marks that row; a tap moves the selection, redraws
 * and passes the card to SelectListener.
 */
package com.rv.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rv.member.R;
import com.rv.member.bean.MemberListBean;

import java.util.List;

/**
 * Member tier cards in one row; a tap selects the card and tells the listener.
 */
public class GridMemerAdapter extends BaseAdapter {

    public interface SelectListener {
        void select(MemberListBean.MemberCard card);
    }

    private final Context context;
    private final List<MemberListBean.MemberCard> cards;
    private final SelectListener listener;
    /**
     * Starts at 0, so the first card is highlighted before any tap, without the listener being
     * told.
     */
    private int selected;

    public GridMemerAdapter(Context context, List<MemberListBean.MemberCard> cards, SelectListener listener) {
        this.context = context;
        this.cards = cards;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never asked for a row.
        return cards == null ? 0 : cards.size();
    }

    @Override
    public MemberListBean.MemberCard getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_member_card, parent, false);
        }
        final MemberListBean.MemberCard card = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_card_name)).setText(card.getName());
        ((TextView) convertView.findViewById(R.id.tv_card_price)).setText("￥" + card.getPrice());
        ((TextView) convertView.findViewById(R.id.tv_card_days)).setText("免费用车" + card.getRentFreeDays() + "天");
        convertView.setSelected(position == selected);
        // Set again on each bind because a recycled view may now show another position and card.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                // Redraws all rows so only the new position stays selected.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.select(card);
                }
            }
        });
        return convertView;
    }
}
