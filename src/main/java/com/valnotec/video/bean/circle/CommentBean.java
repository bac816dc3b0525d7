/*
 * Wraps a response page whose comment list, when missing, reads as a fresh empty list.
 */
package com.valnotec.video.bean.circle;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of comments.
 */
public class CommentBean extends BaseBean {

    private List<Comment> data;

    /** Never null. */
    public List<Comment> getData() {
        return data == null ? new ArrayList<Comment>() : data;
    }
}
