// Stand-in for China Telecom's account SDK (result callback), which can't be reached here.
package cn.com.chinatelecom.account.api;

/**
 * Gets China Telecom's JSON reply as text: "result" 0 with "data" on success.
 */
public interface ResultListener {

    void onResult(String result);
}
