/*
 * Paging body with a zero-based page index and a page size; the page size can only be set.
 */
package com.braviza.intelligent.bean.message;

/**
 * 分页：页码从 0 开始
 */
public class Page {
    private int page_index;//页码
    private int page_size;//每页条数

    public int getPage_index() {
        return page_index;
    }

    public void setPage_index(int page_index) {
        this.page_index = page_index;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
