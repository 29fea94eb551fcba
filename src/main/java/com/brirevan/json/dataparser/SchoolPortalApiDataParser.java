/*
 * Turns a school portal reply holding ret, msg and rows into a list of Tb_School_CMS news items.
 * It hands that list to a JSONParserCompleteListener together with a response entity built from
 * ret and msg. The listener gets the list only when ret is 0 and rows holds a value; otherwise it
 * gets null.
 */
package com.brirevan.json.dataparser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirevan.common.Constant;
import com.brirevan.common.GlobalContext;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.Tb_School_CMS;
import com.brirevan.listener.JSONParserCompleteListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

public class SchoolPortalApiDataParser {
	private static final String TAG = SchoolPortalApiDataParser.class.getSimpleName();

	public static void loadNewsLastOne(JSONObject json,JSONParserCompleteListener listener)
	{
		try {
		    QQ360Log.e("loadNewsLastOne", json.toString());
			Gson gson = new Gson();
			// 得到code
			int ret = json.getInt("ret");
			String msg = json.getString("msg");
			List<Tb_School_CMS> newsList = null;
			// 声明请求结果对象实体
			HttpResponseEntity response = new HttpResponseEntity(
					Constant.ResponseCode.valueOf(ret), msg);
			// 得到是否成功返回
			if (ret == 0) {// 成功后返回
				// isNull holds for an absent "rows" and for a JSON null alike.
				if (!json.isNull("rows"))
				{
					// 得到返回的对象数据
					newsList = (List<Tb_School_CMS>) gson.fromJson(
							json.getString("rows"),
							new TypeToken<List<Tb_School_CMS>>() {
							}.getType());				
					
					listener.ParserCompleteListener(response, newsList);
				}else
				{// json收据对象中什么都没有的时候
					listener.ParserCompleteListener(response, null);
				}

			} else {// 不成功
				listener.ParserCompleteListener(response, null);

			}
		} catch (Exception e) {
			// Any failure while reading ret, msg or rows, or while Gson converts rows, ends here,
			// so the listener is not called for that reply.
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			QQ360Log.e(TAG, QQ360Log.getStackTraceString(e));
		} 

	}
}
