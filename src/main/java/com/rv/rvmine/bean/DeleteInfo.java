package com.rv.rvmine.bean;

/**
 * Body of tourUser/app/del: the traveller to delete.
 */
public class DeleteInfo {
    private Integer id;

    public DeleteInfo(Integer id) {
        this.id = id;
    }
}
