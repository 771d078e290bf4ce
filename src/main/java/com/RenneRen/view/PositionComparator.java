/*
 * Orders ItemInfo by ascending position by subtraction; positions 3 and 5 compare as −2.
 */
package com.RenneRen.view;

import java.util.Comparator;

final class PositionComparator implements Comparator<ItemInfo>{

	@Override
	public int compare(ItemInfo first, ItemInfo second) {
		return first.position - second.position;
	}

	
}
