/*
 * Filters intents the same way as MessageReceiver and uses the same ACTION value, so both classes
 * accept the same intents. Here the chat id must be given at construction.
 */
package com.ds.xmpp.extend.ds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MessgeReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.ds.xmpplib.MessgeReceiver";
    private String chatId;


    public MessgeReceiver(String chatId) {
        this.chatId = chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }


    protected void onMessage(String chatId, DsExtendMsg message){}

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION.equals(intent.getAction())) {
            if (chatId != null && chatId.equals(intent.getStringExtra("CHAT_ID"))) {
                // CHAT_DATA is cast to DsExtendMsg. An extra of another type fails with
                // ClassCastException, while a missing extra reaches onMessage as null.
                onMessage(intent.getStringExtra("CHAT_ID"), (DsExtendMsg) intent.getSerializableExtra("CHAT_DATA"));
            }
        }
    }
}
