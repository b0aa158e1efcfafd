/*
 * Serializable kind entry whose equality depends only on kindDirName.
 */
package com.galnovel.zyytarot.beans;

import java.io.Serializable;

public class KindBean implements Serializable {
	public String sortHelper;
	public String kindName;
	public String kindDirName;

	@Override
	public boolean equals(Object object) {
		KindBean bean = (KindBean) object;
		boolean result = false;
		// When this bean's kindDirName is null the result stays false, even when it is compared
		// with itself.
		if (kindDirName != null) {
			result = kindDirName.equals(bean.kindDirName);
		}
		return result;
	}
}
