/*
 * Draws one filled rectangle per CardBean on top of the normal image content, giving a miniature
 * card layout. Each bean's location is read as a fraction of the view's width and height.
 * setCardBeans only stores the list reference, so a redraw has to be triggered separately for
 * changes to show.
 */
package com.galnovel.zyytarot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galnovel.zyytarot.beans.CardBean;
import com.tarot.tarotreading.R;

import java.util.ArrayList;

public class MatrixImageView extends ImageView
{
    /**
     * 牌对象数组
     */
    private ArrayList<CardBean> cardBeans = null;

    public MatrixImageView(Context context)
    {
        super(context);
    }

    public MatrixImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MatrixImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * @return cardBeans
     */
    public ArrayList<CardBean> getCardBeans()
    {
        return cardBeans;
    }

    /**
     * @param cardBeans
     *            要设置的 cardBeans
     */
    public void setCardBeans(ArrayList<CardBean> cardBeans)
    {
        this.cardBeans = cardBeans;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // A new Paint is made on each draw, filled with tarot_matrix_item_card_color.
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.tarot_matrix_item_card_color));
        drawCards(canvas, paint);
    }

    /**
     * 绘制所有矩形
     */
    private void drawCards(Canvas canvas, Paint paint)
    {
        if (cardBeans == null)
        {
            // Without a list nothing is drawn beyond the image itself.
            return;
        }
        //矩形宽高
        float w = getWidth() / 10;
        // Both sizes come from integer division before conversion to float, so a width of 305
        // gives w = 30 and a height of 400 gives h = 80.
        float h = getHeight() / 5;
        //上偏移量
        float minuHeight = getHeight() * 0.125f;
        for (int i = 0; i < cardBeans.size(); i++)
        {
            CardBean cardBean = cardBeans.get(i);
            //当前矩形路径
            float x, y;
            // Each rectangle is centred on the bean's location and then moved down by an eighth of
            // the height; in a 300 by 400 view, a bean at (0.5, 0.5) gives x 135 and y 210, so the
            // rectangle spans 135 to 165 across and 210 to 290 down.
            x = cardBean.getLocationX() * getWidth() - w / 2;
            y = cardBean.getLocationY() * getHeight() - h / 2 + minuHeight;
            canvas.drawRect(x, y, x + w, y + h, paint);
        }
    }
}
