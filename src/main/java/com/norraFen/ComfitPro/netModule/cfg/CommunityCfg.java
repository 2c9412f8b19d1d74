package com.norraFen.ComfitPro.netModule.cfg;

/**
 * Relative request paths for community posts, comments, follows, favourites, likes and uploads.
 * Interface fields are implicitly public static final, so each value is a compile-time constant
 * copied into callers, which must be recompiled after a change.
 */
public interface CommunityCfg {

    /** 读取动态列表 (post) */
    String getDynamicsList = "/card/cardList";

    /** 读取动态详情 (post) */
    String getDynamicsDetail = "/common/cardDetail";

    /** 读取推荐动态 (post) */
    String getRecommendList = "/common/tuijianCard";

    /** 搜索动态 (post) */
    String getSearchList = "/common/searchCard";

    /** 搜索词获取 (post)*/
    String getSearchWords = "/common/searchWord";

    /** 我收到的评论列表 (post) */
    String getMineCommentList = "/comment/receivedComment";

    /** 动态评论列表 (post) */
    String getCommentList = "/common/cardComment";

    /** 我的关注列表 (post) */
    String getConcernList = "/user/myFollow";

    /** 我的收藏列表 (post) */
    String getCollectionList = "/card/mycollectCard";

    /** 我的点赞列表 (post) */
    String getPraiseList = "/card/receivedPraise";

    /** 我的删除动态 (post) */
    String deleteDynamics = "/card/deleteCard";

    /** 文件上传（post) */
    String updateFile = "/system/picUpload";

    /** 评价动态（post) */
    String comment = "/comment/addComment";

    /** 回复评论（post) */
    String replayComment = "/comment/Replaycomment";

    /** 动态收藏（post) */
    String collection = "/card/collectCard";

    /** 动态点赞（post) */
    String praise = "/card/praiseCard";

    /** 发布动态（post) */
    String releaseDynamics = "/card/addCard";

    /** 关注用户（post) */
    String concern = "/card/followUser";

    /** 已关注的动态 (post) */
    String getFollowList = "/card/followCard";


}
