package com.dalvevo.tw.pf.view.person;

import com.dalvevo.tw.pf.view.news.NewsFragment;

/**
 * 系统消息: the news and notices page, the one NewsFragment shows.
 */
public class SysInfoFragment extends NewsFragment {
}
