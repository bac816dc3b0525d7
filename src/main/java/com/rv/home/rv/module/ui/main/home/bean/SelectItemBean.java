/*
 * Parsed list of accompanying rental items. Each DataBean holds id, name, number and unit as
 * strings and a select flag. Every field has a setter, so entries can be edited after parsing.
 * They are Serializable, so they can be passed between screens.
 */
package com.rv.home.rv.module.ui.main.home.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Accompanying items of a rental (included ones and ones to choose).
 */
public class SelectItemBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String id;
        private String name;
        /**
         * A string next to unit; parse it before any arithmetic.
         */
        private String number;
        private String unit;
        /**
         * False when the JSON omits it; setSelect changes it afterwards.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
