// Stand-in for App Inventor's Form: the screen, an Activity that holds the components and receives
// their events, as the screen's blocks would.
package com.google.appinventor.components.runtime;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Form extends Activity implements ComponentContainer {
	private final List<OnDestroyListener> onDestroyListeners = new ArrayList<>();

	@Override
	public Activity $context() {
		return this;
	}

	@Override
	public Form $form() {
		return this;
	}

	public void registerForOnDestroy(OnDestroyListener listener) {
		onDestroyListeners.add(listener);
	}

	// Does nothing itself: a screen overrides it to run its event blocks.
	public void dispatchEvent(AndroidNonvisibleComponent component, String eventName, Object[] args) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (OnDestroyListener listener : onDestroyListeners) {
			listener.onDestroy();
		}
	}
}
