/*
 * Serializable holder for three lists: pay tags in a Vector, phone bill names and privileges in
 * Lists. Getters return the stored references and setters replace them, so each list stays null
 * until set.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class Stamp implements Serializable {
	/**
	 * Fixed so serialized forms stay readable after compatible changes to the fields.
	 */
	private static final long serialVersionUID = -3240360422857435129L;
	private Vector<PayTag> PayTags;
	private List<PhoneBillName> PhoneBillName;
	private List<Privileges> Privileges;
	
	public Vector<PayTag> getPayTags() {
		return PayTags;
	}
	public List<PhoneBillName> getPhoneBillName() {
		return PhoneBillName;
	}
	public List<Privileges> getPrivileges()
	{
		return Privileges;
	}
	public void setPayTags(Vector<PayTag> payTags) {
		PayTags = payTags;
	}
	public void setPhoneBillName(List<PhoneBillName> phoneBillName) {
		PhoneBillName = phoneBillName;
	}
	public	void setPrivileges(List<cn.pelderix.meetoftuhao.bean.Privileges> privileges) {
		Privileges = privileges;
	} 
	
	
}
