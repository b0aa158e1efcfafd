/*
 * Radio-group listener that turns the checked button into a 1-based term index. It then shows that
 * term's extension tip from QiFuUtils.sItemQiXians in the tip view.
 */
package com.galnovel.qifu;

import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * 拨动期限的选择控件监听器
 */
class QiFuDetailCheckListener implements RadioGroup.OnCheckedChangeListener {

    final QiFuDetailActivity activity;
    private final int[] qiXianIds;
    private final TextView yanQiTipView;

    QiFuDetailCheckListener(QiFuDetailActivity activity, int[] qiXianIds,
                            TextView yanQiTipView) {
        this.activity = activity;
        this.qiXianIds = qiXianIds;
        this.yanQiTipView = yanQiTipView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Defaults to 1 when checkedId is not in qiXianIds. For example, a match at index 2 gives
        // 3, and 3 is the key used to look up sItemQiXians.
        int selected = 1;
        for (int i = 0; i < qiXianIds.length; i++) {
            if (qiXianIds[i] == checkedId) {
                selected = i + 1;
                break;
            }
        }

        // 延期提醒
        if (QiFuUtils.sItemQiXians != null) {
            QiFuQiXianInfo info = QiFuUtils.sItemQiXians.get(selected);
            if (info != null) {
                yanQiTipView.setText(info.yanQiTip);
            }
        }
    }
}
