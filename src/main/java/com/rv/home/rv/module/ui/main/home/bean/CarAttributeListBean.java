/*
 * Parsed vehicle filter attributes: data holds CataBean categories, and each category holds its
 * ChildrenBean choices. Both nested classes implement MultiItemBean, so one grid list can mix
 * them. Categories report item type 1 with six spans, and choices report type 2 with two spans. In
 * a six-span grid, a header fills a row and three choices share the next one.
 */
package com.rv.home.rv.module.ui.main.home.bean;

import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.bean.MultiItemBean;

import java.util.List;

/**
 * The vehicle filter attributes: categories (headers) with their choices.
 */
public class CarAttributeListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CataBean> cata;

        public List<CataBean> getCata() {
            return cata;
        }

        public static class CataBean implements MultiItemBean {
            private String name;
            private List<ChildrenBean> children;

            public String getName() {
                return name;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            @Override
            public int getItemType() {
                // Type 1 marks a header row. It must stay different from the 2 used by
                // ChildrenBean so the adapter picks the right layout.
                return 1;
            }

            @Override
            public int getSpanSize() {
                // Six spans is a full row only when the grid itself is six spans wide.
                return 6;
            }

            public static class ChildrenBean implements MultiItemBean {
                /**
                 * 1 when chosen in the filter.
                 */
                public int isSelect;
                /**
                 * Numeric id, 0 when the JSON omits it.
                 */
                private int id;
                private String name;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                @Override
                public int getItemType() {
                    // Item type 2 selects the choice layout, separate from header type 1.
                    return 2;
                }

                @Override
                public int getSpanSize() {
                    // Two spans each, so three choices fill a six-span row.
                    return 2;
                }
            }
        }
    }
}
