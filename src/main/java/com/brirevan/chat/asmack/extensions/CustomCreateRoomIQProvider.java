/*
 * Maps the result text inside a status element to broadcasts through ResultIQProvider. success
 * sends CUSTOM_CREATE_ROOM_DONE, fail sends CUSTOM_CREATE_ROOM_ERROR, waiting sends
 * CUSTOM_CREATE_ROOM_WAITING, and any other text sends nothing.
 */
package com.brirevan.chat.asmack.extensions;

import android.app.Application;

import com.brirevan.im.Constant;

/**
 * The server's answer to CustomCreateRoomIQ.
 *   <status xmlns="custom:create:proccess">...<result>success|fail|waiting</result>...</status>
 */
public class CustomCreateRoomIQProvider extends ResultIQProvider {

    public static final String NAMESPACE = "custom:create:proccess";
    public static final String ELEMENT = "status";

    public CustomCreateRoomIQProvider(Application app) {
        super(app, ELEMENT, Constant.Broadcast.CUSTOM_CREATE_ROOM_DONE,
                Constant.Broadcast.CUSTOM_CREATE_ROOM_ERROR, Constant.Broadcast.CUSTOM_CREATE_ROOM_WAITING);
    }
}
