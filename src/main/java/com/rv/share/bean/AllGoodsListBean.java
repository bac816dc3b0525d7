/*
 * Models a goods-list response: a rel flag plus a list of GoodsItem entries, each of which carries
 * its own list of DetailList spec entries. Both nested types expose public fields with no
 * accessors. Only DetailList is Serializable, so a single spec can be passed around on its own, as
 * PreCardWebviewPresenter.createOrder does when it copies one into an order body.
 */
package com.rv.share.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class AllGoodsListBean extends BaseBean {

    private List<GoodsItem> data;

    public void setData(List<GoodsItem> data) {
        this.data = data;
    }

    public List<GoodsItem> getData() {
        return data;
    }

    private boolean rel;

    public boolean isRel() {
        return rel;
    }

    public void setRel(boolean rel) {
        this.rel = rel;
    }

    public static class GoodsItem {
        public int id;
        public long crtTime;
        public long updTime;
        public int sales;
        public int stock;
        public int hasJoinNum;  //参与人数
        public String picture;  //商品图片
        public String name;
        public String explainInfo;
        public String detail;
        /**
         * These are the specs of this item; createOrder copies goodsId, id, goodsSpecs, specsImg
         * and name from one of them.
         */
        public List<DetailList> list;
        public int numLimit; //限购数量
        public long startTime; //活动开始时间
        public long endTime;
        public boolean sort;
        public boolean isDel;
        public boolean status;
        public boolean type;
        public boolean timeType;
    }


    public static class DetailList implements Serializable{
        public int id;
        public int goodsId;
        public String code;
        public String name;
        public String goodsSpecs;
        public String specsImg;
        public int specsSeq;
        public BigDecimal goodsPrice;
        public BigDecimal specsCostPrice;
        public int sales;
        public int stock;
        public int crtUser;
        public long crtTime;
        public int updUser;
        public long updTime;
        public boolean isDel;
    }
}
