/*
 * Callback receiving a response code and a string or JSON response.
 */
package com.brirevan.listener;

import com.brirevan.common.Constant;

public interface HttpResponserListener {
	// code 返回代码
	// response 返回对象，可能是字符串，或者json对象
	public void ResponserListener(Constant.ResponseCode code, Object response);
}
