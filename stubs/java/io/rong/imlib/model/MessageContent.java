// Stands in for RongCloud IMLib's MessageContent (base of message kinds): a plain stand-in.
package io.rong.imlib.model;

public abstract class MessageContent {
}
