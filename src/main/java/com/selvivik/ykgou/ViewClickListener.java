/*
 * Callback pair for positive and negative clicks, each given an integer index.
 */
package com.selvivik.ykgou;

public interface ViewClickListener {
	void positiveClick(int index);

	void negativeClick(int index);
}
