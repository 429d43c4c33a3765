package com.syrolia.market.entity;

/**
 * One page of the comments of an app.
 */
public class CommentData extends PageData<CommentInfo> {
}
