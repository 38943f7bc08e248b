// Stands in for RongCloud's VoiceMessage (a voice message body): a plain stand-in.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {
}
