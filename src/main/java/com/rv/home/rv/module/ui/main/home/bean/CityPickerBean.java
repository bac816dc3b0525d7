package com.rv.home.rv.module.ui.main.home.bean;

import java.util.List;

/**
 * The bundled city list (assets/city.json): cities grouped under their initial letter.
 */
public class CityPickerBean {
    private List<CityBean> city;

    public List<CityBean> getCity() {
        return city;
    }

    public static class CityBean {
        private String title;
        private List<ListsBean> lists;

        public String getTitle() {
            return title;
        }

        public List<ListsBean> getLists() {
            return lists;
        }
    }
}
