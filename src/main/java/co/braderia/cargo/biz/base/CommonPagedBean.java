/*
 * Paged result on top of CommonBean: it derives the page total from RecordCount, using the
 * server's PageSize when positive and 10 otherwise.
 */
package co.braderia.cargo.biz.base;

import java.io.Serializable;

/**
 * 分页结果集型
 */
public class CommonPagedBean extends CommonBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int RecordCount = 0; // 总数
	private int PageCount; // 总页数
	private int PageSize; // 分页大小

	private final int pageCount = 10;

	public CommonPagedBean() {
	}

	/**
	 * 在指定分页大小的情况下获取总页码。
	 * 
	 * @param pageSize
	 *            自定义分页大小
	 */
	public int getSum(int pageSize) {
		// Rounds up: 25 records at size 10 give 3 pages; a pageSize of 0 throws
		// ArithmeticException.
		return (RecordCount % pageSize == 0) ? (RecordCount / pageSize) : (RecordCount / pageSize + 1);
	}

	/**
	 * 在后端输出的分页大小的情况下获取总页码。<br>
	 * 注意：大部分情况下，可以用getSum(int)替代。
	 */
	public int getSum() {
		return getSum(PageSize > 0 ? PageSize : pageCount);
	}

	public boolean hasMore(int index) {
		// False whenever there are no records, even for index 0.
		return RecordCount > 0 && index < getSum(pageCount);
	}

	public boolean hasMore(int index, int pageSize) {
		return index < getSum(pageSize);
	}
}
