package com.ixrivik.gameleader.bean.response;

/** A video's most praised comments: the same reply as the video's comment list. */
public class SingleVideoWonderfulCommentsResponse extends SingleVideoCommentListResponse {
}
