// Stand-in for App Inventor's annotation of the same name, with only the member this project uses.
package com.google.appinventor.components.annotations;

public @interface SimpleFunction {
	String description() default "";
}
