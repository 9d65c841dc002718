// Stand-in for the Rong Cloud IM SDK (IMLib): an invisible command between clients (RC:CmdMsg).
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/** Delivered to the receive listener but never kept in a conversation. */
@MessageTag(value = "RC:CmdMsg", flag = MessageTag.NONE)
public class CommandMessage extends MessageContent {

    private String name;
    private String data;

    public static CommandMessage obtain(String name, String data) {
        CommandMessage message = new CommandMessage();
        message.name = name;
        message.data = data;
        return message;
    }

    private CommandMessage() {
    }

    public CommandMessage(byte[] payload) {
        JSONObject json = decodeJson(payload);
        name = json.optString("name");
        data = json.optString("data", null);
    }

    @Override
    public byte[] encode() {
        return encodeJson("name", name, "data", data);
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }
}
