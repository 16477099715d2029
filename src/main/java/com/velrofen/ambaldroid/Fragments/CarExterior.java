package com.velrofen.ambaldroid.Fragments;

/**
 * Exterior pictures of the chosen model: CarInterior's grid on the exterior column.
 */
public class CarExterior extends CarInterior
{
	public CarExterior()
	{

	}

	@Override
	int galleryColumn()
	{
		// Column 5 of the same gallery row holds the exterior picture names.
		return 5;
	}
}
