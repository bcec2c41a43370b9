/*
 * Static helpers that load images packaged on the classpath and pick a localized UI string
 * according to the app's language setting.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class ResourceLoader {
	/**
	 * Loads from the classpath under galmevel/resource/drawable/; returns null if the resource is
	 * missing.
	 */
	public static Bitmap loadBitmap(String name) {
		String resourcePath = "galmevel/resource/drawable/" + name;
		InputStream inStream = ResourceLoader.class.getClassLoader().getResourceAsStream(resourcePath);

		Bitmap bitmap = null;

		if (inStream != null) {
			bitmap = BitmapFactory.decodeStream(inStream);
			try {
				inStream.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		return bitmap;
	}

	/**
	 * Uses the same classpath lookup as loadBitmap but wraps the stream in a BitmapDrawable;
	 * returns null when the resource is missing.
	 */
	public static Drawable loadDrawable(String name) {
		String resourcePath = "galmevel/resource/drawable/" + name;
		InputStream inStream = ResourceLoader.class.getClassLoader().getResourceAsStream(resourcePath);

		Drawable drawable = null;

		if (inStream != null) {
			drawable = new BitmapDrawable(inStream);
			try {
				inStream.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return drawable;
	}

	/**
	 * The language comes from the app settings, or zh when no settings exist. en and any
	 * unrecognised language select English. zh selects traditional text when the default locale's
	 * country is TW and simplified text otherwise. key indexes the chosen array directly, so it
	 * must be in range.
	 */
	public static String getLocalizedString(int key) {
		Locale locale = Locale.getDefault();
		String language = "zh";
		if (AppContext.getSettings() != null) {
			language = AppContext.getSettings().language;
		}
		if (language.equalsIgnoreCase("en")) {
			return LocalizedStrings.english[key];
		} else if (language.equalsIgnoreCase("zh")) {
			return locale.getCountry().equalsIgnoreCase("tw") ?
					LocalizedStrings.traditional[key] :
					LocalizedStrings.simplified[key];
		} else {
			return LocalizedStrings.english[key];
		}
	}
}
