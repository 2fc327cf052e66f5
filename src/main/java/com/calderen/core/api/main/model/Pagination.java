package com.calderen.core.api.main.model;

/**
 * The paging details of a list answer: the page returned and the totals.
 */
public class Pagination {
    private int pageNumber;
    private int pageSize;
    private int totalEntries;
    private int totalPages;

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalEntries() {
        return totalEntries;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
