package cn.pelderix.meetoftuhao.module.mall.bean;

import java.io.Serializable;

/**
 * Where the mall was opened from; only stored (MyApplication.jumpMall, ObjectCache "jumpMall").
 */
public class JumpMall implements Serializable {
	/**
	 * Fixed so that an instance serialized earlier still reads back after the class changes.
	 */
	private static final long serialVersionUID = 1L;
}
