/*
 * Endpoint URL constants for the discovery screens, kept as string fields on an interface. Callers
 * pass them to the presenter's postData, as PatFragment does with the message list, IM login and
 * praise add/delete constants. Most entries are API calls on two hosts. The entries marked 新
 * repeat comment and praise actions on the platform host, and the last two are H5 page addresses
 * rather than API calls.
 */
package com.fendelia.discovery.api;

import com.frame.rv.config.RvFrameConfig;

/**
 * Extends RvFrameConfig, so anything that implements this interface also sees the members of that
 * config type.
 */
public interface DiscoveryApi extends RvFrameConfig {


    /**
     * 文件上传
     */
    String HTTP_URL_FILE_UPLOAD = "https://api-platform.example/api/universal/file/app/unauth/upload";
    /**
     * 多文件上传
     */
    String HTTP_URL_FILE_UPLOADS = "https://api-platform.example/api/universal/file/app/unauth/uploads";
    /**
     * 视频上传
     */
    String HTTP_URL_FILE_UPLOAD_VIDEO = "https://api-platform.example/api/universal/file/app/unauth/uploadVideo";
    /**
     * PAT 列表
     */
    String DISCOVERY_UNAUTH_LIST = "https://api-platform.example/api/im/msg/app/unauth/list";

    /**
     * 提问--新增
     */
    String DISCOVERY_IMQUESTION_ADD = "https://api-platform.example/api/im/imQuestion/add";

    /**
     * Hot-message list endpoint, on the same message path as DISCOVERY_UNAUTH_LIST.
     */
    String DISCOVERY_HOTMSG_LIST = "https://api-platform.example/api/im/msg/app/unauth/hotMsg/list";


    /**
     * 圈子页面——详情页
     */

    String DISCOVERY_MSG_GET = "https://api-platform.example/api/im/msg/get";
    /**
     * 圈子PAT详情页--提问列表
     */
    String DISCOVERY_IMQUESTION_LIST = "https://api-platform.example/api/im/imQuestion/list";
    /**
     * 圈子PAT详情页--IM登陆获取access_token
     */
    String DISCOVERY_IM_LOGIN = "https://api-platform.example/api/auth/jwt/imi/login";
    /**
     * 圈子PAT详情页--点赞
     */
    String DISCOVERY_PRAISE_ADD = "https://api-im.example/b/circle/msg/praise/add";
    /**
     * 圈子PAT详情页--取消点赞—删除
     */
    String DISCOVERY_PRAISE_DELETE = "https://api-im.example/b/circle/msg/praise/delete";
    /**
     * 圈子PAT详情页--评论列表
     */
    String DISCOVERY_COMMENT_LIST = "https://api-im.example/b/circle/msg/comment/list";

    /**
     * 圈子PAT详情页--发表评论
     */
    String DISCOVERY_COMMENT_ADD = "https://api-im.example/b/circle/msg/comment/add";
    /**
     * 圈子PAT详情页--发布信息
     */
    String DISCOVERY_MSG_ADD = "https://api-im.example/b/circle/msg/add";
    /**
     * 详情页发表评论--新
     */
    String DISCOVERY_IMCOMMENT_ADD = "https://api-platform.example/api/im/imComment/add";
    /**
     * 详情页--取消点赞--新
     */
    String DISCOVERY_IMPRAISE_DELETE = "https://api-platform.example/api/im/imPraise/delete";
    /**
     * 详情页--点赞--新
     */
    String DISCOVERY_IMPRAISE_ADD = "https://api-platform.example/api/im/imPraise/add";
    /**
     * 详情页提问问题界面--新
     */
    String DISCOVERY_FQUESTION = "https://api-platform.example/h5/view/FQuestion.html";
    /**
     * 详情页H5界面--新
     */
    String DISCOVERY_FINDDETAILS = "https://api-platform.example/h5/view/findDetails.html";

}
