/*
 * Group-call operations: fetch anchors, fetch phrases and images, upload content, cancel.
 */
package cn.pelderix.meetoftuhao.module.calling.model;

public interface IGroupCallModel {
    void destroy();

    void getGroupCallAnchors();

    void getCommonLanguageAndBgImg();

    void uploadCallContext(String anchorRyIds, String sendContent);
}
