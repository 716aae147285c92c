package app.payment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lorsatra.WalletTestSupport;
import pi.connect.ErrorMessages;

/** What the member reads when the wallet or the SDK reports an error code. */
@RunWith(RobolectricTestRunner.class)
public class ErrorCodesTest {

    @Test
    public void walletCodesWithTheirOwnTextWinOverTheServersMessage() throws Exception {
        // signed out, as a fresh process is (an earlier test in this JVM may have signed in to the wallet)
        WalletTestSupport.reset();
        JSONObject reply = new JSONObject().put("err_code", "607").put("err_message", "server text");
        assertEquals("信用卡綁卡張數已達上限", ErrorCodes.getInstance().withResponse(reply).getErrorMessage("607"));
        // another code shows the wallet's own message (the debug message is for signed-in sessions)
        reply = new JSONObject().put("err_code", "40036").put("err_message", "付款密碼錯誤").put("debug_message", "debug");
        assertEquals("付款密碼錯誤", ErrorCodes.getInstance().withResponse(reply).getErrorMessage("40036"));
        // without a message the generic text remains
        assertEquals("資料處理錯誤，請重新操作。", ErrorCodes.getInstance().withResponse(new JSONObject()).getErrorMessage("1"));
        assertTrue(ErrorCodes.isDeclined("821"));
        assertFalse(ErrorCodes.isDeclined("607"));
    }

    @Test
    public void sdkCodesToMessages() {
        assertEquals("不可預期的錯誤", ErrorMessages.getErrorMessage(4000));
        assertEquals("網路連線逾時", ErrorMessages.getErrorMessage(4103));
        assertEquals("全局 Context 為 null", ErrorMessages.getErrorMessage(4201));
        assertEquals("無效的 partner_key", ErrorMessages.getErrorMessage(4302));
        assertEquals("信用卡重覆;與自己或其他會員的信用卡重覆", ErrorMessages.getErrorMessage(4412));
        assertEquals("", ErrorMessages.getErrorMessage(4106));
    }
}
