/*
 * Implements ListDataSource over consecutive integers from start to end inclusive, naming each
 * position by its number; the no-argument form covers 0 to 9.
 */
package com.obbedor.wise.seller.report.adapter;

/**
 * 用来表示按序数字的范围
 */
public final class NumberRange implements ListDataSource {

	private int start;
	private int end;
	private String format;

	/**
	 * 创建一个范围从零到九的列表数据源。
	 */
	public NumberRange() {
		this(0, 9, (byte) 0);
	}

	/**
	 * 创建一个范围从start到end的列表数据源。
	 * 
	 * @param start
	 *            起始数字，包括它。
	 * @param end
	 *            结束数字，包括它。
	 */
	private NumberRange(int start, int end) {
		this.start = start;
		this.end = end;
		this.format = null;
	}

	public NumberRange(int start, int end, byte unused) {
		this(start, end);
	}

	@Override
	public final int getCount() {
		// Example: 0 to 9 gives 10; if end is less than start, the count is zero or negative.
		return end - start + 1;
	}

	@Override
	public final String getItemName(int position) {
		// 位置越界时返回 null
		String name = null;
		// Positions outside 0 to count-1 give null. Since format is null from construction, names
		// are plain decimal: start 5 with position 2 gives "7".
		if (position >= 0 && position < getCount()) {
			name = format == null ? Integer.toString(start + position)
					: String.format(format, start + position);
		}
		return name;
	}
}
