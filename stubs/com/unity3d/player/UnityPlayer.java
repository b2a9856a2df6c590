/**
 * Stand-in for the Unity engine player: only what UnityPlayer$11 uses. It keeps what it was told
 * in public fields. No anonymous or local classes here, so no generated name can clash with the
 * top-level class UnityPlayer$11.
 */
package com.unity3d.player;

public class UnityPlayer {
    /** How many times the queued input actions were run. */
    public int inputActionsRun;
    /** The last string given to nativeSetInputString. */
    public String inputString;
    /** How many times the soft input was reported closed. */
    public int softInputClosedCount;

    public UnityPlayer() {
    }

    /** A runnable step of the player. */
    abstract class d {
        d(byte b) {
        }

        public abstract void a();
    }

    /** Runs the queued input actions (counted). */
    static void access$4800(UnityPlayer player) {
        player.inputActionsRun++;
    }

    /**
     * Only stores it; Unity hands it to native code.
     */
    void nativeSetInputString(String s) {
        inputString = s;
    }

    void nativeSoftInputClosed() {
        softInputClosedCount++;
    }
}
