/*
 * Carries a search's total result count, which does not depend on the page size asked for.
 */
package com.selvanix.sdk.entities;

public class QueryInfo {
    private int resultCount;

    public int getResultCount() {
        return resultCount;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }
}
