/*
 * A Parcelable that carries no state: writeToParcel writes nothing and the CREATOR reads nothing
 * back, so each unparcel gives a new empty instance.
 */
package com.mivorio.dev637672.app700703;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {

        @Override
        public final AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }

        @Override
        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    /**
     * Private, so instances outside this class come only from the CREATOR.
     */
    private AudioItem() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
    }
}
