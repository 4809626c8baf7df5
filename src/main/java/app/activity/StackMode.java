/*
 * Declares a byte getMode accessor alongside three named byte state codes.
 */
package app.activity;

public interface StackMode {
    byte STATE_IDLE    = 0x0;
    byte STATE_RUNNING = 0x1;
    byte STATE_PAUSED  = 0x2;

    byte getMode();
}
