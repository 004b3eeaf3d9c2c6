/*
 * Builds a Robolectric screen whose dispatchEvent prints each event as Class.Event[args] instead
 * of handling it. It then drives AdmobCore and AdmobBanner through one session: initialize, load a
 * standard banner into a frame layout wrapped as an arrangement, read back the layout, and destroy
 * the screen.
 */
package com.rentenor;

import android.widget.FrameLayout;

import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.AndroidViewComponent;
import com.google.appinventor.components.runtime.Form;
import com.rentenor.admobbanner.AdmobBanner;
import com.rentenor.admobcore.AdmobCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * Starts both components on a screen as App Inventor does, and prints each event the screen gets.
 * Run with: mvn test -Dtest=AdmobExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdmobExample {
	public static class Screen extends Form {
		@Override
		public void dispatchEvent(AndroidNonvisibleComponent component, String eventName, Object[] args) {
			// The component's class is printed too, since both components report to the same
			// screen.
			System.out.println(component.getClass().getSimpleName() + "." + eventName + Arrays.toString(args));
		}
	}

	@Test
	public void run() {
		ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
		Screen screen = controller.get();
		FrameLayout layout = new FrameLayout(screen);
		AndroidViewComponent arrangement = RecordingScreen.component(layout);

		AdmobCore core = new AdmobCore(screen);
		AdmobBanner banner = new AdmobBanner(screen);
		core.Initialize();
		banner.LoadAd(arrangement, banner.StandardBanner());
		// getChildAt(0) gives null on an empty layout, so this line still prints if LoadAd added
		// nothing.
		System.out.println("Arrangement holds " + layout.getChildCount() + " view: " + layout.getChildAt(0));
		controller.destroy();
		System.out.println("Screen destroyed.");
	}
}
