/*
 * Shows a chat screen and reports each message the user sends to the server for statistics.
 * startAction sets up the back button and title, registers a send listener on the shared RongIM
 * instance and reads targetId from the launching intent's data URI. When a message has been sent,
 * the listener turns its content into a string and passes it to initPoint. initPoint posts that
 * string through CMapper.postChat together with the current user id and targetId. onDestroy
 * removes the listener again.
 */
package com.fenroren.dajiebao.activity.activity;

import com.fenroren.dajiebao.R;
import com.fenroren.dajiebao.base.BaseApplication;
import com.fenroren.dajiebao.bean.BaseBean;
import com.fenroren.dajiebao.utils.UtKt;
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import npay.npay.yinmengyuan.base.BaseActivity;
import npay.npay.yinmengyuan.mapper.CMapper;

public class ConversationActivity extends BaseActivity {

    /**
     * Starts empty and is replaced in startAction; every statistics post sends whatever it holds
     * at that moment.
     */
    private String targetId = "";

    @Override
    public int setLayoutId() {
        return R.layout.activity_conversation;
    }

    @Override
    public void startAction() {

        showLeftBackButton();
        setTitleCenter("咨询");
        // The listener is set on the global RongIM instance, so it replaces any listener
        // registered elsewhere until onDestroy clears it.
        RongIM.getInstance().setSendMessageListener(new MySendMessageListener());

        // getData() is used without a check, so the activity must be launched with a data URI; if
        // the URI has no targetId parameter, the field becomes null.
        targetId = getIntent().getData().getQueryParameter("targetId");


    }


    /**
     * 描点统计
     */
    private void initPoint(String msg) {
        // The success callback is empty, so the reply is not used here.
        CMapper.INSTANCE.postChat(
                BaseApplication.Companion.getUserLei(getApplicationContext()).getUserId(),
                targetId,
                msg,
                new OkGoStringCallBack<BaseBean>(this, BaseBean.class, false) {

                    @Override
                    public void onSuccess2Bean(BaseBean bean) {
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops the global RongIM instance from calling back into a
        // destroyed activity.
        RongIM.getInstance().setSendMessageListener(null);
    }


    private class MySendMessageListener implements RongIM.OnSendMessageListener {

        @Override
        public Message onSend(Message message) {

            // The message is returned unchanged, so it is sent as the user wrote it.
            return message;

        }

        @Override
        public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {

            MessageContent messageContent = message.getContent();
            // Failed sends are never posted to the server; of the listed error codes, only
            // NOT_IN_GROUP causes a visible reaction.
            if (message.getSentStatus() == Message.SentStatus.FAILED) {
                if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM ||
                        sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION) {


                } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP) {

                    // Shows the toast and then closes the conversation screen.
                    UtKt.T(getApplicationContext(), "不在群组", 1000);
                    finish();

                } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST) {

                }
            } else {

                // Text is posted as written, images and voice as fixed labels, and rich content as
                // the image label followed by its content; any other content type posts nothing.
                if (messageContent instanceof TextMessage) {

                    TextMessage textMessage = (TextMessage) messageContent;
                    initPoint(textMessage.getContent());

                } else if (messageContent instanceof ImageMessage) {
                    initPoint("[图片]");

                } else if (messageContent instanceof VoiceMessage) {
                    initPoint("[语音]");

                } else if (messageContent instanceof RichContentMessage) {

                    RichContentMessage richContentMessage = (RichContentMessage) messageContent;
                    initPoint("[图片]" + richContentMessage.getContent());

                }
            }
            return false;
        }
    }

}
