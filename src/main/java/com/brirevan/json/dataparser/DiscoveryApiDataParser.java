/*
 * Declares only a private log tag set to the class's simple name, and no parsing methods.
 */
package com.brirevan.json.dataparser;

/**
 * 发现接口数据解析类
 *
 */
public class DiscoveryApiDataParser {
	private static final String TAG = DiscoveryApiDataParser.class.getSimpleName();
}
