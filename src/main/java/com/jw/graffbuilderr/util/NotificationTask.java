/*
 * Callback that ImageReduceAsyncTask invokes once a reduction has finished.
 */
package com.jw.graffbuilderr.util;

public interface NotificationTask {
	public void finalizeTask();
}
