/*
 * Declares two string constants, each equal to its own name.
 */
package org.syvirex.lib.constant;

public interface CommonConstants {
    /**
     * 游戏初始化完成
     */
    String GAME_INIT_FINISH = "GAME_INIT_FINISH";


    /**
     * 游戏移除包裹层布局
     */
    String GAME_REMOVE_SPLASH_VIEW = "GAME_REMOVE_SPLASH_VIEW";
}
