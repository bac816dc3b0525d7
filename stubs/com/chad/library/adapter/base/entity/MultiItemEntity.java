// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base): the entity contract of
// BaseMultiItemQuickAdapter. Written from this app's callers; not the library's own code.
package com.chad.library.adapter.base.entity;

/**
 * An item of a multi-layout list. The value returned picks the row layout that was registered
 * for it with BaseMultiItemQuickAdapter.addItemType.
 */
public interface MultiItemEntity {

    int getItemType();
}
