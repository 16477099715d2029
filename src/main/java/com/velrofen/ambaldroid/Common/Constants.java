package com.velrofen.ambaldroid.Common;

/**
 * App-wide values and the navigation flags that SliderView.onBackPressed reads.
 */
public class Constants {

	/** Showrooms offered by the branch spinners; index 0 is the prompt. */
	public static String[] array_branch = { "Select Branch", "Avinashi Road",
			"Gandhipuram", "Peelamedu" };

	/** True while the home Dashboard is showing, which is the first screen. */
	public static boolean homefragmentCheck = true;
	/** 1 in the new-car and used-car flow, 0 elsewhere. */
	public static int fragmentMode = 0;
	/** True on inner new-car screens (gallery, details), which pop the back stack. */
	public static boolean fragmentInnerViewCheck = false;

	/** Upper-cases the first letter of each word and lower-cases the rest. */
	public static String CapitalWords(String text) {
		// Worked case: "new CAR road" gives "New Car Road"; empty text gives an empty string.
		StringBuilder words = new StringBuilder(text.length());
		boolean wordStart = true;
		for (char c : text.toCharArray()) {
			words.append(wordStart ? Character.toUpperCase(c) : Character
					.toLowerCase(c));
			// Only whitespace starts a new word, so "used-CAR" gives "Used-car".
			wordStart = Character.isWhitespace(c);
		}
		return words.toString();
	}
}
