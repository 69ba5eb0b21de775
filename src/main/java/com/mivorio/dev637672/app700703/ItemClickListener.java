/*
 * A one-method callback that receives the position of the item chosen for opening.
 */
package com.mivorio.dev637672.app700703;

public interface ItemClickListener {
	void openContent(int position);
}
