/*
 * Parcelable creator for CLevel. Both interface methods delegate to typed helpers that build a
 * level through CLevel's Parcel constructor or an array of the given size.
 */
package com.melleria.quiz.film.stars;

import android.os.Parcel;
import android.os.Parcelable;

class LevelCreator implements Parcelable.Creator {

	@Override
	public Object[] newArray(int size) {
		return newLevelArray(size);
	}
	
	public CLevel[] newLevelArray(int size) {
		// Slots start as null.
		return new CLevel[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createLevel(source);
	}

	
	public CLevel createLevel(Parcel parcel) {
		return new CLevel(parcel);
	}
}
