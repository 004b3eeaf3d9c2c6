/*
 * Checks AdmobCore against the ad and consent SDKs on a recording screen, asserting both the
 * events raised and the state the SDK classes keep. Each test gets a fresh screen and core, built
 * after a valid licence is stored. Only the licence tests at the end rebuild a screen with other
 * stored licence state and read the dialog it shows.
 */
package com.rentenor.admobcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.ump.UserMessagingPlatform;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.ReplForm;
import com.rentenor.RecordingScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdmobCoreTest {
	/**
	 * One day in milliseconds, 86,400,000.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	private RecordingScreen screen;
	private AdmobCore core;

	@Before
	public void setUp() {
		// The SDKs keep their state for the whole process; every test starts from a fresh install.
		MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
		UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication()).reset();
		// A registered user within validity, so that no first-launch request runs beside the tests.
		storeLicence(true, System.currentTimeMillis() + 30 * DAY);
		screen = Robolectric.buildActivity(RecordingScreen.class).setup().get();
		core = new AdmobCore(screen);
	}

	/**
	 * Compares all events recorded since the last clear, in order, then clears them; called with
	 * no arguments it asserts that none came.
	 */
	private void assertEvents(String... events) {
		assertEquals(Arrays.asList(events), screen.events);
		screen.events.clear();
	}

	@Test
	public void initializeRaisesInitializeSuccess() {
		core.Initialize();
		assertEvents("InitializeSuccess[]");
	}

	@Test
	public void adInspectorClosesNormallyOnlyOnATestDevice() {
		core.OpenAdInspector();
		// With no test device id the inspector closes with an error, raised as a positive code, a
		// message and a domain. Once TestDeviceId sets one, it closes normally, raised as 0 and
		// two empty strings.
		screen.assertSingleEventMatches("AdInspectorClosed\\[[1-9]\\d*, .+, .+]");
		core.TestDeviceId("333422B3F7088CEC57E7E9C24342C760");
		core.OpenAdInspector();
		assertEvents("AdInspectorClosed[0, , ]");
	}

	@Test
	public void openDebugMenuOpensItForTheUnitId() {
		core.OpenDebugMenu("ca-app-pub-1234/5678");
		assertEquals("ca-app-pub-1234/5678", MobileAds.getDebugMenuAdUnitId());
	}

	@Test
	public void registerWebViewTurnsJavaScriptOnAndRegistersIt() {
		WebView webView = new WebView(screen);
		core.RegisterWebView(RecordingScreen.component(webView));
		// JavaScript is enabled on the component's own WebView, and that same instance goes to
		// MobileAds.
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertSame(webView, MobileAds.getRegisteredWebView());
	}

	@Test
	public void consentInformationUpdates() {
		core.GetConsentInformation(false);
		// The argument is the under-age tag: false yields an available form and true yields none,
		// so only the first update raises ConsentFormAvailable.
		assertEvents("ConsentInfoUpdateSuccess[]", "ConsentFormAvailable[]");
		core.GetConsentInformation(true);
		assertEvents("ConsentInfoUpdateSuccess[]");
		screen.finish();
		// After finish() the activity is finishing, so the update fails with a code and a message.
		core.GetConsentInformation(false);
		screen.assertSingleEventMatches("ConsentInfoUpdateFailure\\[\\d+, .+]");
	}

	@Test
	public void consentFormLoadsWhenOneIsAvailable() {
		core.GetConsentInformation(false);
		screen.events.clear();
		core.LoadConsentForm();
		// A form loads while consent is still missing, and ConsentRequired follows; after an
		// under-age update no form is available, so loading fails.
		assertEvents("ConsentFormLoadSuccess[]", "ConsentRequired[]");
		core.GetConsentInformation(true);
		screen.events.clear();
		core.LoadConsentForm();
		screen.assertSingleEventMatches("ConsentFormLoadFailure\\[\\d+, .+]");
	}

	/**
	 * Leaves a form loaded and consent still required, with no events left recorded.
	 */
	private void askForConsent() {
		core.GetConsentInformation(false);
		core.LoadConsentForm();
		screen.events.clear();
	}

	@Test
	public void showingTheConsentFormObtainsConsent() {
		askForConsent();
		core.ShowConsentForm();
		// Showing the form counts as consent here: it closes with code 0 and an empty message, and
		// the next load reports ConsentObtained instead of ConsentRequired.
		assertEvents("ConsentFormDismissed[0, ]");
		core.GetConsentInformation(false);
		core.LoadConsentForm();
		assertEvents("ConsentInfoUpdateSuccess[]", "ConsentFormAvailable[]", "ConsentFormLoadSuccess[]", "ConsentObtained[]");
	}

	@Test
	public void resetConsentStateAsksForConsentAgain() {
		askForConsent();
		core.ShowConsentForm();
		// ResetConsentState forgets that consent, so a fresh load asks for it again.
		core.ResetConsentState();
		askForConsent();
		core.LoadConsentForm();
		assertEvents("ConsentFormLoadSuccess[]", "ConsentRequired[]");
	}

	@Test
	public void requestSettingsKeepEachOther() {
		core.TestDeviceId("device");
		core.AppMuted(true);
		core.TagForChildDirectedTreatment(1);
		core.TagForUnderAgeOfConsent(0);
		core.MaxAdContentRating("pg");
		RequestConfiguration configuration = MobileAds.getRequestConfiguration();
		// Each setting keeps the earlier ones, the rating is uppercased from pg to PG, and none
		// raises an event.
		assertEquals(Collections.singletonList("device"), configuration.getTestDeviceIds());
		assertTrue(MobileAds.isAppMuted());
		assertEquals(1, configuration.getTagForChildDirectedTreatment());
		assertEquals(0, configuration.getTagForUnderAgeOfConsent());
		assertEquals("PG", configuration.getMaxAdContentRating());
		assertEvents();
	}

	@Test
	public void requestSettingsOutOfRangeRaiseFailedAndChangeNothing() {
		core.TagForChildDirectedTreatment(-1);
		core.TagForUnderAgeOfConsent(1);
		core.MaxAdContentRating("T");
		RequestConfiguration before = MobileAds.getRequestConfiguration();
		core.TagForChildDirectedTreatment(2);
		core.TagForUnderAgeOfConsent(-2);
		core.MaxAdContentRating("R");
		// The values -1, 1 and T were accepted; 2, -2 and R are out of range, so each raises
		// Failed and MobileAds keeps the very same configuration object.
		assertSame(before, MobileAds.getRequestConfiguration());
		assertEvents("Failed[Value for TagForChildDirectedTreatment can either be 1,0 or -1. Read Documentation Carefully]",
				"Failed[Value for TagForUnderAgeOfConsent can either be 1,0 or -1. Read Documentation Carefully]",
				"Failed[Value for MaxAdContentRating can either be G,MA,PG or T. Read Documentation Carefully]");
	}

	// The licence check's stored state, as the check itself writes it.
	private static void storeLicence(boolean registered, long expireDate) {
		RuntimeEnvironment.getApplication().getSharedPreferences("AdmobAds", Context.MODE_PRIVATE).edit()
				.putBoolean("Requested", true).putBoolean("Registered", registered).putLong("ExpireDate", expireDate).commit();
	}

	private AlertDialog alertOnLaunch(Class<? extends Form> screenClass, boolean registered, long expireDate) {
		// Clears earlier dialogs, so getLatestDialog gives only what this launch check showed, or
		// null.
		ShadowAlertDialog.reset();
		storeLicence(registered, expireDate);
		new AdmobCore(Robolectric.buildActivity(screenClass).setup().get());
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void licenceCheckBlocksAnUnregisteredUser() {
		AlertDialog alert = alertOnLaunch(RecordingScreen.class, false, 0);
		assertTrue(alert.isShowing());
		// An unregistered user's dialog cannot be cancelled away.
		assertFalse(shadowOf(alert).isCancelable());
		assertTrue(shadowOf(alert).getMessage().toString().contains("not registered"));
	}

	@Test
	public void licenceCheckWarnsWhenValidityExpired() {
		// Validity ended two days ago, so the dialog can be cancelled and offers Renew.
		AlertDialog alert = alertOnLaunch(RecordingScreen.class, true, System.currentTimeMillis() - 2 * DAY);
		assertTrue(alert.isShowing());
		assertTrue(shadowOf(alert).isCancelable());
		assertTrue(shadowOf(alert).getMessage().toString().contains("validity expired"));
		assertEquals("Renew", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void licenceCheckPassesAValidUserAndSkipsTheCompanion() {
		assertNull(alertOnLaunch(RecordingScreen.class, true, System.currentTimeMillis() + 30 * DAY));
		// On the companion's ReplForm, even an unregistered licence with expiry 0 shows no dialog.
		assertNull(alertOnLaunch(ReplForm.class, false, 0));
	}
}
