package com.unity3d.player;

final class UnityPlayer$11 extends UnityPlayer.d {

    final boolean val$a;
    final int val$c;
    final String val$b;
    final UnityPlayer this$0$;

    UnityPlayer$11(UnityPlayer player, boolean actions, String s, int i) {
        player.super((byte) 0);
        this.this$0$ = player;
        val$a = actions;
        val$b = s;
        val$c = i;
    }

    // Either runs the queued input actions or pushes the input string, then reports a closed soft keyboard.
    @Override
    public final void a() {
        if (val$a) {
            UnityPlayer.access$4800(this.this$0$);
        } else {
            // A null val$b leaves the native input string unchanged, and when val$a is true the
            // string is ignored entirely.
            if (val$b != null) {
                this.this$0$.nativeSetInputString(val$b);
            }
        }
        // The soft input is reported closed only when val$c equals 1, whichever branch ran above.
        if (val$c == 1) {
            this.this$0$.nativeSoftInputClosed();
        }
    }
}
