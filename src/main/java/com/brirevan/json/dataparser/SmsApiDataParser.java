/*
 * Reads a verification-code reply. When ret is 0, the value at aParam.verifityCode is passed to
 * the listener as a string; any other ret passes null, alongside the response entity built from
 * ret and msg.
 */
package com.brirevan.json.dataparser;

import com.google.gson.Gson;
import com.brirevan.common.Constant;
import com.brirevan.common.GlobalContext;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.listener.JSONParserCompleteListener;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class SmsApiDataParser {
	private static final String TAG = SmsApiDataParser.class.getSimpleName();


	public static void get_authcode(JSONObject json,JSONParserCompleteListener listener)
	{
		try {
			Gson gson = new Gson();
			// 得到code
			int ret = json.getInt("ret");
			String msg = json.getString("msg");
			String  authcode = null;
			// 声明请求结果对象实体
			HttpResponseEntity response = new HttpResponseEntity(
					Constant.ResponseCode.valueOf(ret), msg);
			// 得到是否成功返回
			if (ret == 0) {// 成功后返回
				// A missing aParam object or verifityCode key throws here and is caught below, so
				// the listener is not called at all.
				authcode = json.getJSONObject("aParam").get("verifityCode").toString();
				listener.ParserCompleteListener(response, authcode);

			} else {// 不成功
				listener.ParserCompleteListener(response, null);

			}
		} catch (Exception e) {
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		} 

	}
}
