// Stands in for RongCloud IMKit's conversation screen part (sent texts, text box, send button): a plain stand-in.
package io.rong.imkit.widget;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ConversationView extends LinearLayout {

    private final TextView list;
    private final EditText input;

    public ConversationView(Context context) {
        this(context, null);
    }

    public ConversationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        list = new TextView(context);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout row = new LinearLayout(context);
        input = new EditText(context);
        row.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        row.addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private String targetId() {
        if (getContext() instanceof Activity) {
            Uri data = ((Activity) getContext()).getIntent().getData();
            if (data != null) {
                return data.getQueryParameter("targetId");
            }
        }
        return null;
    }

    /**
     * Nothing goes over the network here, unlike a RongCloud send: the message is set to SENT at
     * once, onSent gets a null error code, and the text is only appended to the on-screen list.
     */
    private void send() {
        String text = input.getText().toString();
        if (text.isEmpty()) {
            return;
        }
        RongIM.OnSendMessageListener listener = RongIM.getInstance().getSendMessageListener();
        Message message = Message.obtain(targetId(), TextMessage.obtain(text));
        if (listener != null) {
            message = listener.onSend(message);
            if (message == null) {
                return;
            }
        }
        message.setSentStatus(Message.SentStatus.SENT);
        if (listener != null) {
            listener.onSent(message, null);
        }
        list.append(list.length() == 0 ? text : "\n" + text);
        input.setText("");
    }
}
