/*
 * Callback interface: an implementation receives a SwipeMenu and configures it in create.
 */
package com.renrora.zkq.main.member.swipe;

public interface SwipeMenuCreator {

    void create(SwipeMenu swipeMenu);
}
