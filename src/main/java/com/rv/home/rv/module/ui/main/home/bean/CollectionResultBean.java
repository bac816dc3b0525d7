package com.rv.home.rv.module.ui.main.home.bean;

/**
 * Answer of adding or removing a favourite (read like the exists answer).
 */
public class CollectionResultBean extends ExistCollectionResultBean {
}
