package com.velrofen.ambaldroid.utilities;

import com.velrofen.ambaldroid.bean.Weather;

import java.util.ArrayList;

/**
 * Data shared between screens.
 */
public class CommonForAllClasses {

	/** The forecast days, filled by Parser.parseWeatherItems. */
	public static ArrayList<Weather> list_wether = new ArrayList<Weather>();
}
