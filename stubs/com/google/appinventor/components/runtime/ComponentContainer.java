// Stand-in for App Inventor's ComponentContainer: what holds components, here only the screen.
package com.google.appinventor.components.runtime;

import android.app.Activity;

public interface ComponentContainer {
	Activity $context();

	Form $form();
}
