package com.rentenor;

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
	public final List<String> events = new ArrayList<>();

	@Override
	public void dispatchEvent(AndroidNonvisibleComponent component, String eventName, Object[] args) {
		events.add(eventName + Arrays.toString(args));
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
