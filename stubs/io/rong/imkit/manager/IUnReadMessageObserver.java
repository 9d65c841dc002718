// Stand-in for the Rong Cloud IM SDK (IMKit): receives the unread total of chosen conversation types.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
