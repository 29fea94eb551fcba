/*
 * Produces a device identifier that persists: the stored value if one exists, otherwise the
 * telephony device ID, otherwise a random UUID with its dashes removed. A newly derived value is
 * saved under the key uuid, so later calls return it from storage.
 */
package com.brirevan.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.brirevan.common.GlobalContext;
import com.umeng.analytics.MobclickAgent;

import java.util.UUID;

public class IMEIUtils
{
 private static String getDeviceImei()
 {
  String deviceId = "";
  try { 
   /**
    *  需要权限 <uses-permission
    * android:name="android.permission.READ_PHONE_STATE"></uses-permission>
    */
   TelephonyManager telephonyManager = (TelephonyManager) GlobalContext.getInstance()
     .getSystemService(Context.TELEPHONY_SERVICE);
   deviceId = telephonyManager.getDeviceId();
  } catch (Exception e) {
	   // Any exception, such as a missing phone-state permission, is reported and the method
	   // returns the empty string.
	   MobclickAgent.reportError(GlobalContext.getInstance(), e);
   deviceId = "";
  }
  return deviceId;
 }

 /**
  * 设备唯一标识：优先读取已保存的值，否则使用IMEI，取不到时随机生成UUID，并保存下来
  */ 

 public static String getDeviceUUID()
 {
  String uuid = LocalConfigManager.readSecureString(GlobalContext.getInstance(), "uuid", "");
  if (!StringUtils.isEmpty(uuid)) {
   return uuid;
  }
  uuid = getDeviceImei();
  if(StringUtils.isEmpty(uuid)){
   // A random UUID with its dashes removed is 32 hex characters long.
   uuid = UUID.randomUUID().toString()
     .replace("-", "");
  }
  LocalConfigManager.saveSecure(GlobalContext.getInstance(), "uuid", uuid);
  return uuid;
 }
}
