/*
 * Holds a pager item's object, its position and a scrolling flag; PositionComparator sorts these.
 */
package com.RenneRen.view;

class ItemInfo {

	Object object;
	boolean scrolling;
	
	int position;
	
	ItemInfo(){
		
	}

}
