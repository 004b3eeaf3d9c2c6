package com.rentenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.AndroidViewComponent;
import com.google.appinventor.components.runtime.Form;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A screen for the tests: records each event it receives as "Name[arguments]".
 */
public class RecordingScreen extends Form {
	/**
	 * Each entry is the event name plus Arrays.toString of its arguments, e.g. "AdLoaded[]". The
	 * component is not recorded, so events from different components cannot be told apart.
	 */
	public final List<String> events = new ArrayList<>();

	@Override
	public void dispatchEvent(AndroidNonvisibleComponent component, String eventName, Object[] args) {
		events.add(eventName + Arrays.toString(args));
	}

	// Checks that exactly one event came, matching the pattern, and forgets it.
	public void assertSingleEventMatches(String pattern) {
		// The whole list is the failure message, so a failing test shows every event that came.
		assertEquals(events.toString(), 1, events.size());
		// String.matches needs the pattern to cover the whole entry, not just a part of it.
		assertTrue(events.get(0), events.get(0).matches(pattern));
		events.clear();
	}

	// A visible component of the screen whose view is the one given, as an arrangement or a web viewer.
	public static AndroidViewComponent component(View view) {
		return new AndroidViewComponent() {
			@Override
			public View getView() {
				return view;
			}
		};
	}
}
