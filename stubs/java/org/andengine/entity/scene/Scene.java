/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.IBackground;
import org.andengine.input.touch.TouchEvent;

/**
 * The root entity. A touch goes to the touch areas that contain it (the last registered first) until one
 * takes it; with binding on, the area that took a touch down gets the rest of that touch. Otherwise the
 * scene's touch listener gets it.
 */
public class Scene extends Entity {
	private IBackground background;
	private final List<ITouchArea> touchAreas = new ArrayList<ITouchArea>();
	private boolean bindingOnActionDown;
	private ITouchArea boundArea;
	private IOnSceneTouchListener listener;

	public void setBackground(IBackground background) {
		this.background = background;
	}

	public IBackground getBackground() {
		return background;
	}

	public void registerTouchArea(ITouchArea area) {
		touchAreas.add(area);
	}

	public void setTouchAreaBindingOnActionDownEnabled(boolean enabled) {
		bindingOnActionDown = enabled;
	}

	public void setOnSceneTouchListener(IOnSceneTouchListener listener) {
		this.listener = listener;
	}

	public boolean onSceneTouchEvent(TouchEvent event) {
		float x = event.getX(), y = event.getY();
		if (boundArea != null && event.getAction() != TouchEvent.ACTION_DOWN) {
			ITouchArea area = boundArea;
			if (event.getAction() == TouchEvent.ACTION_UP) {
				// Only ACTION_UP ends the binding here, and one binding serves every pointer;
				// AndEngine also unbinds on ACTION_CANCEL and binds per pointer.
				boundArea = null;
			}
			float[] local = area.convertSceneToLocalCoordinates(x, y);
			area.onAreaTouched(event, local[0], local[1]);
			// The touch always counts as taken here; AndEngine passes an unhandled bound touch on
			// to the other areas.
			return true;
		}
		for (int i = touchAreas.size() - 1; i >= 0; i--) {
			ITouchArea area = touchAreas.get(i);
			if (area.contains(x, y)) {
				float[] local = area.convertSceneToLocalCoordinates(x, y);
				if (area.onAreaTouched(event, local[0], local[1])) {
					if (bindingOnActionDown && event.getAction() == TouchEvent.ACTION_DOWN) {
						boundArea = area;
					}
					return true;
				}
			}
		}
		return listener != null && listener.onSceneTouchEvent(this, event);
	}
}
