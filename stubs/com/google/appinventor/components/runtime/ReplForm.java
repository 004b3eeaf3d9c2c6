// Stand-in for App Inventor's ReplForm: the screen of the companion app used while building.
package com.google.appinventor.components.runtime;

public class ReplForm extends Form {
}
