/*
 * Carries the activity-popup answer as a flag plus a list of Act entries, each holding what one
 * popup needs to be drawn and opened. Act implements Serializable, so a single popup can be
 * written into a Bundle or Intent extra on its own, apart from the whole answer.
 */
package com.fenvolia.wrapper.bean;

import com.fenvolia.wrapper.base.BaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * Answer of the activity-popup request: the popups to show (first one first).
 */
public class ActBean extends BaseBean {
    private boolean rel;
    /**
     * Null until set, so callers must check it before taking the first popup; an empty list leaves
     * no first popup either.
     */
    private List<Act> data;

    public boolean isRel() {
        return rel;
    }

    public void setRel(boolean rel) {
        this.rel = rel;
    }

    public List<Act> getData() {
        return data;
    }

    public void setData(List<Act> data) {
        this.data = data;
    }

    /**
     * One activity popup: its id, name, page url and popup picture.
     */
    public static class Act implements Serializable {
        /**
         * Fixed at 1 so that compatible field changes keep earlier serialized Act objects
         * readable; changing the number makes them unreadable.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Defaults to 0 when not set, so 0 cannot be told apart from a missing id.
         */
        private int id;
        private String name;
        private String url;
        private String background;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }
    }
}
