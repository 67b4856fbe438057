/*
 * Checks that CommandId.toString gives each named command constant its text, and gives INVALID_CMD
 * for 0, for CMD_MAX_LIMITED and for -1, so both ends of the id range are excluded.
 */
package com.quadetec.acc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommandIdTest {
    @Test
    public void namesEachCommandAndInvalidOutsideRange() {
        assertEquals("ENABLE_CALIBRATION_CMD", CommandId.toString(CommandId.ENABLE_CALIBRATION));
        assertEquals("DISABLE_CALIBRATION_CMD", CommandId.toString(CommandId.DISABLE_CALIBRATION));
        assertEquals("RESET_CALIBRATION_CMD", CommandId.toString(CommandId.RESET_CALIBRATION));
        assertEquals("READ_OFFSET_CMD", CommandId.toString(CommandId.READ_OFFSET));
        assertEquals("SET_OFFSET_CMD", CommandId.toString(CommandId.SET_OFFSET));
        assertEquals("INVALID_CMD", CommandId.toString(0));
        // CMD_MAX_LIMITED itself counts as out of range, so the upper bound is exclusive.
        assertEquals("INVALID_CMD", CommandId.toString(CommandId.CMD_MAX_LIMITED));
        assertEquals("INVALID_CMD", CommandId.toString(-1));
    }
}
