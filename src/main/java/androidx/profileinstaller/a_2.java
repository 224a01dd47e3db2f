/*
 * Runnable that defers one of two static calls, passing the stored target, int code and payload;
 * kind 0 selects DeviceProfileWriter and any other kind selects ProfileInstaller.
 */
package androidx.profileinstaller;

public final class a_2 implements Runnable {
    public final int a;
    public final Object d;
    public final int b;
    public final Object c;

    /**
     * The constructor order differs from the field order: kind comes third but is stored in a.
     */
    public a_2(Object target, int code, int kind, Object payload) {
        this.a = kind;
        this.d = target;
        this.b = code;
        this.c = payload;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                DeviceProfileWriter.a((DeviceProfileWriter) this.d, this.b, this.c);
                return;
            default:
                ProfileInstaller.a((ProfileInstaller.DiagnosticsCallback) this.d, this.b, this.c);
                return;
        }
    }
}
