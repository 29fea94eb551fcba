/*
 * Shows the app's user prompts from one shared instance: a loading dialog tracked in the pd field,
 * short toasts through MToast, and alert or list dialogs built with QustomDialogBuilder in one
 * accent color. Callers pass the Activity the dialog belongs to. The showLoadingWithMessage and
 * hide calls must be paired, because pd keeps only the most recently shown loading dialog. Button
 * presses on the alert dialogs are forwarded to the caller's DialogButtonOnClickedListener, with
 * OK going to onOkBtnClick and Cancel going to onCancelBtnClick.
 */
package com.brirevan.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;

import com.brirevan.listener.DialogButtonOnClickedListener;

public class AlertPromptManager {

    private static volatile AlertPromptManager instance = null;

    /**
     * Used as the title color and the divider color in every dialog built below, so that all
     * prompts share one accent.
     */
    private final String MAIN_COLOR = "#FF5B00";


    /**
     * 加载中的状态......
     */
    private ProgressDialog pd = null;


    /**
     * 单一实例
     */
    public static AlertPromptManager getInstance() {
        if (instance == null) {
            synchronized (AlertPromptManager.class) {
                instance = new AlertPromptManager();
            }

        }

        return instance;
    }

    private AlertPromptManager() {
    }

    public void showLoadingWithMessage(Activity activityContext, String msg) {
        // Each call replaces pd. If an earlier loading dialog is still showing, nothing references
        // it any more, and hide can no longer dismiss it.
        pd = new ProgressDialog(activityContext);
        pd.setMessage(msg);
        // Only touches outside the dialog are stopped from closing it. No other cancel setting is
        // changed here.
        pd.setCanceledOnTouchOutside(false);
        pd.show();

    }

    /**
     * 停止loading.
     */
    public void hide() {
        // Guards against hide being called before any loading dialog was shown. pd is not cleared
        // afterward, so a second hide dismisses the same dialog again.
        if (pd != null) {
            pd.dismiss();
        }
    }

    /**
     * 显示一个message,延迟消失
     *
     * @param msg
     */
    public void showAutoDismiss(final String msg) {
        MToast.showMessage(msg);
    }

    /**
     * 显示一个message,简单弹框,确定后消失
     *
     * @param activityContext
     * @param title
     * @param msg
     */
    public void showAlertDialogNoCallback(Activity activityContext,
                                          final String title, final String msg) {

        QustomDialogBuilder dialog = new QustomDialogBuilder(activityContext)
                .setTitle(title).setTitleColor(MAIN_COLOR)
                .setDividerColor(MAIN_COLOR).setMessage(msg);
        // No listener is passed, so pressing OK runs no caller code.
        dialog.setPositiveButton("确定", null);
        dialog.show();

    }

    public void showAlertOKDialog(Activity activityContext, final String title,
                                  final String msg, final DialogButtonOnClickedListener listener) {
        QustomDialogBuilder dialog = new QustomDialogBuilder(activityContext)
                .setTitle(title).setTitleColor(MAIN_COLOR)
                .setDividerColor(MAIN_COLOR).setMessage(msg);
        dialog.setPositiveButton("确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is dereferenced only when the button is pressed. A null listener is
                // accepted when the dialog is built and fails only on the click.
                listener.onOkBtnClick();
            }
        });
        dialog.show();
    }

    /**
     * 显示一个message,对话框
     *
     * @param activityContext
     * @param title
     * @param msg
     * @param listener
     */
    public void showAlertDialog(Activity activityContext, final String title,
                                final String msg, final DialogButtonOnClickedListener listener) {
        QustomDialogBuilder dialog = new QustomDialogBuilder(activityContext)
                .setTitle(title).setTitleColor(MAIN_COLOR)
                .setDividerColor(MAIN_COLOR).setMessage(msg);
        // The cancel button maps to onCancelBtnClick and the OK button maps to onOkBtnClick, so
        // one listener handles both outcomes.
        dialog.setNegativeButton("取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancelBtnClick();
            }
        });
        dialog.setPositiveButton("确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onOkBtnClick();
            }
        });
        dialog.show();
    }

    /**
     * 显示一个message,对话框
     *
     * @param activityContext
     * @param title
     * @param msg
     * @param cancelName
     * @param okName
     * @param listener
     */
    public void showAlertDialogWithText(Activity activityContext,
                                        final String title, final String msg, final String cancelName,
                                        final String okName, final DialogButtonOnClickedListener listener) {
        QustomDialogBuilder dialog = new QustomDialogBuilder(activityContext)
                .setTitle(title).setTitleColor(MAIN_COLOR)
                .setDividerColor(MAIN_COLOR).setMessage(msg);
        // The same two-button layout as showAlertDialog, but the caller supplies both button
        // labels.
        dialog.setNegativeButton(cancelName, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancelBtnClick();
            }
        });
        dialog.setPositiveButton(okName, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onOkBtnClick();
            }
        });
        dialog.show();
    }

    /**
     * 选择框（一行一行的选择）
     *
     * @param activityContext
     * @param title
     * @param items
     * @param listener
     */
    public void showListItemDialog(Activity activityContext,
                                   final String title, final String[] items,
                                   final OnClickListener listener) {
        // No title is set, so the title argument is never shown.
        QustomDialogBuilder dialog = new QustomDialogBuilder(activityContext)
                .setTitleColor(MAIN_COLOR).setDividerColor(MAIN_COLOR);
        // The caller's listener is handed straight to setItems and receives the item taps itself.
        dialog.setItems(items, listener);
        // The view returned by getmDialogView is hidden before the dialog is created. This dialog
        // is created explicitly and then shown, rather than shown through the builder.
        dialog.getmDialogView().setVisibility(View.GONE);

        AlertDialog dia = dialog.create();
        dia.show();

    }

}
