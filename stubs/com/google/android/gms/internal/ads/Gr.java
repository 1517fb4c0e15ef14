// Stand-in for a Google Mobile Ads SDK internal (R8-merged into LongBitTree); only the members
// that merged code calls, with plain minimum bodies.
package com.google.android.gms.internal.ads;

public interface Gr {

    default void a(int length) {
    }

    default void c(byte[] bArr, int offset, int length) {
    }

    default boolean d(byte[] bArr, int offset, int length, boolean allowEndOfInput) {
        return false;
    }

    default boolean f(byte[] bArr, int offset, int length, boolean allowEndOfInput) {
        return false;
    }

    default void j() {
    }

    default com.google.android.gms.internal.ads.f0_2 k(int id, int trackType) {
        return null;
    }

    default void l(com.google.android.gms.internal.ads.Z_2 source) {
    }

    default int zza(byte[] bArr, int offset, int length) {
        return 0;
    }

    default long zzd() {
        return 0;
    }

    default long zze() {
        return 0;
    }

    default long zzf() {
        return 0;
    }

    default void zzg(int length) {
    }

    default void zzi(byte[] bArr, int offset, int length) {
    }

    default void zzj() {
    }

    default Object zza_7(Object obj) {
        return null;
    }
}
