/*
 * Maps numeric result codes to Chinese user-facing error messages through nested if and switch
 * checks. Codes 4000, 4201 and 4202 are tested first, then the 4101–4105 connection group, the
 * 4301–4305 partner credential and login group, and the 4400–4413 credit card group. Each inner
 * switch is reached only through the default branch of the one before it.
 */
package pi.connect;

public abstract class ErrorMessages {
	
	/**
	 * Any code outside the listed ones, such as 4106 or 0, yields an empty string rather than
	 * null, so an empty result means the code is unknown.
	 */
	public static final String getErrorMessage(int code) {
		String message;
		
		if (code != 4000) {
			if (code != 4201) {
				if (code != 4202) {
					switch (code) {
						case 4101:
							message = "網路連線錯誤";
							break;
						case 4102:
							message = "資料解析發生錯誤";
							break;
						case 4103:
							message = "網路連線逾時";
							break;
						case 4104:
							message = "伺服器發生錯誤";
							break;
						case 4105:
							message = "API 回應錯誤";
							break;
						default:
							switch (code) {
								case 4301:
									message = "無效的 partner_user_id";
									break;
								case 4302:
									message = "無效的 partner_key";
									break;
								case 4303:
									message = "無效的 login_token";
									break;
								case 4304:
									message = "不存在的 uid";
									break;
								case 4305:
									message = "登入錯誤";
									break;
								default:
									switch (code) {
										case 4400:
											message = "新增信用卡錯誤";
											break;
										case 4401:
											message = "信用卡卡號錯誤";
											break;
										case 4402:
											message = "信用卡效期年份錯誤";
											break;
										case 4403:
											message = "信用卡效期 月份錯誤";
											break;
										case 4404:
											message = "信用卡安全碼 CVV 錯誤";
											break;
										case 4405:
											message = "雙方信用卡溝通的 unique ID 錯誤";
											break;
										case 4406:
											message = "查無信用卡，提示訊息點擊新增，需使用新增信用卡方法(不能在 SDK 內新增信用卡)";
											break;
										case 4407:
											message = "查無信用卡，提示訊息點擊離開";
											break;
										case 4408:
											message = "該會員在 Pi 查無任何支付方式";
											break;
										case 4409:
											message = "傳入參數不完整或格式錯誤";
											break;
										case 4410:
											message = "信用卡數量已達系統上限";
											break;
										case 4411:
											message = "信用卡別錯誤;只支援 MasterCard / Visa / JCB";
											break;
										case 4412:
											message = "信用卡重覆;與自己或其他會員的信用卡重覆";
											break;
										case 4413:
											message = "無效的信用卡資訊";
											break;
										default:
											message = "";
											break;
									}
									// Each nested group ends with its own break, so control leaves
									// to the single return without entering another group.
									break;
							}
							break;
					}
				} else {
					message = "Context 為 null";
				}
			} else {
				message = "全局 Context 為 null";
			}
		} else {
			message = "不可預期的錯誤";
		}
		return message;
	}
}
