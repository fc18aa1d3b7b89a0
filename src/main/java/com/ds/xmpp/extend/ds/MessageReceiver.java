/*
 * Forwards broadcast intents to onMessage only when the action equals ACTION and the CHAT_ID extra
 * equals this receiver's chatId. Subclasses override onMessage; the default does nothing.
 */
package com.ds.xmpp.extend.ds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.ds.xmpplib.MessgeReceiver";
    private String chatId;


    public MessageReceiver(String chatId) {
        this.chatId = chatId;
    }

    public MessageReceiver() {
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }


    protected void onMessage(String chatId, DsExtendMsg message){}

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION.equals(intent.getAction())) {
            // A receiver built with the no-argument constructor has a null chatId, so it delivers
            // nothing until setChatId is called.
            if (chatId != null && chatId.equals(intent.getStringExtra("CHAT_ID"))) {
                onMessage(intent.getStringExtra("CHAT_ID"), (DsExtendMsg) intent.getSerializableExtra("CHAT_DATA"));
            }
        }
    }
}
