/*
 * Checks AdmobBanner on a recording screen whose display is fixed at 1080 px and density 2.75, so
 * adaptive sizes come out at a known width. setUp gives every test a fresh screen, banner and
 * frame layout wrapped as the arrangement, and shownAd reads back the one AdView that LoadAd left
 * there.
 */
package com.rentenor.admobbanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.appinventor.components.runtime.AndroidViewComponent;
import com.rentenor.RecordingScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-440dpi") // 1080 px wide at density 2.75
public class AdmobBannerTest {
	/**
	 * What AdUnitId reads before one is set, and what every LoadAd uses while TestMode is on.
	 */
	private static final String TEST_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
	private ActivityController<RecordingScreen> controller;
	private RecordingScreen screen;
	private FrameLayout layout;
	private AndroidViewComponent arrangement;
	private AdmobBanner banner;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(RecordingScreen.class).setup();
		screen = controller.get();
		layout = new FrameLayout(screen);
		arrangement = RecordingScreen.component(layout);
		banner = new AdmobBanner(screen);
	}

	/**
	 * Asserting one child first makes each call also prove that a later LoadAd replaced the old
	 * view instead of adding one beside it.
	 */
	private AdView shownAd() {
		assertEquals(1, layout.getChildCount());
		return (AdView) layout.getChildAt(0);
	}

	@Test
	public void createdOnScreenFindsAdmobCoreAndShowsNoDialog() {
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void sizeBlocksGiveTheirSizes() {
		assertSame(AdSize.BANNER, banner.StandardBanner());
		assertSame(AdSize.LARGE_BANNER, banner.LargeBanner());
		assertSame(AdSize.MEDIUM_RECTANGLE, banner.MediumRectangleBanner());
		assertSame(AdSize.FULL_BANNER, banner.FullBanner());
		assertSame(AdSize.LEADERBOARD, banner.LeaderboardBanner());
		assertSame(AdSize.SMART_BANNER, banner.SmartBanner());
		AdSize custom = (AdSize) banner.CustomBanner(250, 40);
		assertEquals("250x40", custom.getWidth() + "x" + custom.getHeight());
		// 1080 / 2.75 = 392.7, truncated.
		AdSize inline = (AdSize) banner.InlineAdaptiveBanner();
		AdSize anchored = (AdSize) banner.AnchoredAdaptiveBanner();
		assertEquals(392, inline.getWidth());
		assertEquals(392, anchored.getWidth());
		// RandomBanner must give one of the eight block sizes; -1x-2 is the smart banner, and the
		// adaptive ones are 392x196 inline (392 / 2) and 392x50 anchored (392 / 8 = 49, raised to
		// 50).
		List<String> eight = Arrays.asList("320x50", "320x100", "300x250", "468x60", "728x90", "-1x-2",
				inline.getWidth() + "x" + inline.getHeight(), anchored.getWidth() + "x" + anchored.getHeight());
		AdSize random = (AdSize) banner.RandomBanner();
		assertTrue(eight.contains(random.getWidth() + "x" + random.getHeight()));
	}

	@Test
	public void loadAdPutsOneFullWidthAdViewInTheArrangement() {
		banner.AdUnitId("ca-app-pub-1234/5678");
		banner.LoadAd(arrangement, banner.StandardBanner());
		AdView first = shownAd();
		banner.LoadAd(arrangement, banner.LargeBanner());
		AdView second = shownAd();
		// A new size brings a new AdView instead of resizing the old one.
		assertTrue(first != second);
		assertSame(AdSize.LARGE_BANNER, second.getAdSize());
		assertEquals("ca-app-pub-1234/5678", second.getAdUnitId());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, second.getLayoutParams().width);
		screen.events.clear();
		// Clicking the replaced view raises nothing, so it was destroyed or emptied when it was
		// replaced.
		first.performClick();
		assertEquals(0, screen.events.size());
	}

	@Test
	public void testModeAlwaysLoadsTheTestUnitId() {
		banner.AdUnitId("ca-app-pub-1234/5678");
		// Test mode wins over the id just set.
		banner.TestMode(true);
		banner.LoadAd(arrangement, banner.StandardBanner());
		assertEquals(TEST_UNIT_ID, shownAd().getAdUnitId());
	}

	@Test
	public void loadAdWithNoSizeRaisesAdErrorAndKeepsTheBanner() {
		banner.LoadAd(arrangement, banner.StandardBanner());
		AdView loaded = shownAd();
		screen.events.clear();
		// A string is not an AdSize, so LoadAd raises AdError and keeps the earlier AdView both in
		// the layout and in adView.
		banner.LoadAd(arrangement, "320x50");
		assertEquals(Arrays.asList("AdError[Wrong ad size, try with different AdSize.]"), screen.events);
		assertSame(loaded, shownAd());
		assertSame(loaded, banner.adView);
	}

	@Test
	public void propertiesReadBackWhatWasSet() {
		assertEquals(TEST_UNIT_ID, banner.AdUnitId());
		assertEquals(false, banner.TestMode());
		banner.AdUnitId("ca-app-pub-1/2");
		banner.TestMode(true);
		assertEquals("ca-app-pub-1/2", banner.AdUnitId());
		assertEquals(true, banner.TestMode());
	}

	@Test
	public void adEventsReachTheScreen() {
		banner.LoadAd(arrangement, banner.StandardBanner());
		shownAd().performClick();
		// Loading raises loaded and impression, and a click raises clicked, opened and closed, so
		// exactly these five arrive, in this order.
		assertEquals(Arrays.asList("AdLoaded[]", "AdImpression[]", "AdClicked[]", "AdOpened[]", "AdClosed[]"), screen.events);
	}

	@Test
	public void malformedUnitIdRaisesAdErrorWithTheFailureMessage() {
		banner.AdUnitId("my-unit");
		banner.LoadAd(arrangement, banner.StandardBanner());
		// my-unit fails the ca-app-pub-<digits>/<digits> check, and AdError carries the load
		// error's message, which names the id.
		screen.assertSingleEventMatches("AdError\\[.*my-unit.*]");
	}

	@Test
	public void destroyingTheScreenDestroysTheAd() {
		banner.LoadAd(arrangement, banner.StandardBanner());
		AdView ad = shownAd();
		screen.events.clear();
		controller.destroy();
		// Teardown must destroy the AdView: a destroyed one ignores clicks and raises nothing.
		ad.performClick();
		assertEquals(0, screen.events.size());
	}

	@Test
	public void destroyingTheScreenWithNoAdDoesNothing() {
		controller.destroy();
		assertEquals(0, screen.events.size());
	}
}
