// Stand-in for trinea's common library ListUtils, which no Maven registry serves: only the member this app calls.
package cn.trinea.android.common.util;

import java.util.List;

public class ListUtils {
	public static <V> int getSize(List<V> sourceList) {
		return sourceList == null ? 0 : sourceList.size();
	}
}
