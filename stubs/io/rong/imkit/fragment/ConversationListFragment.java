// Stand-in for the Rong Cloud IM SDK (IMKit): the conversation list.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider.ConversationProvider;
import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The current user's conversations of the types the uri names, built in code: each row is drawn
 * by the conversation template registered for its type (else as a private one), titled with the
 * target's name from the user information provider. While resumed it follows the user's store,
 * so it refreshes as messages arrive. A tap goes to the list behaviour listener and, unless that
 * consumed it, opens the conversation.
 */
public class ConversationListFragment extends Fragment {

    private final List<ConversationType> types = new ArrayList<>();
    private final ConversationProvider<UIConversation> stockTemplate = new PrivateConversationProvider();
    private ArrayAdapter<UIConversation> adapter;
    private final Runnable storeObserver = this::reload;

    /** Reads rong://<package>/conversationlist?<type>=<aggregated>&...: the types named are listed (all if none). */
    public void setUri(Uri uri) {
        types.clear();
        for (ConversationType type : ConversationType.values()) {
            if (uri.getQueryParameter(type.getName()) != null) {
                types.add(type);
            }
        }
        reload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        adapter = new ArrayAdapter<UIConversation>(context, 0) {
            @Override
            @SuppressWarnings("unchecked")
            public View getView(int position, View convertView, ViewGroup parent) {
                UIConversation item = getItem(position);
                ConversationProvider<UIConversation> template = (ConversationProvider<UIConversation>)
                        RongContext.getInstance().getConversationTemplate(item.getConversationType());
                template = template == null ? stockTemplate : template;
                FrameLayout holder;
                if (convertView instanceof FrameLayout && convertView.getTag() == template) {
                    holder = (FrameLayout) convertView;
                } else {
                    holder = new FrameLayout(context);
                    holder.setTag(template);
                    holder.addView(template.newView(context, holder));
                }
                template.bindView(holder.getChildAt(0), position, item);
                return holder;
            }
        };
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        // Only taps are handled here; IMKit's fragment also reacts to a long press, passing it to
        // the listener's onConversationLongClick and otherwise offering choices such as pinning or
        // removing the conversation.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            UIConversation item = (UIConversation) parent.getItemAtPosition(position);
            RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
            if (listener == null || !listener.onConversationClick(getActivity(), view, item)) {
                RongIM.getInstance().startConversation(getActivity(), item.getConversationType(),
                        item.getConversationTargetId(), item.getUIConversationTitle());
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addStoreObserver(storeObserver);
        reload();
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().removeStoreObserver(storeObserver);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        adapter = null;
        super.onDestroyView();
    }

    private void reload() {
        final ArrayAdapter<UIConversation> shown = adapter;
        if (shown == null) {
            return;
        }
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (shown != adapter) {
                    return;
                }
                List<UIConversation> rows = new ArrayList<>();
                for (Conversation c : conversations) {
                    UserInfo info = RongIM.userInfo(c.getTargetId());
                    // Rows here carry no unread count and no time of the latest message, both of
                    // which IMKit's conversation list shows.
                    rows.add(new UIConversation(c.getConversationType(), c.getTargetId(),
                            info == null ? null : info.getName(), c.getLatestMessage() == null ? null
                            : Message.obtain(c.getTargetId(), c.getConversationType(), c.getLatestMessage())));
                }
                shown.clear();
                shown.addAll(rows);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // No user connected yet: the list fills when the connection changes the store.
            }
        }, types.toArray(new ConversationType[0]));
    }
}
