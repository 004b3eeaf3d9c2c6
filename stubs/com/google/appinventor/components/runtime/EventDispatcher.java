// Stand-in for App Inventor's EventDispatcher: hands a component's event to the screen that holds it.
package com.google.appinventor.components.runtime;

public final class EventDispatcher {
	private EventDispatcher() {
	}

	public static void dispatchEvent(AndroidNonvisibleComponent component, String eventName, Object... args) {
		component.form.dispatchEvent(component, eventName, args);
	}
}
