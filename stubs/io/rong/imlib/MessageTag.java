// Stand-in for the Rong Cloud IM SDK (IMLib): the annotation that names a message content type.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares the object name of a {@link io.rong.imlib.model.MessageContent} type (for example
 * "RC:TxtMsg") and how the IM server keeps it. {@code RongIMClient.registerMessageType} maps the
 * name back to the class so that a received message is decoded into its own type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface MessageTag {

    /** Delivered only: not kept in the conversation, not counted as unread (signalling). */
    int NONE = 0;

    /** Kept in the conversation, not counted as unread. */
    int ISPERSISTED = 1;

    /** Kept in the conversation and counted as unread. */
    int ISCOUNTED = ISPERSISTED | 2;

    String value();

    int flag() default ISCOUNTED;
}
