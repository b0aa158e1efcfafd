/*
 * Drives a PublicSlideView in a bare Robolectric activity against the Backend rule's server. The
 * test waits for the view to turn visible, then checks that the pager and the tip row each hold
 * two entries. It then finds the pager child whose item id is 1 and waits for its picture to
 * arrive as a bitmap. Finally it clicks that child and reads the item the listener received.
 */
package com.galnovel.publicutils.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnovel.host.Backend;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.R;
import com.galnovel.server.FortuneServer;

@RunWith(RobolectricTestRunner.class)
public class PublicSlideViewTest {
	@Rule
	public final Backend backend = new Backend();


	@Test
	public void showsTheServersSlidesWithTheirPicturesAndReportsAClick() {
		FortuneServer server = backend.server;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Screen size is recorded before the view is constructed on the next line.
		PublicUtils.initScreenSize(activity);
		PublicSlideView slides = new PublicSlideView(activity);
		ArrayList<SlideBean.SlideItemBean> clicked = new ArrayList<>();
		slides.setSlideItemClickListener(clicked::add);
		activity.setContentView(slides);

		// Turning visible is the signal the test waits on before it reads the pager and the tip
		// row.
		Backend.until(() -> slides.getVisibility() == View.VISIBLE);
		ViewPager pager = (ViewPager) slides.findViewById(R.id.slide_content);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((LinearLayout) slides.findViewById(R.id.slide_tip_layout)).getChildCount());
		PublicSlideView.SlideItemHolder first = null;
		// Pager children are not in id order, so the loop keeps the last child whose item id is 1;
		// if none matches, first stays null and the wait below throws.
		for (int i = 0; i < pager.getChildCount(); i++) {
			PublicSlideView.SlideItemHolder slide = (PublicSlideView.SlideItemHolder) pager.getChildAt(i);
			first = slide.itemBean.id == 1 ? slide : first;
		}
		ImageView firstSlide = first;
		// The picture loads in the background; a BitmapDrawable in place shows the load finished
		// before the click.
		Backend.until(() -> firstSlide.getDrawable() instanceof BitmapDrawable);

		firstSlide.performClick();
		assertEquals("本周运势", clicked.get(0).extra);
		assertEquals(5, clicked.get(0).type);
		// helpInfo must point at the pages path on the host that the rule's server reports.
		assertTrue(clicked.get(0).helpInfo.startsWith("http://" + server.host() + "/pages/"));
	}
}
