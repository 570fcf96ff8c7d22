/*
 * Paged result whose counts Gson reads from camelCase keys, while the error fields inherited from
 * CommonBean keep their plain names.
 */
package co.braderia.cargo.biz.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 分页结果集型
 */
public class CommonPagedBeanNew extends CommonBean implements Serializable {
	private static final long serialVersionUID = 1L;
	@SerializedName("recordCount")
	public int RecordCount = 0; // 总数
	@SerializedName("pageCount")
	private int PageCount; // 总页数
	@SerializedName("pageSize")
	private int PageSize; // 分页大小


	/**
	 * 在指定分页大小的情况下获取总页码。
	 * 
	 * @param pageSize
	 *            自定义分页大小
	 */
	public int getSum(int pageSize) {
		return (RecordCount % pageSize == 0) ? (RecordCount / pageSize) : (RecordCount / pageSize + 1);
	}

	public boolean hasMore(int index) {
		// Uses a fixed page size of 10: 25 records give 3 pages, so index 2 has more and index 3
		// does not.
		return RecordCount > 0 && index < getSum(10);
	}

	public boolean hasMore(int index, int pageSize) {
		return index < getSum(pageSize);
	}
}
