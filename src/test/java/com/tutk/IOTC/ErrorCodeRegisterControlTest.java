/*
 * Checks that ErrorCodeRegisterControl.getErrorTipByErrorCode turns each listed code constant into
 * its fixed English text and returns null for codes that have no text.
 */
package com.tutk.IOTC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorCodeRegisterControlTest {

    @Test
    public void knownCodesGiveTheirTextAndOthersNone() {
        // Each assertion pairs a constant with the exact string the lookup must return, so
        // changing a message text means changing the expected string here as well.
        assertEquals("Timed out", ErrorCodeRegisterControl.getErrorTipByErrorCode(ErrorCodeRegisterControl.SYS_ERROR_TIMEOUT));
        assertEquals("Privacy mode", ErrorCodeRegisterControl.getErrorTipByErrorCode(ErrorCodeRegisterControl.PRIVATEMODE));
        assertEquals("Wrong login password", ErrorCodeRegisterControl.getErrorTipByErrorCode(ErrorCodeRegisterControl.DengLuMiMaCuoWu));
        assertEquals("Connection limited", ErrorCodeRegisterControl.getErrorTipByErrorCode(
                ErrorCodeRegisterControl.SYS_ERROR_P2P_MISC_START_LINK_VIDEO_RESULT_LIMIT));
        assertEquals("Modification failed", ErrorCodeRegisterControl.getErrorTipByErrorCode(ErrorCodeRegisterControl.SYS_ERROR));

        // The plain value -99 must have no text, and neither may the defined constants
        // SYS_NO_ERROR and HAICHERRORCORD below; null is the lookup's answer for all of them.
        assertNull(ErrorCodeRegisterControl.getErrorTipByErrorCode(-99));
        assertNull(ErrorCodeRegisterControl.getErrorTipByErrorCode(ErrorCodeRegisterControl.SYS_NO_ERROR));
        assertNull(ErrorCodeRegisterControl.getErrorTipByErrorCode(ErrorCodeRegisterControl.HAICHERRORCORD));
    }
}
