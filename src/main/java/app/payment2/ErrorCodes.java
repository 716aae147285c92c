/*
 * Turns server error responses and error codes into user-facing messages through one shared,
 * lazily created instance. withResponse stores a message taken from the response. getErrorMessage
 * returns that stored message unless the code matches a known code, which overrides it. The stored
 * message stays in the shared instance until the next withResponse call.
 */
package app.payment2;

import org.json.JSONException;
import org.json.JSONObject;

import lorsatra.LorsaTraSdk;

public class ErrorCodes {
	private static ErrorCodes _instance;
	private String errorMessage = "";
	
	public static ErrorCodes getInstance(){
		if (_instance == null) {
			_instance = new ErrorCodes();
		}
		return _instance;
	}
	
	/**
	 * When logged in, debug_message is used; otherwise err_message is used. If the chosen field is
	 * absent, the fixed fallback is stored. If the field can't be read as a string, the exception
	 * is printed and the fallback is also stored.
	 */
	public ErrorCodes withResponse(JSONObject response) {
		String err = "資料處理錯誤，請重新操作。";
		try {
			if (LorsaTraSdk.isLoggedIn()) {
				if (response.has("debug_message")) {
		            err = response.getString("debug_message");
		        }
			} else {
				if (response.has("err_message")) {
		            err = response.getString("err_message");
		        }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		this.errorMessage = err;
		return this;
	}
	

	/**
	 * Example: after withResponse stores "X", code "607" returns the fixed card-limit message,
	 * while "999" returns "X". A null errorCode makes the switch throw NullPointerException.
	 */
	public String getErrorMessage(String errorCode) {
		String message = "資料處理錯誤，請重新操作。";
        if (errorMessage != null) {
        	if (!errorMessage.equals("")) {
        		message = errorMessage;
        	}
        }
        
        switch (errorCode) {
	        case "601":
	        case "819":
	            message = "手機號碼或身分證/居留證號有誤，請確認資料是否正確或洽客服為您處理。";
	            break;
	        case "607":
	            message = "信用卡綁卡張數已達上限";
	            break;
	        case "609":
	            message = "信用卡編輯次數已達本日上限，請隔日再試。";
	            break;
	        case "610":
	            message = "您尚無 Nova 信用卡，請確認是否已核卡或洽青禾客服處理。";
	            break;
	        case "612":
	            message = "銀行系統忙碌中請稍候再試";
	            break;
	        case "613":
	            message = "您的 Nova 支付信用卡已綁定過，請勿重複綁卡，如有疑問請洽客服處理。";
	            break;
	        case "614":
	            message = "身分證/居留證號或手機驗證多次失敗，請明日再試，如有疑問請洽客服處理。";
	            break;
	        default:
	        	break;
        }
        
        return message;
	}
	
    public static boolean isDeclined(String code) {
    	// Only "821" counts as declined; a null code throws NullPointerException.
    	return code.equals("821");
    }

}
