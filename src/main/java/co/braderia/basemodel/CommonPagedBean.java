/*
 * Adds a total record count to CommonBean, then derives the page count and whether a later page
 * exists, using ten records per page by default.
 */
package co.braderia.basemodel;

import java.io.Serializable;

public class CommonPagedBean extends CommonBean implements Serializable {

	private static final long serialVersionUID = 1L;
    public int RecordCount = 0;

	private final int pageCount = 10;

    /**
     * Ceiling division: 25 records at pageSize 10 give 3 pages, 30 give 3 and 0 give 0; a pageSize
     * of 0 throws ArithmeticException.
     */
    public int getSum(int pageSize) {
        return (RecordCount % pageSize == 0 ? RecordCount / pageSize : RecordCount / pageSize + 1);
    }

    public int getSum() {
        return getSum(pageCount);
    }

    public boolean hasMore(int page) {
        return page < getSum();
    }

    public boolean hasMore(int page, int pageSize) {
        return page < getSum(pageSize);
    }

}
