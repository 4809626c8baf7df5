/*
 * Null-tolerant static helpers for java.util.List. They add items without duplicates or nulls,
 * remove repeats, give sizes and reversed copies, and join strings. A null list counts as empty,
 * and the result is 0, false or "" instead of an exception.
 */
package app.teacher.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {
	public final static String SEPARATOR = ",";

	/**
	 * Throwing here, and not only keeping the constructor private, also blocks instantiation
	 * through reflection.
	 */
	private ListUtils() {
		throw new AssertionError();
	}

	public static <V> boolean addIfAbsent(List<V> list, V object) {
		if (list == null) {
			return false;
		}

		if (!list.contains(object)) {
			return list.add(object);
		}
		return false;
	}

	/**
	 * Returns how many items were added. Each contains check looks at the list as it grows, so
	 * repeats inside listOfItemsToAdd are added once.
	 */
	public static <V> int addAllIfAbsent(List<V> list,
			final List<V> listOfItemsToAdd) {
		if ((list == null) || (isEmpty(listOfItemsToAdd))) {
			return 0;
		}
		int prev = list.size();
		for (V obj : listOfItemsToAdd) {
			if (!list.contains(obj)) {
				list.add(obj);
			}
		}
		return list.size() - prev;
	}

	public static <V> boolean addNonNull(List<V> list, V object) {
		if (list == null || object == null) {
			return false;
		}
		return list.add(object);
	}

	/**
	 * Keeps the first occurrence of each value and returns how many items were removed, so [a, b,
	 * a, a] becomes [a, b] and the result is 2. j-- re-checks the item that shifted into slot j
	 * after the removal.
	 */
	public static <V> int removeDuplicates(List<V> list) {
		if (isEmpty(list)) {
			return 0;
		}

		int prevItemCount = list.size();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			for (int j = i + 1; j < size; j++) {
				if (list.get(i).equals(list.get(j))) {
					list.remove(j);
					size = list.size();
					j--;
				}
			}
		}
		return prevItemCount - list.size();
	}

	public static <V> int sizeOf(List<V> list) {
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	/**
	 * A null or empty list comes back as the same instance. Otherwise the result is a new
	 * ArrayList and the input is left as it was.
	 */
	public static <V> List<V> reversed(List<V> list) {
		if (isEmpty(list)) {
			return list;
		}
		List<V> neeedReverseList = new ArrayList<V>(list.size());
		for (int i = list.size() - 1; i >= 0; i--) {
			neeedReverseList.add(list.get(i));
		}
		return neeedReverseList;
	}

	public static <V> boolean isEmpty(List<V> list) {
		return list == null || list.size() == 0;
	}

	public static String joinWithComma(List<String> list) {
		return joinWith(list, SEPARATOR);
	}

	public static String joinWithChar(List<String> list, char sep) {
		String sepStr = new String(new char[] { sep });
		return joinWith(list, sepStr);
	}

	/**
	 * Null gives ""; an empty list gives "" through TextUtils.join.
	 */
	public static String joinWith(List<String> list, String sep) {
		if (list == null) {
			return "";
		}
		return TextUtils.join(sep, list);
	}
}
