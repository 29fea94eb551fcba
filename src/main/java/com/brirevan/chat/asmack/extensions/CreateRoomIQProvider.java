/*
 * Reuses ResultIQProvider to read the result of a manager element. success broadcasts
 * NOTIFY_MUC_CREATE_ROOM_DONE and waiting broadcasts NOTIFY_MUC_WAITING_CREATE_ROOM; fail
 * broadcasts nothing because its action is passed as null.
 */
package com.brirevan.chat.asmack.extensions;

import android.app.Application;

import com.brirevan.im.Constant;

/**
 * Server progress while it creates the class rooms asked for by ConfigureUserMucIQ.
 *   <manager xmlns="muc:manager:process">...<result>waiting|success</result>...</manager>
 */
public class CreateRoomIQProvider extends ResultIQProvider {

    public static final String NAMESPACE = "muc:manager:process";
    public static final String ELEMENT = "manager";

    public CreateRoomIQProvider(Application app) {
        super(app, ELEMENT, Constant.Broadcast.NOTIFY_MUC_CREATE_ROOM_DONE,
                null, Constant.Broadcast.NOTIFY_MUC_WAITING_CREATE_ROOM);
    }
}
