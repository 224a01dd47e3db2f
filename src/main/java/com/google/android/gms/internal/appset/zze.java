/*
 * Handles incoming parcelled calls: only code 1 is accepted, unpacking a Status and an appset zzc
 * into zzb.
 */
package com.google.android.gms.internal.appset;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public abstract class zze extends zzb implements zzf {

    @Override
    public final boolean a(int i, Parcel parcel) {
        if (i != 1) {
            return false;
        }
        // The Status is read before the zzc because the parcel must be read in the order it was
        // written.
        zzb(zzc.zza(parcel, Status.CREATOR),
                zzc.zza(parcel, com.google.android.gms.appset.zzc.CREATOR));
        return true;
    }
}
