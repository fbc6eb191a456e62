/*
 * List accessor for WhiteListInfo.packageList under package_list; set casts the list to
 * List<String> without checking its elements, so a non-string element fails only when it is read
 * as a String.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.ListAccessor;
import com.talvetro.gc.property.Property;

import java.util.List;

/**
 * 白名单列表
 * @see ListAccessor
 */
final class PackageListProperty extends ListAccessor {

	PackageListProperty(String name) {
		super(name);
	}

	@Override
	public final void set(Property obj, List<?> vals) {
		((WhiteListInfo) obj).packageList = (List<String>) vals;
	}

	@Override
	public final List<?> get(Property obj) {
		return ((WhiteListInfo) obj).packageList;
	}

}
