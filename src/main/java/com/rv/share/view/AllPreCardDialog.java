/*
 * Bottom purchase dialog that lists pre-sale cards in a three-column grid and lets the user pick
 * one card and a quantity before paying. The constructor flattens the goods groups into one list
 * and then wires the views. The field count is shared by the minus, plus and item-click handlers.
 * They keep it at 1 or more, and on plus or a new selection no higher than the selected card's
 * stock. Pay hands the selected item and count to the PayListener and dismisses.
 */
package com.rv.share.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.dialog.BaseDialog;
import com.rv.share.R;
import com.rv.share.adapter.AllGoodsListAdapter;
import com.rv.share.bean.AllGoodsListBean;

import java.util.LinkedList;

public class AllPreCardDialog extends BaseDialog {

    private RecyclerView recyclerview;
    private LinearLayout ll_subtract;
    private TextView tv_add;
    private TextView tv_number;
    private Button btn_pay;
    private ImageView img_close;


    /**
     * Quantity chosen so far; it starts at 1 and every handler below reads or changes it.
     */
    private int count = 1;

    /**
     * Flat list of the cards from all groups; the adapter is built over this same list.
     */
    private LinkedList<AllGoodsListBean.DetailList> datas = new LinkedList<>();
    private AllGoodsListAdapter listAdapter;

    public interface PayListener{
        void pay(AllGoodsListBean.DetailList goodsInfo, int num);
    }

    private PayListener listener;


    public AllPreCardDialog(@NonNull Context context, AllGoodsListBean allGoodsListBean, PayListener listener) {
        super(context);
        setDialogParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        this.listener = listener;
        // datas is filled before initView so the adapter starts over the full list.
        initData(allGoodsListBean);
        initView();
    }

    /**
     * Goes through the groups in order and skips null or empty ones; a null bean or empty data
     * leaves datas empty.
     */
    private void initData(AllGoodsListBean data){
        datas.clear();
        if(data !=null && data.getData() !=null && data.getData().size() >0){
            for(AllGoodsListBean.GoodsItem item : data.getData()){
                String name =item.name;
                if(item.list !=null && item.list.size() > 0){
                    for(AllGoodsListBean.DetailList list : item.list){
                        // Each card takes its group's name, which changes the objects inside the
                        // passed-in bean.
                        list.name = name;
                        datas.add(list);
                    }
                }
            }
        }
    }

    private void initView(){
        recyclerview  = (RecyclerView) findViewById(R.id.recyclerview);
        ll_subtract  = (LinearLayout) findViewById(R.id.ll_subtract);
        tv_add  = (TextView) findViewById(R.id.tv_add);
        tv_number  = (TextView) findViewById(R.id.tv_number);
        btn_pay  = (Button) findViewById(R.id.btn_pay);
        img_close  = (ImageView) findViewById(R.id.img_close);

        listAdapter =new AllGoodsListAdapter(datas);
        recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setAdapter(listAdapter);

        ll_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity never goes below 1; at 1 a toast is shown and nothing changes.
                if(count ==1){
                    Toast.makeText(getContext(), "数量已为1", Toast.LENGTH_SHORT).show();
                    return;
                }
                count -=1;
                tv_number.setText(String.valueOf(count));
            }
        });

        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AllGoodsListBean.DetailList goodsInfo = (AllGoodsListBean.DetailList) adapter.getItem(position);
                // Cards with stock 0 or less can't be selected, so the earlier selection and count
                // stay as they were.
                if(goodsInfo.stock <=0){
                    Toast.makeText(getContext(), "该预售卡已售罄！", Toast.LENGTH_SHORT).show();
                    return;
                }
                listAdapter.setSelected(position);
                // Clamp the quantity to the new card's stock; count 5 followed by picking a card
                // with stock 3 sets count to 3.
                if(count > goodsInfo.stock){
                    count = goodsInfo.stock;
                    tv_number.setText(String.valueOf(count));
                }
            }
        });


        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllGoodsListBean.DetailList detailList = (AllGoodsListBean.DetailList) listAdapter.getItem(listAdapter.getSelected());
                // Plus works only while count is below the selected card's stock, so with stock 3
                // it stops at 3.
                if(detailList.stock <= count){
                    Toast.makeText(getContext(), "库存不足", Toast.LENGTH_SHORT).show();
                    return;
                }
                count +=1;
                tv_number.setText(String.valueOf(count));
            }
        });
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whichever item getSelected points at, with the current count, then
                // closes.
                listener.pay((AllGoodsListBean.DetailList) listAdapter.getItem(listAdapter.getSelected()), count);
                dismiss();
            }
        });

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The back key and outside taps don't close it, so within this class only the close icon
        // and pay close it.
        setCancelable(false);
    }

    @Override
    public int getViewLayout() {
        return R.layout.dialog_all_pre_card;
    }
}
