/*
 * Numbers the calibration commands and maps each number to its text name.
 */
package com.quadetec.acc;

public class CommandId {
    //command id
    public static final int ENABLE_CALIBRATION = 1;
    public static final int DISABLE_CALIBRATION = 2;
    public static final int RESET_CALIBRATION = 3;
    public static final int READ_OFFSET = 4;
    public static final int SET_OFFSET = 5;
    /**
     * Upper bound, not a command; the valid ids are 1 through 5.
     */
    public static final int CMD_MAX_LIMITED = 6;

    //command id in string
    private static String[] CommandString = {"INVALID_CMD",
        "ENABLE_CALIBRATION_CMD", "DISABLE_CALIBRATION_CMD", "RESET_CALIBRATION_CMD",
        "READ_OFFSET_CMD", "SET_OFFSET_CMD"
    };

    public static String toString(int CmdId) {
        // Ids outside 1..5, for example 0 or 6, give INVALID_CMD.
        return ((CmdId >0 && CmdId<CMD_MAX_LIMITED)?CommandString[CmdId]:CommandString[0]);
    }

}
