/*
 * Wraps Google Mobile Ads SDK setup and the User Messaging Platform consent flow as App Inventor
 * blocks and turns each SDK callback into a block event. The request settings (test device,
 * child-directed and under-age tags, content rating) are merged into the SDK's global request
 * configuration, so they apply to later ad requests. The consent flow needs a fixed call order.
 * GetConsentInformation stores consentInformation, then LoadConsentForm reads it and stores
 * consentForm, and finally ShowConsentForm uses that form. ResetConsentState also relies on
 * consentInformation having been set.
 */
package com.rentenor.admobcore;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.AndroidViewComponent;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;

import java.util.Arrays;

@SuppressWarnings({"WeakerAccess", "unused"})
public class AdmobCore extends AndroidNonvisibleComponent {
	// Application context used for SDK calls that need no activity.
	private final Context context;
	// Kept for the two calls that need an activity: the consent info update request and showing
	// the consent form.
	private final Activity activity;
	private ConsentInformation consentInformation;
	private ConsentForm consentForm;

	public AdmobCore(ComponentContainer container) {
		super(container.$form());
		activity = container.$context();
		context = activity.getApplicationContext();
		new Extension(container, "AdmobAds");
	}

	@SimpleFunction(description = "Before loading ads, have your app initialize the Google Mobile Ads SDK.\n" +
			"If you need to obtain consent from users in the European Economic Area (EEA), set any request-specific flags such as tagForChildDirectedTreatment or tag_for_under_age_of_consent, or otherwise take action before loading ads, ensure you do so before initializing the Google Mobile Ads SDK.\n" +
			"If you're using mediation, wait until the completion handler is called before loading ads, as this will ensure that all mediation adapters are initialized.")
	public void Initialize() {
		// The callback receives an initialization status, but only completion is reported;
		// per-adapter status is discarded.
		MobileAds.initialize(context, initializationStatus -> InitializeSuccess());
	}

	@SimpleEvent(description = "Called when the SDK initialization is complete.")
	public void InitializeSuccess() {
		EventDispatcher.dispatchEvent(this, "InitializeSuccess");
	}

	@SimpleFunction(description =
			"Opens the ad inspector UI. With ad inspector, you can test the setup of a single, third-party waterfall ad source. This allows you to verify that you\u2019ve correctly implemented the third-party mediation adapter and that the ad source is serving as expected.")
	public void OpenAdInspector() {
		MobileAds.openAdInspector(context, new OnAdInspectorClosedListener() {
			@Override
			public void onAdInspectorClosed(AdInspectorError adInspectorError) {
				// No error is passed when the inspector was closed normally
				if (adInspectorError == null) {
					// A normal close is reported as code 0 with an empty message and domain.
					AdInspectorClosed(0, "", "");
					return;
				}
				AdInspectorClosed(adInspectorError.getCode(), adInspectorError.getMessage(), adInspectorError.getDomain());
			}
		});
	}

	@SimpleEvent(description =
			"Called when the ad inspector UI has been closed." +
					"Error information provided in case the ad inspector UI closed due to an error.")
	public void AdInspectorClosed(int code, String message, String domain) {
		EventDispatcher.dispatchEvent(this, "AdInspectorClosed", code, message, domain);
	}

	@SimpleFunction(description = "Opens the debug menu.")
	public void OpenDebugMenu(String adUnitId) {
		// The unit id is handed to the SDK unchanged, with no check here.
		MobileAds.openDebugMenu(context, adUnitId);
	}

	@SimpleFunction(
			description =
					"Registers a WebView with the Google Mobile Ads SDK to improve in-app ad monetization of ads within this WebView.")
	public void RegisterWebView(AndroidViewComponent webView) {
		// The component's view must be a WebView, or this cast throws.
		WebView androidWebView = (WebView) webView.getView();
		// JavaScript is switched on for the WebView before it is registered, and it stays on
		// afterwards.
		androidWebView.getSettings().setJavaScriptEnabled(true);
		MobileAds.registerWebView(androidWebView);
	}

	@SimpleFunction(description =
			"It is recommended that you request an update of the consent information at every app launch. " +
					"This will determine whether or not your user needs to provide consent.")
	public void GetConsentInformation(boolean tagForUnderAgeOfConsent) {
		// This under-age flag applies only to this consent request and is separate from the
		// TagForUnderAgeOfConsent property, which changes the ad request configuration.
		ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent).build();
		// Stored in the field because LoadConsentForm and ResetConsentState read it, so this
		// method must have run before either of them.
		consentInformation = UserMessagingPlatform.getConsentInformation(context);
		consentInformation.requestConsentInfoUpdate(activity,
				params,
				() -> {
					// ConsentInfoUpdateSuccess always fires first; ConsentFormAvailable follows
					// only when a form can be loaded, and otherwise no further event fires.
					ConsentInfoUpdateSuccess();
					if (consentInformation.isConsentFormAvailable()) {
						ConsentFormAvailable();
					}
				},
				formError -> ConsentInfoUpdateFailure(formError.getErrorCode(), formError.getMessage()));
	}

	@SimpleEvent(description =
			"")
	public void ConsentInfoUpdateSuccess() {
		EventDispatcher.dispatchEvent(this, "ConsentInfoUpdateSuccess");
	}

	@SimpleEvent(description =
			"")
	public void ConsentInfoUpdateFailure(int errorCode, String errorMessage) {
		EventDispatcher.dispatchEvent(this, "ConsentInfoUpdateFailure", errorCode, errorMessage);
	}

	@SimpleEvent(description =
			"")
	public void ConsentFormAvailable() {
		EventDispatcher.dispatchEvent(this, "ConsentFormAvailable");
	}

	@SimpleFunction(description =
			"Once you've determined that you will ask a user for consent, the next step is to determine if a form is available.")
	public void LoadConsentForm() {
		UserMessagingPlatform.loadConsentForm(context,
				loadedForm -> {
					// Kept for ShowConsentForm, which can only work after this callback has run.
					consentForm = loadedForm;
					ConsentFormLoadSuccess();
					// The status comes from consentInformation set by GetConsentInformation. After
					// ConsentFormLoadSuccess, at most one of the four status events fires, and
					// none if the status matches none of these four.
					if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
						ConsentRequired();
					} else if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
						ConsentNotRequired();
					} else if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
						ConsentObtained();
					} else if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.UNKNOWN) {
						ConsentUnknown();
					}
				},
				formError -> ConsentFormLoadFailure(formError.getErrorCode(), formError.getMessage()));
	}

	@SimpleEvent(description =
			"")
	public void ConsentFormLoadSuccess() {
		EventDispatcher.dispatchEvent(this, "ConsentFormLoadSuccess");
	}

	@SimpleEvent(description =
			"")
	public void ConsentFormLoadFailure(int errorCode, String errorMessage) {
		EventDispatcher.dispatchEvent(this, "ConsentFormLoadFailure", errorCode, errorMessage);
	}

	@SimpleEvent(description =
			"")
	public void ConsentRequired() {
		EventDispatcher.dispatchEvent(this, "ConsentRequired");
	}

	@SimpleEvent(description =
			"")
	public void ConsentNotRequired() {
		EventDispatcher.dispatchEvent(this, "ConsentNotRequired");
	}

	@SimpleEvent(description =
			"")
	public void ConsentObtained() {
		EventDispatcher.dispatchEvent(this, "ConsentObtained");
	}

	@SimpleEvent(description =
			"")
	public void ConsentUnknown() {
		EventDispatcher.dispatchEvent(this, "ConsentUnknown");
	}

	// Needs a prior successful LoadConsentForm to have set consentForm. The dismissal callback
	// turns a missing error into code 0 and an empty message, so ConsentFormDismissed always gets
	// two values.
	@SimpleFunction(description =
			"You should determine if the user requires consent prior to presenting the form. ")
	public void ShowConsentForm() {
		// The form error is null when the form was dismissed without an error
		consentForm.show(activity, formError -> ConsentFormDismissed(formError == null ? 0 : formError.getErrorCode(), formError == null ? "" : formError.getMessage()));
	}

	@SimpleEvent(description =
			"")
	public void ConsentFormDismissed(int errorCode, String errorMessage) {
		EventDispatcher.dispatchEvent(this, "ConsentFormDismissed", errorCode, errorMessage);
	}

	// Needs GetConsentInformation to have run first, since it sets consentInformation.
	@SimpleFunction(description =
			"In testing your app with the UMP SDK, you may find it helpful to reset the state of the SDK so that you can simulate a user's first install experience. The SDK provides the reset method to do this.")
	public void ResetConsentState() {
		consentInformation.reset();
	}

	@SimpleProperty(description = "Set test device id.")
	public void TestDeviceId(String id) {
		// Replaces the test device list with this single id rather than adding to it; the other
		// configuration values are carried over through toBuilder.
		MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setTestDeviceIds(Arrays.asList(id)).build());
	}

	@SimpleProperty(description = "Sets the current app mute state. true if the app is muted, false otherwise.")
	public void AppMuted(boolean appMuted) {
		MobileAds.setAppMuted(appMuted);
	}

	@SimpleProperty(
			description = "Tag for child directed treatment can either be 0, 1 or -1. \n" +
					"You can find more in developers.google.com/admob/android/targeting\n" +
					"TA_FOR_CHILD_DIRECTED_TREATMENT_TRUE == 1\n" +
					"TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE == 0\n" +
					"TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED == -1")
	public void TagForChildDirectedTreatment(int tagForChildDirectedTreatment) {
		// Only -1, 0 and 1 reach the configuration; any other value, for example 2, fires Failed
		// and leaves the configuration unchanged.
		switch (tagForChildDirectedTreatment) {
			case -1:
			case 0:
			case 1:
				MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(tagForChildDirectedTreatment).build());
				break;
			default:
				Failed("Value for TagForChildDirectedTreatment can either be 1,0 or -1. Read Documentation Carefully");
				break;
		}
	}

	@SimpleProperty(description =
			"TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE == 1\n" +
					"TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE == 0\n" +
					"TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED == -1")
	public void TagForUnderAgeOfConsent(int tagForUnderAgeOfConsent) {
		// Same validation as TagForChildDirectedTreatment: only -1, 0 or 1 are stored, and
		// anything else fires Failed.
		switch (tagForUnderAgeOfConsent) {
			case -1:
			case 0:
			case 1:
				MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent).build());
				break;
			default:
				Failed("Value for TagForUnderAgeOfConsent can either be 1,0 or -1. Read Documentation Carefully");
				break;
		}
	}

	@SimpleProperty(
			description = "Value can either be G, MA, PG, or T.\n" +
					"Content that are suitable for general audiences, including families can be G.\n" +
					"Content that are suitable for only matured audiences can be MA.\n" +
					"Content that are suitable for most audiences with parental guidance can be PG.\n" +
					"Content that are suitable for teen and older audiences can be T")
	public void MaxAdContentRating(String maxAdContentRating) {
		// The value is uppercased first, so "pg" is accepted and stored as "PG"; any other text,
		// such as "R", fires Failed.
		maxAdContentRating = maxAdContentRating.toUpperCase();
		switch (maxAdContentRating) {
			case "G":
			case "MA":
			case "PG":
			case "T":
				MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setMaxAdContentRating(maxAdContentRating).build());
				break;
			default:
				Failed("Value for MaxAdContentRating can either be G,MA,PG or T. Read Documentation Carefully");
				break;
		}
	}

	// Fired only by the three property validators above when a value is out of range.
	@SimpleEvent(description = "Something went error while using extension properties.")
	public void Failed(String error) {
		EventDispatcher.dispatchEvent(this, "Failed", error);
	}
}
