/*
 * Single notice that the in-app review flow has ended, carrying no result.
 */
package com.dalvevo.template.feature.review;

/**
 * 应用内评论回调：评论流程结束（不论是否评论）。
 */
public interface EsdkReviewCallback {

    void onComplete();
}
