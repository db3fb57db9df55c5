/*
 * Carries a hooked process's identity and timing across a Parcel. writeToParcel writes the fields
 * behind a leading int that holds the record's total byte size, so a reader can find where the
 * record ends. Reading back goes through CREATOR.
 */
package io.github.libxposed.service;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import net.renvezo.darkapps.core.HookedProcessCreator;

public class HookedProcess implements Parcelable {
    public long startTime;
    public int pid;
    public int uid;
    public String processName;
    public int flags;
    public long lastSeen;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        // Reserves an int slot first, writes the fields, then rewinds and fills the slot with the
        // distance back to the slot's start. That size counts the slot's own 4 bytes as well as
        // every field after it.
        int startPosition = dest.dataPosition();
        dest.writeInt(0);
        dest.writeLong(startTime);
        dest.writeInt(pid);
        dest.writeInt(uid);
        dest.writeString(processName);
        // this.flags is the field; the bare flags parameter holds the Parcelable write flags.
        dest.writeInt(this.flags);
        dest.writeLong(lastSeen);
        int endPosition = dest.dataPosition();
        dest.setDataPosition(startPosition);
        dest.writeInt(endPosition - startPosition);
        dest.setDataPosition(endPosition);
    }

    public static final Parcelable.Creator<HookedProcess> CREATOR = new HookedProcessCreator((byte) 8);
}
