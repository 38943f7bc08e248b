// Stands in for RongCloud's ImageMessage (an image message body): a plain stand-in.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
}
