/*
 * Feeds a list to a wheel view, showing each element's getText() when that element implements
 * IText. The item count is the list size, or 0 when the list is null.
 */
package com.alralor.dialog;

import android.content.Context;

import com.alralor.wheel.AbstractWheelTextAdapter;

import java.util.List;

/**
 * 滚轮适配器
 */
public class ITextAdapter<T> extends AbstractWheelTextAdapter {

    private List<T> iTextList;

    protected ITextAdapter(Context context, List<T> iTextList) {
        super(context);
        this.iTextList = iTextList;
    }

    @Override
    public int getItemsCount() {
        return iTextList != null ? iTextList.size() : 0;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Elements that don't implement IText, and any index when the list is null, produce null
        // text.
        if (iTextList != null) {
            T t = iTextList.get(index);
            if (t instanceof IText) {
                IText iText = (IText) t;
                return iText.getText();
            }
        }
        return null;
    }
}
