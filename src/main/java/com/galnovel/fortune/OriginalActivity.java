/*
 * Callback contract for screens that display a result carried by an OriginalBean.
 */
package com.galnovel.fortune;

import com.galnovel.fortune.beans.OriginalBean;

public interface OriginalActivity {
	public void updateContent(OriginalBean bean);
}
