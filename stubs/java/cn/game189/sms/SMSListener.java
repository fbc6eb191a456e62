/*
 * Stand-in for the China Telecom SMS billing SDK's listener (cn.game189.sms.SMSListener).
 */
package cn.game189.sms;

public interface SMSListener {
	void smsOK(String feeName);

	void smsFail(String feeName, int code);

	void smsCancel(String feeName, int code);
}
