/*
 * Checks ResourceLoader's two lookups under Robolectric: images read by file name from the class
 * path, and strings picked by index from one of LocalizedStrings' three arrays. The array is
 * chosen by AppSettings.language and, for Chinese, by the default locale's region.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceLoaderTest {
	@Test
	public void loadsDrawablesFromTheClassPath() {
		// src/test/resources/galmevel/resource/drawable/dot.png is a 2x3 PNG
		Bitmap bitmap = ResourceLoader.loadBitmap("dot.png");
		assertEquals(2, bitmap.getWidth());
		assertEquals(3, bitmap.getHeight());
		assertNotNull(ResourceLoader.loadDrawable("dot.png"));
		// A name with no resource gives null from both loaders rather than an exception.
		assertNull(ResourceLoader.loadBitmap("missing.png"));
		assertNull(ResourceLoader.loadDrawable("missing.png"));
	}

	@Test
	public void localizedStringFollowsTheSettingsLanguage() {
		// The arrays and the default locale are shared statics, so they are saved here and
		// restored in finally.
		String[][] saved = { LocalizedStrings.english, LocalizedStrings.simplified, LocalizedStrings.traditional };
		Locale locale = Locale.getDefault();
		AppSettings settings = AppContext.getSettings();
		try {
			LocalizedStrings.english = new String[] { "en0", "en1" };
			LocalizedStrings.simplified = new String[] { "cn0", "cn1" };
			LocalizedStrings.traditional = new String[] { "tw0", "tw1" };
			settings.language = "en";
			assertEquals("en1", ResourceLoader.getLocalizedString(1));
			// The language is matched regardless of case, so ZH still selects Chinese. The default
			// locale's region then picks the traditional array for Taiwan and the simplified one
			// for China.
			settings.language = "ZH";
			Locale.setDefault(Locale.TAIWAN);
			assertEquals("tw1", ResourceLoader.getLocalizedString(1));
			Locale.setDefault(Locale.CHINA);
			assertEquals("cn0", ResourceLoader.getLocalizedString(0));
			// A language with no array of its own falls back to English.
			settings.language = "fr";
			assertEquals("en0", ResourceLoader.getLocalizedString(0));
		} finally {
			LocalizedStrings.english = saved[0];
			LocalizedStrings.simplified = saved[1];
			LocalizedStrings.traditional = saved[2];
			Locale.setDefault(locale);
		}
	}
}
