package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * Only stored (ObjectCache or inside Stamp); no member of it is read.
 */
public class PhoneBillName implements Serializable {
	/**
	 * Kept at 1L so that copies stored earlier can still be read back.
	 */
	private static final long serialVersionUID = 1L;
}
