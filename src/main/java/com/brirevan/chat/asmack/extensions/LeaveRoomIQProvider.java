/*
 * Turns the result inside a manager element of custom:room:manager into a broadcast through
 * ResultIQProvider. success sends LEAVE_ROOM_HANDLER_DONE, fail sends LEAVE_ROOM_HANDLER_ERROR,
 * and waiting sends LEAVE_ROOM_HANDLER_WAITING.
 */
package com.brirevan.chat.asmack.extensions;

import android.app.Application;

import com.brirevan.im.Constant;

/**
 * The server's answer to LeaveRoomIQ.
 *   <manager xmlns="custom:room:manager">...<result>success|fail|waiting</result>...</manager>
 */
public class LeaveRoomIQProvider extends ResultIQProvider {

    public static final String NAMESPACE = "custom:room:manager";
    public static final String ELEMENT = "manager";

    public LeaveRoomIQProvider(Application app) {
        super(app, ELEMENT, Constant.Broadcast.LEAVE_ROOM_HANDLER_DONE,
                Constant.Broadcast.LEAVE_ROOM_HANDLER_ERROR, Constant.Broadcast.LEAVE_ROOM_HANDLER_WAITING);
    }
}
